import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: the neglect ending. */
public class EndingTest {
    @Test
    public void neglectEndsTheGameAndConfirmReturnsToTheTitle() {
        // Left alone, the intro stops at its sound prompt: sound on, any key, play, new game, skip
        // the story, then close the tutorial (back to its last page, confirm).
        GameDriver.start();
        assertTrue(GameDriver.until(() -> TableLoader.rowCountG == 3, 120));
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(8, TableLoader.gameMode);
        GameDriver.press(GameDriver.BACK);
        assertTrue(GameDriver.until(() -> TableLoader.gameMode == 2, 3));
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, TableLoader.counterBS);
        // Hours of neglect, set directly: every need at 6 and one game second short of falling,
        // so the real clock's next second brings the average to 5.
        for (int i = 0; i < 6; i++) {
            TableLoader.tableDd[i] = 6;
        }
        GameDriver.frames(2);
        assertEquals("an average of 6 goes on", 0, TableLoader.roomState);
        for (int i = 0; i < 6; i++) {
            TableLoader.spawnTable[1][i] = TableLoader.spawnTable[0][i] - 1;
        }
        assertTrue(GameDriver.until(() -> TableLoader.roomState == 7, 300));
        assertArrayEquals(new int[] {5, 5, 5, 5, 5, 5}, TableLoader.tableDd);
        assertEquals(737, TableLoader.counterBk);
        assertEquals(1, TableLoader.counterBm);
        assertEquals(2, TableLoader.gameMode);

        GameDriver.press(GameDriver.BACK);
        assertEquals("no pause menu over the ending", 0, TableLoader.counterDf);
        assertEquals(7, TableLoader.roomState);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, TableLoader.gameMode);
        assertEquals(0, TableLoader.roomState);
        assertEquals(0, TableLoader.counterBm);
        assertEquals("the title's top page", 0, TableLoader.counterCp);
    }
}
