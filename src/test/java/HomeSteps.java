import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home steps the home, save, quest and rank tests share: the title, a new game, the room menu. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** A new game at home with the tutorial closed; from the start or from a game in progress. */
    static void freshGame() {
        toTitleMenu();
        // Confirm on the top page opens the play page, where startNewGame expects to be.
        GameDriver.press(GameDriver.FIRE);
        startNewGame();
        enterHome();
    }

    /** The title menu's top page, from the start or from a game. */
    static void toTitleMenu() {
        // With no canvas yet, or in mode 0, the driver brings the game up to the title; mode 1 is
        // already the title.
        if (RandomSource.canvas == null || TableLoader.gameMode == 0) {
            GameDriver.toTitle();
        } else if (TableLoader.gameMode != 1) {
            quitToTitle();
        }
        assertEquals(1, TableLoader.gameMode);
        assertEquals(0, TableLoader.menuPage);
    }

    /** Closes a message and the notices left open, then pause menu, up to quit, confirm, confirm. */
    static void quitToTitle() {
        // A message that is still open would take the back key meant to open the pause menu.
        if (TableLoader.pendingState != 0) {
            GameDriver.press(GameDriver.FIRE);
        }
        home(GameDriver.BACK);
        assertEquals(1, TableLoader.pauseMenuOpen);
        // From entry 0, up reaches quit, the last entry; one confirm picks it and the next accepts
        // the question.
        GameDriver.press(GameDriver.UP);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        // The wait's result is not checked here; the assert below reports a failure.
        GameDriver.until(modeIs(1), 20);
        assertEquals(1, TableLoader.gameMode);
    }

    /** On the play page: new game (the cursor starts on continue once a save exists), confirmed over a save. */
    static void startNewGame() {
        // Once a save exists the cursor starts on continue (1), so up moves it back to new game.
        if (TableLoader.menuCursor == 1) {
            GameDriver.press(GameDriver.UP);
        }
        GameDriver.press(GameDriver.FIRE);
        // State 15 asks whether to overwrite the existing save.
        if (TableLoader.pendingState == 15) {
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(8, TableLoader.gameMode);
    }

    /** Skips the story and closes the tutorial: back jumps to its last page, confirm closes it. */
    static void enterHome() {
        assertEquals(8, TableLoader.gameMode);
        GameDriver.press(GameDriver.BACK);
        assertTrue("back skips the story", GameDriver.until(modeIs(2), 3));
        // This second back goes to the tutorial's last page, and the confirm after it closes the
        // tutorial.
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, TableLoader.tutorialState);
    }

    /** Closes the home's notices and alerts, then presses the key. */
    static void home(int key) {
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                // Each frame closes at most one notice by calling keyPressed directly; after 50
                // frames the key is pressed anyway.
                boolean open = TableLoader.alertCode != -1 || TableLoader.bandUpNotice == 1 || TableLoader.burglarNotice != 0;
                if (open) {
                    RandomSource.canvas.keyPressed(GameDriver.FIRE);
                }
                return !open;
            }
        }, 50);
        GameDriver.press(key);
    }

    /** Right steps the room menu cursor (column roomMenuColumn plus offset roomMenuOffset) through 0..9. */
    static void cursorTo(int entry) {
        // Twelve steps cover the ten entries, allowing for a key lost to a notice; the assert
        // catches a cursor that never arrives.
        for (int i = 0; i < 12 && TableLoader.roomMenuColumn + TableLoader.roomMenuOffset != entry; i++) {
            home(GameDriver.RIGHT);
        }
        assertEquals(entry, TableLoader.roomMenuColumn + TableLoader.roomMenuOffset);
    }

    static GameDriver.Condition modeIs(final int mode) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.gameMode == mode;
            }
        };
    }
}
