import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** Job 5: saving in the home (jack.sav), the refused saves (message 63), and Continue. */
public class SaveContinueTest {
    private static final int FIRE = GameDriver.FIRE;
    private static final int BACK = GameDriver.BACK;
    private static final int UP = GameDriver.UP;
    private static final int DOWN = GameDriver.DOWN;

    @Test
    public void continueComesWithTheFirstSaveAndRestoresIt() throws IOException {
        HomeSteps.toTitleMenu();
        GameDriver.press(FIRE);
        // With no save the title menu cursor starts on entry 0.
        assertEquals("no save yet: the cursor starts on new game", 0, TableLoader.menuCursor);
        GameDriver.press(DOWN);
        GameDriver.press(FIRE);
        // Refused Continue shows notice 7 and stays on the title (mode 1); FIRE then closes it and
        // UP returns to new game.
        assertEquals("continue is refused", 7, TableLoader.pendingState);
        assertEquals(1, TableLoader.gameMode);
        GameDriver.press(FIRE);
        GameDriver.press(UP);
        GameDriver.press(FIRE);
        HomeSteps.enterHome();
        // The light is switched on with the keys; money and a need are set directly, as play would
        // leave them after a while.
        HomeSteps.cursorTo(9);
        GameDriver.press(FIRE);
        assertEquals(1, TableLoader.lightOn);
        TableLoader.money = 4321;
        TableLoader.petStats[0] = 33;
        // The clock at 3 at night (through the time zone, set for the Continue below), and the
        // pet's start date three years before that day.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Picks the zone where it is 3 at night now: GMT hour 10 gives GMT-7, hour 1 gives GMT+2,
        // hour 20 gives GMT+7 (27 - 20).
        TimeZone night = TimeZone.getTimeZone("GMT" + (hour <= 3 ? "+" + (3 - hour) : hour <= 12 ? "-" + (hour - 3) : "+" + (27 - hour)));
        Calendar today = Calendar.getInstance(night);
        TableLoader.birthDate[0] = today.get(Calendar.YEAR) - 3;
        // Calendar months count from 0, the saved date from 1.
        TableLoader.birthDate[1] = today.get(Calendar.MONTH) + 1;
        TableLoader.birthDate[2] = today.get(Calendar.DAY_OF_MONTH);
        GameDriver.digit(0);
        assertEquals("saved", 59, TableLoader.pendingState);
        assertEquals(1, TableLoader.hasSavedGame);
        // jack.sav starts with petStats[0]; 20 bytes (five ints) later, at offset 24, comes money.
        DataInputStream save = record("jack.sav");
        assertEquals(33, save.readInt());
        save.skipBytes(20);
        assertEquals(4321, save.readInt());
        assertEquals(1, save.readInt());
        DataInputStream cfg = record("jack.cfg");
        // The fifth int of jack.cfg, after 16 bytes, is hasSavedGame, in the order listed in
        // SettingsTest.
        cfg.skipBytes(16);
        assertEquals("the config remembers the save", 1, cfg.readInt());

        HomeSteps.quitToTitle();
        GameDriver.press(FIRE);
        assertEquals("the cursor starts on continue", 1, TableLoader.menuCursor);
        // An item of an earlier game in this run.
        TableLoader.ownsRunnerItem = 1;
        TimeZone zone = TimeZone.getDefault();
        // The night zone holds only for the press that loads, and the old default comes back, so
        // later tests see the real zone.
        TimeZone.setDefault(night);
        GameDriver.frames(2);
        GameDriver.press(FIRE);
        TimeZone.setDefault(zone);
        assertEquals(2, TableLoader.gameMode);
        // Three years count as 3 * 365 days; leap days add nothing.
        assertEquals("days in 365-day years", 3 * 365, TableLoader.petAgeDays);
        assertEquals("the list has no item 35", 0, TableLoader.ownsRunnerItem);
        // At night the pet is asleep in its bed (kind 7, need 2's object, in slot 1).
        assertEquals(4, TableLoader.petMode);
        assertEquals(1, TableLoader.actionSlot);
        assertEquals(TableLoader.objectX[1], TableLoader.petX);
        assertEquals(4321, TableLoader.money);
        assertEquals(33, TableLoader.petStats[0]);
        assertEquals(1, TableLoader.lightOn);
        // Slot 0 keeps object 6, the first of a new game's list.
        assertEquals(6, TableLoader.objectType[0]);

        // The pause menu's second entry saves too.
        TableLoader.money = 99;
        GameDriver.press(BACK);
        GameDriver.press(DOWN);
        GameDriver.press(FIRE);
        assertEquals(59, TableLoader.pendingState);
        save = record("jack.sav");
        save.skipBytes(24);
        assertEquals(99, save.readInt());
    }

