/*
 * Plays the intro that slides the game logo down from above the screen. The constructor scales
 * three images to the screen size; two of them go into static fields that other screens read. On
 * each showing, showNotify starts a timer that runs an AnimationTask every 50 ms. Each paint draws
 * one frame and advances tick. After the last frame, paint cancels the timer and calls
 * StartMenuScreen.
 */
package Templet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Intro shown after the splash: the game logo slides down into place,
 * then the main menu opens.
 */
public final class AnimatedCanvas extends Canvas {

    static Image backImage;
    /**
     * The main menu uses this image as both banners when no ad is served, as MenuTest checks with
     * assertSame.
     */
    static Image defaultImage;
    /**
     * tick runs from 0 to FRAMES, so the logo is drawn FRAMES + 1 times before the menu opens.
     */
    private static final int FRAMES = 20;
    private ApplicationMidlet midlet;
    private Image gameLogo;
    private Timer timer;
    private int tick;

    public AnimatedCanvas(ApplicationMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        int width = getWidth();
        int height = getHeight();
        try {
            backImage = scaleImage(Image.createImage("/MoonglabsRes/back.png"), (int) (width * 0.20833333333333337D), (int) (height * 0.075D));
            defaultImage = scaleImage(Image.createImage("/MoonglabsRes/add.png"), width, 50);
            // On a 176x220 screen the logo is scaled to 88x55.
            gameLogo = scaleImage(Image.createImage("/MoonglabsRes/GameLogo.png"), width / 2, height / 4);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected final void showNotify() {
        // This guard keeps a second showNotify from starting another timer while one still runs.
        if (timer == null) {
            tick = 0;
            timer = new Timer();
            timer.schedule(new AnimationTask(this), 0, 50);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // the logo ends where the main menu draws it, below the top banner
        int y = -gameLogo.getHeight() + (defaultImage.getHeight() + gameLogo.getHeight()) * tick / FRAMES;
        g.drawImage(gameLogo, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
        // tick only advances while a timer exists, so a repaint after the end neither moves the
        // logo nor opens the menu a second time.
        if (timer != null && ++tick > FRAMES) {
            timer.cancel();
            // Clearing the timer lets a later showNotify restart the animation from tick 0.
            timer = null;
            midlet.StartMenuScreen();
        }
    }

    // nearest-neighbour scaling, keeping the alpha channel
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source coordinates come from integer division, so scaling a 100-pixel width down
                // to 50 maps x = 49 to source column 98.
                out[y * width + x] = in[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }
}
