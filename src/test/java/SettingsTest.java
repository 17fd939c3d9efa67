/*
 * Drives the title menu into its settings page, steps the speed option and the sound level through
 * their wraps, and reads back the six ints stored in jack.cfg. It then resets both fields and
 * checks that a new GameFrame's resetAndLoadSettings restores the saved values.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class SettingsTest {
    private static void press(int code) {
        GameDriver.press(code);
    }

    @Test
    public void optionAndSoundLevelCycleAreSavedAndReadBackAtTheNextStart() throws IOException {
        GameDriver.toTitle();
        assertNull(Storage.load("jack.cfg"));
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(2, TableLoader.menuPage);
        press(GameDriver.FIRE);
        assertEquals(2, TableLoader.gameSpeed);
        press(GameDriver.FIRE);
        assertEquals("the option wraps 2 -> 0", 0, TableLoader.gameSpeed);
        long start = System.currentTimeMillis();
        GameDriver.frames(10);
        // Ten frames span at least nine frame gaps, so at 150 ms each the wait is at least 1350
        // ms.
        assertTrue("option 0 is the slower step (150 ms)", System.currentTimeMillis() - start >= 9 * 150);
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(3, TableLoader.soundLevel);
        press(GameDriver.FIRE);
        assertEquals("the level wraps 3 -> 0", 0, TableLoader.soundLevel);
        press(GameDriver.FIRE);
        assertEquals(1, TableLoader.soundLevel);
        // selectedIndex, soundLevel, gameSpeed, vibrationOn, hasSavedGame, languageOption
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Storage.load("jack.cfg")));
        int[] saved = new int[6];
        for (int i = 0; i < 6; i++) {
            saved[i] = in.readInt();
        }
        // The record holds level 1 and option 0 from the presses above, and a zero save flag
        // because no game was saved.
        assertArrayEquals(new int[] {-1, 1, 0, 0, 0, 0}, saved);
        press(GameDriver.BACK);
        assertEquals(0, TableLoader.menuPage);
        // The start (RandomSource's constructor) builds a GameFrame and reads jack.cfg over the
        // defaults.
        TableLoader.gameSpeed = 2;
        TableLoader.soundLevel = 3;
        // Speed and level were set away from the saved values, so the asserts below prove the
        // values came from jack.cfg.
        new GameFrame().resetAndLoadSettings();
        assertEquals(0, TableLoader.gameSpeed);
        assertEquals(1, TableLoader.soundLevel);
    }
}
