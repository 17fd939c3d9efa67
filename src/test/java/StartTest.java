import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingFrameIntroAndTitleMenu() {
        GameDriver.start();
        // The first frames are the loading picture and the intro's first step; the tables and the
        // palette are loaded by then.
        assertEquals(0, TableLoader.gameMode);
        assertTrue(TableLoader.introStep >= 1);
        assertEquals(0xffffff, TableLoader.colorDecodeTable[1]);
        assertTrue(TableLoader.itemPrices.length >= 46);
        // Left alone, the intro moves on by itself to the sound prompt (step 3).
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.introStep == 3;
            }
        }, 120));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("sound on picks level 2", 2, TableLoader.soundLevel);
        GameDriver.press(GameDriver.FIRE);
        // Two frames let the game thread act on the second press before the mode is read.
        GameDriver.frames(2);
        assertEquals("any key leaves the intro for the title menu", 1, TableLoader.gameMode);
        assertEquals(0, TableLoader.menuPage);
        // menuLastEntry is an index, so five entries give 4.
        assertEquals("five entries without a link", 4, TableLoader.menuLastEntry);
    }
}
