import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's Canvas and frame loop, and the static helpers the game calls: random numbers, the
 * clock, the frame phases, the key of the frame and drawing into the back buffer.
 */
class RandomSource extends Canvas implements Runnable {
    // The running canvas; tests drive it through keyPressed.
    static RandomSource canvas;

    // The game's key of this frame (see mapKey); 255 means none.
    static int keyCode = 255;
    // Incremented by GameFrame.updateGame; the phases below are derived from it.
    static int frameCounter;
    // Written by GameFrame itself.
    static int twoFrameCycle;
    static int threeFrameCycle;
    static int sixFrameCycle;
    static int frameParity;
    static int frameParitySlow;
    static int frameTick;
    static int storyFramePhase;
    static int storyFrameParity;

    static int screenWidth;
    static int screenHeight;
    // Draw target of the helpers below: the back buffer (layer 0).
    static Graphics graphics;
    static BitmapFont font;
    // Palette index of the font's colour.
    static int fontColor;
    static StringBuffer messageBuilder;

    // Frame period in ms for the first settings option, gameSpeed 0, 1 (the default) and 2.
    private static final int[] FRAME_MS = {150, 100, 70};

    private static final Random random = new Random();
    private static final Object keyLock = new Object();
    private static int latchedKey = 255;
    // True while the MIDlet is paused or the canvas hidden: the loop waits on keyLock meanwhile.
    private static boolean suspended;
    private static Image backBuffer;
    private static Graphics layer0;
    private static Image[] images = new Image[1000];
    // TableLoader's constructor remaps shared tables, so the resources are loaded once per class.
    private static boolean loaded;

    private GameFrame game;

    /**
     * The tables are loaded and set up before the clock and date are written into them, and
     * GameFrame is built last.
     */
    RandomSource() {
        canvas = this;
        setFullScreenMode(true);
        resize(getWidth(), getHeight());
        font = new BitmapFont();
        messageBuilder = new StringBuffer();
        if (!loaded) {
            loaded = true;
            TableLoader.loadResources();
            new TableLoader();
        }
        readTime(TableLoader.clockTime);
        readDate(TableLoader.currentDate);
        game = new GameFrame();
        game.resetAndLoadSettings();
    }

