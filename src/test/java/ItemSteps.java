/**
 * Home-screen steps shared by the item tests (ItemUseTest, ShopTest, StorageTest, AlbumTest):
 * the home menu, the shop and the storage list, driven by keys as a player does.
 */
final class ItemSteps {
    /**
     * Home menu entries: shop 2, storage 3, fridge 6, popup 8.
     */
    static final int SHOP = 2, STORAGE = 3, FRIDGE = 6, POPUP = 8;

    private ItemSteps() {
    }

    /** A new game once per JVM, the tutorial paged through, then the idle home (room 0). */
    static void home() {
        // A game already at home (mode 2) is reused, so state from earlier tests carries over.
        if (TableLoader.gameMode != 2) {
            GameDriver.newGame();
        }
        calm();
    }

    /**
     * Closes whatever holds the home's input: the pause menu, a dialog (a question is declined), a
     * result dialog, a room other than the idle view, the tutorial, a stage message, an alert, a
     * notice, the fridge or order panel, the popup.
     */
    static void calm() {
        // Each pass closes one thing; 40 passes bound a home that keeps reopening dialogs.
        for (int i = 0; i < 40; i++) {
            int p = TableLoader.pendingState;
            int messagePhase = TableLoader.messagePhase;
            // These checks come first because questions must be declined with back; confirm would
            // accept them.
            if (TableLoader.pauseMenuOpen == 1 || p == 1 || p == 11 || p == 13 || p == 19 || p == 57 || p == 69) {
                GameDriver.press(GameDriver.BACK);
            } else if (p != 0 || TableLoader.resultDialogOpen == 1) {
                GameDriver.press(GameDriver.FIRE);
            } else if (TableLoader.roomState != 0) {
                GameDriver.press(GameDriver.BACK);
            } else if (TableLoader.tutorialState != 0 || TableLoader.alertCode >= 0 || TableLoader.phoneCallState >= 0
                    || TableLoader.bandUpNotice == 1 || TableLoader.burglarNotice != 0 || messagePhase == 1 || messagePhase == 2 || messagePhase == 5 || messagePhase == 6) {
                GameDriver.press(GameDriver.FIRE);
            } else if (TableLoader.fridgePanelOpen == 1 || TableLoader.orderPanelOpen == 1) {
                GameDriver.press(GameDriver.BACK);
            } else if (TableLoader.popupOpen == 1) {
                // The popup closes with right, not with confirm or back.
                GameDriver.press(GameDriver.RIGHT);
            } else {
                return;
            }
        }
        throw new AssertionError("the home did not settle");
    }

    /** Moves the home menu's cursor to the action (the nearer way, never across 9) and picks it. */
    static void menu(int action) {
        calm();
        while (TableLoader.roomMenuColumn + TableLoader.roomMenuOffset != action) {
            // Only left and right are used, so the cursor never wraps past 9; calm runs after each
            // step because a home event may open a dialog that would take the next key.
            GameDriver.press(TableLoader.roomMenuColumn + TableLoader.roomMenuOffset < action ? GameDriver.RIGHT : GameDriver.LEFT);
            calm();
        }
        GameDriver.press(GameDriver.FIRE);
    }

    /** In the shop or the storage list: the category tab, then the row (from the top). */
    static void select(int category, int row) {
        // At most five tabs and twelve rows are tried; the check below reports a target that was
        // never reached.
        for (int i = 0; i < 5 && TableLoader.categoryCursor != category; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        // The absolute row is the visible row plus the scroll.
        for (int i = 0; i < 12 && TableLoader.listRow + TableLoader.listScroll != row; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        if (TableLoader.categoryCursor != category || TableLoader.listRow + TableLoader.listScroll != row) {
            throw new AssertionError("no row " + row + " in category " + category);
        }
    }

    /** Buys kind (sold in category at row) with the shop's own dialogs, and leaves it open. */
    static void buy(int category, int row) {
        select(category, row);
        GameDriver.press(GameDriver.FIRE);
        // State 19 asks for confirmation of the purchase; here it is accepted.
        if (TableLoader.pendingState == 19) {
            GameDriver.press(GameDriver.FIRE);
        }
        // The "bought" notice (23) or a refusal closes with confirm.
        GameDriver.press(GameDriver.FIRE);
    }

    /** From the storage list: place the selected item where room 4 starts it. */
    static void placeSelected() {
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        // In room 4 the item is still being placed and takes one more confirm.
        if (TableLoader.roomState == 4) {
            GameDriver.press(GameDriver.FIRE);
        }
    }

    /**
     * The first slot holding the kind, or -1 if none holds it.
     */
    static int slotOf(int kind) {
        for (int i = 0; i < TableLoader.objectCount; i++) {
            if (TableLoader.objectType[i] == kind) {
                return i;
            }
        }
        return -1;
    }

    /** No empty slot (255) before a real entry. */
    static boolean packed() {
        // Checks neighbouring pairs, so an empty list, a single entry or a list of only 255s
        // counts as packed.
        for (int i = 1; i < TableLoader.objectCount; i++) {
            if (TableLoader.objectType[i - 1] == 255 && TableLoader.objectType[i] != 255) {
                return false;
            }
        }
        return true;
    }
}
