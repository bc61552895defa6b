/*
 * Runs the main game canvas. The constructor measures the screen, loads and scales the artwork,
 * builds the board, renderer, sound player and state objects, then starts a Timer with a
 * GameTickTask. In MODE_MENU, paint draws the background, the ready overlay or the scrolling
 * scene, renderer, sound toggle and life-lost flash (depending on showMenu and pressed), then the
 * pause overlay, ad banners and back button; in MODE_GAME it hands drawing to the board. The key
 * and pointer handlers move selectedIndex across the top ad slot, the game item and the bottom ad
 * slot, toggle sound, and pause or resume through the static flags showMenu, paused and pressed.
 * Any canvas size other than the one saved in ScreenSize replaces the screen with a message and
 * blocks input.
 */
package JalvoNix;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BoardRenderer;
import unnamed.Config;
import unnamed.GameFlags;

public final class GameScreen extends Canvas {

    private ApplicationMidlet midlet;
    private Timer timer;
    private SoundPlayer sound;
    /**
     * These copy ScreenSize once, when the class initializes, so later writes to ScreenSize do not
     * reach them.
     */
    private static int screenWidth = ScreenSize.width;
    private static int screenHeight = ScreenSize.height;
    /**
     * The frame index of the sound sprite, so it must stay 0 or 1.
     */
    private int soundFrame = 0; //soundFrame==0 : sound is on soundFrame==1 : sound is off
    private GameBoard board;
    private BoardRenderer renderer;
    private GameState state;
    public static int selectedIndex = 1; //0: top ad, itemCount: game, itemCount + 1: bottom ad
    /**
     * Filled by the constructor so the board always gets the smaller dimension as width and the
     * larger as height, whichever way the screen is held.
     */
    private static int shorterSide = 0;
    private static int longerSide = 0;
    /**
     * With one game item, selectedIndex runs over 0 (top ad), 1 (game) and 2 (bottom ad).
     */
    private int itemCount = 1;
    public static Image backgroundImage;
    private static Image readyImage;
    public static Image stripImage;
    private static Image lifeLostImage;
    private Sprite soundSprite;
    /**
     * Both entries refer to backgroundImage; paint draws them one screen height apart at
     * scrollOffset.
     */
    private Image[] scrollImages = new Image[2];
    private static boolean orientationOk = true;
    public static int MODE_MENU = 1;
    private static int MODE_PAUSE = 2;
    public static int MODE_GAME = 3;
    /**
     * 1 means sound should play. Every handler that changes it keeps it the inverse of soundFrame.
     */
    private static int soundOn = 1;
    public static int currentMode = MODE_MENU;
    /**
     * Vertical position of the first scroll copy. Only paint moves it.
     */
    private static int scrollOffset = 0;
    /**
     * Index 0 enables the top ad slot and index 1 the bottom one; they decide which banners
     * drawHud shows and the bounds minIndex and maxIndex.
     */
    private static boolean[] enabledFlags = {true, true};
    /**
     * Wrap bounds for selectedIndex. For example, both slots enabled gives 0 and 2; both disabled
     * gives 1 and 1.
     */
    private int minIndex;
    private int maxIndex;
    public static boolean showMenu = false;
    public static boolean paused = false;
    public static boolean pressed = false;
    /**
     * Counts onTick calls made while pressed is set; reset when it reaches 20 or the game resets.
     */
    private int counter = 0;
    public static Image scoreImage;
    private static Image pauseImage;
    public static Image gameOverImage;
    private static Image soundImage;

