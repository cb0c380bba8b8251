package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Single grid cell entity.
 *
 * The tile flickers while idle and can switch to one of two
 * step-driven transition animations according to player actions.
 *
 */
public final class GridTile extends Sprite2 {
    /** Neutral intro animation. */
    private static final int MODE_DEFAULT = 3;

    /** Transition animation following lostSteps. */
    private static final int MODE_LOST = 5;

    /** Transition animation following wonSteps. */
    private static final int MODE_WON = 4;

    /** Animation path as {next step, frame} pairs. */
    private static int[][] lostSteps =
    {
        {1, 0}, {2, 8}, {3, 9}, {4, 10},
        {5, 11}, {6, 12}, {7, 13}, {5, 14}
    };

    /** Animation path as {next step, frame} pairs. */
    private static int[][] wonSteps =
    {
        {1, 0}, {2, 7}, {3, 6}, {4, 15},
        {5, 16}, {6, 17}, {7, 18}, {4, 19}
    };

    /** Randomizer for the idle flicker. */
    private Random random;

    /** Animation tick counter. */
    private int timer;

    /** Current animation mode. */
    private int mode;

    /** Current index into the animation path. */
    private int step;

    /** Current frame index in the tile sheet. */
    private int cell;

    /** Reference to the tile sprite sheet. */
    private ImageFrame sheet;

    /**
     * Constructor.
     *
     * @param img  Tile sprite sheet
     * @param rand Animation randomizer
     */
    public GridTile(ImageFrame img, Random rand) {
        super(new Bounds(361, 436, 416, 479));
        sheet = img;
        random = rand;

        // Default initial animation state
        cell = 0;
        mode = MODE_DEFAULT;
        step = 0;
    }

    /**
     * Constructor.
     *
     * @param img        Tile sprite sheet
     * @param rand       Animation randomizer
     * @param initCell   Saved/initial frame index
     * @param initTimer  Saved/initial animation timer
     * @param initMode   Saved animation mode
     * @param initStep   Saved path index
     */
    public GridTile(ImageFrame img, Random rand,
            int initCell, int initTimer, int initMode, int initStep) {

        super(new Bounds(361, 436, 416, 479));

        sheet = img;
        random = rand;

        cell = initCell;
        timer = initTimer;
        mode = initMode;
        // For modes 4 and 5 this must be 0 to 7 to index the step tables.
        step = initStep;
    }

    /**
     * Updates tile animation.
     *
     * Supports three modes:
     * <ul>
     * <li>Idle flicker</li>
     * <li>Transition along lostSteps</li>
     * <li>Transition along wonSteps</li>
     * </ul>
     *
     * Animation timing is driven by the tick counter.
     *
     * @param action Triggered tile action
     */
    public final void update(final int action) {
        ++timer;

        // Idle state flicker
        if (mode == MODE_DEFAULT) {

            switch (action) {
                case 0:
                    timer = 0;
                    cell = 3;
                    break;
                case 1:
                    timer = 0;
                    cell = 2;
                    break;
                case 2:
                    timer = 0;
                    cell = 1;
                    break;
                case 3:
                    // Return to default idle frame
                    if (cell < 4 || cell > 7) {
                        cell = 0;
                    }
                    break;
                case 4:
                case 5:
                    timer = 0;
                    // Relies on actions 4 and 5 equalling MODE_WON and MODE_LOST; returning skips
                    // the flicker for this tick.
                    mode = action;
                    cell = 0;
                    return;
                default:
                    break;
            }

            // Randomize idle flicker frames
            if (timer > 100) {
                cell = 7;
            } else {
                // With timer reset to 0, frames change only at ticks 30, 45, and so on up to 90;
                // past 100 frame 7 holds.
                if ((timer % 15) == 0 && timer > 25) {
                    // nextInt() % 3 keeps the sign, so this yields 2 to 6; results below 4 fall
                    // back to idle frame 0, leaving flicker frames 4, 5 and 6.
                    cell = (random.nextInt() % 3) + 4;

                    if (cell < 4)
                        cell = 0;
                }
            }
        }

        // Transition animations advance every 6 ticks
        else if ((timer % 6) == 0) {

            if (mode == MODE_LOST) {
                cell = lostSteps[step][1];
                // Step 7 leads back to step 5, so after the intro the lost path loops over frames
                // 12, 13 and 14.
                step = lostSteps[step][0];
                return;
            }

            if (mode == MODE_WON) {
                cell = wonSteps[step][1];
                // Step 7 leads back to step 4, so after the intro the won path loops over frames
                // 16 to 19.
                step = wonSteps[step][0];
                return;
            }
        }
    }

    /**
     * Draws the tile sprite.
     *
     * @param g     Graphics context
     * @param scale Scale ratio
     * @param offX  X draw offset
     * @param offY  Y draw offset
     */
    public final void paint(final Graphics g, final double scale,
            final int offX, final int offY) {

        Bounds b = getBounds();
        // The whole sheet is drawn shifted so the wanted frame lands inside the bounds; columns
        // are 57 apart and rows 45, e.g. cell 6 gives src_x 246 and src_y 390.
        int src_x = 360 - ((cell % 4) * 57);
        int src_y = 435 - ((cell / 4) * 45);

        // Clip to the scaled tile bounds so only the current frame shows
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int left = (int) (b.left * scale + offX);
        int top = (int) (b.top * scale + offY);
        g.setClip(left, top, (int) (b.right * scale + offX) - left, (int) (b.bottom * scale + offY) - top);
        g.drawImage(sheet.image, (int) (src_x * scale + offX), (int) (src_y * scale + offY), Graphics.TOP | Graphics.LEFT);
        // Restores the caller's clip so later drawing is not confined to this tile.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void save(DataOutputStream dos, Vector images) throws IOException {
        saveBounds(dos, 4);
        // Written in the same order as the restoring constructor's parameters: cell, timer, mode,
        // step.
        dos.writeInt(cell);
        dos.writeInt(timer);
        dos.writeInt(mode);
        dos.writeInt(step);
    }
}
