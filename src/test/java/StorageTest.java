import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Storage: the list (room 3) places (room 4) and puts away items; the fridge panel keeps food. */
public class StorageTest {
    // Money comes from the mini-games; the tests give it directly.
    private static void buy(int category, int row) {
        // Going home first lets each purchase start from the same screen, wherever the previous
        // step left off.
        ItemSteps.home();
        // Money is set just before the shop opens, so each purchase has funds whatever earlier
        // buys spent.
        TableLoader.money = 1000;
        ItemSteps.menu(ItemSteps.SHOP);
        ItemSteps.buy(category, row);
        ItemSteps.calm();
    }

    /** Opens the storage list on the row of the item kind (its only item in the category). */
    private static int selectInList(int category, int kind) {
        ItemSteps.menu(ItemSteps.STORAGE);
        assertEquals(3, TableLoader.roomState);
        ItemSteps.select(category, 0);
        // Row 0 is only this item's row because it is the single item bought in that category.
        assertEquals("the highlighted row is the slot the dialogs act on", ItemSteps.slotOf(kind), TableLoader.currentSlot);
        return TableLoader.currentSlot;
    }

    private static void putAway() {
        GameDriver.press(GameDriver.FIRE);
        // A placed item opens dialog 13, and an unplaced one opens 11; DOWN then moves to the
        // second choice, which puts the item away.
        assertEquals(13, TableLoader.pendingState);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
    }

    @Test
    public void anItemIsPlacedPutAwayAndTakenOutAgain() {
        int kind = GameBase.categoryFirst[4];
        buy(4, 0);
        int slot = selectInList(4, kind);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(11, TableLoader.pendingState);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("placing", 4, TableLoader.roomState);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, TableLoader.roomState);
        assertEquals(1, TableLoader.objectActive[slot]);
        // Placing starts at x 88, so one LEFT press must leave the item below that.
        assertTrue("moved left from where placing starts", TableLoader.objectX[slot] < 88);
        putAway();
        assertEquals(0, TableLoader.objectActive[slot]);
        // Placing it again reuses the same slot, so the kind and the active flag are read from the
        // slot found before.
        ItemSteps.placeSelected();
        assertEquals(3, TableLoader.roomState);
        assertEquals(kind, TableLoader.objectType[slot]);
        assertEquals(1, TableLoader.objectActive[slot]);
    }

    @Test
    public void placingKeepsThePetOnTheFoodItWalksTo() {
        // The pet can only reach the food because, with no fridge, the bought food goes on the
        // floor.
        assertEquals("no fridge: bought food goes on the floor", 0, TableLoader.fridgeSize);
        buy(0, 3);
        buy(2, 3);
        final int kind = GameBase.categoryFirst[2] + 3;
        // The food is bought first, so its slot is lower than the new item's until placing sorts
        // them.
        assertTrue(ItemSteps.slotOf(3) < ItemSteps.slotOf(kind));
        // The needs fall over hours of the clock; need 4, the one food kind 3 serves, is lowered
        // directly so the pet goes for it.
        TableLoader.petStats[3] = 5;
        // RIGHT moves the room menu onto storage, so the later FIRE opens the list while the pet
        // is already walking.
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(ItemSteps.STORAGE, TableLoader.roomMenuColumn + TableLoader.roomMenuOffset);
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.petMode == 3 && TableLoader.petTarget == ItemSteps.slotOf(3);
            }
        }, 400));
        // The pet waits while the list is open; placing sorts the placed items by depth, and
        // the food (lower on the floor) moves behind the new item.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, TableLoader.roomState);
        ItemSteps.select(2, 0);
        ItemSteps.placeSelected();
        // The sort swaps the two slots, and petTarget follows the food to its new slot.
        assertTrue(ItemSteps.slotOf(3) > ItemSteps.slotOf(kind));
        assertEquals(3, TableLoader.objectType[TableLoader.petTarget]);
        ItemSteps.calm();
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.petStats[3] > 5;
            }
        }, 300));
        // The game thread finishes the frame that fed the pet.
        GameDriver.frames(1);
        assertEquals("the food was eaten", -1, ItemSteps.slotOf(3));
        // The need rises by the food's effect value modulo 100, on top of the 5 set above.
        assertEquals(5 + TableLoader.itemEffects[3] % 100, TableLoader.petStats[3]);
    }

    @Test
    public void theFridgeKeepsFoodAndGivesItBack() {
        buy(3, 4);
        // Kind 29 is the fridge bought from category 3, row 4.
        int fridge = selectInList(3, 29);
        ItemSteps.placeSelected();
        assertEquals(1, TableLoader.objectActive[fridge]);
        assertEquals("the small fridge", 1, TableLoader.fridgeSize);
        buy(0, 1);
        int food = ItemSteps.slotOf(1);
        // With a fridge placed, bought food is kept in it and stays inactive.
        assertEquals("stored, not on the floor", 0, TableLoader.objectActive[food]);
        ItemSteps.menu(ItemSteps.FRIDGE);
        assertEquals(1, TableLoader.fridgePanelOpen);
        assertEquals(food, TableLoader.fridgeCells[0]);
        GameDriver.press(GameDriver.FIRE);
        // Taking the food out marks its cell 255 and puts the item on the floor at a fixed spot.
        assertEquals(255, TableLoader.fridgeCells[0]);
        assertEquals(1, TableLoader.objectActive[food]);
        assertEquals(47, TableLoader.objectX[food]);
        assertEquals(154, TableLoader.objectY[food]);
        // The fridge goes back into storage, which leaves the home without one.
        ItemSteps.calm();
        selectInList(3, 29);
        putAway();
        assertEquals(0, TableLoader.objectActive[ItemSteps.slotOf(29)]);
        // Putting the fridge away drops fridgeSize back to 0, so food would go on the floor again.
        assertEquals(0, TableLoader.fridgeSize);
    }
}
