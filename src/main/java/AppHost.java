import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It shows the game's Canvas (RandomSource) and starts its frame loop; the loop ends
 * the MIDlet when the game sets exitCode.
 */
public class AppHost extends MIDlet {
    // Cast back to MIDlet by the game for platformRequest.
    static Object midlet;
    // 0 while running; the game sets 3 when Exit is confirmed, and the loop then ends the MIDlet.
    static int exitCode;

    private boolean started;

    public AppHost() {
    }

    protected void startApp() {
        // startApp runs again on every resume, so this flag keeps a second canvas and a second
        // frame thread from being created.
        if (started) {
            // Resumed after pauseApp: the loop goes on and the game queues its looping tune again.
            RandomSource.suspend(false);
            return;
        }
        started = true;
        midlet = this;
        exitCode = 0;
        // The optional JAD/manifest property "Game-Link" is the link the title menu hands to
        // platformRequest; without it linkUrl stays null and the menu hides that entry.
        TableLoader.linkUrl = getAppProperty("Game-Link");
        RandomSource canvas = new RandomSource();
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
        // The counterpart of the resume branch in startApp.
        RandomSource.suspend(true);
    }

    protected void destroyApp(boolean unconditional) {
        // Stops the tune so that no sound outlives the MIDlet.
        MusicPlayer.stop();
    }
}
