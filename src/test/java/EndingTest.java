import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: the endings. */
public class EndingTest {
    @Test
    public void neglectEndsTheGameAndConfirmReturnsToTheTitle() {
        HomeSteps.freshGame();
        // Hours of neglect, set directly: every need at 6 and one game second short of falling,
        // so the real clock's next second brings the average to 5.
        for (int i = 0; i < 6; i++) {
            TableLoader.petStats[i] = 6;
        }
        // Two frames pass before the decay is set, to show that an average of 6 alone does not end
        // the game.
        GameDriver.frames(2);
        assertEquals("an average of 6 goes on", 0, TableLoader.roomState);
        for (int i = 0; i < 6; i++) {
            TableLoader.statDecayTable[1][i] = TableLoader.statDecayTable[0][i] - 1;
        }
        // 300 frames leave time for the real clock's next second to arrive.
        assertTrue(GameDriver.until(() -> TableLoader.roomState == 7, 300));
        assertArrayEquals(new int[] {5, 5, 5, 5, 5, 5}, TableLoader.petStats);
        assertEquals(737, TableLoader.endingText);
        assertEquals(1, TableLoader.endingType);
        assertEquals(2, TableLoader.gameMode);

        // BACK is ignored during the ending; only FIRE leaves it.
        GameDriver.press(GameDriver.BACK);
        assertEquals("no pause menu over the ending", 0, TableLoader.pauseMenuOpen);
        assertEquals(7, TableLoader.roomState);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, TableLoader.gameMode);
        assertEquals(0, TableLoader.roomState);
        assertEquals(0, TableLoader.endingType);
        assertEquals("the title's top page", 0, TableLoader.menuPage);
        assertEquals("the title tune (sound on since the intro)", 957, TableLoader.currentTrack);
    }

    @Test
    public void theRichEndingFollowsAMiniGameOnce() {
        HomeSteps.freshGame();
        // Set directly: rich, the mini-games open, and two kinds of them played (the digits of
        // miniGameTally); the drop game adds the third.
        TableLoader.money = 3000000;
        TableLoader.stageIndex = 10;
        TableLoader.miniGameTally = 100110;
        playDropGame();
        assertEquals(7, TableLoader.roomState);
        assertEquals(738, TableLoader.endingText);
        // Its three messages (a notice may come first).
        for (int i = 0; i < 6 && TableLoader.roomState == 7; i++) {
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(0, TableLoader.roomState);
        assertEquals(101, TableLoader.progress);
        assertArrayEquals(new int[] {100, 100, 100, 100, 100, 100}, TableLoader.petStats);

        // The pet's rest after it (petMode 8) is cut short by setting its timer due.
        assertEquals(8, TableLoader.petMode);
        TableLoader.homeTimers[5] = TableLoader.scoreStepC;
        assertTrue(GameDriver.until(() -> TableLoader.petMode == 0, 20));
        // The same tally is set again, so the second run differs from the first only in the ending
        // having been seen.
        TableLoader.miniGameTally = 100110;
        playDropGame();
        assertEquals("seen once", 0, TableLoader.roomState);
    }

    /** Mini-game 0 from the home: its tutorial the first time, the countdown, a drop, the result. */
    private static void playDropGame() {
        MiniGameSteps.miniGameMenu();
        MiniGameSteps.pick(0);
        assertEquals(3, TableLoader.gameMode);
        // subState 4 is the tutorial, shown only on the first visit; one FIRE passes it.
        if (TableLoader.subState == 4) {
            GameDriver.press(GameDriver.FIRE);
        }
        MiniGameSteps.countdown(0);
        GameDriver.press(GameDriver.FIRE);
        MiniGameSteps.check("the drop lands", () -> TableLoader.resultDialogOpen == 1, 200);
        MiniGameSteps.confirm();
        // A win may add the bonus offer's dialog, which needs a second confirm.
        if (TableLoader.gameMode == 3) {
            MiniGameSteps.confirm();
        }
        assertEquals(2, TableLoader.gameMode);
    }
}
