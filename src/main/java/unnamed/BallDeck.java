package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Counts the bubbles on the board, in all and per colour,
 * and picks the colours of the balls to shoot.
 */
public final class BallDeck {

    /** Bubbles on the board. */
    public int count;
    private int[] colorCounts;

    public BallDeck(ImageFrame[] colours) {
        colorCounts = new int[colours.length];
    }

    final void add(int color) {
        colorCounts[color]++;
        count++;
    }

    final void remove(int color) {
        colorCounts[color]--;
        count--;
    }

    /** A colour still present on the board; any colour once the board is empty. */
    public final int nextColor(Random random) {
        int color;
        do {
            color = random.nextInt(colorCounts.length);
        } while (count > 0 && colorCounts[color] == 0);
        return color;
    }

    public final void load(DataInputStream dis) throws IOException {
        count = dis.readInt();
        for (int i = 0; i < colorCounts.length; i++) {
            colorCounts[i] = dis.readInt();
        }
    }

    public final void save(DataOutputStream dos) throws IOException {
        dos.writeInt(count);
        for (int i = 0; i < colorCounts.length; i++) {
            dos.writeInt(colorCounts[i]);
        }
    }

}
