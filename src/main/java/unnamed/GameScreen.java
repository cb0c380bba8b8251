/*
 * Runs the game screen on a GameCanvas: it scales every image to the screen, hands key and pointer
 * input to a GameBoard each frame, and draws either the board or the two-item menu. A RenderThread
 * started in showNotify calls render, which holds the screen's lock, the same lock the
 * synchronized input handlers take, so input fields change only between frames. A null board means
 * the menu is showing. save and resume write and read one RecordStore record in a fixed order:
 * settings, level index, lives, then board state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import Templet.AnimatedCanvas;
import Templet.ApplicationMidlet;
import Templet.SpriteText;

/**
 * The game screen: opens on the New Game / Resume menu, fits the board's playing
 * field to the phone's screen, feeds the board the player's input each frame and
 * draws it. Leaving it saves the game for Resume.
 */
public final class GameScreen extends GameCanvas {

    private static final String STORE = "BubblyBubbles";
    private final ApplicationMidlet midlet;
    private final ItemMenu menu = new ItemMenu(2);
    private final SpriteText text = new SpriteText();

    /** Every image of the game, in the order loaded. */
    private final Vector images = new Vector();
    private final double scale;
    private final int offsetX;
    private final int offsetY;
    private ImageFrame background;
    private ImageFrame[] normal;
    private ImageFrame[] colorBlind;
    private ImageFrame[] frozen;
    private ImageFrame[] stuck;
    private ImageFrame[] launcher;
    private ImageFrame blink;
    private ImageFrame win;
    private ImageFrame gameOver;
    private ImageFrame hint;
    private ImageFrame mascot;
    private ImageFrame ceiling;
    private ImageFrame chain;
    private LevelSet levels;
    private Lives lives;
    GameBoard board;
    private RenderThread renderThread;
    private boolean pointerPressed;
    private double pointerX;
    private double pointerY;
    private int dragX;
    private double aimDelta;

