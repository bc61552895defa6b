package JalvoNix;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animated splash shown at start (startMain true) and at exit: SplashTimerTask slides the sprite
 * across the screen in 30 ticks, then starts the main app or stops the midlet.
 */
public final class SplashScreen extends Canvas {

    Sprite animation;
    int tickCount = 0;
    int offset;
    int speed;
    boolean startMain;
    ApplicationMidlet midlet;
    Timer timer;

    public SplashScreen(ApplicationMidlet midlet, boolean startMain) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.startMain = startMain;
        try {
            Image strip = Image.createImage("/res/splash.png");
            // The strip holds two frames side by side, each half the strip's width.
            animation = new Sprite(strip, strip.getWidth() / 2, strip.getHeight());
        } catch (IOException error) {
            error.printStackTrace();
        }
        // The sprite starts at the right edge.
        offset = getWidth();
        // offset drops by speed / 12 a tick, so 30 ticks carry the sprite past the left edge.
        speed = (getWidth() + animation.getWidth()) * 2 / 5;
        timer = new Timer();
        // First tick after 100 ms, then one every 100 ms, so the slide lasts about 3 s.
        timer.schedule(new SplashTimerTask(this), 100, 100);
    }

    /**
     * Returns tickCount and offset to their start values. A cancelled Timer takes no new tasks, so
     * ticks then come only from outside.
     */
    public final void stopAnimation() {
        timer.cancel();
        tickCount = 0;
        offset = getWidth();
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        // The whole canvas is cleared on each paint, so the moving sprite leaves no trail.
        g.fillRect(0, 0, getWidth(), getHeight());
        animation.setPosition(offset, (getHeight() - animation.getHeight()) / 2);
        animation.paint(g);
    }
}
