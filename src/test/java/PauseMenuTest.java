/*
 * Drives a new game through every pause-menu entry in order: resume, save, settings, help and
 * quit. openPause closes any pending home dialog with confirm, otherwise presses back, until the
 * menu is open with its cursor on entry 0. The steps share the game's static state, so each one
 * starts where the previous one left off. Save and settings are checked through the files
 * Storage.load reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PauseMenuTest {
    private static void press(int code) {
        GameDriver.press(code);
    }

    /** Back at home opens the pause menu; a home event's dialog is closed first. */
    private static void openPause() {
        // The 20-press bound stops a menu that never opens from looping forever; the asserts below
        // then fail instead.
        for (int i = 0; i < 20 && TableLoader.pauseMenuOpen != 1; i++) {
            press(TableLoader.pendingState != 0 ? GameDriver.FIRE : GameDriver.BACK);
        }
        assertEquals(1, TableLoader.pauseMenuOpen);
        assertEquals(0, TableLoader.pauseCursor);
    }

    @Test
    public void resumeSaveSettingsHelpAndQuitToTheTitle() {
        GameDriver.newGame();
        // A new game opens with the tutorial prompt: back skips it, confirm closes it.
        for (int i = 0; i < 5 && TableLoader.tutorialState != 0; i++) {
            press(TableLoader.tutorialState == 3 ? GameDriver.FIRE : GameDriver.BACK);
        }
        openPause();
        press(GameDriver.FIRE);
        assertEquals("resume", 0, TableLoader.pauseMenuOpen);

        openPause();
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(0, TableLoader.pauseMenuOpen);
        // A non-null load shows the save entry wrote the save file.
        assertNotNull("saved", Storage.load("jack.sav"));
        assertEquals(1, TableLoader.hasSavedGame);

        openPause();
        press(GameDriver.DOWN);
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        // Entry 2 (two downs from 0) opens settings as pause page 6.
        assertEquals(6, TableLoader.pausePage);
        press(GameDriver.FIRE);
        assertEquals(2, TableLoader.gameSpeed);
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(3, TableLoader.soundLevel);
        assertEquals(964, TableLoader.currentTrack);
        press(GameDriver.FIRE);
        assertEquals(0, TableLoader.soundLevel);
        assertNull("level 0 stops the sample of level 3", MusicPlayer.current);
        // Byte 7 is the low byte of the second int, the saved level.
        assertEquals(0, Storage.load("jack.cfg")[7]);
        press(GameDriver.BACK);
        assertEquals(0, TableLoader.pausePage);
        // Back returns to the top page with the cursor still on settings, so one down reaches help
        // and a second reaches quit.
        assertEquals(2, TableLoader.pauseCursor);

        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(1, TableLoader.pagerOpen);
        assertEquals(888, GameBase.messageTextId);
        press(GameDriver.BACK);
        assertEquals(0, TableLoader.pagerOpen);
        assertEquals(1, TableLoader.pauseMenuOpen);

        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(1, GameBase.quitConfirmOpen);
        press(GameDriver.BACK);
        assertEquals("back keeps the game", 0, GameBase.quitConfirmOpen);
        assertEquals(2, TableLoader.gameMode);
        // The cursor stays on quit: the first confirm reopens the question, the second accepts it
        // and returns to the title's top page.
        press(GameDriver.FIRE);
        press(GameDriver.FIRE);
        assertEquals(1, TableLoader.gameMode);
        assertEquals(0, TableLoader.pauseMenuOpen);
        assertEquals(0, TableLoader.menuPage);
        assertEquals(0, GameBase.quitConfirmOpen);
    }
}
