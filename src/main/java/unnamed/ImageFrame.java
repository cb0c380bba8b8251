/*
 * Holds one image and its scale; the int constructor argument is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageFrame
{
    public Image image;
    public double scale;

    ImageFrame(int i)
    {
    }
}
