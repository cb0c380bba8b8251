package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A bubble: one in the grid, the shot in flight, or one leaving the board
 * after it popped or fell.
 */
public final class Bubble extends Sprite2 {

    /** Pixels a shot moves per step. */
    private static final double SPEED = 8.0;

    /** A shot touches a bubble whose centre is closer than this. */
    private static final double TOUCH = 30.0;

    private int color;
    private double x;
    private double y;
    private double dx;
    private double dy;
    private boolean stopped;
    private boolean popped;
    private boolean falling;
    private boolean blink;
    private boolean frozen;

    /** Frame of the stuck animation; -1 while none plays. */
    private int counter;
    private ImageFrame image;
    private ImageFrame colorBlindImage;
    private ImageFrame frozenImage;
    private ImageFrame[] stuckFrames;
    private ImageFrame blinkImage;
    private BallDeck deck;
    private GameBoard board;

    /** A bubble of the level, standing in the grid. */
    public Bubble(Bounds b, int color, ImageFrame image, ImageFrame colorBlindImage, ImageFrame frozenImage,
            ImageFrame blinkImage, BallDeck deck, GameBoard board) {
        // A grid bubble starts stopped, at its bounds' corner, with no stuck animation playing.
        this(b, color, b.left, b.top, 0, 0, true, false, false, false, false, -1,
                image, colorBlindImage, frozenImage, null, blinkImage, deck, board);
        // Every bubble placed in the grid adds its colour to the deck, here or in stick. release
        // removes it when the bubble leaves.
        deck.add(color);
    }

    /** A shot leaving the launcher at the given angle (1..39, 20 straight up). */
    public Bubble(Bounds b, int angle, int color, ImageFrame image, ImageFrame colorBlindImage, ImageFrame frozenImage,
            ImageFrame[] stuckFrames, ImageFrame blinkImage, BallDeck deck, GameBoard board) {
        // Angles step by PI/40, which is 4.5 degrees. 20 gives dx 0 and dy -8; 10 gives dx and dy
        // both about -5.66, up and to the left.
        this(b, color, b.left, b.top, -SPEED * Math.cos(angle * Math.PI / 40), -SPEED * Math.sin(angle * Math.PI / 40),
                false, false, false, false, false, -1, image, colorBlindImage, frozenImage, stuckFrames, blinkImage, deck, board);
    }

    /** A bubble restored from a saved game. */
    public Bubble(Bounds b, int color, double x, double y, double dx, double dy, boolean stopped, boolean popped,
            boolean falling, boolean blink, boolean frozen, int counter, ImageFrame image, ImageFrame colorBlindImage,
            ImageFrame frozenImage, ImageFrame[] stuckFrames, ImageFrame blinkImage, BallDeck deck, GameBoard board) {
        super(b);
        this.color = color;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.stopped = stopped;
        this.popped = popped;
        this.falling = falling;
        this.blink = blink;
        this.frozen = frozen;
        this.counter = counter;
        this.image = image;
        this.colorBlindImage = colorBlindImage;
        this.frozenImage = frozenImage;
        this.stuckFrames = stuckFrames;
        this.blinkImage = blinkImage;
        this.deck = deck;
        this.board = board;
    }

    public final boolean hasStopped() {
        return stopped;
    }

    public final boolean isPopped() {
        return popped;
    }

