package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import JalvoNix.AdConfig;
import JalvoNix.GameScreen;
import JalvoNix.ScreenSize;
import JalvoNix.SplashCanvas;

/**
 * The play: a player in one of three lanes at the bottom of the play area dodges obstacles that
 * fall at the background's step; each press moves it one lane to the right.
 */
public final class BoardRenderer {

    /**
     * The lanes split the width equally; laneX centres an image in its lane.
     */
    private static int LANES = 3;
    /**
     * A new obstacle comes every 12 moving paints. Paints during the flash or after game over
     * don't count.
     */
    private static int SPAWN_INTERVAL = 12;
    private Image playerImage;
    Vector obstacles = new Vector(); //int[] {lane, y}
    int lane;
    private int spawnCount;
    private Random random = new Random();

    public BoardRenderer(GameScreen screen) {
        // Obstacle and player are squares a tenth of the screen width: 24 at width 240.
        int size = ScreenSize.width / 10;
        try {
            Config.scrollImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameobject/block.png"), size, size);
            playerImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameobject/player.png"), size, size);
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    /**
     * Starts a round; GameScreen.pressed makes it open with the READY overlay.
     */
    public final void reset() {
        Config.lives = 3;
        Config.score = 0;
        Config.flashState = 0;
        Config.flashCount = 0;
        GameFlags.movePressed = 0;
        GameFlags.speedUp = 0;
        obstacles.removeAllElements();
        // The player starts in the middle lane.
        lane = 1;
        spawnCount = 0;
        GameScreen.pressed = true;
    }

    /**
     * Moves the play one step unless the life-lost flash runs or no life is left, then draws it
     * with the strip, the score and the lives.
     */
    public final void draw(Graphics g) {
        int size = Config.scrollImage.getWidth();
        // The play area runs from under the top band and strip down to the bottom band. At height
        // 320 and adOffset 0, bottom is 270.
        int top = 50 - AdConfig.adOffset + GameScreen.stripImage.getHeight();
        int bottom = ScreenSize.height - 50 + AdConfig.adOffset;
        // Nothing moves during the flash or once lives reach 0, but the board is still drawn.
        if (Config.flashState == 0 && Config.lives > 0) {
            if (GameFlags.movePressed == 1) {
                // Each press steps one lane right and wraps, so lane 2 goes to 0.
                lane = (lane + 1) % LANES;
                GameFlags.movePressed = 0;
            }
            // Full size after the speed-up, a third before: 24 or 8 at width 240.
            int step = GameFlags.speedUp == 1 ? size : size / 3;
            // The loop runs backwards, so removeElementAt does not skip the element after a
            // removed one.
            for (int i = obstacles.size() - 1; i >= 0; i--) {
                int[] obstacle = (int[]) obstacles.elementAt(i);
                obstacle[1] += step;
                // This is checked before the hit, so an obstacle that reaches the bottom this step
                // scores even in the player's lane.
                if (obstacle[1] >= bottom) {
                    obstacles.removeElementAt(i);
                    Config.score++;
                    // From 10 points the fall stays fast until reset().
                    if (Config.score >= 10) {
                        GameFlags.speedUp = 1;
                    }
                } else if (obstacle[0] == lane && obstacle[1] + size > bottom - size) {
                    obstacles.removeElementAt(i);
                    Config.lives--;
                    Config.flashState = 1;
                    Config.flashCount = 0;
                }
            }
            spawnCount++;
            if (spawnCount == SPAWN_INTERVAL) {
                spawnCount = 0;
                // New obstacles start at the top of the play area, in a random lane.
                obstacles.addElement(new int[]{random.nextInt(LANES), top});
            }
        }
        // Drawn after the move, so during the flash the board shows frozen.
        for (int i = 0; i < obstacles.size(); i++) {
            int[] obstacle = (int[]) obstacles.elementAt(i);
            g.drawImage(Config.scrollImage, laneX(obstacle[0], size), obstacle[1], Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(playerImage, laneX(lane, size), bottom - size, Graphics.TOP | Graphics.LEFT);
        // The strip and texts go last, over the board.
        g.drawImage(GameScreen.stripImage, 0, 50 - AdConfig.adOffset, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("Score: " + Config.score, 4, 52 - AdConfig.adOffset, Graphics.TOP | Graphics.LEFT);
        g.drawString("Lives: " + Config.lives, ScreenSize.width - 4, 52 - AdConfig.adOffset, Graphics.TOP | Graphics.RIGHT);
    }

    private int laneX(int lane, int size) {
        // The lane centre minus half the image. Lane 1 at width 240 gives 120 - 12 = 108.
        return ScreenSize.width * (2 * lane + 1) / (2 * LANES) - size / 2;
    }
}
