import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Mini-game 3 (mode 3), menu entry 0: aim a drop at one of four bins. */
public class DropGameTest {
    @Test
    public void refusedBeforeStage10ThenTutorialCountdownDropAndPrize() {
        MiniGameSteps.home();
        MiniGameSteps.miniGameMenu();
        MiniGameSteps.pick(0);
        assertEquals("entry 0 stays closed before stage 10", 2, TableLoader.gameMode);
        assertEquals(5, TableLoader.roomState);
        // Set directly: the quest chain up to stage 10 is another job's long path.
        TableLoader.stageIndex = 10;
        // With stageIndex set while the refusal (roomState 5) shows, this FIRE opens the game.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, TableLoader.gameMode);
        assertEquals("the first visit shows the tutorial", 4, TableLoader.subState);
        GameDriver.press(GameDriver.FIRE);
        MiniGameSteps.countdown(0);

        // Aiming: right moves the drop one bin (39 pixels), confirm lets it fall.
        int x = TableLoader.actorX;
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(x + 39, TableLoader.actorX);
        GameDriver.press(GameDriver.FIRE);
        MiniGameSteps.check("the drop lands", () -> TableLoader.resultDialogOpen == 1, 200);
        assertEquals(2, TableLoader.subState);
        // Bins start at x 29 and are 39 pixels apart, so e.g. x 107 gives bin (107 - 29) / 39 = 2.
        boolean won = TableLoader.markedCell == (TableLoader.actorX - 29) / 39;
        assertEquals("result step: 2 in the target bin, 5 beside it", won ? 2 : 5, TableLoader.resultDialogStep);
        assertEquals("the prize waits for the confirm", 0, TableLoader.money);

        // Both prizes are stored in hundreds.
        int prize = (won ? TableLoader.dropWinPrize : TableLoader.dropMissPrize) * 100;
        MiniGameSteps.confirm();
        assertEquals(prize, TableLoader.money);
        // Still in mode 3 after the confirm means the win brought the bonus offer.
        if (TableLoader.gameMode == 3) {
            // A win may offer the bonus item; without the album it is only step 65, no item.
            assertEquals(65, TableLoader.resultDialogStep);
            MiniGameSteps.confirm();
            assertEquals(0, TableLoader.albumEntries[0]);
        }
        MiniGameSteps.isHome();
    }
}
