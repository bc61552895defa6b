/*
 * Covers start-up and the shared image scaler. The intro splash gives way to the loading splash on
 * its thirtieth tick, and the loading splash records the 240 by 320 size and leads on to the menu.
 * scaleImage is checked for blending colour by alpha.
 */
package JalvoNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    private static SplashScreen intro;

    @BeforeClass
    public static void startMidlet() throws Exception {
        intro = Emulator.start();
    }

    @Test
    public void introSplashThenLoadingSplashThenMenu() throws Exception {
        Emulator.tick(intro, 29);
        assertSame(intro, Emulator.current());
        Emulator.tick(intro, 1);
        SplashCanvas loading = (SplashCanvas) Emulator.current();
        Emulator.stopTimer(loading);
        assertTrue(ScreenSize.width == 240 && ScreenSize.height == 320);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Twelve loading paints, then a fire key, a tap and one more paint, bring up the menu
        // list.
        for (int i = 0; i < 12; i++) {
            loading.paint(g);
        }
        loading.keyPressed(-5);
        loading.pointerPressed(120, 160);
        loading.paint(g);
        assertTrue(Emulator.current() instanceof List);
    }

    @Test
    public void scaleImageWeighsColourByAlpha() {
        // Four source pixels, some of them fully transparent, are stretched to eight. The expected
        // values show that transparent pixels add no colour, and outputs built only from them are
        // zero.
        int[] source = {0xFF0000FF, 0x80FF0000, 0x00FF0000, 0x00FF0000};
        Image scaled = SplashCanvas.scaleImage(Image.createRGBImage(source, 4, 1, true), 8, 1);
        int[] pixels = new int[8];
        scaled.getRGB(pixels, 0, 8, 0, 0, 8, 1);
        assertArrayEquals(new int[]{0xFF0000FF, 0xDF2400DA, 0x9F990065, 0x60FF0000, 0x20FF0000, 0, 0, 0}, pixels);
    }
}
