/*
 * Drives the title menu with simulated key presses: the cursor wraps at both ends, two entries
 * open the paged text viewer, and the last entry asks before exiting. Both tests share the running
 * game, so each returns to the title only when it is not already showing. The paging test raises
 * cursorLimit by hand to have pages to turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// Exit ends the MIDlet, so it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest {
    private static void title() {
        // A null canvas means the game has not started; otherwise only a mode other than 1 needs
        // the trip back to the title.
        if (RandomSource.canvas == null || TableLoader.gameMode != 1) {
            GameDriver.toTitle();
        }
    }

    private static void press(int code) {
        GameDriver.press(code);
    }

    @Test
    public void a_cursorWrapsAndHelpAndAboutOpenThePagedViewer() {
        title();
        press(GameDriver.UP);
        assertEquals("up from the first entry wraps to the last", 4, TableLoader.menuCursor);
        press(GameDriver.DOWN);
        assertEquals(0, TableLoader.menuCursor);
        press(GameDriver.DOWN);
        press(GameDriver.DOWN);
        // Two downs from entry 0 land on entry 2, which opens the viewer on page 0 of text 888.
        press(GameDriver.FIRE);
        assertEquals(1, TableLoader.pagerOpen);
        assertEquals(888, GameBase.messageTextId);
        assertEquals(0, GameBase.cursor);
        // The placeholder text fills one page; the real help runs to several, so give it three.
        GameBase.cursorLimit = 3;
        press(GameDriver.RIGHT);
        assertEquals(1, GameBase.cursor);
        // From page 1, the first left reaches page 0 and the second wraps to cursorLimit - 1,
        // which is 2.
        press(GameDriver.LEFT);
        press(GameDriver.LEFT);
        assertEquals("left from the first page wraps to the last", 2, GameBase.cursor);
        press(GameDriver.FIRE);
        assertEquals(0, TableLoader.pagerOpen);
        assertEquals(0, TableLoader.menuPage);
        assertEquals(4, TableLoader.menuLastEntry);
        // Closing the viewer keeps the cursor on entry 2, so one down reaches entry 3 and text
        // 875.
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(1, TableLoader.pagerOpen);
        assertEquals(875, GameBase.messageTextId);
        press(GameDriver.BACK);
        assertEquals(0, TableLoader.pagerOpen);
        assertEquals(3, TableLoader.menuCursor);
    }

    @Test
    public void b_exitConfirmedEndsTheMidlet() {
        title();
        // Six presses at most, stopping as soon as the cursor reaches the last entry.
        for (int i = 0; i < 6 && TableLoader.menuCursor != TableLoader.menuLastEntry; i++) {
            press(GameDriver.DOWN);
        }
        press(GameDriver.FIRE);
        assertEquals(5, TableLoader.menuPage);
        press(GameDriver.BACK);
        assertEquals(0, TableLoader.menuPage);
        assertEquals("back leaves the cursor on exit", 4, TableLoader.menuCursor);
        press(GameDriver.FIRE);
        assertEquals(5, TableLoader.menuPage);
        // The confirming key goes straight to the canvas and is followed by a fixed wait before
        // the exit checks.
        RandomSource.canvas.keyPressed(GameDriver.FIRE);
        GameDriver.sleep(1000);
        assertEquals(3, AppHost.exitCode);
        assertNull("the MIDlet is destroyed", MIDletBridge.getMIDletContext((MIDlet) AppHost.midlet));
        int frame = RandomSource.frameCounter;
        GameDriver.sleep(500);
        assertEquals("the frame loop has stopped", frame, RandomSource.frameCounter);
    }
}
