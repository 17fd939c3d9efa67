import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pet uses what the player buys: it walks to the food, eats it, and its needs rise. */
// The load test moves the game to stage 10, whose home events the first test does not need.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemUseTest {
    @Test
    public void eatenFoodRaisesItsNeedAndLeavesTheListPacked() {
        ItemSteps.home();
        // Money comes from the mini-games; it is given directly.
        TableLoader.money = 1000;
        ItemSteps.menu(ItemSteps.SHOP);
        // Without a fridge bought food goes on the floor, kind 3 before kind 0 in the list.
        ItemSteps.buy(0, 3);
        // select only moves down, so the cursor is brought back from row 3 to row 0 before the
        // next purchase.
        GameDriver.press(GameDriver.UP);
        GameDriver.press(GameDriver.UP);
        GameDriver.press(GameDriver.UP);
        ItemSteps.buy(0, 0);
        // The pet seeks what serves its lowest need (itemEffects: need * 100 + amount); the needs fall
        // over hours of the clock, so need 4 is lowered directly. Only kind 3 serves it.
        int code = TableLoader.itemEffects[3];
        // For example, an effect of 412 would serve need 4 with an amount of 12.
        assertEquals(4, code / 100);
        // Index 3 is need 4; the needs are numbered from 1.
        TableLoader.petStats[3] = 5;
        // Leaving the shop lets the pet move to the food.
        GameDriver.press(GameDriver.BACK);
        // The need 1 value is read before the meal, to check its boost afterwards.
        final int before = TableLoader.petStats[0];
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.petStats[3] > 5;
            }
        }, 600));
        // The game thread finishes the frame that fed the pet.
        GameDriver.frames(1);
        // Integer division: with an amount of 25, need 1 also gains 8, capped at 100.
        assertEquals(5 + code % 100, TableLoader.petStats[3]);
        // Food for need 4 also feeds need 1 with a third of its amount (boostRelatedNeed).
        assertEquals(Math.min(100, before + code % 100 / 3), TableLoader.petStats[0]);
        // The eaten food leaves the list, the other food stays, and no gap is left behind.
        assertEquals(-1, ItemSteps.slotOf(3));
        assertTrue(ItemSteps.slotOf(0) >= 0);
        assertTrue(ItemSteps.packed());
    }

    @Test
    public void foodLeftOnTheFloorIsDroppedOnLoadWithoutAGap() {
        ItemSteps.home();
        TableLoader.money = 1000;
        ItemSteps.menu(ItemSteps.SHOP);
        ItemSteps.buy(0, 1);
        // Row 0 of category 4 is its first kind, GameBase.categoryFirst[4].
        ItemSteps.buy(4, 0);
        int kind = GameBase.categoryFirst[4];
        // Kind 1 comes before it, so dropping kind 1 must move the later entry forward.
        assertTrue(ItemSteps.slotOf(1) < ItemSteps.slotOf(kind));
        ItemSteps.calm();
        // From stage 10 on a load drops the food left on the floor; the stages before it take
        // several mini-games, so the stage is set directly.
        TableLoader.stageIndex = 10;
        // Digit 0 is the quick save; state 59 is its "saved" notice.
        GameDriver.digit(0);
        assertEquals("saved", 59, TableLoader.pendingState);
        GameDriver.press(GameDriver.FIRE);
        // Pause menu, quit (the last entry), yes; then play, continue.
        GameDriver.press(GameDriver.BACK);
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, TableLoader.gameMode);
        GameDriver.press(GameDriver.FIRE);
        // Continue is cursor 1.
        if (TableLoader.menuCursor != 1) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        // A few frames let the load finish before the list is checked.
        GameDriver.frames(3);
        assertEquals(2, TableLoader.gameMode);
        assertEquals(-1, ItemSteps.slotOf(1));
        assertTrue(ItemSteps.slotOf(kind) >= 0);
        assertTrue(ItemSteps.packed());
    }

    @Test
    public void theFridgeHandsOutTheFoodForTheLowestNeed() {
        ItemSteps.home();
        TableLoader.money = 1000;
        ItemSteps.menu(ItemSteps.SHOP);
        ItemSteps.buy(3, 4);
        ItemSteps.calm();
        // A walk under way may still head for the slot the fridge took, which keeps it unplaced.
        assertTrue(GameDriver.until(() -> TableLoader.petMode != 3 && TableLoader.petMode != 4, 300));
        ItemSteps.menu(ItemSteps.STORAGE);
        ItemSteps.select(3, 0);
        ItemSteps.placeSelected();
        // A fridge size of 1 shows that it has been placed.
        assertEquals("the fridge is placed", 1, TableLoader.fridgeSize);
        ItemSteps.calm();
        // Kind 1 (need 2) goes into the first cell and kind 3 (need 4) into the second.
        ItemSteps.menu(ItemSteps.SHOP);
        ItemSteps.buy(0, 1);
        ItemSteps.buy(0, 3);
        // With a fridge placed, bought food is stored unplaced (objectActive 0) instead of going
        // on the floor.
        assertEquals(0, TableLoader.objectActive[ItemSteps.slotOf(3)]);
        // With need 4 the lowest, the pet goes to the fridge (the only placed object) and takes out
        // the food that serves it, from whichever cell holds it.
        TableLoader.petStats[3] = 5;
        ItemSteps.calm();
        // The walk, the fridge and the meal can take up to 900 frames.
        assertTrue(GameDriver.until(() -> TableLoader.petStats[3] > 5, 900));
        GameDriver.frames(1);
        assertEquals("kind 3 was eaten", -1, ItemSteps.slotOf(3));
        int food = ItemSteps.slotOf(1);
        assertTrue("kind 1 stays in the fridge", food >= 0 && TableLoader.objectActive[food] == 0);
    }
}
