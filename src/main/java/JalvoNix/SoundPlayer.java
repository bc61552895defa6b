package JalvoNix;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The background tune, looped. Without an audio device the errors are ignored and the game goes
 * on silent.
 */
public final class SoundPlayer {

    private Player player;

    public SoundPlayer() {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/res/sound.mid"), "audio/midi");
            // A loop count of -1 repeats without end.
            player.setLoopCount(-1);
        } catch (Exception e) {
        }
    }

    public final void play() {
        try {
            // If creation failed, player is null, and the NullPointerException is caught here as
            // well.
            player.start();
        } catch (Exception e) {
        }
    }

    public final void stop() {
        try {
            player.stop();
        } catch (Exception e) {
        }
    }
}
