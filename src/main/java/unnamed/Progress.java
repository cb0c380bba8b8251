/*
 * Counter that persists as a single int and draws itself as a column: two row images per step, at
 * design x 235 and 391 and 28 units apart, topped by topImage just past the last row. Design
 * coordinates are multiplied by scaleFactor and shifted by the offsets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Progress {

    private ImageFrame topImage;
    private ImageFrame rowImage;
    private int count;

    public Progress(ImageFrame topImage, ImageFrame rowImage) {
        this.topImage = topImage;
        this.rowImage = rowImage;
        count = 0;
    }

    public final void load(DataInputStream dis) throws IOException {
        count = dis.readInt();
    }

    public final void save(DataOutputStream dos) throws IOException {
        dos.writeInt(count);
    }

    public final void advance() {
        ++count;
    }

    public final boolean isComplete() {
        // True once the count is positive, e.g. after one advance or after loading a positive
        // value.
        if (count > 0) {
            return true;
        }
        return false;
    }

    public final void draw(Graphics g, double scaleFactor, int offsetX, int offsetY) {
        int y;
        if (offsetY > 0) {
            // With a positive offset, drawing starts at a negative row to fill the gap above the
            // origin; scaleFactor 1 and offsetY 60 give -(60/28 + 1) = -3.
            y = -(offsetY / (int) (scaleFactor * 28) + 1);
        } else {
            y = 0;
        }
        while (y < count) {
            g.drawImage(rowImage.image, (int) (scaleFactor * 235.0 + offsetX), (int) ((y * 28 - 4) * scaleFactor + offsetY), g.TOP | g.LEFT);
            g.drawImage(rowImage.image, (int) (scaleFactor * 391.0 + offsetX), (int) ((y * 28 - 4) * scaleFactor + offsetY), g.TOP | g.LEFT);
            ++y;
        }
        // The top image's y is 28*count - 7, e.g. 49 for count 2.
        g.drawImage(topImage.image, (int) (scaleFactor * 160.0 + offsetX), (int) ((-7 + 28 * count) * scaleFactor + offsetY), g.TOP | g.LEFT);
    }

}
