package JalvoNix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: intro splash, loading splash, the Play / Exit menu, one game screen for its life
 * and the closing splash.
 */
public final class ApplicationMidlet extends MIDlet implements CommandListener {

    private boolean started = false;
    private GameScreen gameScreen;

    protected final void startApp() {
        // A resume after pauseApp leaves the current screen as it is.
        if (!started) {
            started = true;
            // getAppProperty gives null for a key the descriptor lacks; both URLs are read once,
            // on the first start.
            AdConfig.topAdUrl = getAppProperty("Ad-Top-URL");
            AdConfig.bottomAdUrl = getAppProperty("Ad-Bottom-URL");
            Display.getDisplay(this).setCurrent(new SplashScreen(this, true));
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void startMainApp() {
        Display.getDisplay(this).setCurrent(new SplashCanvas(this));
    }

    public final void StartMenuScreen() {
        // Index 0 is Play and index 1 Exit; commandAction depends on this order.
        List menu = new List("JalvoNix", List.IMPLICIT, new String[]{"Play", "Exit"}, null);
        menu.setCommandListener(this);
        Display.getDisplay(this).setCurrent(menu);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only the menu gets this listener, so the cast holds, and any command counts as a choice.
        if (((List) displayable).getSelectedIndex() == 0) {
            // The game screen reads the size SplashCanvas recorded, so it is made on the first Play.
            if (gameScreen == null) {
                // ScreenSize.width must already be set, since a zero width makes createImage
                // throw. One blank image serves both banners.
                AdConfig.topAdImage = Image.createImage(ScreenSize.width, 50);
                AdConfig.bottomAdImage = AdConfig.topAdImage;
                gameScreen = new GameScreen(this);
            } else {
                // Later plays reuse the same screen and only start a new round.
                gameScreen.resetGame();
            }
            Display.getDisplay(this).setCurrent(gameScreen);
        } else {
            // The closing splash stops the MIDlet when its slide ends.
            Display.getDisplay(this).setCurrent(new SplashScreen(this, false));
        }
    }

    public final void midpStop() {
        // notifyDestroyed does not call destroyApp, so it is called here first.
        destroyApp(true);
        notifyDestroyed();
    }
}
