import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wealth band counterN (advanceStage) and the growth rank counterX. */
public class RankUpTest {

    @Test
    public void moneyPastAThresholdRaisesTheBand() {
        freshGame();
        // Set directly: money just below the first threshold (200000).
        TableLoader.money = TableLoader.scoreRanges[1] - 500;
        // Stage 0 done and its reward (1000) confirmed: executeOpcode pays it, then advanceStage.
        cursorTo(0);
        home(GameDriver.FIRE);
        home(GameDriver.FIRE);
        home(GameDriver.LEFT);
        assertEquals(1, TableLoader.phase);
        int money = TableLoader.money + TableLoader.tableFn[0];
        home(GameDriver.FIRE);
        assertEquals(1, TableLoader.counterN);
        assertEquals("the band-up notice", 1, TableLoader.counterO);
        assertEquals(money + money / TableLoader.advanceDelay, TableLoader.money);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, TableLoader.counterO);
        assertEquals(1, TableLoader.counterN);
    }

    @Test
    public void growthStepRaisesTheRankWhichTheSaveKeeps() {
        freshGame();
        cursorTo(0);
        home(GameDriver.FIRE);
        home(GameDriver.FIRE);
        // Set directly: the pet's second day (a day of real time); updateTimers makes roundCount 1.
        TableLoader.counterCS = 2;
        // The step comes at a second that is a multiple of 10.
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.counterX == 1;
            }
        }, 150));
        assertEquals(1, TableLoader.roundCount);
        assertEquals("growth message 177", 2, TableLoader.phase);
        home(GameDriver.FIRE);
        assertEquals("then text 186", 4, TableLoader.phase);
        GameDriver.frames(40);
        assertEquals("one step per day lived", 1, TableLoader.counterX);
        home('0');
        assertEquals(59, TableLoader.pendingState);
        GameDriver.press(GameDriver.FIRE);

        freshGame();
        assertEquals("a new game starts at rank 0", 0, TableLoader.counterX);
        quitToTitle();
        GameDriver.press(GameDriver.FIRE);
        while (TableLoader.counterCq != 1) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.until(modeIs(2), 20);
        assertEquals("continue restores the rank", 1, TableLoader.counterX);
    }

    // ---- helpers ----

    /** A new game at home with the tutorial closed; from the title or from a game in progress. */
    private static void freshGame() {
        if (RandomSource.canvas == null) {
            GameDriver.newGame();
        } else {
            quitToTitle();
            GameDriver.press(GameDriver.FIRE);
            while (TableLoader.counterCq != 0) {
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

    private static void quitToTitle() {
        home(GameDriver.BACK);
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.until(modeIs(1), 20);
    }

    /** Closes the home's notices and alerts, then presses the key. */
    private static void home(int key) {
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

    private static void cursorTo(int entry) {
        for (int i = 0; i < 12 && TableLoader.counterDn + TableLoader.counterDq != entry; i++) {
            home(GameDriver.RIGHT);
        }
    }

    private static GameDriver.Condition modeIs(final int mode) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.gameMode == mode;
            }
        };
    }
}
