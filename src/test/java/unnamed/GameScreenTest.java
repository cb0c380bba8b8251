package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Templet.ApplicationMidlet;
import Templet.MainMenuCanvas;
import Templet.Phone;

public class GameScreenTest {

    static ApplicationMidlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = Phone.boot("src/main/jad/bubbly-bubbles.jad");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas));
    }

    /** Start, chosen on the main menu. */
    static GameScreen start() {
        midlet.StartMenuScreen();
        Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas);
        Phone.tap(88, 100); // Start's line on the 176x220 screen
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof GameScreen));
        Phone.sleep(300);
        return (GameScreen) Phone.current();
    }

    static int bubbles(GameBoard board) {
        int count = 0;
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 13; r++) {
                count += board.getGrid()[c][r] == null ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    public void startOpensTheGameAndFireShoots() {
        GameScreen screen = start();
        int before = bubbles(screen.board);
        Phone.key(-1);
        assertTrue(Phone.waitFor(() -> bubbles(screen.board) != before));
    }

    @Test
    public void losingEveryLifeEndsTheGameInTheMenu() {
        GameScreen screen = start();
        ImageFrame frame = new ImageFrame(0);
        frame.image = Image.createImage(20, 20);
        for (int life = 0; life < 3; life++) {
            GameBoard board = screen.board;
            synchronized (screen) {
                // a bubble straight above the launcher, one row over the bottom line
                board.getGrid()[4][11] = new Bubble(new Bounds(302, 352, 32, 32), 0, 302, 352, 0, 0, true, false,
                        false, false, false, -1, frame, frame, frame, null, frame, null, board);
            }
            Phone.key(-1);
            Phone.sleep(300);
            Phone.key(-1);
            assertTrue(Phone.waitFor(() -> screen.board != board));
        }
        assertTrue(Phone.waitFor(() -> !(Phone.current() instanceof GameScreen)));
    }

    @Test
    public void rightSoftKeyGoesBackToTheMenu() {
        start();
        Phone.key(-7);
        assertTrue(Phone.waitFor(() -> !(Phone.current() instanceof GameScreen)));
    }
}
