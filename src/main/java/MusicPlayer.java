import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A sound track (ids 957..985) and the static music state the game drives. The shipped sounds are
 * silent placeholders, because the game's originals are absent.
 */
class MusicPlayer {
    // The track the game wants heard; play() starts it once.
    static MusicPlayer current;
    // 0 plays normally; the game sets 2 while audio is suspended.
    static int mode;
    // The loop count of the next track: 200 for the background tunes, 1 for effects.
    static int tempo;

    // The track whose Player was last started; it is closed when another track replaces it.
    private static MusicPlayer playing;

    // Null when the host could not build a Player; the track then stays silent but its state works.
    private Player player;
    // Set once play() has started the track (also when the Player is null); package-visible so
    // the tests can tell a started track from a merely queued one.
    boolean started;

    /**
     * Any failure while reading or realizing the MIDI data leaves player null, so the track is
     * silent but can still be queued, started and stopped.
     */
    static MusicPlayer load(int soundId) {
        MusicPlayer track = new MusicPlayer();
        try {
            byte[] data = FileStorage.readBytes(soundId, null, 0, 0, -1);
            track.player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
            track.player.realize();
        } catch (Exception e) {
            track.player = null;
        }
        return track;
    }

    /** Called every frame: starts current once, when sound is on and not suspended. */
    static void play() {
        // Called every frame, so started limits each track to one start; a track held back while
        // suspended or at sound level 0 starts on a later frame once these clear.
        if (current == null || current.started || mode != 0 || SoundSettings.audioSuspended
                || TableLoader.soundLevel <= 0) {
            return;
        }
        // Only a different track is closed, so setting current to the playing track again does not
        // close it.
        if (playing != null && playing != current) {
            playing.close();
        }
        playing = current;
        // Marked started before the null check, so a silent track is not retried every frame.
        current.started = true;
        if (current.player == null) {
            return;
        }
        try {
            current.player.setLoopCount(tempo);
            VolumeControl volume = (VolumeControl) current.player.getControl("VolumeControl");
            // The 0-100 volume scale gets 33 at sound level 1 and 99 at level 3.
            if (volume != null) {
                // Sound level 1..3 of the settings.
                volume.setLevel(TableLoader.soundLevel * 33);
            }
            current.player.start();
        } catch (Exception e) {
            // A track the host cannot play stays silent.
        }
    }

    /**
     * After this, play() does nothing until the game sets current again.
     */
    static void stop() {
        if (playing != null) {
            playing.close();
        }
        if (current != null) {
            current.close();
        }
        playing = null;
        current = null;
    }

    private void close() {
        if (player != null) {
            try {
                player.close();
            } catch (Exception e) {
                // Closing is best effort; the Player is dropped either way.
            }
            // Nulling the Player makes a second close a no-op, as when stop() closes one track as
            // both playing and current.
            player = null;
        }
    }
}
