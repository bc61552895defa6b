package JalvoNix;

import java.util.TimerTask;

/**
 * Repaints the loading splash; each paint moves its frame on.
 */
final class SplashCanvasTask extends TimerTask {

    private SplashCanvas canvas;

    public SplashCanvasTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Only requests a paint. Requests can merge, so a busy display advances the splash fewer
        // frames.
        canvas.repaint();
    }
}
