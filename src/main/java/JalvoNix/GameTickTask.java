package JalvoNix;

import java.util.TimerTask;

/**
 * Drives the game screen: a tick, then a repaint that moves the play on.
 */
final class GameTickTask extends TimerTask {

    private GameScreen screen;

    public GameTickTask(GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // The tick comes first, so the repaint shows the state it left.
        screen.onTick();
        screen.repaint();
    }
}