    @Test
    public void saveIsRefusedDuringTheHomeBallGame() {
        HomeSteps.toTitleMenu();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        HomeSteps.enterHome();
        // Snapshot to prove a refused save writes nothing; if both are null, assertArrayEquals
        // still matches.
        byte[] before = Storage.load("jack.sav");
        // Room menu entry 4, yes: the ball game (room 9) once the pet is free.
        HomeSteps.cursorTo(4);
        chooseWhenPetIsFree(() -> TableLoader.pendingState == 1);
        GameDriver.press(FIRE);
        assertEquals(9, TableLoader.roomState);
        // Its start notice takes keys after five frames.
        GameDriver.frames(8);
        GameDriver.press(FIRE);
        assertEquals(0, TableLoader.resultDialogOpen);
        pauseAndSave();
        assertEquals(63, TableLoader.pendingState);
        assertArrayEquals(before, Storage.load("jack.sav"));
    }

    @Test
    public void saveIsRefusedDuringAMiniGame() {
        HomeSteps.toTitleMenu();
        GameDriver.press(FIRE);
        HomeSteps.startNewGame();
        HomeSteps.enterHome();
        byte[] before = Storage.load("jack.sav");
        // The mini-games open from quest stage 10 on; the quest chain to get there is long.
        TableLoader.stageIndex = 10;
        // Room menu entry 1: the pet walks to the mini-game menu (room 5), confirm starts game 0.
        HomeSteps.cursorTo(1);
        chooseWhenPetIsFree(() -> TableLoader.petTarget == 254);
        assertTrue(GameDriver.until(() -> TableLoader.roomState == 5, 100));
        GameDriver.press(FIRE);
        assertEquals(3, TableLoader.gameMode);
        pauseAndSave();
        assertEquals(63, TableLoader.pendingState);
        assertArrayEquals(before, Storage.load("jack.sav"));
    }

    private static DataInputStream record(String name) {
        byte[] data = Storage.load(name);
        assertTrue(name, data != null);
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private static void pauseAndSave() {
        GameDriver.press(BACK);
        // BACK opens the pause menu; its second entry is save.
        assertEquals(1, TableLoader.pauseMenuOpen);
        GameDriver.press(DOWN);
        GameDriver.press(FIRE);
    }

    /** Confirms the room menu entry, again after the "busy" notice while the pet is at an object. */
    private static void chooseWhenPetIsFree(GameDriver.Condition chosen) {
        // Up to ten tries: wait until the pet is no longer at an object (mode 4), confirm, and
        // close the busy notice 37 if it came up.
        for (int i = 0; i < 10 && !chosen.holds(); i++) {
            GameDriver.until(() -> TableLoader.petMode != 4, 300);
            GameDriver.press(FIRE);
            if (TableLoader.pendingState == 37) {
                GameDriver.press(FIRE);
            }
        }
        assertTrue(chosen.holds());
    }

    /** Right steps the room menu cursor (column roomMenuColumn plus offset roomMenuOffset) through 0..9. */}