    public GameScreen(ApplicationMidlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        // the playing field, x 152..489 and y 0..480 of the board, fills the screen
        scale = Math.min(getWidth() / 337.0, getHeight() / 480.0);
        // Centres the scaled field, then shifts left by board x 152 so that column lands at the
        // field's left edge; on a 240x320 screen scale is min(0.712, 0.667) = 0.667, offsetX is
        // (240-224.7)/2 - 101.3, cast to -93, and offsetY is 0.
        offsetX = (int) ((getWidth() - 337 * scale) / 2 - 152 * scale);
        offsetY = (int) ((getHeight() - 480 * scale) / 2);
        // If any load throws, the trace is printed and the fields after it stay unset.
        try {
            background = load("background");
            normal = load("bubble", 8);
            colorBlind = load("colorblind", 8);
            frozen = load("frozen", 8);
            stuck = load("stuck", 4);
            launcher = load("launcher", 39);
            blink = load("blink");
            win = load("win");
            gameOver = load("gameover");
            hint = load("hint");
            mascot = load("mascot");
            ceiling = load("ceiling");
            chain = load("chain");
            lives = new Lives(load("heart"));
            levels = new LevelSet(read("/levels.txt"), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        menu.setItem(0, "New Game");
        menu.setItem(1, "Resume");
        menu.selectNext();
    }

    private ImageFrame load(String name) throws IOException {
        Image image = Image.createImage("/MoonglabsRes/game/" + name + ".png");
        // The frame's index equals its position in images, since it is taken before the add; the
        // board's saveState and loadState both receive this vector.
        ImageFrame frame = new ImageFrame(images.size());
        // Scaled sizes are truncated by the int cast.
        frame.image = AnimatedCanvas.scaleImage(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale));
        images.addElement(frame);
        return frame;
    }

    private ImageFrame[] load(String name, int count) throws IOException {
        ImageFrame[] frames = new ImageFrame[count];
        for (int i = 0; i < count; i++) {
            // Names run from name0 to name(count-1), for example bubble0 through bubble7.
            frames[i] = load(name + i);
        }
        return frames;
    }

    private static byte[] read(String name) throws IOException {
        // Copies the whole resource one byte per read until the -1 end mark.
        InputStream in = GameScreen.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    private GameBoard newBoard() {
        // Each call builds a fresh board around the same images and the shared LevelSet and Lives,
        // so callers set those up first.
        return new GameBoard(normal, colorBlind, frozen, stuck, blink, win, gameOver, hint,
                mascot, ceiling, chain, launcher, levels, lives);
    }

    protected final void showNotify() {
        // The thread gets this canvas and its off-screen Graphics; hideNotify halts it, so each
        // showing runs its own thread.
        renderThread = new RenderThread(this, getGraphics());
        renderThread.start();
    }

    protected final void hideNotify() {
        renderThread.halt();
    }

    static void render(GameScreen screen, Graphics g) {
        synchronized (screen) {
            int keys = screen.getKeyStates();
            // update gets left, right, fire-or-up, fire alone, the pointer press and position, and
            // the drag total, and returns true when the round is over.
            if (screen.board != null && screen.board.update((keys & LEFT_PRESSED) != 0, (keys & RIGHT_PRESSED) != 0,
                    (keys & (FIRE_PRESSED | UP_PRESSED)) != 0, 40, screen.pointerPressed, screen.pointerX,
                    screen.pointerY, (keys & FIRE_PRESSED) != 0, screen.aimDelta)) {
                screen.roundOver();
            }
            // Clearing these after update delivers each press and drag to exactly one frame.
            screen.pointerPressed = false;
            screen.aimDelta = 0;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
            Sprite2.drawSprite(screen.background, 0, 0, g, screen.scale, screen.offsetX, screen.offsetY);
            if (screen.board != null) {
                screen.board.draw(g, screen.scale, screen.offsetX, screen.offsetY);
            } else {
                for (int i = 0; i < screen.menu.size(); i++) {
                    // Items sit 16 pixels apart around the centre: on a 320-high screen item 0 is
                    // at y 144 and item 1 at 160.
                    screen.text.drawText(g, screen.menu.getItemLabel(i), screen.getWidth() / 2,
                            screen.getHeight() / 2 + 16 * i - 16, 0, 0);
                }
            }
        }
        // Flushing outside the lock keeps input handlers from waiting on the copy to the display.
        screen.flushGraphics();
    }

    /** After a win the level set has moved on; after a loss the level is played again, until no lives are left. */
    private void roundOver() {
        // With lives left, a new board is built from the current LevelSet and Lives; otherwise
        // both are reset, the board cleared and the midlet's start menu shown.
        if (lives.isEmpty()) {
            levels.rewind();
            lives.reset();
            board = null;
            midlet.StartMenuScreen();
        } else {
            board = newBoard();
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        // This key code saves a running game before leaving for the midlet's start menu; with no
        // board it only leaves.
        if (keyCode == -7) {
            if (board != null) {
                save();
            }
            midlet.StartMenuScreen();
        } else if (board == null && getGameAction(keyCode) == UP) {
            menu.selectPrevious();
        } else if (board == null && getGameAction(keyCode) == DOWN) {
            menu.selectNext();
        }
    }

    // the menu acts when select or fire is let go, so that press is no shot
    protected final synchronized void keyReleased(int keyCode) {
        if (board == null && getGameAction(keyCode) == FIRE) {
            if (menu.getSelected() == 0) {
                levels.rewind();
                lives.reset();
                board = newBoard();
            } else if (menu.getSelected() == 1) {
                resume();
            }
            // GameCanvas latches presses until getKeyStates is read, so reading here drops the
            // latched fire before the new board's first update.
            getKeyStates();
        }
    }

    /** Settings, level set, lives and board, in the order resume reads them. */
    final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(Settings.isColorMode());
            out.writeBoolean(Settings.isPointerMode());
            out.writeBoolean(Settings.isSkipAnimation());
            // A constant false fills the fourth flag in the layout.
            out.writeBoolean(false);
            out.writeInt(levels.getCurrentIndex());
            lives.save(out);
            board.saveState(out, images);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // RecordStore numbers its first record 1, so the first save adds it and later saves
            // overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** With no saved game the menu stays. */
    final void resume() {
        try {
            // Without a store, opening with false throws, the catch prints it and board stays
            // null, leaving the menu up.
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // The record is already copied into the byte stream, so closing the store first is
            // fine.
            store.closeRecordStore();
            Settings.load(in);
            levels.load(in);
            lives.load(in);
            // Settings, levels and lives keep what was read even if a later step throws; the board
            // is only assigned once loadState returns.
            GameBoard resumed = newBoard();
            resumed.loadState(in, images);
            board = resumed;
        } catch (Exception e) {
            System.out.println("No saved game: " + e);
        }
    }

    protected final synchronized void pointerPressed(int x, int y) {
        pointerPressed = true;
        // Inverts the offset and scale to board units: on 240x320, screen x 120 gives
        // (120+93)/0.667, about 319.5, near the field's middle.
        pointerX = (x - offsetX) / scale;
        pointerY = (y - offsetY) / scale;
        dragX = x;
    }

    protected final synchronized void pointerDragged(int x, int y) {
        // Horizontal drag adds board units divided by 8: 16 screen pixels at scale 0.667 add 3,
        // summed until render clears it.
        aimDelta += (x - dragX) / scale / 8;
        dragX = x;
    }
}
