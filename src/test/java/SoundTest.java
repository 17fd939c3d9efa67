import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SoundTest {
    private static void press(int code) {
        GameDriver.press(code);
    }

    private static void assertPlaying(int track) {
        assertEquals(track, TableLoader.currentTrack);
        assertTrue(MusicPlayer.current != null && MusicPlayer.current.started);
        assertEquals(0, MusicPlayer.mode);
    }

    // The test JVM has no audio device: MicroEmulator's Player fails to open its sequencer and
    // logs it, but the music state is the game's.
    @Test
    public void queuedTrackPlaysAtTheLevelStopsAtZeroAndWhileSuspended() throws Exception {
        GameDriver.toTitle();
        // "Sound on" in the intro queued the looping title tune; updateGame started it.
        assertEquals(2, TableLoader.soundLevel);
        // Title tune 957 at tempo 200, player started, mode 0.
        assertPlaying(957);
        assertEquals(200, MusicPlayer.tempo);

        MIDletAccess host = MIDletBridge.getMIDletAccess((MIDlet) AppHost.midlet);
        // While paused the frame counter stands still, the player is released and mode is 2.
        host.pauseApp();
        int frame = RandomSource.frameCounter;
        GameDriver.sleep(500);
        assertEquals("the loop waits while paused", frame, RandomSource.frameCounter);
        assertTrue(SoundSettings.audioSuspended);
        assertEquals(2, MusicPlayer.mode);
        assertNull(MusicPlayer.current);
        host.startApp();
        // Two frames after resuming the queued track plays again.
        GameDriver.frames(2);
        assertFalse(SoundSettings.audioSuspended);
        assertPlaying(957);

        // Hiding the canvas (a call) suspends the music the same way.
        RandomSource.canvas.hideNotify();
        assertNull(MusicPlayer.current);
        frame = RandomSource.frameCounter;
        GameDriver.sleep(500);
        assertEquals("and while hidden", frame, RandomSource.frameCounter);
        RandomSource.canvas.showNotify();
        GameDriver.frames(2);
        assertPlaying(957);

        // DOWN, FIRE opens the settings; DOWN, FIRE steps the sound level from 2 to 3, which plays
        // track 964.
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        press(GameDriver.DOWN);
        press(GameDriver.FIRE);
        assertEquals(3, TableLoader.soundLevel);
        assertPlaying(964);
        press(GameDriver.FIRE);
        // The level wraps to 0 and stops the music.
        assertEquals(0, TableLoader.soundLevel);
        assertNull(MusicPlayer.current);
        // Leaving the settings asks for the title tune, which level 0 never starts.
        press(GameDriver.BACK);
        assertNull(MusicPlayer.current);
        // With nothing playing the current track is -1.
        assertEquals(-1, TableLoader.currentTrack);
    }
}