    GameScreen(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        // Sorts the two dimensions so a landscape size of 320x240 still yields shorterSide 240 and
        // longerSide 320.
        if (screenWidth < screenHeight) {
            shorterSide = screenWidth;
            longerSide = screenHeight;
        } else {
            shorterSide = screenHeight;
            longerSide = screenWidth;
        }

        board = new GameBoard(this.midlet);
        renderer = new BoardRenderer(this);
        sound = new SoundPlayer();
        state = new GameState();

        try {

            // Sizes are fractions of the screen. For a 240x320 screen the score image becomes
            // 240x261 and each overlay below is 200x100.
            scoreImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/score.png"), screenWidth, (int) (0.81666666666666666666666666666667 * screenHeight));
            backgroundImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg2.png"), screenWidth, screenHeight);
            scrollImages[0] = backgroundImage;
            scrollImages[1] = backgroundImage;
            readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/ready.png"), (int) (0.83333333333333333333333333333333 * screenWidth), (int) (0.3125 * screenHeight));
            pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/pause.png"), (int) (0.83333333333333333333333333333333 * screenWidth), (int) (0.3125 * screenHeight));
            gameOverImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/gameover.png"), (int) (0.83333333333333333333333333333333 * screenWidth), (int) (0.3125 * screenHeight));
            SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/ok.png"), (int) (0.16666666666666663 * screenWidth), (int) (0.0625 * screenHeight));
            stripImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/strip.png"), screenWidth, (int) (0.078125 * screenHeight));
            lifeLostImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/lifelost.png"), (int) (0.83333333333333333333333333333333 * screenWidth), (int) (0.25 * screenHeight));

        } catch (IOException error) {
            error.printStackTrace();
        }
        // The board always gets portrait-ordered dimensions.
        board.setSize(shorterSide, longerSide);
        loadSoundSprite();
        // This call needs renderer, which was created above, because resetGame calls
        // renderer.reset().
        resetGame();
        if (timer == null) {
            timer = new Timer();
            // The first run comes after 100 ms, then one every 90 ms.
            timer.schedule(new GameTickTask(this), 100, 90);
        }

        // Slots that are turned off are left out of the selection range, so the up and down keys
        // wrap past them.
        if (enabledFlags[0]) {
            minIndex = 0;
        } else {
            minIndex = 1;
        }
        if (enabledFlags[1]) {
            maxIndex = itemCount + 1;
        } else {
            maxIndex = itemCount;
        }
    }

    /**
     * Returns to menu mode with the game item selected, sound on and the menu visible, and clears
     * the tick counter, the renderer and the GameState statics.
     */
    public final void resetGame() {
        selectedIndex = 1;
        soundOn = 1;
        soundFrame = 0;
        showMenu = true;
        currentMode = MODE_MENU;
        paused = false;
        counter = 0;
        renderer.reset();
        GameState.reset();
    }

    /**
     * The screen counts as usable only at exactly the saved size. paint and every input handler
     * check orientationOk first.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == ScreenSize.width && height == ScreenSize.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }

    /**
     * The sound image is scaled to two frames wide. For example, 240x320 gives w=32 and h=16, so
     * the image is 64x16 and each sprite frame is 32x16.
     */
    private void loadSoundSprite() {
        try {

            int w, h;

            w = (int) (0.13333333333333333333333333333333 * screenWidth);
            h = (int) (0.05 * screenHeight);

            soundImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameobject/sound.png"), 2 * w, h);

        } catch (Exception e) {
        }
        // two frames side by side: sound on and sound off
        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }

    /**
     * When the canvas is hidden it pauses and mutes. Play resumes only through input: fire on the
     * game item, moving the selection back to it, or a pointer release.
     */
    protected final void hideNotify() {
        super.hideNotify();
        paused = true;
        sound.stop();
        showMenu = false;
    }

