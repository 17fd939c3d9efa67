import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;

/** Job 6: the home left to the clock, and the light, a delivery and an alert. */
public class HomeLifeTest {
    private static final int FIRE = GameDriver.FIRE;

    @Test
    public void theClockWalksThePetAndWearsTheNeedsDown() throws Exception {
        HomeSteps.freshGame();
        // The cloud's position is read before any frame runs, so a change shows the window scene
        // is animated.
        int cloud = TableLoader.cloudX;
        GameDriver.frames(13);
        assertTrue("the window's cloud drifts", TableLoader.cloudX != cloud);
        // The pet soon sets off (petMode 3) for a placed object and acts there (4).
        assertTrue(GameDriver.until(() -> TableLoader.petMode == 3, 300));
        // One more frame lets the game thread finish the frame that set petMode before petTarget
        // is read.
        GameDriver.frames(1);
        int slot = TableLoader.petTarget;
        assertEquals(1, TableLoader.objectActive[slot]);
        assertTrue(GameDriver.until(() -> TableLoader.petMode == 4, 200));
        GameDriver.frames(1);
        assertEquals(slot, TableLoader.actionSlot);
        // The pet only has to stop within 10 pixels of its target on each axis, not exactly on it.
        assertTrue(Math.abs(TableLoader.petX - TableLoader.petTargetX) <= 10);
        assertTrue(Math.abs(TableLoader.petY - TableLoader.petTargetY) <= 10);

        // Each need falls by one when its count of game seconds reaches its period (45..55 s);
        // the counts are set one short, so the next second of the real clock does it. Need 3
        // only falls while need 0 or 1 is at 30 or below.
        for (int i = 0; i < 6; i++) {
            // Row 1 holds the running counts and row 0 the periods; a count of period - 1 is due
            // on the next game second.
            TableLoader.statDecayTable[1][i] = TableLoader.statDecayTable[0][i] - 1;
        }
        assertTrue(GameDriver.until(() -> TableLoader.petStats[0] != 50, 300));
        GameDriver.frames(1);
        // Each start value loses one: 50, 68, 80, 70 and 68 become 49, 67, 79, 69 and 67; need 3
        // stays at 100 because needs 0 and 1 are above 30.
        assertArrayEquals(new int[] {49, 67, 79, 100, 69, 67}, TableLoader.petStats);

        // The idle pet starts a mood now and then (one frame in 30), bubbleMode 1 (its lowest need,
        // kept while that need is 50 or less) or bubbleMode 2. The start is random, so the frame's
        // update is run on its own many times while the loop is held.
        RandomSource.suspend(true);
        // With the loop held, the pause gives it time to come to rest, so the reflected calls
        // below do not run alongside the game thread.
        GameDriver.sleep(500);
        // The frame object sits in a private field of the canvas and updateHome is private, so
        // both are opened by reflection.
        Field game = RandomSource.class.getDeclaredField("game");
        game.setAccessible(true);
        Method updateHome = GameFrame.class.getDeclaredMethod("updateHome");
        updateHome.setAccessible(true);
        int phaseOne = 0;
        // At one start in 30, 2000 calls give about 66 starts, so bubbleMode 1 is all but certain
        // to appear at least once.
        for (int i = 0; i < 2000; i++) {
            // Both are reset before every call so that each call starts from an idle pet with no
            // mood; a mood left over would stop further starts.
            TableLoader.bubbleMode = 0;
            TableLoader.petMode = 0;
            updateHome.invoke(game.get(RandomSource.canvas));
            if (TableLoader.bubbleMode == 1) {
                phaseOne++;
            }
        }
        // The loop is resumed before the assert, so a failure does not leave it held for the tests
        // that follow.
        RandomSource.suspend(false);
        assertTrue("messagePhase 1 starts from idle", phaseOne > 0);
    }

    @Test
    public void theLightADeliveryAndAnAlertComeAndGo() {
        HomeSteps.freshGame();
        // Entry 9 is the light switch; each confirm toggles it.
        HomeSteps.cursorTo(9);
        GameDriver.press(FIRE);
        assertEquals("light on", 1, TableLoader.lightOn);
        GameDriver.press(FIRE);
        assertEquals("light off", 0, TableLoader.lightOn);

        // The phone (item 33) and the money are set directly: buying them is the shop's job.
        TableLoader.ownsPhone = 1;
        TableLoader.money = 100000;
        HomeSteps.cursorTo(5);
        GameDriver.press(FIRE);
        assertEquals("the order panel", 1, TableLoader.orderPanelOpen);
        GameDriver.press(FIRE);
        assertEquals(1, TableLoader.visitState);
        assertTrue("the courier hands it over", GameDriver.until(() -> TableLoader.visitState == 3, 100));
        assertEquals(42, TableLoader.objectType[2]);
        // The delivery is paid when the item is handed over: 100000 less the price of kind 42.
        assertEquals(100000 - TableLoader.itemPrices[42], TableLoader.money);
        assertTrue("and leaves", GameDriver.until(() -> TableLoader.visitState == 0, 100));

        // Events come only after the first message has been read (messagePhase -1): menu entry 0, any key.
        HomeSteps.cursorTo(0);
        GameDriver.press(FIRE);
        assertEquals(12, TableLoader.roomState);
        GameDriver.press(FIRE);
        assertEquals(-1, TableLoader.messagePhase);
        // The mood alert comes every 41 game seconds; its count is set one short, and the phone's
        // (which would ring first) is restarted.
        TableLoader.homeTimers[1] = 0;
        // The mood period depends on the wealth band, so the count is set to that period less one.
        TableLoader.homeTimers[2] = TableLoader.moodInterval + TableLoader.moodBandDelay[TableLoader.wealthBand] - 1;
        assertTrue(GameDriver.until(() -> TableLoader.alertCode != -1, 400));
        // Codes 0..9 are mood remarks; -1 means no alert is shown.
        assertTrue("a mood remark", TableLoader.alertCode >= 0 && TableLoader.alertCode <= 9);
        GameDriver.press(FIRE);
        assertEquals(-1, TableLoader.alertCode);
    }

    /** Right steps the room menu cursor (column roomMenuColumn plus offset roomMenuOffset) through 0..9. */}
