import java.lang.reflect.Field;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in this JVM (MicroEmulator without a display, records in memory) and
 * drives it the way the Canvas is driven: MicroEmulator key codes into keyPressed, then frames.
 * Surefire gives every test class a fresh JVM, so each class starts a new game.
 */
final class GameDriver {
    // MicroEmulator key codes, mapped by RandomSource to the game's 18/19/16/17/20/13.
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;

    private GameDriver() {
    }

    /**
     * A non-null canvas means the MIDlet is already running in this JVM, so later calls only wait
     * two frames.
     */
    static void start() {
        if (RandomSource.canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "AppHost"});
        }
        frames(2);
    }

    /** Waits until the game has run n more frames. */
    static void frames(int n) {
        int start = RandomSource.frameCounter;
        // The wait is 30 s plus 200 ms per frame (100 frames give 50 s). A stopped frame loop then
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000 + n * 200L;
        // The difference stays correct even if frameCounter wraps past Integer.MAX_VALUE.
        while (RandomSource.frameCounter - start < n) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the frame loop stopped");
            }
            sleep(5);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than being lost.
            throw new AssertionError(e);
        }
    }

    /** Presses a key and lets the game take it and draw the result. */
    static void press(int code) {
        RandomSource.canvas.keyPressed(code);
        frames(2);
    }

    /** Digits as the phone sends them: '0'..'9'. */
    static void digit(int d) {
        // '0' + d is the digit key's code, 48..57.
        press('0' + d);
    }

    /** Waits (up to the given frames) until the condition holds. */
    static boolean until(Condition c, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (c.holds()) {
                return true;
            }
            frames(1);
        }
        // One last check after the final frame, so a condition that becomes true on that frame
        // still counts.
        return c.holds();
    }

    /** Waits (up to the given frames) until the shown frame has the RGB colour at (x, y) of the play area. */
    static boolean pixelIs(final int rgb, final int x, final int y, int maxFrames) throws Exception {
        // backBuffer is private, so it is read by reflection; the same Image is then sampled each
        // frame.
        Field f = RandomSource.class.getDeclaredField("backBuffer");
        f.setAccessible(true);
        final Image screen = (Image) f.get(null);
        final int[] pixel = new int[1];
        return until(new Condition() {
            public boolean holds() {
                screen.getRGB(pixel, 0, 1, TableLoader.playAreaLeft + x, TableLoader.playAreaTop + y, 1, 1);
                // Alpha is masked off on both sides, so only the RGB values are compared.
                return (pixel[0] & 0xffffff) == (rgb & 0xffffff);
            }
        }, maxFrames);
    }

    interface Condition {
        boolean holds();
    }

    /** From the start: through the intro (sound on) to the title menu. */
    static void toTitle() {
        start();
        // A key in the intro's first two steps only cuts the step's wait short. It is pressed only
        // while that wait is far from its end, so it is taken in the same step and cannot land on
        // the sound prompt instead.
        until(new Condition() {
            public boolean holds() {
                // press itself waits two frames, so one check can use up several frames of the
                // 200.
                if (TableLoader.introStep < 3 && TableLoader.introTimer < 20) {
                    press(FIRE);
                }
                return TableLoader.introStep == 3;
            }
        }, 200);
        // The FIRE at step 3 answers the sound prompt with sound on; the second moves on toward
        // the title.
        press(FIRE);
        press(FIRE);
        until(new Condition() {
            public boolean holds() {
                return TableLoader.gameMode == 1;
            }
        }, 20);
        frames(2);
    }

    /** From the title menu: play, new game, skip the story, to the home. */
    static void newGame() {
        toTitle();
        // Two FIREs pick play and then new game. Mode 8 is the story, which BACK skips.
        press(FIRE);
        press(FIRE);
        until(new Condition() {
            public boolean holds() {
                return TableLoader.gameMode == 8;
            }
        }, 20);
        press(BACK);
        until(new Condition() {
            public boolean holds() {
                return TableLoader.gameMode == 2;
            }
        }, 50);
        frames(3);
    }
}