    protected final void paint(Graphics g) {
        // When the size no longer matches, only the message is drawn, in the canvas's current
        // size.
        if (!orientationOk) {
            showMenu = false;
            int w = getWidth();
            int h = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, w, h);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", w / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", w / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", w / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", w / 2, 115, Graphics.TOP | Graphics.HCENTER);
            
        } else {
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            if (currentMode == MODE_MENU) {
                g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                if (showMenu) {
                    // While pressed is set, the ready overlay replaces the scrolling scene. onTick
                    // clears pressed after 20 counted calls.
                    if (pressed) {
                        g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    if (!pressed) {

                        // The second copy sits directly below the first, so together they cover
                        // the screen as the offset moves.
                        g.drawImage(scrollImages[0], 0, scrollOffset, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(scrollImages[1], 0, scrollOffset + screenHeight, Graphics.LEFT | Graphics.TOP);

                        // The offset moves only while no life-lost flash is running. It steps by
                        // the scroll image width, or a third of it when speedUp is not 1, and wraps
                        // to just above the screen once it turns positive.
                        if (Config.flashState == 0) {
                            if (scrollOffset > 0) {
                                if (GameFlags.speedUp == 1) {
                                    // For example, with screenHeight 320 and a scroll image 30
                                    // wide, the offset climbs by 30 per paint and, once above 0,
                                    // resets to -290.
                                    scrollOffset = -screenHeight + Config.scrollImage.getWidth();
                                } else {
                                    scrollOffset = -screenHeight + Config.scrollImage.getWidth() / 3;
                                }
                            } else {
                                if (GameFlags.speedUp == 1) {
                                    scrollOffset += Config.scrollImage.getWidth();
                                } else {
                                    scrollOffset += Config.scrollImage.getWidth() / 3;
                                }
                            }
                        }

                        renderer.draw(g);
                        // The frame follows soundFrame. The sprite sits at the right edge just
                        // under the strip, and pointerPressed uses the same vertical position for
                        // its hit test.
                        soundSprite.setFrame(soundFrame);
                        soundSprite.setPosition(screenWidth - soundSprite.getWidth(), 50 - AdConfig.adOffset + stripImage.getHeight());
                        soundSprite.paint(g);

                        // The flash needs lives left. Paints with flashCount 0 through 9 draw the
                        // overlay and stop the sound; the eleventh paint clears the flash and
                        // replays sound if soundOn is 1.
                        if (Config.flashState == 1 && Config.lives > 0) {
                            if (Config.flashCount < 10) {

                                sound.stop();
                                Config.flashState = 1;
                                Config.flashCount++;
                                g.drawImage(lifeLostImage, screenWidth / 2, screenHeight / 2 + lifeLostImage.getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
                            } else {

                                Config.flashState = 0;
                                Config.flashCount = 0;

                                if (soundOn == 1) {
                                    sound.play();
                                }
                            }
                        }
                    }
                }
                // Checked on every menu-mode paint, so sound stays stopped while the request is
                // set.
                if (GameState.pauseRequested) {
                    sound.stop();
                }
                if (paused) {
                    // The pause overlay is left out while the menu is locked.
                    if (!GameState.menuLocked) {
                        g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                state.draw(g);
                drawHud(g);
               
                // Back button in the bottom-right corner. pointerPressed tests the same corner.
                g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), screenHeight - SplashCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);

            } else if (currentMode == MODE_GAME) {
                board.draw(g);
            }
        }
    }

    /**
     * Counts only while pressed is set. On the 20th counted call it clears pressed, which ends the
     * ready overlay in paint, and resumes sound if soundOn is 1.
     */
    public final void onTick() {
        if (pressed) {
            counter++;
        }
        if (counter == 20) {
            pressed = false;
            counter = 0;
            if (soundOn == 1) {
                sound.play();
            }
        }
    }

    /**
     * Draws a yellow bar over the selected ad slot, then the enabled banners. The top banner hangs
     * above y = 50 - adOffset and the bottom one starts at screenHeight - 50 + adOffset. Any
     * exception ends the HUD silently so the rest of the frame still paints.
     */
    private void drawHud(Graphics g) {
        try {
            
            if (selectedIndex == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - AdConfig.adOffset, AdConfig.bottomAdImage.getWidth(), 2);
            }
            if (selectedIndex == itemCount + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 50 - 2 + AdConfig.adOffset, AdConfig.topAdImage.getWidth(), AdConfig.topAdImage.getHeight());
            }
            if (enabledFlags[0]) {
                g.drawImage(AdConfig.topAdImage, 0, 50 - AdConfig.adOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (enabledFlags[1]) {
                g.drawImage(AdConfig.bottomAdImage, 0, screenHeight - 50 + AdConfig.adOffset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
        }
    }

    protected final void keyPressed(int keyCode) {
        if(orientationOk){
            if (currentMode == MODE_MENU) {
                switch (keyCode) {
                    // -7 hands control back to the midlet's menu screen.
                    case -7:
                        midlet.StartMenuScreen();
                        break;
                    // -1 moves the selection down by one index.
                    case -1:
                        selectedIndex--;
                        // These checks see the value before the wrap below. For example, 0 becomes
                        // -1, which pauses, and then wraps to 2 (bottom ad), which stays paused.
                        if (selectedIndex != itemCount) {
                            showMenu = false;
                            paused = true;
                            sound.stop();
                        }
                        if (selectedIndex == itemCount) {
                            if (GameState.menuLocked) {
                                showMenu = false;
                            } else {
                                showMenu = true;
                            }
                            paused = false;
                            if (soundOn == 1) {
                                sound.play();
                            }
                        }
                        if (selectedIndex < minIndex) {
                            selectedIndex = maxIndex;
                        }
                        break;
                    case -2:
                        // -2 mirrors -1, moving the selection up by one index. It pauses on any
                        // slot other than the game item and wraps past maxIndex back to minIndex.
                        selectedIndex++;
                        if (selectedIndex != itemCount) {
                            showMenu = false;
                            paused = true;
                            sound.stop();
                        }
                        if (selectedIndex == itemCount) {

                            if (GameState.menuLocked) {
                                showMenu = false;
                            } else {
                                showMenu = true;
                            }
                            paused = false;
                            if (soundOn == 1) {
                                sound.play();
                            }

                        }
                        if (selectedIndex > maxIndex) {
                            selectedIndex = minIndex;
                        }
                        break;

                    // Fire on an ad slot opens that slot's ad URL; on the game item it only
                    // unpauses.
                    case -5:
                        if (selectedIndex == 0) {
                            showMenu = false;
                            paused = true;
                            sound.stop();
                            openAdLink(AdConfig.topAdUrl);
                        } else if (selectedIndex == itemCount + 1) {
                            showMenu = false;
                            paused = true;
                            sound.stop();
                            openAdLink(AdConfig.bottomAdUrl);
                        } else {
                            if (GameState.menuLocked) {
                                showMenu = false;
                            } else {
                                showMenu = true;
                            }
                            paused = false;
                        }
                        break;

                    // KEY_NUM5 and key code 103 both set the move flag. pointerPressed also routes
                    // play-area taps here.
                    case KEY_NUM5:
                        GameFlags.movePressed = 1;
                        break;
                    case 103:
                        GameFlags.movePressed = 1;
                        break;

                    default:
                }
                repaint();
            } else {
                // Outside menu mode, every key goes to the board.
                board.handleKey(keyCode);
            }
            // Repaints again after either branch, so menu mode repaints twice per key.
            repaint();
        }
    }

    /**
     * Soft key -6 toggles sound and keeps the sprite frame (soundFrame) and soundOn in step.
     */
    protected final void keyReleased(int keyCode) {
        // Released keys do anything only while the menu is visible.
        if (orientationOk) {
            if (showMenu) {
                switch (keyCode) {
                    // Leaves to the menu screen and stops the sound.
                    case -7:
                        showMenu = false;
                        midlet.StartMenuScreen();
                        sound.stop();
                        break;
                    case -6:
                        if (soundFrame == 0) {
                            soundFrame = 1;
                            soundOn = 0;
                            sound.stop();
                        } else if (soundFrame == 1) {
                            soundFrame = 0;
                            soundOn = 1;
                            sound.play();
                        }
                        break;
                }
                repaint();
            }
        }
    }

    /**
     * Does nothing while the orientation is wrong, or in game mode, where the board takes the tap
     * on release. Touch zones are tested in order: back button corner, top banner band, bottom
     * banner band, then the menu area.
     */
    protected final void pointerPressed(int x, int y) {
        if (!orientationOk || currentMode == MODE_GAME) {
            return;
        }
        // The bottom-right corner matches where paint draws the back button.
        if (x > screenWidth - SplashCanvas.backImage.getWidth() && y > screenHeight - SplashCanvas.backImage.getHeight()) {
            midlet.StartMenuScreen();
            pressed = false;
            sound.stop();
            System.out.println("inback.................");
        } else {
            // Both banner bands use the bottom ad image's height as their depth.
            if (y < AdConfig.bottomAdImage.getHeight()) {
                System.out.println("Top ADS");
                openAdLink(AdConfig.topAdUrl);
            } else if (y >= screenHeight - AdConfig.bottomAdImage.getHeight()) {
                System.out.println("Bottum ADS");
                paused = true;
                showMenu = false;
                sound.stop();
                try {
                    midlet.platformRequest(AdConfig.bottomAdUrl);
                } catch (Exception e) {
                }
            } else {
                // The sound toggle and play-area taps respond only while the menu shows and the
                // ready overlay is not up.
                if (showMenu && !pressed) {

                    // The hit box reaches left of the sprite by its height. For example, a 32x16
                    // sprite at x 208 accepts x from 193 to 239.
                    if (x > soundSprite.getX() - soundSprite.getHeight()
                            && x < soundSprite.getX() + soundSprite.getWidth()
                            && soundFrame == 0
                            && y > 50 - AdConfig.adOffset + stripImage.getHeight()
                            && y < 50 - AdConfig.adOffset + stripImage.getHeight() + soundSprite.getHeight()) {
                        soundFrame = 1;
                        soundOn = 0;
                        sound.stop();
                    } else if (x > soundSprite.getX() - soundSprite.getHeight()
                            && x < soundSprite.getX() + soundSprite.getWidth()
                            && soundFrame == 1
                            && y > 50 - AdConfig.adOffset + stripImage.getHeight()
                            && y < 50 - AdConfig.adOffset + stripImage.getHeight() + soundSprite.getHeight()) {
                        soundFrame = 0;
                        soundOn = 1;
                        sound.play();
                    }
                    
                    // A tap between the sound sprite's bottom and the bottom banner acts like
                    // pressing KEY_NUM5.
                    if(x > 0 && x < screenWidth && y < screenHeight - 50 + AdConfig.adOffset && y > 50 - AdConfig.adOffset + stripImage.getHeight() + soundSprite.getHeight()){
                        keyPressed(KEY_NUM5);
                    }
                }
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (orientationOk) {
            // In menu or pause mode, a release between y 50 and screenHeight - 50 resumes play if
            // it was paused.
            if (currentMode == MODE_MENU || currentMode == MODE_PAUSE) {
                if (x > 0 && x < screenWidth && y > 50 && y < screenHeight - 50) {
                    if (paused) {
                        paused = false;
                        // A locked menu resumes without showing the menu or starting sound.
                        if (GameState.menuLocked) {
                            showMenu = false;
                        } else {
                            if (soundOn == 1) {
                                sound.play();
                            }
                            showMenu = true;
                        }
                    }
                }

            } else {
                // In game mode, releases go to the board.
                board.handlePointerReleased(x, y);
            }
        }
    }

    /**
     * Opens an ad slot's URL. Pause and mute happen first, since the platform request may take
     * focus from the app.
     */
    private void openAdLink(String url) {
        paused = true;
        showMenu = false;
        sound.stop();
        // Failures of the request, such as ConnectionNotFoundException, are ignored; the game
        // stays paused either way.
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
