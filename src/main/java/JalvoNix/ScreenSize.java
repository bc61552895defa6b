package JalvoNix;

import javax.microedition.lcdui.Image;

/**
 * The full-screen size recorded by SplashCanvas, and the loading animation's image.
 */
public final class ScreenSize {

    /**
     * These stay 0 until SplashCanvas records them.
     */
    public static int width;
    public static int height;
    public static Image progressImage;

    static {
        try {
            // If loading fails, progressImage stays null and the exception is dropped.
            progressImage = Image.createImage("/res/progress.png");
        } catch (Exception e) {
        }
    }
}
