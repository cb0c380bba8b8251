/*
 * Draws the loaded ball, taken from the normal or the colour-blind frame set according to
 * Settings.isColorMode, then the launcher frame for the current angle over it. Both are drawn at
 * fixed design coordinates, so moving the bounds does not move what is painted. Saves as type code
 * 3 followed by ball and angle.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Launcher extends Sprite2 {

    private int ball;
    private int angle;
    private ImageFrame[] launcherFrames;
    private ImageFrame[] ballFrames;
    private ImageFrame[] colorBlindFrames;

    public Launcher(int ball, int angle, ImageFrame[] launcherFrames, ImageFrame[] ballFrames, ImageFrame[] colorBlindFrames) {
        // The bounds are fixed, built from constant design offsets.
        super(new Bounds(238 + 38, 318 + 44, 324 + 38, 400 + 38));
        this.ball = ball;
        this.angle = angle;
        this.launcherFrames = launcherFrames;
        this.ballFrames = ballFrames;
        this.colorBlindFrames = colorBlindFrames;
    }

    public final void setBall(int ball) {
        this.ball = ball;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void paint(Graphics g, double scaleFactor, int offsetX, int offsetY) {
        if (Settings.isColorMode()) {
            // ball indexes both frame sets, so it must be valid in each.
            drawSprite(ballFrames[ball], 302, 390, g, scaleFactor, offsetX, offsetY);
        } else {
            drawSprite(colorBlindFrames[ball], 302, 390, g, scaleFactor, offsetX, offsetY);
        }
        // angle is 1-based: angle 1 draws launcherFrames[0], so it must lie in
        // 1..launcherFrames.length.
        drawSprite(launcherFrames[angle - 1], 238 + 30, 318 + 38, g, scaleFactor, offsetX, offsetY);
    }

    public final void save(DataOutputStream dos, Vector images) throws IOException {
        saveBounds(dos, 3);
        dos.writeInt(ball);
        dos.writeInt(angle);
    }

}
