/*
 * Plays one round to game over by forcing a hit on the last life. It then checks the game-over
 * overlay, the switch to the result board, and the return through the menu to a fresh round.
 */
package JalvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.Config;

public class GameOverTest {

    @Test
    public void lastLifeLostShowsGameOverThenBoardThenMenu() throws Exception {
        GameScreen screen = Emulator.play();
        // Twenty ticks end the READY overlay, so the next paints move the play.
        Emulator.tick(screen, 20);
        Config.lives = 1;
        ((Vector) Emulator.field(Emulator.field(screen, "renderer"), "obstacles")).addElement(new int[]{1, 215});
        // The obstacle added at y 215 in the middle lane hits on the first paint and takes the
        // last life. After that, each paint shows the game-over colour while GameState counts.
        for (int i = 0; i < 19; i++) {
            assertEquals(0xA02828, Emulator.paint(screen, 120, 160));
        }
        assertEquals(0, Config.lives);
        assertEquals(GameScreen.MODE_MENU, GameScreen.currentMode);
        // The twentieth game-over paint switches to the result board.
        Emulator.paint(screen, 0, 0);
        assertEquals(GameScreen.MODE_GAME, GameScreen.currentMode);
        assertEquals(0x46468C, Emulator.paint(screen, 120, 100));
        screen.pointerPressed(120, 10);
        assertFalse(GameScreen.paused);
        screen.keyPressed(-5);
        assertTrue(Emulator.release() instanceof List);
        // Play again restores three lives and reopens the READY overlay.
        Emulator.select(0);
        assertEquals(GameScreen.MODE_MENU, GameScreen.currentMode);
        assertEquals(3, Config.lives);
        assertTrue(GameScreen.pressed);
    }
}