    /** The frame loop; it ends when the game asks to exit or another canvas replaces this one. */
    public void run() {
        // Building another RandomSource reassigns canvas, which ends this loop after its current
        // frame.
        while (canvas == this) {
            long start = System.currentTimeMillis();
            synchronized (keyLock) {
                while (suspended) {
                    try {
                        keyLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Only the last key latched since the previous frame is seen, and it is cleared so
                // a press acts on one frame; held keys act again through keyRepeated.
                keyCode = latchedKey;
                latchedKey = 255;
            }
            // With frameCounter 7: parity 1, slow parity 1 (7 / 4 = 1), tick 1, story phase 1;
            // with 8: 0, 0, 2, 2.
            frameParity = frameCounter % 2;
            frameParitySlow = (frameCounter / 4) % 2;
            frameTick = frameCounter % 3;
            storyFramePhase = frameCounter % 6;
            storyFrameParity = frameCounter % 2;
            game.updateGameState();
            game.updateGame();
            // Reset after the update, so the key counts for this frame only.
            keyCode = 255;
            repaint();
            // Waits until paint has copied the back buffer before the next frame draws into it.
            serviceRepaints();
            // Exit is checked after the frame is shown; the music is stopped before the MIDlet is
            // destroyed.
            if (AppHost.exitCode != 0) {
                MusicPlayer.stop();
                ((MIDlet) AppHost.midlet).notifyDestroyed();
                return;
            }
            // The frame's own work is subtracted: at gameSpeed 1 a 30 ms frame sleeps 70 ms. An
            // overlong frame still sleeps 1 ms. gameSpeed must be 0..2.
            long wait = FRAME_MS[TableLoader.gameSpeed] - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void sizeChanged(int w, int h) {
        resize(w, h);
    }

    // Phones often hide the canvas for a call or an alert without pausing the MIDlet; the game is
    // suspended then as in pauseApp.
    protected void hideNotify() {
        suspend(true);
    }

    protected void showNotify() {
        suspend(false);
    }

    /**
     * Stops the frame loop (and the music, through setAudioSuspended) while the
     * MIDlet is paused or the canvas hidden, so no timer runs on; false lets both go on.
     */
    static void suspend(boolean on) {
        GameFrame.setAudioSuspended(on);
        synchronized (keyLock) {
            suspended = on;
            keyLock.notifyAll();
        }
    }

    public void keyPressed(int code) {
        latch(code);
    }

    protected void keyRepeated(int code) {
        // Held keys repeat: the story scroll and item placement react to every frame of a hold.
        latch(code);
    }

    private static void latch(int code) {
        int key = mapKey(code);
        // Unmapped keys are dropped and do not overwrite a key already latched.
        if (key != 255) {
            synchronized (keyLock) {
                latchedKey = key;
            }
        }
    }

    // MIDP key codes to the game's key numbers: 1-9 digits, 10 '*', 11 '0', 12 '#', 13 back,
    // 16-19 left/right/up/down, 20 confirm.
    private static int mapKey(int code) {
        // '1'..'9' are codes 49..57, giving 1..9; '0' becomes 11, not 0.
        if (code >= 49 && code <= 57) {
            return code - 48;
        }
        switch (code) {
            case 42:
                return 10;
            case 48:
                return 11;
            case 35:
                return 12;
            // Negative codes are device keys: -1..-4 are up, down, left, right; -5 and -6 confirm;
            // -7 and -8 back.
            case -1:
                return 18;
            case -2:
                return 19;
            case -3:
                return 16;
            case -4:
                return 17;
            case -5:
            case -6:
                return 20;
            case -7:
            case -8:
                return 13;
            default:
                return 255;
        }
    }

    private static void resize(int w, int h) {
        // A repeated notice of the same size keeps the buffer; a new size gives a blank buffer and
        // points graphics at it.
        if (backBuffer != null && w == screenWidth && h == screenHeight) {
            return;
        }
        screenWidth = w;
        screenHeight = h;
        backBuffer = Image.createImage(w, h);
        layer0 = backBuffer.getGraphics();
        graphics = layer0;
    }

    /** Random number in [lo, hi). */
    static int roll(int lo, int hi) {
        // hi must exceed lo, since nextInt rejects a bound of 0 or less; roll(2, 5) gives 2, 3 or
        // 4.
        return lo + random.nextInt(hi - lo);
    }

    /** 1 with a chance of one in n, else 0. */
    static int roll(int n) {
        // n must be positive; roll(1) always gives 1.
        return random.nextInt(n) == 0 ? 1 : 0;
    }

    /** 1 with a chance of percent in 100, else 0. */
    static int rollChance(int percent) {
        // percent 0 never gives 1; 100 or more always does.
        return random.nextInt(100) < percent ? 1 : 0;
    }

    /** t = {hour 0-23, minute, second} of the real clock. */
    static void readTime(int[] t) {
        Calendar now = Calendar.getInstance();
        t[0] = now.get(Calendar.HOUR_OF_DAY);
        t[1] = now.get(Calendar.MINUTE);
        t[2] = now.get(Calendar.SECOND);
    }

    /** d = {year, month 1-12, day} of today. */
    static void readDate(int[] d) {
        Calendar now = Calendar.getInstance();
        d[0] = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0.
        d[1] = now.get(Calendar.MONTH) + 1;
        d[2] = now.get(Calendar.DAY_OF_MONTH);
    }

    static void setColor(int paletteIndex) {
        graphics.setColor(TableLoader.colorDecodeTable[paletteIndex]);
    }

    /** Fills the rectangle with corners (x1,y1) and (x2,y2), both included. */
    static void fillRect(int x1, int y1, int x2, int y2) {
        // Corners (0,0) and (9,4) fill 10 by 5 pixels.
        graphics.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    /** A line when x1 == x2 or y1 == y2, otherwise the outline of the rectangle with these corners. */
    static void drawLine(int x1, int y1, int x2, int y2) {
        if (x1 == x2 || y1 == y2) {
            graphics.drawLine(x1, y1, x2, y2);
        } else {
            // drawRect covers width + 1 pixels, so the outline spans both corners as fillRect
            // does.
            graphics.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        }
    }

    /** Fills the whole screen with an RGB colour, whatever the clip. */
    static void fillScreen(int rgb) {
        // The caller's clip, such as the story window, is saved and restored.
        int x = graphics.getClipX();
        int y = graphics.getClipY();
        int w = graphics.getClipWidth();
        int h = graphics.getClipHeight();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(rgb);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setClip(x, y, w, h);
    }

    /** Resets the clip to the full screen. */
    // Called as resetClip(0) right before the borders around the play area are filled, with no
    // colour set in between; the argument is taken as the palette colour of that fill, or the
    // borders would take whatever colour the last drawing left.
    static void resetClip(int n) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        setColor(n);
    }

    // Called once, as setClip(0, 17), before the story text is drawn; nothing reads what it would
    // set, so it does nothing.
    static void setClip(int a, int b) {
    }

    /** Sets the clip rectangle (the window of the scrolling story text). */
    static void setClipArea(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    static void drawSprite(int x, int y, int imageId) {
        graphics.drawImage(image(imageId), x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawImageAnchored(int x, int y, int imageId, int anchor) {
        graphics.drawImage(image(imageId), x, y, anchor);
    }

    /** Only layer 0, the back buffer that is shown, exists. */
    static void setLayer(int n) {
        graphics = layer0;
    }

    /**
     * Clears the back buffer whatever n is, leaving the clip at full screen and the colour black.
     */
    static void clearLayer(int n) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    /** Text textId followed by the number. */
    static String formatText(int textId, int value) {
        StringBuffer text = new StringBuffer(FileStorage.loadText(textId));
        text.append(' ').append(value);
        return text.toString();
    }

    // Called once, as setRange(3, 20), before the pet's speech bubble; the bubble's layout does not
    // depend on it and nothing else reads it, so it does nothing.
    static void setRange(int a, int b) {
    }

    /** Copies src into dst, as far as the shorter one goes. */
    static void fillArray(int[] dst, int[] src) {
        // Elements of dst beyond src's length keep their values.
        System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
    }

    private static Image image(int id) {
        // Each image is decoded on first draw and kept; ids must be below 1000.
        if (images[id] == null) {
            byte[] data = FileStorage.readBytes(id, null, 0, 0, -1);
            images[id] = Image.createImage(data, 0, data.length);
        }
        return images[id];
    }
}
