package JalvoNix;

import java.util.TimerTask;

/**
 * Drives the splash animation. After 30 ticks it either starts the main app or stops the midlet,
 * depending on startMain, then stops the animation.
 */
final class SplashTimerTask extends TimerTask {

    private SplashScreen screen;

    public SplashTimerTask(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.animation.nextFrame();
        screen.tickCount++;
        screen.offset -= screen.speed / 12;
        if (screen.tickCount >= 30) {
            if (screen.startMain) {
                screen.midlet.startMainApp();
            } else {
                screen.midlet.midpStop();
            }
            screen.stopAnimation();
        }
        screen.repaint();
        // Forces the repaint to finish within this tick, so frames do not pile up.
        screen.serviceRepaints();
    }
}
