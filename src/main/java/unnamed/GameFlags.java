package unnamed;

/**
 * Flags the game screen sets and the renderer reads.
 */
public final class GameFlags {

    /**
     * Used as flags, with 0 and 1 the only values set; reset() clears both.
     */
    public static int speedUp = 0; //1 after the speed-up
    public static int movePressed = 0; //1 once a press waits to move the player
}
