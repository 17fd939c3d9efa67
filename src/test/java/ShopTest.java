import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shop (room 2, home action 2): a purchase, its two refusals, and the stage 5 goal. */
public class ShopTest {
    // Money comes from the mini-games; the tests give it directly.
    private static void openShop(int money) {
        ItemSteps.home();
        TableLoader.money = money;
        ItemSteps.menu(ItemSteps.SHOP);
        assertEquals(2, TableLoader.roomState);
    }

    @Test
    public void buyingTakesThePriceAndAddsTheItem() {
        openShop(1000);
        // The first free slot (255) is where the purchase must land.
        int slot = ItemSteps.slotOf(255);
        ItemSteps.select(0, 1);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("buy?", 19, TableLoader.pendingState);
        // The second FIRE confirms the buy question (19).
        GameDriver.press(GameDriver.FIRE);
        assertEquals("bought", 23, TableLoader.pendingState);
        assertEquals(1000 - TableLoader.itemPrices[1], TableLoader.money);
        assertEquals(1, TableLoader.objectType[slot]);
        // ItemSteps.packed must still hold after the item is added.
        assertTrue(ItemSteps.packed());
    }

    @Test
    public void anObjectOwnedIsNotSoldAgain() {
        openShop(1000);
        // A new game's list starts with the objects 6 and 7.
        assertEquals(6, TableLoader.objectType[0]);
        ItemSteps.select(1, 0);
        GameDriver.press(GameDriver.FIRE);
        // Notice 17 refuses an owned object and takes no money.
        assertEquals(17, TableLoader.pendingState);
        assertEquals(1000, TableLoader.money);
    }

    @Test
    public void anItemTheMoneyDoesNotCoverIsRefused() {
        // One short of the price: notice 21, no money taken, the slot stays 255.
        openShop(TableLoader.itemPrices[2] - 1);
        int slot = ItemSteps.slotOf(255);
        ItemSteps.select(0, 2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(21, TableLoader.pendingState);
        assertEquals(TableLoader.itemPrices[2] - 1, TableLoader.money);
        assertEquals(255, TableLoader.objectType[slot]);
    }

    @Test
    public void aFullListIsRefused() {
        openShop(1000);
        // Filling the list through the shop would take 40 purchases: food (duplicates allowed)
        // fills it up to the end marker the last slot keeps.
        int[] list = (int[]) TableLoader.objectType.clone();
        // Stops one short of the end so the last slot keeps its 255 marker.
        for (int i = ItemSteps.slotOf(255); i < TableLoader.objectCount - 1; i++) {
            TableLoader.objectType[i] = 5;
        }
        ItemSteps.select(0, 5);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        // Notice 27 refuses a full list before any money is taken.
        assertEquals(27, TableLoader.pendingState);
        assertEquals(1000, TableLoader.money);
        assertEquals(255, TableLoader.objectType[TableLoader.objectCount - 1]);
        GameDriver.press(GameDriver.FIRE);
        // objectType is static and shared by later tests, so the list is put back.
        System.arraycopy(list, 0, TableLoader.objectType, 0, list.length);
    }

    /** A purchase in the shop on the stage, set directly with its message read (messagePhase -1). */
    private static void buyOnStage(int stage, int category, int row) {
        openShop(1000);
        TableLoader.stageIndex = stage;
        TableLoader.messagePhase = -1;
        // Cleared so the purchase alone sets the count to 1.
        TableLoader.stageTaskCount = 0;
        ItemSteps.select(category, row);
        GameDriver.press(GameDriver.FIRE);
        // The second FIRE confirms the buy question.
        GameDriver.press(GameDriver.FIRE);
    }

    @Test
    public void stageFiveGoalIsMetByBuyingKind36() {
        // Stage 5 follows a mini-game and the shop stages 3 and 4. Kind 36 is in the last
        // category, on its first page, where the goal finds it.
        buyOnStage(5, 4, 36 - GameBase.categoryFirst[4]);
        assertTrue(ItemSteps.slotOf(36) >= 0);
        assertEquals(1, TableLoader.stageTaskCount);
        GameDriver.press(GameDriver.FIRE);
        // The stage is done once the pet has used kind 36 a while (set directly), and its task
        // counter starts again from 0 for the next stages.
        ItemSteps.calm();
        TableLoader.petTarget = ItemSteps.slotOf(36);
        // Starts the use 40 frames in; the stage must advance within 10 more.
        TableLoader.actionFrame = 40;
        TableLoader.petMode = 4;
        assertTrue(GameDriver.until(() -> TableLoader.stageIndex == 6, 10));
        assertEquals(0, TableLoader.stageTaskCount);
    }

    @Test
    public void stageThirtyOneIsMetByAPurchaseAndMarkedDone() {
        // The phone's side-quest 31: buy any object.
        buyOnStage(31, 1, 2);
        // Completing side-quest 31 leaves the stage index at 10 and sets its done flag.
        assertEquals(10, TableLoader.stageIndex);
        assertEquals(1, TableLoader.stageDoneFlags[31]);
        GameDriver.press(GameDriver.FIRE);
    }
}
