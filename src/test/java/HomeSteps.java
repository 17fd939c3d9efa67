/** Home steps that the quest and rank tests share: a fresh game, the title, the room menu. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** A new game at home with the tutorial closed; from the title or from a game in progress. */
    static void freshGame() {
        if (RandomSource.canvas == null) {
            GameDriver.newGame();
        } else {
            quitToTitle();
            GameDriver.press(GameDriver.FIRE);
            for (int i = 0; i < 6 && TableLoader.counterCq != 0; i++) {
                GameDriver.press(GameDriver.UP);
            }
            GameDriver.press(GameDriver.FIRE);
            if (TableLoader.pendingState == 15) {
                GameDriver.press(GameDriver.FIRE);
            }
            GameDriver.until(modeIs(8), 20);
            GameDriver.press(GameDriver.BACK);
            GameDriver.until(modeIs(2), 50);
        }
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                if (TableLoader.counterBS != 0) {
                    RandomSource.canvas.keyPressed(GameDriver.FIRE);
                }
                return TableLoader.counterBS == 0;
            }
        }, 60);
        GameDriver.frames(2);
    }
    static void quitToTitle() {
        home(GameDriver.BACK);
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.until(modeIs(1), 20);
    }
    /** Closes the home's notices and alerts, then presses the key. */
    static void home(int key) {
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                boolean open = TableLoader.counterAf != -1 || TableLoader.counterO == 1 || TableLoader.counterCl != 0;
                if (open) {
                    RandomSource.canvas.keyPressed(GameDriver.FIRE);
                }
                return !open;
            }
        }, 50);
        GameDriver.press(key);
    }
    static void cursorTo(int entry) {
        for (int i = 0; i < 12 && TableLoader.counterDn + TableLoader.counterDq != entry; i++) {
            home(GameDriver.RIGHT);
        }
    }
    static GameDriver.Condition modeIs(final int mode) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.gameMode == mode;
            }
        };
    }
}
