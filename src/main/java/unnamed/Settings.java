/*
 * Holds global colour, pointer and skip-animation flags, read through synchronized accessors so
 * other threads see the values load sets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class Settings
{
    private static boolean colorMode = true;
    private static boolean skipAnimation = false;
    private static boolean pointerMode = false;

    public static synchronized boolean isColorMode()
    {
        return colorMode;
    }

    public static synchronized boolean isPointerMode()
    {
        return pointerMode;
    }

    public static synchronized boolean isSkipAnimation()
    {
        return skipAnimation;
    }

    /**
     * Reads four booleans in the order colour mode, pointer mode, skip animation and one discarded
     * value, which keeps the stream aligned.
     */
    public static synchronized void load(DataInputStream dataInputStream)
        throws IOException
    {
        colorMode = dataInputStream.readBoolean();
        pointerMode = dataInputStream.readBoolean();
        skipAnimation = dataInputStream.readBoolean();
        dataInputStream.readBoolean();
    }

}
