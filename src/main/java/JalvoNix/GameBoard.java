/*
 * Draws the end-of-round result over the background, with the score centred on the board, and
 * sends any key or released touch back to the midlet's menu list. The owner must call setSize
 * before the first draw, because draw centres both the image and the text on the stored size.
 */
package JalvoNix;

import javax.microedition.lcdui.Graphics;

import unnamed.Config;

/**
 * The result board shown in game mode: the round's score; any key or tap returns to the menu.
 */
public final class GameBoard {

    private ApplicationMidlet midlet;
    /**
     * Both stay zero until setSize runs, so an early draw centres everything on the top-left
     * corner.
     */
    private int width;
    private int height;

    public GameBoard(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics g) {
        g.drawImage(GameScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameScreen.scoreImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.drawString("Score: " + Config.score, width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
    }

    public final void handleKey(int keyCode) {
        midlet.StartMenuScreen();
    }

    public final void handlePointerReleased(int x, int y) {
        midlet.StartMenuScreen();
    }
}
