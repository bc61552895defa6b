package JalvoNix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading animation: a row of copies of an image that grows by one each call, then starts over.
 */
public final class ProgressBar {

    private int shown = 0;

    public final void draw(Graphics g, Image image, int x, int y, int count, int gap) {
        // Cycles from 1 to count, so count 4 shows 1, 2, 3, 4, 1. count must be positive.
        shown = shown % count + 1;
        int step = image.getWidth() + gap;
        // Centres the whole row on x. Three images 10 wide with gap 2 span 34, so left is x - 17.
        int left = x - (count * step - gap) / 2;
        for (int i = 0; i < shown; i++) {
            g.drawImage(image, left + i * step, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
