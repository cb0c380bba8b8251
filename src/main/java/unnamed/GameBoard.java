/*
 * Runs one round of a bubble-shooting board: an 8-column, 13-row grid of bubbles, a launcher aimed
 * by keys or pointer, a preview of the next colour, a mascot, and hint, win and game-over
 * overlays. update is called once per tick with the input state. It aims, fires, moves the flying
 * bubble twice per tick and resolves where it stopped, lowering the rows after every eighth
 * counted shot and animating falling and settled bubbles. Bubbles call back into the add and
 * remove methods and read getGrid, getRowOffset and getRandom. Drawing order lives in the
 * inherited sprite list, which saveState and loadState persist with the rest of the board.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameBoard extends SpriteContainer
{
    private Progress progress;
    private Launcher launcher;
    private Button nextBallButton;
    private Button nextBallIcon;
    private Button currentBallIcon;
    /**
     * Set once the board overflows or the deck empties; from then on update only sweeps or waits
     * for a fresh fire press and then returns true.
     */
    private boolean roundOver = false;
    /**
     * Set only by a win, so the fire press that leaves the finished round also moves the level set
     * on.
     */
    private boolean advanceLevel = false;
    /**
     * Re-armed whenever fire is up, or on a touch outside pointer mode, and cleared by a shot, so
     * holding fire launches only one bubble.
     */
    private boolean fireRequested;
    /**
     * Ticks with no bubble in flight; from 240 it drives the hint blinking, and past 480 it
     * triggers an automatic shot.
     */
    private int idleTicks;
    /**
     * Frame counter for the warning pulse at shotCount 6 and 7; reset to 0 after each counted
     * shot.
     */
    private int animTick;
    private int currentBall;
    private int nextBall;
    /**
     * Counted shots since the rows last moved down; reaching 8 lowers every row and restarts the
     * count at 0.
     */
    private int shotCount;
    private int shotsFired;
    /**
     * Cursor of the game-over sweep, which moves right to left and then up a row, starting from
     * column 7, row 12.
     */
    private int sweepColumn;
    private int sweepRow;
    private boolean sweeping;
    /**
     * Total pixels the rows have moved down, 28 per advance.
     */
    private double rowOffset;
    /**
     * Aim on a 1 to 39 scale where 20 points straight up; it is truncated to int for the launcher
     * and for new bubbles.
     */
    private double aimAngle;
    /**
     * Seeded from the clock and shared by the deck draws, the mascot and bubbles through
     * getRandom.
     */
    private Random random = new Random(System.currentTimeMillis());
    private ImageFrame[] normalFrames;
    private ImageFrame[] colorBlindFrames;
    private ImageFrame[] frozenFrames;
    private ImageFrame[] stuckFrames;
    private ImageFrame[] launcherImages;
    private ImageFrame blinkImage;
    private ImageFrame mascotImage;
    private Bubble flyingBubble;
    private Button hintButton;
    private Button winButton;
    private Button gameOverButton;
    /**
     * Supplies each new colour, and its count being 0 when a bubble stops is the win condition.
     */
    private BallDeck deck;
    private GridTile mascot;
    private LevelSet levelSet;
    private Lives lives;
    /**
     * Settled and falling bubbles are updated every tick; they join and leave through the add and
     * remove methods, which also restack or drop their sprite.
     */
    private Vector settledBubbles;
    private Vector fallingBubbles;
    /**
     * Indexed [column][row]. Odd rows start at column 1, so column 0 of an odd row stays empty
     * when the grid is built from a level.
     */
    private Bubble[][] grid;

    /**
     * Restores the board in exactly the order saveState writes. Each element read is appended to
     * loaded, so the final loadChildren can rebuild the drawing order by index. Any change to the
     * order on one side misreads every value after it.
     */
    public final void loadState(DataInputStream dataInputStream, Vector images)
        throws IOException
    {
        Vector loaded = new Vector();
        int settledCount = dataInputStream.readInt();
        settledBubbles = new Vector();
        for(int j = 0; j < settledCount; j++)
            settledBubbles.addElement(readElement(dataInputStream, images, loaded));

        int fallingCount = dataInputStream.readInt();
        fallingBubbles = new Vector();
        for(int l = 0; l < fallingCount; l++)
            fallingBubbles.addElement(readElement(dataInputStream, images, loaded));

        // Grid cells are read column by column, 13 rows each; an empty cell is a lone 0 tag.
        for(int column = 0; column < 8; column++)
        {
            for(int row = 0; row < 13; row++)
                grid[column][row] = (Bubble)readElement(dataInputStream, images, loaded);

        }

        // A false flag leaves the field at its current value.
        if(dataInputStream.readBoolean())
            flyingBubble = (Bubble)readElement(dataInputStream, images, loaded);
        if(dataInputStream.readBoolean())
            currentBallIcon = (Button)readElement(dataInputStream, images, loaded);
        if(dataInputStream.readBoolean())
            nextBallIcon = (Button)readElement(dataInputStream, images, loaded);
        launcher = (Launcher)readElement(dataInputStream, images, loaded);
        mascot = (GridTile)readElement(dataInputStream, images, loaded);
        // Progress and deck read their own data inline, so their position in the stream is fixed
        // as well.
        progress.load(dataInputStream);
        nextBallButton = (Button)readElement(dataInputStream, images, loaded);
        deck.load(dataInputStream);
        hintButton = (Button)readElement(dataInputStream, images, loaded);
        winButton = (Button)readElement(dataInputStream, images, loaded);
        gameOverButton = (Button)readElement(dataInputStream, images, loaded);
        aimAngle = dataInputStream.readDouble();
        currentBall = dataInputStream.readInt();
        nextBall = dataInputStream.readInt();
        shotCount = dataInputStream.readInt();
        rowOffset = dataInputStream.readDouble();
        shotsFired = dataInputStream.readInt();
        animTick = dataInputStream.readInt();
        idleTicks = dataInputStream.readInt();
        fireRequested = dataInputStream.readBoolean();
        roundOver = dataInputStream.readBoolean();
        sweeping = dataInputStream.readBoolean();
        sweepColumn = dataInputStream.readInt();
        sweepRow = dataInputStream.readInt();
        advanceLevel = dataInputStream.readBoolean();
        // Must come last because it resolves indices into every element read above.
        loadChildren(dataInputStream, loaded);
    }

    // writes what loadState reads, in its order
    public final void saveState(DataOutputStream dataOutputStream, Vector images)
        throws IOException
    {
        // Collects each sprite in write order; saveChildren turns the sprite list into indices
        // into this list, matching loaded on the reading side.
        Vector written = new Vector();
        dataOutputStream.writeInt(settledBubbles.size());
        for(int j = 0; j < settledBubbles.size(); j++)
            writeElement(dataOutputStream, (Sprite2)settledBubbles.elementAt(j), images, written);

        dataOutputStream.writeInt(fallingBubbles.size());
        for(int l = 0; l < fallingBubbles.size(); l++)
            writeElement(dataOutputStream, (Sprite2)fallingBubbles.elementAt(l), images, written);

        for(int column = 0; column < 8; column++)
        {
            for(int row = 0; row < 13; row++)
                writeElement(dataOutputStream, grid[column][row], images, written);

        }

        // These presence flags pair with the boolean checks in loadState for the three optional
        // elements.
        dataOutputStream.writeBoolean(flyingBubble != null);
        if(flyingBubble != null)
            writeElement(dataOutputStream, flyingBubble, images, written);
        dataOutputStream.writeBoolean(currentBallIcon != null);
        if(currentBallIcon != null)
            writeElement(dataOutputStream, currentBallIcon, images, written);
        dataOutputStream.writeBoolean(nextBallIcon != null);
        if(nextBallIcon != null)
            writeElement(dataOutputStream, nextBallIcon, images, written);
        writeElement(dataOutputStream, launcher, images, written);
        writeElement(dataOutputStream, mascot, images, written);
        progress.save(dataOutputStream);
        writeElement(dataOutputStream, nextBallButton, images, written);
        deck.save(dataOutputStream);
        writeElement(dataOutputStream, hintButton, images, written);
        writeElement(dataOutputStream, winButton, images, written);
        writeElement(dataOutputStream, gameOverButton, images, written);
        dataOutputStream.writeDouble(aimAngle);
        dataOutputStream.writeInt(currentBall);
        dataOutputStream.writeInt(nextBall);
        dataOutputStream.writeInt(shotCount);
        dataOutputStream.writeDouble(rowOffset);
        dataOutputStream.writeInt(shotsFired);
        dataOutputStream.writeInt(animTick);
        dataOutputStream.writeInt(idleTicks);
        dataOutputStream.writeBoolean(fireRequested);
        dataOutputStream.writeBoolean(roundOver);
        dataOutputStream.writeBoolean(sweeping);
        dataOutputStream.writeInt(sweepColumn);
        dataOutputStream.writeInt(sweepRow);
        dataOutputStream.writeBoolean(advanceLevel);
        saveChildren(dataOutputStream, written);
    }

    // type 0 for an empty entry; every element written is also collected in written
    private void writeElement(DataOutputStream dataOutputStream, Sprite2 sprite, Vector images, Vector written)
        throws IOException
    {
        if(sprite == null)
        {
            dataOutputStream.writeInt(0);
            return;
        }
        written.addElement(sprite);
        // sprite.save must emit the nonzero type tag, the four bounds values and the fields for
        // its kind in the order readElement reads them.
        sprite.save(dataOutputStream, images);
    }

    // type 0 marks an empty entry; every element read is also collected in loaded
    private Sprite2 readElement(DataInputStream dataInputStream, Vector images, Vector loaded)
        throws IOException
    {
        Sprite2 sprite = null;
        int type = dataInputStream.readInt();
        if(type == 0)
            return null;
        // Every non-empty element starts with four bounds values, read as left, right, top, bottom
        // and passed to Bounds as left, top, right, bottom.
        int left = dataInputStream.readInt();
        int right = dataInputStream.readInt();
        int top = dataInputStream.readInt();
        int bottom = dataInputStream.readInt();
        // Tag 1 is a bubble with position, velocity, state flags and a counter.
        if(type == 1)
        {
            int color = dataInputStream.readInt();
            double x = dataInputStream.readDouble();
            double y = dataInputStream.readDouble();
            double dx = dataInputStream.readDouble();
            double dy = dataInputStream.readDouble();
            boolean stopped = dataInputStream.readBoolean();
            boolean popped = dataInputStream.readBoolean();
            boolean falling = dataInputStream.readBoolean();
            boolean blink = dataInputStream.readBoolean();
            boolean frozen = dataInputStream.readBoolean();
            int counter = dataInputStream.readInt();
            boolean disabled = dataInputStream.readBoolean();
            // A disabled bubble uses the frozen frames as its normal frames; color must be a valid
            // index into every frame array.
            sprite = new Bubble(new Bounds(left, top, right, bottom), color, x, y, dx, dy, stopped, popped, falling, blink, frozen, counter, disabled ? frozenFrames[color] : normalFrames[color], colorBlindFrames[color], frozenFrames[color], stuckFrames, blinkImage, deck, this);
        } else
        if(type == 2)
        {
            // Tag 2 buttons take their image by index from the images vector passed in by the
            // caller.
            int imageIndex = dataInputStream.readInt();
            sprite = new Button(new Bounds(left, top, right, bottom), (ImageFrame)images.elementAt(imageIndex));
        } else
        if(type == 3)
        {
            int ball = dataInputStream.readInt();
            int angle = dataInputStream.readInt();
            // Tag 3 is the launcher, rebuilt with its ball colour and integer angle.
            sprite = new Launcher(ball, angle, launcherImages, normalFrames, colorBlindFrames);
        } else
        if(type == 4)
        {
            int cell = dataInputStream.readInt();
            int timer = dataInputStream.readInt();
            int mode = dataInputStream.readInt();
            int step = dataInputStream.readInt();
            // Tag 4 is the mascot tile, rebuilt with the shared random and its saved cell, timer,
            // mode and step.
            sprite = new GridTile(mascotImage, random, cell, timer, mode, step);
        }
        // Only constructed sprites join loaded, so the indices in loadChildren count just those.
        if(sprite != null)
            loaded.addElement(sprite);
        return sprite;
    }

    /**
     * Builds a fresh round from the current level: lays out its bubbles, draws the current and
     * next colours and places the launcher at the starting aim of 20. If levelSet has no level,
     * the constructor returns early and leaves the grid empty and the launcher and next-ball
     * button null.
     */
    public GameBoard(ImageFrame normal[], ImageFrame colorBlind[], ImageFrame frozen[], ImageFrame stuck[], ImageFrame blink, ImageFrame winImage, ImageFrame gameOverImage, ImageFrame hintImage, 
            ImageFrame mascotFrame, ImageFrame progressImage, ImageFrame progressFillImage, ImageFrame launcherFrames[], LevelSet levels, Lives livesDisplay)
    {
        launcherImages = launcherFrames;
        mascotImage = mascotFrame;
        normalFrames = normal;
        colorBlindFrames = colorBlind;
        frozenFrames = frozen;
        stuckFrames = stuck;
        blinkImage = blink;
        // Win and game-over overlays are built now but join the sprite list only when the round
        // ends.
        winButton = new Button(new Bounds(152, 190, 489, 306), winImage);
        gameOverButton = new Button(new Bounds(152, 190, 489, 306), gameOverImage);
        levelSet = levels;
        lives = livesDisplay;
        aimAngle = 20D;
        mascot = new GridTile(mascotFrame, random);
        bringToFront(mascot);
        progress = new Progress(progressImage, progressFillImage);
        hintButton = new Button(new Bounds(203, 265, 443, 355), hintImage);
        settledBubbles = new Vector();
        fallingBubbles = new Vector();
        grid = new Bubble[8][13];
        deck = new BallDeck(normalFrames);
        byte layout[][];
        if((layout = levelSet.currentLevel()) == null)
            return;
        // Only 12 level rows are laid out, so grid row 12 starts empty.
        for(int row = 0; row < 12; row++)
        {
            // Odd rows start at column 1 and shift 16 pixels left; for example, row 1, column 1
            // sits at x 190+32-16=206, y 44+28=72.
            for(int column = row % 2; column < 8; column++)
                if(layout[column][row] != -1)
                {
                    Bubble cell = new Bubble(new Bounds(190 + (column << 5) - ((row % 2) << 4), 44 + row * 28, 32, 32), layout[column][row], normalFrames[layout[column][row]], colorBlindFrames[layout[column][row]], frozenFrames[layout[column][row]], blinkImage, deck, this);
                    grid[column][row] = cell;
                    bringToFront(cell);
                }

        }

        // Two colours are drawn at the start: the one loaded into the launcher and the preview.
        currentBall = deck.nextColor(random);
        nextBall = deck.nextColor(random);
        // Colour mode picks the normal frames, and otherwise the colour-blind set.
        if(Settings.isColorMode())
            nextBallButton = new Button(new Bounds(302, 440, 334, 472), normalFrames[nextBall]);
        else
            nextBallButton = new Button(new Bounds(302, 440, 334, 472), colorBlindFrames[nextBall]);
        bringToFront(nextBallButton);
        launcher = new Launcher(currentBall, (int)aimAngle, launcherFrames, normalFrames, colorBlindFrames);
        // The launcher goes to the back so bubbles draw over it.
        sendToBack(launcher);
        shotsFired = 0;
    }

    /**
     * Starts losing the round. Frozen-look icons cover the current and next balls, a life is
     * taken, and the sweep cursor is set to the bottom-right cell so update can deactivate one
     * bubble per tick.
     */
    private void startSweep()
    {
        currentBallIcon = new Button(new Bounds(301, 389, 34, 42), frozenFrames[currentBall]);
        nextBallIcon = new Button(new Bounds(301, 439, 34, 42), frozenFrames[nextBall]);
        bringToFront(currentBallIcon);
        bringToFront(nextBallIcon);
        sweepColumn = 7;
        sweepRow = 12;
        sweeping = true;
        lives.loseLife();
    }

    public final Bubble[][] getGrid()
    {
        return grid;
    }

    public final void addFallingBubble(Bubble bubble)
    {
        // Restacking puts the bubble above every other sprite while it falls.
        moveToTop(bubble);
        fallingBubbles.addElement(bubble);
    }

    public final void removeFallingBubble(Bubble bubble)
    {
        // Drops the bubble from both drawing and the per-tick updates.
        removeSprite(bubble);
        fallingBubbles.removeElement(bubble);
    }

    public final void addSettledBubble(Bubble bubble)
    {
        moveToTop(bubble);
        settledBubbles.addElement(bubble);
    }

    public final void removeSettledBubble(Bubble bubble)
    {
        removeSprite(bubble);
        settledBubbles.removeElement(bubble);
    }

    public final Random getRandom()
    {
        return random;
    }

    public final double getRowOffset()
    {
        return rowOffset;
    }

    /**
     * Moves every bubble in rows 0 to 11 down one step. The first bubble whose top reaches 380
     * ends the round as a loss; roundOver guards this so it happens only once. Row 12 is not
     * visited.
     */
    private void advanceRows()
    {
        for(int column = 0; column < 8; column++)
        {
            for(int row = 0; row < 12; row++)
                if(grid[column][row] != null)
                {
                    grid[column][row].moveDown();
                    if(grid[column][row].getBounds().top >= 380 && !roundOver)
                    {
                        mascot.update(5);
                        roundOver = true;
                        startSweep();
                    }
                }

        }

        // Grows by the 28-pixel row height each time, for example to 56 after two advances.
        rowOffset += 28D;
        progress.advance();
    }

    /**
     * Pulses one column's bubbles as a warning before the rows move: step maps to column
     * (step+1)/2, starting at row step%2. For example, step 0 pulses column 0 from row 0, step 1
     * column 1 from row 1, step 2 column 1 from row 0, and step 14 column 7 from row 0. step must
     * stay within 0 to 14 to keep the column inside the grid.
     */
    private void pulseColumn(int step)
    {
        int firstRow = step % 2;
        int column = step + 1 >> 1;
        for(int row = firstRow; row < 13; row++)
            if(grid[column][row] != null)
                grid[column][row].pulse();

    }

    /**
     * Runs one tick and returns true only when the round is over and a re-armed fire press asks to
     * leave it; otherwise it returns false. Input is reduced to a steer code and a fire code, then
     * one of three branches runs: round-over handling, firing or steering. After that the flying
     * bubble moves, the hint and warning pulse animate, and all falling and settled bubbles
     * update.
     */
    public final boolean update(boolean leftPressed, boolean rightPressed, boolean firePressed, double frameTime, boolean pointerPressed, 
            double pointerX, double pointerY, boolean selectPressed, double aimDelta)
    {
        boolean pointerMode = Settings.isPointerMode();
        // In pointer mode select fires; otherwise any touch fires as well as aiming.
        if(pointerMode && selectPressed || !pointerMode && pointerPressed)
            firePressed = true;
        // keys[0] is 37 for left alone, 39 for right alone, and 0 when neither or both are held;
        // keys[1] is 38 while fire is held.
        int keys[] = new int[2];
        if(leftPressed && !rightPressed)
            keys[0] = 37;
        else
        if(rightPressed && !leftPressed)
            keys[0] = 39;
        else
            keys[0] = 0;
        if(firePressed)
            keys[1] = 38;
        else
            keys[1] = 0;
        // A touch aims only while no bubble flies, measured from the point 318, 406 with y flipped
        // so that up is positive.
        if(!pointerMode && pointerPressed && flyingBubble == null)
        {
            double dx = pointerX - 318D;
            double dy = 406D - pointerY;
            // polynomial approximation of atan2(dy, dx)
            double absY = Math.abs(dy) + 1.000000013351432E-010D;
            double ratio;
            double baseAngle;
            if(dx >= 0.0D)
            {
                ratio = (dx - absY) / (dx + absY);
                baseAngle = 0.7853981633974483D;
            } else
            {
                ratio = (dx + absY) / (absY - dx);
                baseAngle = 2.356194490192345D;
            }
            double angle = baseAngle + (ratio * 0.19629999995231628D * ratio - 0.9817000031471252D) * ratio;
            // The angle maps onto the 0 to 40 aim scale, reversed. Straight up (dx 0, dy positive,
            // ratio -1, angle about π/2) gives 20; far right gives about 40 and far left about 0,
            // and both are then clamped into 1 to 39.
            aimAngle = ((Math.PI - (dy < 0.0D ? -angle : angle)) * 40D) / Math.PI;
            if(aimAngle < 1.0D)
                aimAngle = 1.0D;
            if(aimAngle > 39D)
                aimAngle = 39D;
        }
        // Releasing fire re-arms it, so one press gives one shot.
        if(keys[1] == 0 || !pointerMode && pointerPressed)
            fireRequested = true;
        // With skip-animation on, the idle count is reset every tick, so neither the hint nor the
        // automatic shot is ever reached.
        if(Settings.isSkipAnimation())
            idleTicks = 1;
        if(roundOver)
        {
            // Leaving the round needs fire held after a release since the last shot, so a
            // still-held press does not dismiss the result at once.
            if(keys[1] == 38 && fireRequested)
            {
                if(advanceLevel)
                    levelSet.advanceLevel();
                return true;
            }
            mascot.update(3);
            // Each tick the sweep deactivates the next occupied cell, stepping right to left and
            // then up a row; once it passes row 0, the game-over overlay is shown.
            if(sweeping)
            {
                sweepColumn--;
                if(sweepColumn < 0)
                {
                    sweepColumn = 7;
                    sweepRow--;
                    if(sweepRow < 0)
                    {
                        sweeping = false;
                        bringToFront(gameOverButton);
                    }
                }
                while(sweeping)
                {
                    if(grid[sweepColumn][sweepRow] != null || sweepRow < 0)
                    {
                        // The deactivated bubble goes to the back, and the launcher then goes
                        // behind it.
                        sendToBack(grid[sweepColumn][sweepRow]);
                        grid[sweepColumn][sweepRow].deactivate();
                        sendToBack(launcher);
                        break;
                    }
                    sweepColumn--;
                    if(sweepColumn < 0)
                    {
                        sweepColumn = 7;
                        sweepRow--;
                        if(sweepRow < 0)
                        {
                            sweeping = false;
                            bringToFront(gameOverButton);
                            break;
                        }
                    }
                }
            }
        } else
        if(keys[1] == 38 || idleTicks > 480)
        {
            if(flyingBubble == null && fireRequested)
            {
                shotsFired++;
                // The new bubble starts at the launcher with the integer aim; the preview colour
                // moves into the launcher and a new preview is drawn from the deck.
                flyingBubble = new Bubble(new Bounds(302, 390, 32, 32), (int)aimAngle, currentBall, normalFrames[currentBall], colorBlindFrames[currentBall], frozenFrames[currentBall], stuckFrames, blinkImage, deck, this);
                bringToFront(flyingBubble);
                currentBall = nextBall;
                nextBall = deck.nextColor(random);
                if(Settings.isColorMode())
                    nextBallButton.setImage(normalFrames[nextBall]);
                else
                    nextBallButton.setImage(colorBlindFrames[nextBall]);
                launcher.setBall(currentBall);
                mascot.update(2);
                idleTicks = 0;
                fireRequested = false;
                removeSprite(hintButton);
            } else
            {
                mascot.update(3);
            }
        } else
        {
            // Left and right add -1 and +1 per tick and pointer mode adds aimDelta, then the
            // result is clamped to 1 to 39; for example, aim 39 with right held stays 39.
            double delta = 0.0D;
            if(keys[0] == 37)
                delta = -1D;
            if(keys[0] == 39)
                delta += 1.0D;
            if(pointerMode)
                delta += aimDelta;
            aimAngle += delta;
            if(aimAngle < 1.0D)
                aimAngle = 1.0D;
            if(aimAngle > 39D)
                aimAngle = 39D;
            launcher.setAngle((int)aimAngle);
            // The mascot is told the direction of the aim change, or that there was none.
            if(delta < 0.0D)
                mascot.update(0);
            else
            if(delta > 0.0D)
                mascot.update(1);
            else
                mascot.update(3);
        }
        // The flying bubble is stepped twice per tick, each step followed by the same stop
        // handling, so it can stop on either step.
        if(flyingBubble != null)
        {
            flyingBubble.step();
            if(flyingBubble.hasStopped())
            {
                // A stop is a loss if the bubble rests with its top at 380 or lower on screen and
                // did not pop. Otherwise an empty deck wins the level, and any other stop counts
                // toward the row advance.
                if(flyingBubble.getBounds().top >= 380 && !flyingBubble.isPopped())
                {
                    mascot.update(5);
                    roundOver = true;
                    startSweep();
                } else
                if(deck.count == 0)
                {
                    mascot.update(4);
                    bringToFront(winButton);
                    // A win grants a life only while progress is not complete; Lives caps the
                    // count at 3.
                    if(!progress.isComplete())
                        lives.gainLife();
                    advanceLevel = true;
                    roundOver = true;
                } else
                {
                    // For example, the eighth counted shot resets shotCount to 0 and lowers the
                    // rows.
                    shotCount++;
                    animTick = 0;
                    if(shotCount == 8)
                    {
                        shotCount = 0;
                        advanceRows();
                    }
                }
                flyingBubble = null;
            }
            if(flyingBubble != null)
            {
                flyingBubble.step();
                if(flyingBubble.hasStopped())
                {
                    if(flyingBubble.getBounds().top >= 380 && !flyingBubble.isPopped())
                    {
                        mascot.update(5);
                        roundOver = true;
                        startSweep();
                    } else
                    if(deck.count == 0)
                    {
                        mascot.update(4);
                        bringToFront(winButton);
                        if(!progress.isComplete())
                            lives.gainLife();
                        roundOver = true;
                        advanceLevel = true;
                    } else
                    {
                        shotCount++;
                        animTick = 0;
                        if(shotCount == 8)
                        {
                            shotCount = 0;
                            advanceRows();
                        }
                    }
                    flyingBubble = null;
                }
            }
        }
        // Hint timing: the hint is removed at idle tick 2, then from 240 on shown when idleTicks %
        // 40 is 10 and hidden at 35, for example shown at 250, hidden at 275 and shown again at
        // 290.
        if(flyingBubble == null && !roundOver)
        {
            idleTicks++;
            if(idleTicks == 2)
                removeSprite(hintButton);
            if(idleTicks >= 240)
                if(idleTicks % 40 == 10)
                {
                    bringToFront(hintButton);
                } else
                {
                    if(idleTicks % 40 == 35)
                        removeSprite(hintButton);
                }
        }
        // Two shots before the rows move, columns pulse for animTick 0 to 14 in a 40-tick cycle;
        // one shot before, the cycle shortens to 25 ticks, so the warning repeats faster.
        if(shotCount == 6)
        {
            if(animTick < 15)
                pulseColumn(animTick);
            animTick++;
            if(animTick == 40)
                animTick = 0;
        } else
        if(shotCount == 7)
        {
            if(animTick < 15)
                pulseColumn(animTick);
            animTick++;
            if(animTick == 25)
                animTick = 0;
        }
        // Falling and settled bubbles keep updating every tick, even after the round ends.
        for(int i = 0; i < fallingBubbles.size(); i++)
            ((Bubble)fallingBubbles.elementAt(i)).updateFalling();

        for(int j = 0; j < settledBubbles.size(); j++)
            ((Bubble)settledBubbles.elementAt(j)).updateSettled();

        return false;
    }

    /**
     * Progress and lives are painted first, under every sprite. The preview image is refreshed
     * each frame, so a colour-mode change shows at once.
     */
    public final void draw(Graphics graphics, double scaleFactor, int offsetX, int offsetY)
    {
        progress.draw(graphics, scaleFactor, offsetX, offsetY);
        lives.draw(graphics, scaleFactor, offsetX, offsetY);
        if(Settings.isColorMode())
            nextBallButton.setImage(normalFrames[nextBall]);
        else
            nextBallButton.setImage(colorBlindFrames[nextBall]);
        super.draw(graphics, scaleFactor, offsetX, offsetY);
    }
}
