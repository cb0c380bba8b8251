package unnamed;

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

}
