/** Audio interruption flag, toggled only by GameFrame.setAudioSuspended. */
class SoundSettings {
    // True while audio is suspended (MIDlet paused or canvas hidden); MusicPlayer.play starts
    // nothing while it is set.
    static boolean audioSuspended;
}
