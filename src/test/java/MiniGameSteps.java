import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The key sequences the mini-game tests share: from a new game to the home menus and back. */
final class MiniGameSteps {
    private MiniGameSteps() {
    }

    static void check(String what, GameDriver.Condition c, int maxFrames) {
        assertTrue(what, GameDriver.until(c, maxFrames));
    }

    /** A new game at home, the in-game tutorial closed (back, then confirm). */
    static void home() {
        GameDriver.newGame();
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.FIRE);
        check("the tutorial closes", () -> TableLoader.tutorialState == 0 && TableLoader.gameMode == 2, 20);
    }

    /**
     * Picks entry `entry` of the home menu (cursor roomMenuColumn + roomMenuOffset) and confirms it once the
     * pet is free, closing whatever dialog a home event opens meanwhile, until `done` holds.
     */
    static void homeMenu(int entry, GameDriver.Condition done) {
        // Each frame checked performs at most one action, so the condition both drives the menu
        // and reports done; it gives up after 600 frames.
        check("home menu entry " + entry, () -> {
            if (done.holds()) {
                return true;
            }
            int at = TableLoader.roomMenuColumn + TableLoader.roomMenuOffset;
            int pending = TableLoader.pendingState;
            if (pending != 0) {
                // Back declines what a home event offers (a walk, a visitor); notice 7 and the
                // dialogs 45..55 close only with confirm.
                GameDriver.press(pending == 7 || pending >= 45 && pending < 57 ? GameDriver.FIRE : GameDriver.BACK);
            } else if (at != entry) {
                GameDriver.press(at < entry ? GameDriver.RIGHT : GameDriver.LEFT);
            } else if (TableLoader.petMode < 4 && TableLoader.petTarget != 254 && TableLoader.petTarget != 255) {
                GameDriver.press(GameDriver.FIRE);
            }
            return done.holds();
        }, 600);
    }

    /** Entry 1 of the home menu: the pet walks to the door and the mini-game menu opens. */
    static void miniGameMenu() {
        homeMenu(1, () -> TableLoader.roomState == 5);
        // The mini-game menu opens with its cursor on entry 0.
        assertEquals(0, TableLoader.categoryCursor);
    }

    /** Moves the mini-game menu cursor to `entry` and confirms it. */
    static void pick(int entry) {
        while (TableLoader.categoryCursor != entry) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    /** The start countdown: step 0 of style 3, then step 1, then play with the dialog closed. */
    static void countdown(int playState) {
        countdownStep0();
        // Step 1 must come within 80 frames, and play within 40 more.
        check("countdown step 1", () -> TableLoader.subState == 11 && TableLoader.resultDialogStep == 1, 80);
        check("play starts", () -> TableLoader.subState == playState && TableLoader.resultDialogOpen == 0, 40);
    }

    /** The same countdown cut short: each confirm adds 6 of its 4 + 2 ticks. */
    static void skipCountdown(int playState) {
        countdownStep0();
        // A single confirm in step 0 is enough for play to start at once, with step 1 already set.
        GameDriver.press(GameDriver.FIRE);
        assertEquals("play starts", playState, TableLoader.subState);
        assertEquals(0, TableLoader.resultDialogOpen);
        assertEquals(1, TableLoader.resultDialogStep);
    }

    private static void countdownStep0() {
        assertEquals(10, TableLoader.subState);
        assertEquals(1, TableLoader.resultDialogOpen);
        assertEquals(3, TableLoader.resultDialogStyle);
        assertEquals(0, TableLoader.resultDialogStep);
    }

    /** The result dialog takes its key only after resultDialogFrames has counted past 5 frames. */
    static void confirm() {
        // A key pressed earlier would be ignored, so the wait is up to 20 frames for the count.
        check("the dialog counts its frames", () -> TableLoader.resultDialogFrames > 5, 20);
        GameDriver.press(GameDriver.FIRE);
    }

    static void back() {
        check("the dialog counts its frames", () -> TableLoader.resultDialogFrames > 5, 20);
        GameDriver.press(GameDriver.BACK);
    }

    /** Back home from a mini-game: mode 2, room 0, the dialog closed. */
    static void isHome() {
        check("back home", () -> TableLoader.gameMode == 2, 10);
        assertEquals(0, TableLoader.roomState);
        assertEquals(0, TableLoader.resultDialogOpen);
    }
}
