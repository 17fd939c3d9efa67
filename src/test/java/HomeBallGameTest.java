import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ball games opened from the home menu (entry 4): catching (room 9) and juggling (room 8). */
public class HomeBallGameTest {
    /**
     * choice 0 is catching and 1 is juggling. The dialog starts on 0, so one DOWN selects
     * juggling.
     */
    private static void choose(int choice) {
        MiniGameSteps.homeMenu(4, () -> TableLoader.pendingState == 1);
        if (choice == 1) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(choice, TableLoader.dialogChoice);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, TableLoader.pendingState);
        assertEquals("the intro step of the dialog", 4, TableLoader.subState);
        assertEquals(1, TableLoader.resultDialogOpen);
        MiniGameSteps.confirm();
        assertEquals("play", 0, TableLoader.subState);
        assertEquals(0, TableLoader.resultDialogOpen);
    }

    @Test
    public void catchReplayLeaveThenJuggleLeaveAndStats() {
        MiniGameSteps.home();
        choose(0);
        assertEquals(9, TableLoader.roomState);
        assertEquals(44, TableLoader.resultDialogStep);
        // Catching: the pet runs along the floor (confirm turns it) until it catches a wrong item.
        MiniGameSteps.check("a wrong catch ends the round", () -> TableLoader.resultDialogOpen == 1, 600);
        assertEquals(47, TableLoader.resultDialogStep);
        assertEquals("best score", TableLoader.gameScore, TableLoader.bestScores[0]);
        int fun = TableLoader.petStats[4];
        int caught = TableLoader.gameScore;
        MiniGameSteps.confirm();
        assertEquals("confirm plays again", 0, TableLoader.resultDialogOpen);
        assertEquals(9, TableLoader.roomState);
        // Stat 4 gains half the catches, rounded down, capped at 100; e.g. 90 with 25 caught gives
        // 100.
        assertEquals("the round pays stat 4", Math.min(100, fun + caught / 2), TableLoader.petStats[4]);
        MiniGameSteps.check("a wrong catch ends the round", () -> TableLoader.resultDialogOpen == 1, 600);
        // BACK on the result leaves the game, while confirm plays again.
        MiniGameSteps.back();
        assertEquals("back leaves for the room", 0, TableLoader.roomState);
        assertEquals(0, TableLoader.resultDialogOpen);

        choose(1);
        assertEquals(8, TableLoader.roomState);
        assertEquals(41, TableLoader.resultDialogStep);
        // Juggling: keys 1..9 hit the ball in their cell; hitting it in the upper half of its cell
        // while it falls sends it up. Each game second in the air scores; after 4 let it drop.
        MiniGameSteps.check("the ball drops", () -> {
            GameDriver.sleep(20);
            int x = TableLoader.actorX;
            int y = TableLoader.actorY;
            boolean ready = TableLoader.lastHitCell / 100 == 0 || TableLoader.lastHitCell / 100 >= 4;
            // Cells form a 3-by-3 grid, 58 pixels wide and 50 high. Key '1' + row * 3 + column,
            // e.g. x 120, y 60 gives key 6. No hits after 4 points, so the ball then drops.
            if (TableLoader.gameScore < 4 && ready && TableLoader.tugOffset > 0 && y % 50 < 25 && y < 150) {
                RandomSource.canvas.keyPressed('1' + y / 50 * 3 + Math.min(2, x / 58));
            }
            return TableLoader.resultDialogOpen == 1;
        }, 400);
        assertEquals(39, TableLoader.resultDialogStep);
        int seconds = TableLoader.gameScore;
        assertTrue("kept up for 4 game seconds", seconds >= 4);
        assertEquals("best score", seconds, TableLoader.bestScores[1]);
        fun = TableLoader.petStats[4];
        int joy = TableLoader.petStats[5];
        MiniGameSteps.back();
        assertEquals(0, TableLoader.roomState);
        // Leaving adds half the seconds to stat 4 and a quarter to stat 5, each rounded down and
        // capped at 100; e.g. 6 seconds add 3 and 1.
        assertEquals("leaving pays stat 4", Math.min(100, fun + seconds / 2), TableLoader.petStats[4]);
        assertEquals("and stat 5", Math.min(100, joy + seconds / 4), TableLoader.petStats[5]);
    }
}
