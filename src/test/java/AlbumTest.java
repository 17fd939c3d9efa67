import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The album of bonus items (room 10), opened from the home popup's second entry. */
public class AlbumTest {
    /**
     * With no bonus item placed, this only sets pendingState 9 and the room stays 0.
     */
    private static void openAlbum() {
        ItemSteps.menu(ItemSteps.POPUP);
        assertEquals(1, TableLoader.popupOpen);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
    }

    /** Buys bonus item 25 and places it from the storage list, as a player does. */
    private static void placeBonusItem() {
        // The tests in this class share one game, so the purchase is made only once.
        if (TableLoader.placedBonusItem >= 1) {
            return;
        }
        // Money comes from the mini-games; it is given directly.
        TableLoader.money = 1000;
        ItemSteps.menu(ItemSteps.SHOP);
        // Bonus items are category 3, so the index is item 25's place within that category.
        ItemSteps.buy(3, 25 - GameBase.categoryFirst[3]);
        ItemSteps.calm();
        ItemSteps.menu(ItemSteps.STORAGE);
        ItemSteps.select(3, 0);
        ItemSteps.placeSelected();
        ItemSteps.calm();
    }

    @Test
    public void theAlbumOpensOnceABonusItemIsPlaced() {
        ItemSteps.home();
        // The refusal can only be checked while no earlier test has placed the item.
        if (TableLoader.placedBonusItem == 0) {
            openAlbum();
            assertEquals("no bonus item placed", 9, TableLoader.pendingState);
            assertEquals(0, TableLoader.roomState);
        }
        placeBonusItem();
        assertEquals(1, TableLoader.placedBonusItem);
        openAlbum();
        assertEquals(10, TableLoader.roomState);
        assertEquals(0, TableLoader.menuPage);
        // The cursor wraps over the seven entries.
        GameDriver.press(GameDriver.LEFT);
        assertEquals(6, TableLoader.menuPage);
        GameDriver.press(GameDriver.BACK);
        assertEquals(0, TableLoader.roomState);
    }

    @Test
    public void theShopsBonusOfferFillsItsAlbumEntry() {
        ItemSteps.home();
        placeBonusItem();
        // The offer needs more than 200000; that much money takes many mini-games.
        TableLoader.money = 300000;
        ItemSteps.menu(ItemSteps.SHOP);
        // One visit in ten brings the offer.
        for (int i = 0; i < 100 && TableLoader.resultDialogOpen == 0; i++) {
            GameDriver.press(GameDriver.BACK);
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(80, TableLoader.resultDialogStep);
        // The dialog takes keys after its first frames.
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.resultDialogFrames > 5;
            }
        }, 20);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, TableLoader.albumEntries[5]);
        assertEquals(1, TableLoader.bonusItemsWon[5]);
        // The offer cost 200000: 300000 - 200000.
        assertEquals(100000, TableLoader.money);
    }
}
