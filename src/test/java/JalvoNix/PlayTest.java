/*
 * Checks the lane game's rules through single paints, each of which moves the play one step. It
 * covers the READY overlay, lane moves by key and by tap, a hit costing a life, scoring, the
 * speed-up at ten points, and the freeze while the life-lost flash runs.
 */
package JalvoNix;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Config;
import unnamed.GameFlags;

public class PlayTest {

    /**
     * Each colour is sampled at a fixed point of the 240 by 320 test screen and identifies what is
     * drawn there.
     */
    private static final int READY = 0x3CA03C;
    private static final int PLAYER = 0x28E6E6;
    private static final int LIFE_LOST = 0xDC6400;
    private static GameScreen screen;
    private static Object renderer;
    private static Vector obstacles;

    @BeforeClass
    public static void play() throws Exception {
        screen = Emulator.play();
        renderer = Emulator.field(screen, "renderer");
        obstacles = (Vector) Emulator.field(renderer, "obstacles");
    }

    @Before
    public void newRound() {
        screen.resetGame();
        // Every test starts after the twenty READY ticks, so its first paint already moves the
        // play.
        Emulator.tick(screen, 20);
    }

    private static int lane() throws Exception {
        return ((Integer) Emulator.field(renderer, "lane")).intValue();
    }

    private static int[] obstacle(int lane, int y) {
        int[] obstacle = {lane, y};
        obstacles.addElement(obstacle);
        return obstacle;
    }

    @Test
    public void roundOpensWithReadyThenKeyFiveMovesPlayer() throws Exception {
        screen.resetGame();
        assertEquals(READY, Emulator.paint(screen, 120, 160));
        Emulator.tick(screen, 20);
        assertEquals(PLAYER, Emulator.paint(screen, 120, 258));
        screen.keyPressed(Canvas.KEY_NUM5);
        // Key 5 moves the player from the middle lane to the right one, whose centre is at x 200
        // (240 × 5 / 6).
        assertEquals(PLAYER, Emulator.paint(screen, 200, 258));
    }

    @Test
    public void hitCostsLifeAndStartsFlash() {
        // Size is 24 and bottom is 270, so the 8 px step takes the obstacle to y 223. That is
        // short of 270, but 223 + 24 = 247 passes 246, so it hits the player in lane 1.
        obstacle(1, 215);
        assertEquals(LIFE_LOST, Emulator.paint(screen, 120, 180));
        assertEquals(2, Config.lives);
        assertEquals(1, Config.flashState);
        assertEquals(0, obstacles.size());
    }

    @Test
    public void passedObstacleScores() {
        // One 8 px step takes the obstacle from 265 to 273, past the bottom at 270, so it is
        // removed and scores.
        obstacle(0, 265);
        Emulator.paint(screen, 0, 0);
        assertEquals(1, Config.score);
        assertEquals(3, Config.lives);
        assertEquals(0, obstacles.size());
    }

    @Test
    public void tenPointsSpeedUpTheFall() {
        Config.score = 9;
        // The step is fixed before the loop, so the tenth point sets speedUp but the falling
        // obstacle still moves 8 px in that paint. From the next paint it moves the full 24 px.
        obstacle(0, 265);
        int[] falling = obstacle(2, 100);
        Emulator.paint(screen, 0, 0);
        assertEquals(1, GameFlags.speedUp);
        assertEquals(108, falling[1]);
        Emulator.paint(screen, 0, 0);
        assertEquals(132, falling[1]);
    }

    @Test
    public void tapsMovePlayerAcrossLanesAndWrap() throws Exception {
        // Each tap queues one move for the next paint, taking lane 1 to 2 and then wrapping 2 to
        // 0.
        screen.pointerPressed(120, 200);
        Emulator.paint(screen, 0, 0);
        assertEquals(2, lane());
        screen.pointerPressed(120, 200);
        Emulator.paint(screen, 0, 0);
        assertEquals(0, lane());
    }

    @Test
    public void nothingMovesWhileFlashRuns() throws Exception {
        int[] falling = obstacle(0, 100);
        // While the flash runs, eleven paints move nothing and keep the queued move. The flash has
        // ended by then, so the next paint moves both the obstacle and the player.
        Config.flashState = 1;
        GameFlags.movePressed = 1;
        for (int i = 0; i < 11; i++) {
            Emulator.paint(screen, 0, 0);
        }
        assertEquals(0, Config.flashState);
        assertEquals(100, falling[1]);
        assertEquals(1, lane());
        Emulator.paint(screen, 0, 0);
        assertEquals(108, falling[1]);
        assertEquals(2, lane());
    }
}
