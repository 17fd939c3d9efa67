import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The game font: the device's small system font, drawn in palette colour RandomSource.fontColor. */
class BitmapFont {
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    int height() {
        return font.getHeight();
    }

    int width(String s) {
        return font.stringWidth(s);
    }

    void draw(Graphics g, String s, int x, int y, int anchor) {
        // The text colour is separate state; keep the colour the game set for its fills.
        int color = g.getColor();
        g.setFont(font);
        g.setColor(TableLoader.colorDecodeTable[RandomSource.fontColor]);
        g.drawString(s, x, y, anchor);
        g.setColor(color);
    }

    /**
     * Always draws into RandomSource.graphics, anchored top left; offset and length pick the
     * characters of s.
     */
    void drawSubstring(String s, int x, int y, int offset, int length) {
        Graphics g = RandomSource.graphics;
        // Restored afterwards, as in draw, so fills keep their colour.
        int color = g.getColor();
        g.setFont(font);
        g.setColor(TableLoader.colorDecodeTable[RandomSource.fontColor]);
        g.drawSubstring(s, offset, length, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
    }
}
