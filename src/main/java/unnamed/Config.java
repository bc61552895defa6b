package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The round's state shared with the game screen.
 */
public final class Config {

    public static int flashState = 0; //1 while the life-lost flash runs
    /**
     * reset() zeroes this together with flashState.
     */
    public static int flashCount = 0;
    /**
     * Starts at 3, and reset() restores it.
     */
    public static int lives = 3;
    public static int score = 0;
    public static Image scrollImage; // the obstacle image; its width is the fall step
}
