/*
 * Shows the loading splash. The constructor measures the full-screen canvas, stores that size in
 * ScreenSize, loads and scales the logo, main, back and press images, and schedules a
 * SplashCanvasTask every 500 ms. Each paint moves frame through a fixed sequence: it fills a
 * progress bar, then shows the main image and a press prompt, and from frame 12 on cancels the
 * timer and opens the midlet's menu screen. The scaleImage resizer and backImage are public
 * static; GameScreen uses both.
 */
package JalvoNix;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    private ProgressBar progressBar;
    private Timer timer;
    private Image logoImage;
    private static Image mainImage;
    /**
     * These start from ScreenSize and are replaced in the constructor by the measured canvas size.
     */
    private int h = ScreenSize.height;
    private int w = ScreenSize.width;
    /**
     * The bar is 100 px wide and centred, with its top at h - 80. progress grows by 4 up to 20,
     * and the fill width is progress * 5, so a full bar fills all 100 px.
     */
    private int barHalfWidth = 50;
    private int progress = 0;
    private int frame = 0;
    private int barBottomMargin = 80;
    private int progressStep = 4;
    private int barOffset = 70;
    private ApplicationMidlet midlet;
    public static Image backImage;
    private boolean orientationOk = true;
    private Image pressImage;

    protected final void sizeChanged(int width, int height) {
        if (width == ScreenSize.width && height == ScreenSize.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }

    public SplashCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        // The size is measured after full-screen mode is set. Because GameScreen copies ScreenSize
        // when its class initializes, this must run first for those copies to see the measured
        // size.
        h = getHeight();
        w = getWidth();
        ScreenSize.width = w;
        ScreenSize.height = h;
        progressBar = new ProgressBar();
        this.midlet = midlet;
        try {
            System.out.println("before loading");
            logoImage = scaleImage(Image.createImage("/res/logo.png"), (int) (0.55555555555555555555555555555556 * w), (int) (h * 0.071875));
            System.out.println("before loading2");
            // Stored unscaled; paint rescales it to the screen each time it draws it.
            mainImage = Image.createImage("/res/main.png");
            backImage = scaleImage(Image.createImage("/res/back.png"), (int) (0.27777777777777777777777777777778 * w), (int) (h * 0.078125));
            pressImage = scaleImage(Image.createImage("/res/press.png"), w, (int) (h * 0.09375));

        } catch (Exception e) {
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SplashCanvasTask(this), 10, 500);
        }
    }
    
    // bilinear resize with 4-bit fixed point sample positions and alpha-weighted colour averaging
    public static Image scaleImage(Image src, int width, int height) {

        int nw = src.getWidth();
        int nh = src.getHeight();
        // Reads every source pixel as packed ARGB ints, row by row.
        int[] in = new int[nw * nh];
        src.getRGB(in, 0, nw, 0, 0, nw, nh);

        int[] out = new int[width * height];

        int[] xa = new int[width];
        for (int x = 0; x < width; x++) {
            // Maps each output pixel centre to a source position in sixteenths, ((x + 0.5) * nw /
            // width - 0.5) * 16. For example, nw=4 and width=2 give 8 (0.5 px) and 40 (2.5 px);
            // the clamp keeps results between 0 and (nw-1)*16.
            xa[x] = (((x << 1) + 1) * nw << 3) / width - 8;
            if (xa[x] < 0) {
                xa[x] = 0;
            } else if (xa[x] > ((nw - 1) << 4)) {
                xa[x] = ((nw - 1) << 4);
            }
        }

        int[] ya = new int[height];
        for (int y = 0; y < height; y++) {
            ya[y] = (((y << 1) + 1) * nh << 3) / height - 8;
            if (ya[y] < 0) {
                ya[y] = 0;
            } else if (ya[y] > ((nh - 1) << 4)) {
                ya[y] = ((nh - 1) << 4);
            }
        }

        int[] xp = new int[2];
        int[] yp = new int[2];
        int[] xc = new int[2];
        int[] yc = new int[2];
        for (int y = 0; y < height; y++) {
            // Splits the position into a whole pixel index and a 0-15 fraction. The weights 16-f
            // and f give the two rows; the same is done for columns below.
            yp[0] = ya[y] >>> 4;
            yc[1] = ya[y] & (0x0F);
            yc[0] = 16 - yc[1];
            // With a zero fraction, the second row repeats the first and has weight 0, so it is
            // skipped and never reads past the last row.
            yp[1] = yc[1] == 0 ? yp[0] : yp[0] + 1;

            for (int x = 0; x < width; x++) {
                xp[0] = xa[x] >>> 4;
                xc[1] = xa[x] & (0x0F);
                xc[0] = 16 - xc[1];
                xp[1] = xc[1] == 0 ? xp[0] : xp[0] + 1;

                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int a2 = 0;
                int count = 0;
                int color;
                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < 2; i++) {
                        if (yc[j] != 0 && xc[i] != 0) {
                            int multi = xc[i] * yc[j];
                            count += multi;
                            color = in[xp[i] + (yp[j] * nw)];
                            int alpha = color >>> 24;
                            // Fully transparent samples add weight to count but not to colour, so
                            // colour is averaged only over visible pixels. The weights total 256,
                            // so each sum stays under 255*256*255, which fits in an int.
                            if (alpha != 0) {
                                alpha *= multi;
                                a2 += alpha;
                                r += alpha * ((color >>> 16) & 0xFF);
                                g += alpha * ((color >>> 8) & 0xFF);
                                b += alpha * (color & 0xFF);
                            }
                        }
                    }
                }
                // For example, half weight each on an opaque red 200 pixel and a transparent one
                // gives r = 200 and a = 255*128/256 = 127. If every sample is transparent, the
                // pixel stays 0, fully transparent.
                if (a2 > 0) {
                    a = a2 / count;
                    r = r / a2;
                    g = g / a2;
                    b = b / a2;
                }
                out[x + y * width] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }

        // The true flag makes the new image keep the computed alpha channel.
        return Image.createRGBImage(out, width, height, true);
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);

        if (orientationOk) {
            g.drawImage(logoImage, w / 2, h / 2 - 2 * logoImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
            g.setColor(255, 0, 0);
            // The fill is drawn before progress grows, so frame 0 shows an empty bar and frame 4
            // reaches 20.
            g.fillRect(w / 2 - barHalfWidth, h - barBottomMargin, progress * 5, 5);
            g.setColor(0, 0, 0);
            g.drawRect(w / 2 - barHalfWidth, h - barBottomMargin, 100, 5);
            g.setColor(0, 0, 0);
            progressBar.draw(g, ScreenSize.progressImage, w / 2, h - barOffset, 5, 6);
            // Frames 0-5 fill the bar, 6-10 show the main image, and 11 adds the press prompt.
            // Frame stops at 11 on its own, so reaching 12 needs a tap or fire; more taps before
            // the next paint take it past 12, which moves on the same way.
            if (frame < 6) {
                if (progress < 20) {
                    progress += progressStep;
                }
            } else if (frame > 5 && frame <= 10) {
                g.drawImage(scaleImage(mainImage, w, h), w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else if (frame == 11) {
                g.drawImage(scaleImage(mainImage, w, h), w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(pressImage, 0, 0, Graphics.LEFT | Graphics.TOP);

            } else if (frame >= 12) {
                // Cancelling the timer stops the scheduled task before control passes to the menu
                // screen.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                midlet.StartMenuScreen();
            }
            if (frame < 11) {
                frame++;
            }
        } else {

            // These locals shadow the fields so the message uses the canvas's current size.
            int w = getWidth();
            int h = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, w, h);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", w / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", w / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", w / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", w / 2, 115, Graphics.TOP | Graphics.HCENTER);
        }
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // Either dimension of the current size matching is enough to advance; otherwise the midlet
        // exits.
        if (getWidth() == ScreenSize.width || getHeight() == ScreenSize.height) {
            frame++;
        } else {
            midlet.notifyDestroyed();
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        // Only -5 moves the splash forward; other keys are ignored while either dimension matches,
        // and a mismatch exits as on a tap.
        if (getWidth() == ScreenSize.width || getHeight() == ScreenSize.height) {
            switch (keyCode) {
                case -5:
                    frame++;
                    break;
            }
        } else {
            midlet.notifyDestroyed();
        }
    }
}
