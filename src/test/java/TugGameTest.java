import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Mini-game 6 (mode 6), menu entry 3: push the opponent's bar to 0 without overstraining. */
public class TugGameTest {
    @Test
    public void skippedTutorialCountdownWinStopAndPrize() throws Exception {
        MiniGameSteps.home();
        MiniGameSteps.miniGameMenu();
        // Set directly: owning item 40 (ownsTugItem) opens the game; buying it is the shop's job.
        TableLoader.ownsTugItem = 1;
        MiniGameSteps.pick(3);
        assertEquals(6, TableLoader.gameMode);
        assertEquals("tutorial", 0, TableLoader.subState);
        assertEquals(461, TableLoader.reactionOrTutorialPage);
        // Back skips the tutorial pages and goes to the round banner.
        GameDriver.press(GameDriver.BACK);
        // The banner panel is found by its colour, palette entry 3, at 62,86.
        assertTrue("the round banner's panel", GameDriver.pixelIs(TableLoader.colorDecodeTable[3], 62, 86, 3));
        MiniGameSteps.skipCountdown(2);

        // Right pushes; it strains (strainLevel, 5 loses) while the opponent braces, so push only
        // while the strain is low and the position is not at the end.
        MiniGameSteps.check("the opponent gives in", () -> {
            if (TableLoader.strainLevel <= 2 && TableLoader.markedCell <= 3) {
                RandomSource.canvas.keyPressed(GameDriver.RIGHT);
            }
            return TableLoader.resultDialogOpen == 1;
        }, 400);
        assertEquals(3, TableLoader.subState);
        assertEquals("step 23 offers the next round", 23, TableLoader.resultDialogStep);
        // Winning pays nothing yet; the prize comes only when the player stops.
        assertEquals(0, TableLoader.money);

        // Back stops at step 26 and pays gameBonusRates for a first round (doubled per round won before).
        MiniGameSteps.back();
        assertEquals(26, TableLoader.resultDialogStep);
        // A first round is paid at the base rate for the current wealth band, with no doubling.
        assertEquals(TableLoader.gameBonusRates[3][TableLoader.wealthBand], TableLoader.money);
        MiniGameSteps.confirm();
        MiniGameSteps.isHome();
        // Mode 6 keeps its best score at index 5, counted in rounds won.
        assertEquals("best score (rounds)", 1, TableLoader.bestScores[5]);
    }
}
