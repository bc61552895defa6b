package JalvoNix;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, and steps it by hand: the
 * screens' own timers are cancelled and the tests call the tasks' run() instead.
 */
public final class Emulator {

    public static ApplicationMidlet midlet;
    private static final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();
    private static final Semaphore held = new Semaphore(0);

    /** Starts the MIDlet; its intro splash is shown, with its timer stopped. */
    public static SplashScreen start() throws Exception {
        // The listener goes in before the launch, so requestedUrl also sees messages sent during
        // start-up.
        Message.addListener((level, title, text, error) -> messages.add(text));
        // The 240x320 device matches the coordinates the tests use, and the descriptor supplies
        // the ad URLs.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320",
                "--propertiesjad", "src/main/resources/JalvoNix.jad", "JalvoNix.ApplicationMidlet"});
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        SplashScreen intro = (SplashScreen) current();
        // With the timer stopped, only tick() moves the splash.
        intro.stopAnimation();
        return intro;
    }

    /** Runs a splash's ticks as its timer would. */
    public static void tick(SplashScreen splash, int count) {
        // Its run() does what the splash's Timer would do on each tick.
        SplashTimerTask task = new SplashTimerTask(splash);
        for (int i = 0; i < count; i++) {
            task.run();
        }
    }

    /** Starts the MIDlet and plays from the menu; the event thread is held so only the test paints. */
    public static GameScreen play() throws Exception {
        // Thirty ticks end the intro slide and show the loading splash.
        tick(start(), 30);
        // The loading splash's timer is stopped and the menu is shown directly.
        stopTimer(current());
        midlet.StartMenuScreen();
        return select(0);
    }

    /** Chooses a menu item, as the user does, and stops a new game screen's timer. */
    public static GameScreen select(int index) throws Exception {
        List menu = (List) current();
        // commandAction reads getSelectedIndex, so the selection must be set first.
        menu.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
        if (index == 0) {
            // Only a new game screen has a running timer; cancelling an already cancelled Timer
            // has no effect.
            stopTimer(field(midlet, "gameScreen"));
            // Lets the switch to the game screen finish before the event thread is held.
            current();
            // From here, repaints the game asks for paint nothing; Emulator.paint draws instead.
            hold();
        }
        return (GameScreen) field(midlet, "gameScreen");
    }

    /** The screen shown once the event thread has done all it was given. */
    public static Displayable current() throws InterruptedException {
        // Twice: showing a screen queues the hiding of the one before.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(done::countDown);
            // callSerially runs after the events queued before it, so this waits for them.
            done.await();
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Keeps the event thread busy, so repaint() paints nothing until release(). */
    public static void hold() throws InterruptedException {
        CountDownLatch in = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            in.countDown();
            // Blocks the event thread until release(). It is uninterruptible, so an interrupt
            // cannot free it early.
            held.acquireUninterruptibly();
        });
        // Returns only once the event thread is inside the hold.
        in.await();
    }

    public static Displayable release() throws InterruptedException {
        // The queued events, such as a screen change, run after this; current() waits for them.
        held.release();
        return current();
    }

    /** The next URL the MIDlet asked the platform to open. */
    public static String requestedUrl() throws InterruptedException {
        String text;
        do {
            // Waits up to 10 s per message and skips those without "URL". Gives null once none
            // comes.
            text = messages.poll(10, TimeUnit.SECONDS);
        } while (text != null && !text.contains("URL"));
        return text;
    }

    /** Runs the game screen's ticks as its timer would. */
    public static void tick(GameScreen screen, int count) {
        GameTickTask task = new GameTickTask(screen);
        for (int i = 0; i < count; i++) {
            task.run();
        }
    }

    /** The colour at (x, y) of one paint of the screen. */
    public static int paint(GameScreen screen, int x, int y) {
        // The same 240x320 as the device, so the tests' coordinates match.
        Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, leaving 0xRRGGBB.
        return pixel[0] & 0xFFFFFF;
    }

    public static boolean musicPlaying(GameScreen screen) throws Exception {
        return ((Player) field(field(screen, "sound"), "player")).getState() == Player.STARTED;
    }

    public static Object field(Object owner, String name) throws Exception {
        // A Class reads a static field of that class. Anything else reads a field declared in its
        // own class, not in a superclass.
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void stopTimer(Object screen) throws Exception {
        ((Timer) field(screen, "timer")).cancel();
    }
}
