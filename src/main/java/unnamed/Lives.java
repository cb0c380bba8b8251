/*
 * Keeps a life count that starts at 3 and is capped at 3 on gain, and draws one heart per life
 * along the top of the screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Lives
{
    private int lives;
    private ImageFrame heartImage;

    public final void load(DataInputStream dataInputStream)
        throws IOException
    {
        lives = dataInputStream.readInt();
    }

    public final void save(DataOutputStream dataOutputStream)
        throws IOException
    {
        dataOutputStream.writeInt(lives);
    }

    public Lives(ImageFrame heart)
    {
        heartImage = heart;
        lives = 3;
    }

    public final void reset()
    {
        lives = 3;
    }

    public final void loseLife()
    {
        // Not floored at zero; isEmpty treats zero or less as empty.
        lives--;
    }

    public final void gainLife()
    {
        if(lives < 3)
            lives++;
    }

    public final boolean isEmpty()
    {
        if(lives <= 0)
            return true;
        return false;
    }

    public final void draw(Graphics g, double scaleFactor, int offsetX, int offsetY)
    {
        // Hearts go right to left, 36 pixels apart; with 3 lives they sit at x 441, 405 and 369.
        for(int k = 0; k < lives; k++)
            Sprite2.drawSprite(heartImage, 441 - k * 36, 3, g, scaleFactor, offsetX, offsetY);

    }
}
