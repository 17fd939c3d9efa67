import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Mini-game 5 (mode 5), menu entry 2: a runner that jumps for the items flying at it. */
public class RunnerGameTest {
    @Test
    public void refusedWithoutItemThenJumpsCrashAndPrize() throws Exception {
        MiniGameSteps.home();
        MiniGameSteps.miniGameMenu();
        MiniGameSteps.pick(2);
        // Without the item the entry is refused and the game stays at home (mode 2).
        assertEquals("entry 2 needs its item", 2, TableLoader.gameMode);
        // Set directly: owning item 35 (ownsRunnerItem) opens the game; buying it is the shop's job.
        TableLoader.ownsRunnerItem = 1;
        GameDriver.press(GameDriver.FIRE);
        assertEquals(5, TableLoader.gameMode);
        assertEquals("tutorial", 0, TableLoader.subState);
        // Two presses leave the tutorial before the countdown.
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        MiniGameSteps.skipCountdown(1);
        // The sky takes its colour from the first of the three runnerColorSets rows the run copied; all
        // seven rows hold RGB colours.
        assertEquals(TableLoader.colorDecodeTable[25], TableLoader.runnerColorSets[6][1]);
        assertTrue(GameDriver.pixelIs(TableLoader.runnerBandColors[0][5], 2, 2, 5));

        // The high jump (right) takes an item 2 frames after the frame that reads the key, so it
        // is pressed when a wanted item (runnerItemWanted 1) is about 3 frames of its speed away.
        MiniGameSteps.check("a crash ends the run", () -> {
            // Jumps only from the ground and only until two items are held, so the run ends with
            // exactly 2 and the crash.
            if (TableLoader.actorDirection == 0 && TableLoader.gameScore < 2) {
                // Where the actor will be in three frames at this level's item speed.
                int reach = TableLoader.actorX + 3 * TableLoader.runnerItemSpeeds[TableLoader.gameLevel];
                for (int i = 0; i < 20; i++) {
                    // 255 marks an empty slot; a wanted item within 10 pixels of that point is
                    // worth the jump.
                    if (TableLoader.runnerItemKinds[i] != 255 && TableLoader.runnerItemWanted[i] == 1 && Math.abs(TableLoader.cardActionOrItemX[i] - reach) <= 10) {
                        RandomSource.canvas.keyPressed(GameDriver.RIGHT);
                        break;
                    }
                }
            }
            // Polls every 30 ms, up to 600 times, until the result dialog opens.
            GameDriver.sleep(30);
            return TableLoader.resultDialogOpen == 1;
        }, 600);
        assertEquals(3, TableLoader.subState);
        assertTrue("step 17 (ground) or 20 (air)", TableLoader.resultDialogStep == 17 || TableLoader.resultDialogStep == 20);
        assertEquals(2, TableLoader.gameScore);
        for (int i = 0; i < 20; i++) {
            // An X of 300 may remain only on a slot already freed to 255.
            assertTrue("a collected item frees its slot", TableLoader.cardActionOrItemX[i] != 300 || TableLoader.runnerItemKinds[i] == 255);
        }
        // Paid at the crash: gameRewardRates per item (the stepped part starts at 5 items).
        assertEquals(TableLoader.gameRewardRates[2][TableLoader.wealthBand] * 2, TableLoader.money);
        MiniGameSteps.confirm();
        MiniGameSteps.isHome();
        // Confirming the result must not pay a second time.
        assertEquals("paid once", TableLoader.gameRewardRates[2][TableLoader.wealthBand] * 2, TableLoader.money);
        // Mini-game 5 keeps its best score at index 4.
        assertEquals("best score", 2, TableLoader.bestScores[4]);
    }
}
