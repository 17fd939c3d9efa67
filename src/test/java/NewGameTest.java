import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: play, new game, the story (mode 8), then the home with the start state. */
public class NewGameTest {
    private static final int FIRE = GameDriver.FIRE;

    @Test
    public void theStoryScrollsAndEndsByItselfInAFreshHome() {
        HomeSteps.toTitleMenu();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        // The scroll value falls as the text moves up.
        int top = TableLoader.storyScrollY;
        GameDriver.frames(10);
        assertTrue("the text scrolls up", TableLoader.storyScrollY < top);
        assertEquals(8, TableLoader.gameMode);
        // No key: the placeholder text takes about six seconds.
        assertTrue(GameDriver.until(() -> TableLoader.gameMode == 2, 200));
        // Two frames let the home finish its setup before the start state is read.
        GameDriver.frames(2);
        assertEquals(0, TableLoader.roomState);
        // The starting needs, with no money and 1000 cash.
        assertArrayEquals(new int[] {50, 68, 80, 100, 70, 68}, TableLoader.petStats);
        assertEquals(0, TableLoader.money);
        assertEquals(1000, TableLoader.cash);
        assertEquals(0, TableLoader.stageIndex);
        // The two starting objects, placed; 255 ends the list.
        assertArrayEquals(new int[] {6, 7, 255}, new int[] {TableLoader.objectType[0], TableLoader.objectType[1], TableLoader.objectType[2]});
        // Each object as active, x, y: (1, 134, 67) and (1, 167, 120).
        assertArrayEquals(new int[] {1, 134, 67, 1, 167, 120}, new int[] {TableLoader.objectActive[0], TableLoader.objectX[0],
            TableLoader.objectY[0], TableLoader.objectActive[1], TableLoader.objectX[1], TableLoader.objectY[1]});
        // The tutorial is open, so the pet waits at its start spot.
        assertEquals(1, TableLoader.tutorialState);
        assertEquals(88, TableLoader.petX);
        assertEquals(145, TableLoader.petY);
    }

    @Test
    public void quittingDuringAVisitLeavesNothingToTheNextGame() {
        HomeSteps.toTitleMenu();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        HomeSteps.enterHome();
        // The phone (item 33) and the money are set directly: buying them is the shop's job.
        TableLoader.ownsPhone = 1;
        TableLoader.money = 100000;
        HomeSteps.cursorTo(5);
        GameDriver.press(FIRE);
        // The first confirm opens the order panel and the second places the order.
        GameDriver.press(FIRE);
        assertEquals("a delivery is on its way", 1, TableLoader.visitState);
        HomeSteps.quitToTitle();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        HomeSteps.enterHome();
        // Fifty frames give a leftover courier time to show up.
        GameDriver.frames(50);
        assertEquals("the old game's courier never comes", 0, TableLoader.visitState);
        // Slot 2 is where a delivered item lands, so it must still end the list.
        assertEquals(255, TableLoader.objectType[2]);
        assertEquals(0, TableLoader.money);

        // An outing under way, set as kind 34's action starts it (a one-in-three roll at that
        // object): outingPending blocks the quick save until the pet is back.
        TableLoader.outingPending = 1;
        // The pet is heading for target 253 at its start spot; two frames let the home take this
        // up before the quit.
        TableLoader.roomState = 6;
        TableLoader.petMode = 3;
        TableLoader.petTargetX = 88;
        TableLoader.petTargetY = 145;
        TableLoader.petTarget = 253;
        GameDriver.frames(2);
        HomeSteps.quitToTitle();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        HomeSteps.enterHome();
        // Saving here proves that the old game's outingPending was cleared.
        GameDriver.digit(0);
        assertEquals("the new game's quick save works", 59, TableLoader.pendingState);
    }

    /** Right steps the room menu cursor (column roomMenuColumn plus offset roomMenuOffset) through 0..9. */}
