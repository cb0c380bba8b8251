/*
 * Base for board elements held as a Bounds rectangle. Subclasses paint at design coordinates that
 * drawSprite scales and offsets. They save by writing a type code and the four edges through
 * saveBounds, then their own fields.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite2 {

    private Bounds bounds;

    public Sprite2(Bounds b) {
        bounds = b;
    }

    public final void setBounds(Bounds b) {
        bounds = b;
    }

    public final void moveTo(Point p) {
        // Works on a new Bounds, then swaps the field, keeping the size; left 10, right 30 and p.x
        // 50 give dx 40, left 50 and right 70.
        Bounds b = new Bounds(bounds);
        int dx = p.x - b.left;
        int dy = p.y - b.top;
        b.left += dx;
        b.right += dx;
        b.top += dy;
        b.bottom += dy;
        bounds = b;
    }

    public final Point getPosition() {
        return new Point(bounds.left, bounds.top);
    }

    public final Bounds getBounds() {
        // Returns the held object, not a copy.
        return bounds;
    }

    public abstract void paint(Graphics g, double scaleFactor, int offsetX, int offsetY);

    /** Writes the element as GameBoard.readElement reads it; images holds the game's images. */
    public abstract void save(DataOutputStream dos, Vector images) throws IOException;

    final void saveBounds(DataOutputStream dos, int type) throws IOException {
        // The order is type, left, right, top, bottom; a reader must consume the values in this
        // order.
        dos.writeInt(type);
        dos.writeInt(bounds.left);
        dos.writeInt(bounds.right);
        dos.writeInt(bounds.top);
        dos.writeInt(bounds.bottom);
    }

    public static void drawSprite(ImageFrame frame, int x, int y, Graphics g, double scaleFactor, int offsetX, int offsetY) {
        // Scale, then offset, truncated toward zero; x 100, scale 0.5 and offset 10 give 60.
        int sx = (int) (x * scaleFactor + offsetX);
        int sy = (int) (y * scaleFactor + offsetY);
        g.drawImage(frame.image, sx, sy, g.TOP | g.LEFT);
    }

}
