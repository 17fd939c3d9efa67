/** Audio interruption flag, toggled only by GameFrame.setSoundEnabled. */
class SoundSettings {
    // True while audio is suspended (the MIDlet is paused), despite the name; MusicPlayer.play
    // starts nothing while it is set.
    static boolean enabled;
}
