import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wealth band wealthBand (updateWealthBand) and the growth rank growthRank. */
public class RankUpTest {

    @Test
    public void moneyPastAThresholdRaisesTheBand() {
        HomeSteps.freshGame();
        // Set directly: money just below the first threshold (200000).
        TableLoader.money = TableLoader.scoreRanges[1] - 500;
        // Stage 0 done and its reward (1000) confirmed: grantStageReward pays it, then updateWealthBand.
        HomeSteps.cursorTo(0);
        HomeSteps.home(GameDriver.FIRE);
        HomeSteps.home(GameDriver.FIRE);
        HomeSteps.home(GameDriver.LEFT);
        assertEquals(1, TableLoader.messagePhase);
        // The reward is paid only on the next FIRE, so the expected sum is taken now, before the
        // band-up adds its share.
        int money = TableLoader.money + TableLoader.stageRewards[0];
        HomeSteps.home(GameDriver.FIRE);
        assertEquals(1, TableLoader.wealthBand);
        assertEquals("the band-up notice", 1, TableLoader.bandUpNotice);
        // Crossing a threshold pays a bonus of money / advanceDelay, in integer division, on top
        // of the rewarded total.
        assertEquals(money + money / TableLoader.advanceDelay, TableLoader.money);
        // One more FIRE clears the notice but keeps the band.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, TableLoader.bandUpNotice);
        assertEquals(1, TableLoader.wealthBand);
    }

    @Test
    public void growthStepRaisesTheRankWhichTheSaveKeeps() {
        HomeSteps.freshGame();
        HomeSteps.cursorTo(0);
        HomeSteps.home(GameDriver.FIRE);
        HomeSteps.home(GameDriver.FIRE);
        // Set directly: the pet's second day (a day of real time); updatePetAge makes roundCount 1.
        TableLoader.petAgeDays = 2;
        // The step comes at a second that is a multiple of 10.
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.growthRank == 1;
            }
        }, 150));
        assertEquals(1, TableLoader.roundCount);
        assertEquals("growth message 177", 2, TableLoader.messagePhase);
        HomeSteps.home(GameDriver.FIRE);
        assertEquals("then text 186", 4, TableLoader.messagePhase);
        // Waiting 40 more frames shows the rank steps only once for the one day set.
        GameDriver.frames(40);
        assertEquals("one step per day lived", 1, TableLoader.growthRank);
        // '0' saves; 59 is the saved state, so the save holds rank 1.
        HomeSteps.home('0');
        assertEquals(59, TableLoader.pendingState);
        GameDriver.press(GameDriver.FIRE);

        // A fresh game resets the rank in memory only, so the rank seen after Continue can only
        // come from the save.
        HomeSteps.freshGame();
        assertEquals("a new game starts at rank 0", 0, TableLoader.growthRank);
        HomeSteps.quitToTitle();
        GameDriver.press(GameDriver.FIRE);
        // Continue is entry 1 of the title menu.
        while (TableLoader.menuCursor != 1) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.until(HomeSteps.modeIs(2), 20);
        assertEquals("continue restores the rank", 1, TableLoader.growthRank);
    }
}
