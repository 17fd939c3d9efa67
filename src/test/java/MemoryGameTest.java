import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Mini-game 4 (mode 4), menu entry 1: find the pairs of a 4 x 4 card grid. */
public class MemoryGameTest {
    /**
     * actorY is the cursor cell 0..15: column cell % 4, row cell / 4. The column is set first,
     * then the row, each moving towards the target.
     */
    private static void pickCard(int cell) {
        while (TableLoader.actorY % 4 != cell % 4) {
            GameDriver.press(TableLoader.actorY % 4 < cell % 4 ? GameDriver.RIGHT : GameDriver.LEFT);
        }
        while (TableLoader.actorY / 4 != cell / 4) {
            GameDriver.press(TableLoader.actorY / 4 < cell / 4 ? GameDriver.DOWN : GameDriver.UP);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    @Test
    public void tutorialCountdownPairsStopAndPrize() {
        MiniGameSteps.home();
        MiniGameSteps.miniGameMenu();
        MiniGameSteps.pick(1);
        assertEquals(4, TableLoader.gameMode);
        assertEquals("tutorial page 0", 4, TableLoader.subState);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("tutorial page 1", 1, TableLoader.reactionOrTutorialPage);
        GameDriver.press(GameDriver.FIRE);
        MiniGameSteps.countdown(5);

        // The first round shows its four cards face up, then turns them down for play.
        int[] cards = new int[16];
        for (int i = 0; i < 16; i++) {
            // A card kind of 255 marks a cell with no card; the faces are read now, while the
            // round shows them face up.
            cards[i] = TableLoader.cardStageOrHazardKind[i] == 255 ? -1 : TableLoader.cardFaceOrHazardX[i];
        }
        MiniGameSteps.check("the cards turn down", () -> TableLoader.subState == 2, 100);
        for (int i = 0; i < 16; i++) {
            // A cell already paired is skipped, and a matched partner is cleared so a third equal
            // face is never picked twice.
            for (int j = i + 1; j < 16 && cards[i] >= 0; j++) {
                if (cards[j] == cards[i]) {
                    pickCard(i);
                    pickCard(j);
                    cards[j] = -1;
                }
            }
        }
        MiniGameSteps.check("the board is cleared", () -> TableLoader.resultDialogOpen == 1, 40);
        assertEquals(3, TableLoader.subState);
        assertEquals("step 8 offers the next round", 8, TableLoader.resultDialogStep);
        // The score is four, one for each card cleared.
        assertEquals(4, TableLoader.gameScore);

        // Back stops at step 11 and pays: 4 cards at gameRewardRates, no rounds won before (gameBonusRates x 0).
        MiniGameSteps.back();
        assertEquals(11, TableLoader.resultDialogStep);
        // A new game starts with no money, so the payout is the whole balance.
        assertEquals(TableLoader.gameRewardRates[1][TableLoader.wealthBand] * 4, TableLoader.money);
        // Round 10 (set directly) meets the bonus threshold: the result offers the bonus item or,
        // when the roll fails, leaves the game all the same.
        TableLoader.gameLevel = 9;
        MiniGameSteps.confirm();
        // A failed roll leaves the game at once, so the offer is confirmed only while still in
        // mode 4.
        if (TableLoader.gameMode == 4) {
            assertTrue("the bonus offer", TableLoader.resultDialogStep == 53 || TableLoader.resultDialogStep == 68);
            MiniGameSteps.confirm();
        }
        MiniGameSteps.isHome();
        // Index 3 holds mini-game 4's best score.
        assertEquals("best score", 4, TableLoader.bestScores[3]);
    }
}
