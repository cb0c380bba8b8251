package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Launcher extends Sprite2 {

    private int index;
    private int level;
    private ImageFrame[] onFrames;
    private ImageFrame[] offFrames;
    private ImageFrame[] extraFrames;

    public Launcher(int index, int level, ImageFrame[] onFrames, ImageFrame[] offFrames, ImageFrame[] extraFrames) {
        super(new Bounds(238 + 38, 318 + 44, 324 + 38, 400 + 38));
        this.index = index;
        this.level = level;
        this.onFrames = onFrames;
        this.offFrames = offFrames;
        this.extraFrames = extraFrames;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void paint(Graphics g, double scaleFactor, int offsetX, int offsetY) {
        if (Settings.isColorMode()) {
            drawSprite(offFrames[index], 302, 390, g, scaleFactor, offsetX, offsetY);
        } else {
            drawSprite(extraFrames[index], 302, 390, g, scaleFactor, offsetX, offsetY);
        }
        drawSprite(onFrames[level - 1], 238 + 30, 318 + 38, g, scaleFactor, offsetX, offsetY);
    }

    public final void save(DataOutputStream dos, Vector images) throws IOException {
        saveBounds(dos, 3);
        dos.writeInt(index);
        dos.writeInt(level);
    }

}
