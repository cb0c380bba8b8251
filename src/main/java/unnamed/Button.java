/*
 * A sprite that draws one image frame at its top-left corner and saves itself as type code 2,
 * followed by that frame's position in the shared image list.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Button extends Sprite2 {

    private ImageFrame image;

    public Button(Bounds bounds, ImageFrame image) {
        super(bounds);
        this.image = image;
    }

    public final void setImage(ImageFrame image) {
        this.image = image;
    }

    public final void paint(Graphics g, double scaleFactor, int offsetX, int offsetY) {
        Point position = super.getPosition();
        drawSprite(image, position.x, position.y, g, scaleFactor, offsetX, offsetY);
    }

    public final void save(DataOutputStream dos, Vector images) throws IOException {
        saveBounds(dos, 2);
        // Vector.indexOf gives -1 when the frame is not in images, and that -1 is written as it
        // is.
        dos.writeInt(images.indexOf(image));
    }

}
