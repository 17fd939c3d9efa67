/** Audio interruption flag, toggled only by GameFrame.setSoundEnabled. */
class SoundSettings {
    // True while audio is suspended (MIDlet paused or canvas hidden), despite the name;
    // MusicPlayer.play starts nothing while it is set.
    static boolean enabled;
}
