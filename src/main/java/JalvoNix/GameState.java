package JalvoNix;

import javax.microedition.lcdui.Graphics;

import unnamed.Config;

/**
 * Game over: once no life is left it locks the menu, shows the game-over image with the score,
 * and after 20 paints hands the screen to the result board.
 */
public final class GameState {

    public static boolean pauseRequested = false;
    public static boolean menuLocked = false;
    /**
     * This is static, so it outlives rounds and only reset() clears it.
     */
    private static int overCount = 0;

    public static void reset() {
        pauseRequested = false;
        menuLocked = false;
        overCount = 0;
    }

    public final void draw(Graphics g) {
        if (Config.lives == 0) {
            // Both flags are set again on every paint while lives stay 0.
            pauseRequested = true;
            menuLocked = true;
            g.drawImage(GameScreen.gameOverImage, ScreenSize.width / 2, ScreenSize.height / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.setColor(255, 255, 255);
            g.drawString("Score: " + Config.score, ScreenSize.width / 2, ScreenSize.height / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            overCount++;
            // The 20th game-over paint switches. If reset() left overCount alone, the next game
            // over would switch at once.
            if (overCount >= 20) {
                GameScreen.currentMode = GameScreen.MODE_GAME;
            }
        }
    }
}