    /** Moves the shot one step; it bounces off the side walls and sticks when it meets the ceiling or a bubble. */
    public final void step() {
        if (stopped) {
            return;
        }
        x += dx;
        y += dy;
        // Walls at x 190 and 414 reflect the overshoot: x 185 becomes 195 and dx changes sign.
        if (x < 190) {
            x = 380 - x;
            dx = -dx;
        } else if (x > 414) {
            x = 828 - x;
            dx = -dx;
        }
        Bubble[][] grid = board.getGrid();
        // The ceiling line is the top row's 44, lowered by however far the ceiling has dropped.
        boolean touching = y <= 44 + board.getRowOffset();
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 13; r++) {
                Bubble b = grid[c][r];
                // Squared distances avoid a square root: two centres closer than 30 pixels touch.
                touching |= b != null && (b.x - x) * (b.x - x) + (b.y - y) * (b.y - y) < TOUCH * TOUCH;
            }
        }
        if (touching) {
            stick(grid);
        } else {
            // x and y stay doubles and are truncated only for drawing, so fractional steps add up.
            moveTo(new Point((int) x, (int) y));
        }
    }

    /** Takes the nearest free cell, pops its group of 3 or more and drops what no longer hangs from the top row. */
    private void stick(Bubble[][] grid) {
        double rowOffset = board.getRowOffset();
        double best = Double.MAX_VALUE;
        int column = 0;
        int row = 0;
        for (int r = 0; r < 13; r++) {
            // Odd rows start at column 1: they hold 7 bubbles, columns 1 to 7.
            for (int c = r % 2; c < 8; c++) {
                // Cell centres: even rows at 190 + 32c, odd rows 16 pixels further left, rows 28
                // apart. Cell (1,1) is at 206, 72 before any drop.
                double cx = 190 + 32 * c - 16 * (r % 2) - x;
                double cy = 44 + 28 * r + rowOffset - y;
                if (grid[c][r] == null && cx * cx + cy * cy < best) {
                    best = cx * cx + cy * cy;
                    column = c;
                    row = r;
                }
            }
        }
        x = 190 + 32 * column - 16 * (row % 2);
        y = 44 + 28 * row + rowOffset;
        dx = 0;
        dy = 0;
        moveTo(new Point((int) x, (int) y));
        stopped = true;
        counter = 0;
        // The shot joins the grid before marking, so its own cell counts toward the group of 3.
        grid[column][row] = this;
        deck.add(color);
        boolean[][] marked = new boolean[8][13];
        if (mark(grid, marked, column, row, color) >= 3) {
            release(grid, marked, false);
        }
        // Fresh marks. Whatever is still reached from row 0 through any colour hangs, and the rest
        // falls.
        marked = new boolean[8][13];
        for (int c = 0; c < 8; c++) {
            mark(grid, marked, c, 0, -1);
        }
        release(grid, marked, true);
    }

    /** Marks the bubbles connected to a cell (of one colour, or of any when color is -1) and counts them. */
    private static int mark(Bubble[][] grid, boolean[][] marked, int c, int r, int color) {
        if (r < 0 || r > 12 || c < r % 2 || c > 7 || marked[c][r] || grid[c][r] == null
                || color >= 0 && grid[c][r].color != color) {
            return 0;
        }
        // Marking a cell before recursing keeps the search from visiting it twice.
        marked[c][r] = true;
        // odd rows stand half a bubble to the left: their neighbours above and below are c - 1 and c
        int o = c - r % 2;
        // For (4,1), o is 3, so its neighbours above are (3,0) and (4,0).
        return 1 + mark(grid, marked, c - 1, r, color) + mark(grid, marked, c + 1, r, color)
                + mark(grid, marked, o, r - 1, color) + mark(grid, marked, o + 1, r - 1, color)
                + mark(grid, marked, o, r + 1, color) + mark(grid, marked, o + 1, r + 1, color);
    }

    /** Takes off the grid the marked bubbles, which pop, or when hanging is true the unmarked ones, which fall. */
    private void release(Bubble[][] grid, boolean[][] marked, boolean hanging) {
        Random random = board.getRandom();
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 13; r++) {
                Bubble b = grid[c][r];
                if (b != null && marked[c][r] != hanging) {
                    // The bubble leaves the grid and the deck first, so later searches no longer
                    // see it.
                    grid[c][r] = null;
                    deck.remove(b.color);
                    if (hanging) {
                        // A falling bubble keeps its dx and dy. These are 0 for grid bubbles, so
                        // it drops straight down.
                        b.falling = true;
                        board.addFallingBubble(b);
                    } else {
                        b.popped = true;
                        // A popped bubble jumps: dx is -3..3 and dy -4..-7, and then gravity in
                        // leave pulls it down.
                        b.dx = random.nextInt(7) - 3;
                        b.dy = -4 - random.nextInt(4);
                        board.addSettledBubble(b);
                    }
                }
            }
        }
    }

    /** A popped bubble jumps off the board. */
    public final void updateSettled() {
        if (leave()) {
            board.removeSettledBubble(this);
        }
    }

    /** A bubble no longer hanging falls off the board. */
    public final void updateFalling() {
        if (leave()) {
            board.removeFallingBubble(this);
        }
    }

    private boolean leave() {
        x += dx;
        y += dy;
        // Gravity of 0.5 per step: from rest, the bubble moves 0, 0.5, 1, 1.5 pixels in successive
        // steps.
        dy += 0.5;
        moveTo(new Point((int) x, (int) y));
        return y > 480;
    }

    /** The ceiling drops one row. */
    public final void moveDown() {
        // One row's height, the same 28-pixel spacing that stick uses.
        y += 28;
        moveTo(new Point((int) x, (int) y));
    }

    public final void pulse() {
        blink = true;
    }

    public final void deactivate() {
        frozen = true;
    }

    public final void paint(Graphics g, double scaleFactor, int offsetX, int offsetY) {
        int px = (int) x;
        int py = (int) y;
        if (frozen) {
            drawSprite(frozenImage, px - 1, py - 1, g, scaleFactor, offsetX, offsetY);
        } else if (blink) {
            drawSprite(blinkImage, px, py, g, scaleFactor, offsetX, offsetY);
        } else {
            drawSprite(Settings.isColorMode() ? image : colorBlindImage, px, py, g, scaleFactor, offsetX, offsetY);
        }
        // A blink lasts one paint; pulse must be called again before each paint to keep it.
        blink = false;
        if (stuckFrames != null && counter >= 0 && counter < stuckFrames.length) {
            // Each paint shows the next stuck frame. Once the frames run out, counter stays at
            // their length and nothing more is drawn.
            drawSprite(stuckFrames[counter++], px, py, g, scaleFactor, offsetX, offsetY);
        }
    }

    /**
     * Written in the order of the restore constructor's parameters. GameScreenTest compares saved
     * bytes exactly.
     */
    public final void save(DataOutputStream dos, Vector images) throws IOException {
        saveBounds(dos, 1);
        dos.writeInt(color);
        dos.writeDouble(x);
        dos.writeDouble(y);
        dos.writeDouble(dx);
        dos.writeDouble(dy);
        dos.writeBoolean(stopped);
        dos.writeBoolean(popped);
        dos.writeBoolean(falling);
        dos.writeBoolean(blink);
        dos.writeBoolean(frozen);
        dos.writeInt(counter);
        dos.writeBoolean(frozen);
    }

}
