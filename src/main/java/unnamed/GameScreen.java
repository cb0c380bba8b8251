package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import Templet.AnimatedCanvas;
import Templet.ApplicationMidlet;

/**
 * The game screen: fits the board's playing field to the phone's screen,
 * feeds the board the player's input each frame and draws it.
 */
public final class GameScreen extends GameCanvas {

    private final ApplicationMidlet midlet;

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
        offsetX = (int) ((getWidth() - 337 * scale) / 2 - 152 * scale);
        offsetY = (int) ((getHeight() - 480 * scale) / 2);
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
        board = newBoard();
    }

    private ImageFrame load(String name) throws IOException {
        Image image = Image.createImage("/MoonglabsRes/game/" + name + ".png");
        ImageFrame frame = new ImageFrame(images.size());
        frame.image = AnimatedCanvas.scaleImage(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale));
        frame.scale = scale;
        images.addElement(frame);
        return frame;
    }

    private ImageFrame[] load(String name, int count) throws IOException {
        ImageFrame[] frames = new ImageFrame[count];
        for (int i = 0; i < count; i++) {
            frames[i] = load(name + i);
        }
        return frames;
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = GameScreen.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    private GameBoard newBoard() {
        return new GameBoard(normal, colorBlind, frozen, stuck, blink, win, gameOver, hint,
                mascot, ceiling, chain, launcher, levels, lives);
    }

    protected final void showNotify() {
        renderThread = new RenderThread(this, getGraphics());
        renderThread.start();
    }

    protected final void hideNotify() {
        renderThread.halt();
    }

    static void render(GameScreen screen, Graphics g) {
        synchronized (screen) {
            int keys = screen.getKeyStates();
            if (screen.board != null && screen.board.update((keys & LEFT_PRESSED) != 0, (keys & RIGHT_PRESSED) != 0,
                    (keys & (FIRE_PRESSED | UP_PRESSED)) != 0, 40, screen.pointerPressed, screen.pointerX,
                    screen.pointerY, (keys & FIRE_PRESSED) != 0, screen.aimDelta)) {
                screen.roundOver();
            }
            screen.pointerPressed = false;
            screen.aimDelta = 0;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
            Sprite2.drawSprite(screen.background, 0, 0, g, screen.scale, screen.offsetX, screen.offsetY);
            if (screen.board != null) {
                screen.board.draw(g, screen.scale, screen.offsetX, screen.offsetY);
            }
        }
        screen.flushGraphics();
    }

    /** After a win the level set has moved on; after a loss the level is played again, until no lives are left. */
    private void roundOver() {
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
        if (keyCode == -7) {
            midlet.StartMenuScreen();
        }
    }

    protected final synchronized void pointerPressed(int x, int y) {
        pointerPressed = true;
        pointerX = (x - offsetX) / scale;
        pointerY = (y - offsetY) / scale;
        dragX = x;
    }

    protected final synchronized void pointerDragged(int x, int y) {
        aimDelta += (x - dragX) / scale / 8;
        dragX = x;
    }
}
