/*
 * Follows the exit path from the intro splash through the menu's Exit item to the closing splash.
 * It checks that the MIDlet leaves the host only on that splash's thirtieth tick.
 */
package JalvoNix;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsClosingSplashThenEnds() throws Exception {
        Emulator.tick(Emulator.start(), 30);
        Emulator.midlet.StartMenuScreen();
        Emulator.select(1);
        SplashScreen closing = (SplashScreen) Emulator.current();
        // Cancels the closing splash's own timer, so only the ticks the test runs move it on.
        closing.stopAnimation();
        Emulator.tick(closing, 29);
        assertSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
        // The last tick's serviceRepaints never returns once the MIDlet is gone, as on the host.
        Thread last = new Thread(() -> Emulator.tick(closing, 1));
        last.setDaemon(true);
        last.start();
        // Polls for up to about five seconds (500 waits of 10 ms) until the host drops the MIDlet.
        for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == Emulator.midlet; i++) {
            Thread.sleep(10);
        }
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
