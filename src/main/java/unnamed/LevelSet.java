/*
 * Parses a text blob into level layouts and tracks which level is current, wrapping back to the
 * first after the last. Each chunk becomes an 8 by 12 byte grid indexed [column][row], with -1 for
 * an empty cell. GameBoard reads currentLevel when it is built and calls advanceLevel after a win.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class LevelSet
{
    private Vector levels;
    private int currentIndex;

    /**
     * Restores only the index; the levels themselves come from the constructor.
     */
    public final void load(DataInputStream dataInputStream)
        throws IOException
    {
        currentIndex = dataInputStream.readInt();
    }

    // levels are separated by blank lines
    public LevelSet(byte data[], int i)
    {
        String s = new String(data);
        currentIndex = 0;
        levels = new Vector();
        int end;
        // Text with no blank line but some content is one level; empty or blank text gives no
        // levels, and currentLevel then returns null.
        if((end = s.indexOf("\n\n")) == -1 && s.trim().length() != 0)
            end = s.length();
        while(end != -1)
        {
            String s1 = s.substring(0, end).trim();
            levels.addElement(parseLevel(s1));
            // Trimming the rest drops the separator and any further blank lines before the next
            // chunk.
            if((s = s.substring(end).trim()).length() == 0)
                end = -1;
            else
            if((end = s.indexOf("\n\n")) == -1)
                end = s.length();
        }
        if(currentIndex >= levels.size())
            currentIndex = 0;
    }

    /**
     * Digits 0 to 7 are colours, '-' is an empty cell, and any other character is skipped. A row
     * ends after column 7 and odd rows start at column 1, so '01234567' then '-123456' fill row 0
     * fully and row 1 in columns 1 to 7, the first of them empty. Parsing stops after 12 rows, and
     * unfilled cells stay -1.
     */
    private static byte[][] parseLevel(String s)
    {
        int column = 0;
        int row = 0;
        byte level[][] = new byte[8][12];
        for(int k = 0; k < 12; k++)
            for(int l = 0; l < 8; l++)
                level[l][k] = -1;

        for(int pos = 0; pos < s.length(); pos++)
        {
            if(s.charAt(pos) >= '0' && s.charAt(pos) <= '7')
            {
                level[column][row] = (byte)(s.charAt(pos) - '0');
                column++;
            } else
            if(s.charAt(pos) == '-')
            {
                level[column][row] = -1;
                column++;
            }
            if(column == 8)
            {
                row++;
                if(row == 12)
                    break;
                column = row % 2;
            }
        }

        return level;
    }

    public final byte[][] currentLevel()
    {
        if(currentIndex < levels.size())
            return (byte[][])levels.elementAt(currentIndex);
        else
            return null;
    }

    /**
     * Wraps to 0 past the last level.
     */
    public final void advanceLevel()
    {
        currentIndex++;
        if(currentIndex >= levels.size())
            currentIndex = 0;
    }

    public final void rewind()
    {
        currentIndex = 0;
    }

    public final int getCurrentIndex()
    {
        return currentIndex;
    }
}
