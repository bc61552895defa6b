package JalvoNix;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad network that filled the banners: blank banners, and the URLs that the
 * descriptor's Ad-Top-URL and Ad-Bottom-URL give.
 */
public final class AdConfig {

    /**
     * Pixels taken off each 50-pixel banner band; BoardRenderer widens the play area by this much.
     */
    public static int adOffset = 0;
    public static Image topAdImage;
    public static Image bottomAdImage;
    public static String topAdUrl;
    public static String bottomAdUrl;
}
