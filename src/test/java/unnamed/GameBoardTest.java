/*
 * Builds a GameBoard from level text with numbered ImageFrames and a fresh Lives, then steps it
 * one update per frame through run. shoot spends one idle frame, fires on the next, and runs 60
 * more frames so the shot can land and its pops and falls finish. Tests keep the array from
 * getGrid and read the results from it, because Bubble.stick and release write into that same
 * array.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The board as the game screen drives it: one update per frame. */
public class GameBoardTest {

    LevelSet levels;
    /**
     * JUnit creates a new instance for each test, so every test starts with full Lives.
     */
    Lives lives = new Lives(new ImageFrame(0));
    GameBoard board;

    static ImageFrame[] frames(int count) {
        ImageFrame[] frames = new ImageFrame[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new ImageFrame(i);
        }
        return frames;
    }

    /** Rows of 8 then 7 entries, a colour digit or '-'. */
    Bubble[][] start(String levelText) {
        ImageFrame f = new ImageFrame(0);
        levels = new LevelSet(levelText.getBytes(), 0);
        board = new GameBoard(frames(8), frames(8), frames(8), frames(4), f, f, f, f, f, f, f, frames(39), levels, lives);
        return board.getGrid();
    }

    /**
     * Results are ORed together, so run returns true if any frame reported the round over.
     */
    boolean run(int frames, boolean left, boolean fire) {
        boolean over = false;
        for (int i = 0; i < frames; i++) {
            over |= board.update(left, false, fire, 40, false, 0, 0, false, 0);
        }
        return over;
    }

    void shoot() {
        // The first frame has no fire, which readies the launcher before the shot.
        run(1, false, false);
        run(1, false, true);
        run(60, false, false);
    }

    @Test
    public void aShotPopsItsGroupAndWhatHungFromItFalls() {
        // whichever colour is shot at (4,1): its group of three pops and (2,2) loses its hold
        Bubble[][] grid = start("---00--0 --1-1-- --0-----");
        shoot();
        assertNull(grid[4][1]);
        assertNull(grid[2][2]);
        // (7,0) stays in the grid because it still hangs from the top row.
        assertNotNull(grid[7][0]);
    }

    @Test
    public void aimingLeftBouncesOffBothWalls() {
        Bubble[][] grid = start("--------");
        run(10, true, false); // angle 20 -> 10
        shoot();
        // At angle 10 the shot starts at 45 degrees, with dx = dy = -8*cos(pi/4), about -5.66. It
        // reflects at x 190 and then at x 414 before sticking in column 7 of row 0.
        assertNotNull(grid[7][0]);
    }

    @Test
    public void oddRowsNeighbourTheColumnsLeftAboveAndAbove() {
        Bubble[][] grid = start("--00-0--");
        shoot(); // sticks at (4,1), touching (3,0) and, through it, (2,0)
        assertNull(grid[4][1]);
        // The deck holds only colour 0, so the shot is colour 0. Row 1 is odd, so mark looks above
        // at columns 3 and 4. (3,0) links the shot to (2,0), making a group of three.
        assertNull(grid[2][0]);
        // (4,0) is empty, so (5,0) is not linked to the group and stays.
        assertNotNull(grid[5][0]);
    }

    @Test
    public void eighthShotDropsTheCeilingAndCostsOneLife() {
        // chains hanging down both walls to row 11; shots go up the middle
        Bubble[][] grid = start("0------0 1-----1 0------0 1-----1 0------0 1-----1"
                + " 0------0 1-----1 0------0 1-----1 0------0 1-----1");
        for (int i = 0; i < 7; i++) {
            shoot();
        }
        // Seven shots leave the ceiling in place.
        assertEquals(0, board.getRowOffset(), 0);
        run(490, false, false); // the eighth goes by itself after a long idle
        // The eighth shot drops the ceiling one row of 28 pixels. moveDown shifts the bubbles
        // already in the grid by the same amount.
        assertEquals(28, board.getRowOffset(), 0);
        assertEquals(44 + 28, grid[0][0].getBounds().top);
        lives.loseLife();
        assertFalse(lives.isEmpty());
        // One more loss still leaves a life, and the next frame with fire reports the round over.
        assertTrue(run(1, false, true));
    }

    @Test
    public void clearingTheBoardWinsAndMovesTheLevelSetOn() {
        // The blank line separates levels, so clearing the first level moves LevelSet to index 1.
        start("---00---\n\n0-------");
        lives.loseLife();
        lives.loseLife();
        shoot();
        lives.loseLife(); // the life won back keeps one
        assertFalse(lives.isEmpty());
        assertTrue(run(1, false, true));
        assertEquals(1, levels.getCurrentIndex());
    }

    @Test
    public void aBubbleStuckOnTheBottomLineLosesTheRound() {
        Bubble[][] grid = start("----0--- ---1--- ----0--- ---1--- ----0--- ---1---"
                + " ----0--- ---1--- ----0--- ---1--- ----0--- ---1---\n\n0-------");
        lives.loseLife();
        lives.loseLife();
        shoot();
        // The shot lands at the bottom of the zigzag chain, in whichever of the two bottom-row
        // cells it reaches.
        assertTrue(grid[3][12] != null || grid[4][12] != null);
        assertTrue(lives.isEmpty());
        assertTrue(run(1, false, true));
        // The lost round took the last life and left the level index at 0.
        assertEquals(0, levels.getCurrentIndex());
    }
}
