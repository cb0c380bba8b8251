/*
 * Keeps an ordered list of sprites and paints it first to last, so later entries appear on top.
 * Subclasses restack with bringToFront, moveToTop and sendToBack. The order is persisted as
 * indices into a list of elements written or read alongside it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SpriteContainer
{
    private Vector sprites;

    public final void loadChildren(DataInputStream dataInputStream, Vector elements)
        throws IOException
    {
        sprites = new Vector();
        int count = dataInputStream.readInt();
        for(int j = 0; j < count; j++)
        {
            int index;
            // A negative index marks a child missing from the written elements, because indexOf
            // gives -1, and is skipped.
            if((index = dataInputStream.readInt()) >= 0)
                sprites.addElement(elements.elementAt(index));
        }

    }

    // children as indices into the elements written
    public final void saveChildren(DataOutputStream dataOutputStream, Vector elements)
        throws IOException
    {
        dataOutputStream.writeInt(sprites.size());
        for(int j = 0; j < sprites.size(); j++)
            dataOutputStream.writeInt(elements.indexOf(sprites.elementAt(j)));

    }

    public SpriteContainer()
    {
        sprites = new Vector();
    }

    /**
     * Removing first keeps a moved sprite from being listed twice; bringToFront and moveToTop
     * behave the same.
     */
    public final void bringToFront(Sprite2 sprite)
    {
        sprites.removeElement(sprite);
        sprites.addElement(sprite);
    }

    public final void removeSprite(Sprite2 sprite)
    {
        sprites.removeElement(sprite);
    }

    public final void sendToBack(Sprite2 sprite)
    {
        sprites.removeElement(sprite);
        sprites.insertElementAt(sprite, 0);
    }

    public final void moveToTop(Sprite2 sprite)
    {
        sprites.removeElement(sprite);
        sprites.addElement(sprite);
    }

    public void draw(Graphics g, double scaleFactor, int offsetX, int offsetY)
    {
        for(int k = 0; k < sprites.size(); k++)
            ((Sprite2)sprites.elementAt(k)).paint(g, scaleFactor, offsetX, offsetY);

    }
}
