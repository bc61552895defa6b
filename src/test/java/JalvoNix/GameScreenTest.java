/*
 * Exercises the game screen's controls on one screen that lives for the whole class. The tests
 * cover the READY delay before the music, the sound toggle by soft key and by tap, and focus
 * moving over the two ad slots and the game. They also cover ad URL requests, the back soft key
 * and the back corner, pausing when the screen is hidden, and taps that are ignored in the wrong
 * orientation.
 */
package JalvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameScreenTest {

    private static final int YELLOW = 0xF6EA2E;
    private static GameScreen screen;

    @BeforeClass
    public static void play() throws Exception {
        screen = Emulator.play();
    }

    @Before
    public void newRound() throws Exception {
        // Each test begins a fresh round with the music stopped, so sound started by one test does
        // not carry into the next.
        screen.resetGame();
        ((SoundPlayer) Emulator.field(screen, "sound")).stop();
    }

    @Test
    public void readyOverlayForTwentyTicksThenMusic() throws Exception {
        // Nineteen ticks still show READY; the twentieth clears it and starts the music.
        Emulator.tick(screen, 19);
        assertTrue(GameScreen.pressed);
        assertFalse(Emulator.musicPlaying(screen));
        Emulator.tick(screen, 1);
        assertFalse(GameScreen.pressed);
        assertTrue(Emulator.musicPlaying(screen));
    }

    @Test
    public void musicStaysOffWhenMutedDuringReady() throws Exception {
        // Muting while READY shows keeps the music off once READY ends.
        screen.keyReleased(-6);
        Emulator.tick(screen, 20);
        assertFalse(GameScreen.pressed);
        assertFalse(Emulator.musicPlaying(screen));
    }

    @Test
    public void softKeyAndSpriteToggleSound() throws Exception {
        Emulator.tick(screen, 20);
        screen.keyReleased(-6);
        assertFalse(Emulator.musicPlaying(screen));
        // At (220, 80) the sound sprite paints red when muted and green when playing, and a tap
        // there turns the music back on.
        assertEquals(0xC80000, Emulator.paint(screen, 220, 80));
        screen.pointerPressed(220, 80);
        assertTrue(Emulator.musicPlaying(screen));
        assertEquals(0x00C800, Emulator.paint(screen, 220, 80));
    }

    @Test
    public void upAndDownMoveFocusOverAdsAndGame() throws Exception {
        Emulator.tick(screen, 20);
        // Key -1 moves focus up from the game (index 1) to the top slot (index 0), which pauses
        // the game and stops the music. A second press wraps to the bottom slot (index 2), and key
        // -2 steps down through 0 back to 1, which resumes.
        screen.keyPressed(-1);
        assertEquals(0, GameScreen.selectedIndex);
        assertTrue(GameScreen.paused);
        assertFalse(Emulator.musicPlaying(screen));
        // The focused slot shows yellow at y 50 for the top banner and at y 269 for the bottom
        // one.
        assertEquals(YELLOW, Emulator.paint(screen, 120, 50));
        screen.keyPressed(-1);
        assertEquals(2, GameScreen.selectedIndex);
        assertEquals(YELLOW, Emulator.paint(screen, 120, 269));
        screen.keyPressed(-2);
        assertEquals(0, GameScreen.selectedIndex);
        screen.keyPressed(-2);
        assertEquals(1, GameScreen.selectedIndex);
        assertFalse(GameScreen.paused);
        assertTrue(Emulator.musicPlaying(screen));
    }

    @Test
    public void adSlotsAndBannersRequestTheirUrlAndTapResumes() throws Exception {
        Emulator.tick(screen, 20);
        screen.keyPressed(-1);
        // Fire (-5) on the focused top slot asks the platform to open the top URL.
        screen.keyPressed(-5);
        assertTrue(Emulator.requestedUrl().endsWith(AdConfig.topAdUrl));
        screen.keyPressed(-2);
        // A tap in the middle of the screen resumes the paused game.
        screen.pointerReleased(120, 160);
        assertFalse(GameScreen.paused);
        assertTrue(Emulator.musicPlaying(screen));
        // A tap on the top banner pauses the game and requests the top URL; a tap at y 300
        // requests the bottom URL.
        screen.pointerPressed(120, 10);
        assertTrue(GameScreen.paused);
        assertFalse(Emulator.musicPlaying(screen));
        assertTrue(Emulator.requestedUrl().endsWith(AdConfig.topAdUrl));
        screen.pointerPressed(120, 300);
        assertTrue(Emulator.requestedUrl().endsWith(AdConfig.bottomAdUrl));
    }

    @Test
    public void fireOnBottomSlotRequestsBottomUrl() throws Exception {
        // Even during READY, key -2 from the game focuses the bottom slot, and fire opens its URL.
        screen.keyPressed(-2);
        screen.keyPressed(-5);
        assertTrue(Emulator.requestedUrl().endsWith(AdConfig.bottomAdUrl));
    }

    @Test
    public void softKeyAndBackCornerReturnToMenu() throws Exception {
        // Soft key -7 and a press in the bottom-right corner both bring back the menu. release
        // lets the held event thread show it, and select(0) starts the next round.
        screen.keyPressed(-7);
        assertTrue(Emulator.release() instanceof List);
        Emulator.select(0);
        screen.pointerPressed(239, 319);
        assertTrue(Emulator.release() instanceof List);
        Emulator.select(0);
    }

    @Test
    public void hidingPausesAndTapResumes() throws Exception {
        Emulator.tick(screen, 20);
        Emulator.release();
        // Showing another screen, as an incoming call would, hides the game screen, which pauses
        // it and stops the music.
        Display.getDisplay(Emulator.midlet).setCurrent(new Form("call"));
        Emulator.current();
        assertTrue(GameScreen.paused);
        assertFalse(Emulator.musicPlaying(screen));
        Display.getDisplay(Emulator.midlet).setCurrent(screen);
        Emulator.current();
        // Holding the event thread again keeps repaints out while the tap resumes the game.
        Emulator.hold();
        screen.pointerReleased(120, 160);
        assertFalse(GameScreen.paused);
        assertTrue(Emulator.musicPlaying(screen));
    }

    @Test
    public void touchesDoNothingWhileOrientationIsWrong() throws Exception {
        Emulator.tick(screen, 20);
        // While the size is landscape, the tap on the sound sprite is ignored, so the music is
        // still playing once portrait returns.
        screen.sizeChanged(320, 240);
        screen.pointerPressed(220, 80);
        screen.sizeChanged(240, 320);
        assertTrue(Emulator.musicPlaying(screen));
    }
}
