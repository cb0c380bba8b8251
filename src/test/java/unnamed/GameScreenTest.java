/*
 * Runs the game screen inside the booted MIDlet. start goes back to the main menu and taps Start,
 * and newGame then chooses New Game. layout writes each grid cell as "-" or "left,top " so two
 * boards can be compared as strings. saved reads record 1 of the game's record store, which save
 * writes. Tests that call save, resume or update directly synchronize on the screen around those
 * calls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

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

    /** Start, chosen on the main menu: the game's own menu shows. */
    static GameScreen start() {
        // The menu is opened directly so each test starts there, whatever screen the previous test
        // left.
        midlet.StartMenuScreen();
        Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas);
        Phone.tap(88, 100); // Start's line on the 176x220 screen
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof GameScreen));
        return (GameScreen) Phone.current();
    }

    /** New Game on the game's menu. */
    static GameScreen newGame() {
        GameScreen screen = start();
        // Key -5 chooses the first entry, New Game, which creates screen.board.
        Phone.key(-5);
        assertNotNull(screen.board);
        Phone.sleep(200); // a first frame without fire readies the launcher
        return screen;
    }

    /** Where the grid's bubbles stand. */
    static String layout(GameBoard board) {
        StringBuffer layout = new StringBuffer();
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 13; r++) {
                Bubble b = board.getGrid()[c][r];
                // A bubble at 302,352 appends "302,352 ", so the number of spaces in a layout
                // equals the number of bubbles.
                layout.append(b == null ? "-" : b.getBounds().left + "," + b.getBounds().top + " ");
            }
        }
        return layout.toString();
    }

    static byte[] saved() throws Exception {
        // Passing false makes openRecordStore fail if nothing was ever saved, instead of creating
        // an empty store.
        RecordStore store = RecordStore.openRecordStore("BubblyBubbles", false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return data;
    }

    @Test
    public void newGameStartsTheFirstLevelAndFireShoots() {
        GameScreen screen = newGame();
        String before = layout(screen.board);
        // The first level starts with four bubbles.
        assertEquals(4, before.length() - before.replace(" ", "").length());
        Phone.key(-1);
        // Key -1 fires here; the layout changes once the shot sticks in the grid.
        assertTrue(Phone.waitFor(() -> !layout(screen.board).equals(before)));
    }

    @Test
    public void resumeRestoresTheGameLeftWithTheSoftKey() {
        GameScreen screen = newGame();
        Phone.key(-1);
        // The pause lets the shot land before the layout is recorded.
        Phone.sleep(1500);
        String left = layout(screen.board);
        // Leaving with the soft key saves the game and returns to the main menu.
        Phone.key(-7);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas));
        GameScreen again = start();
        Phone.key(-1); // up wraps to Resume
        Phone.key(-5);
        assertEquals(left, layout(again.board));
    }

    @Test
    public void resumeWithNothingSavedKeepsTheMenu() throws Exception {
        try {
            // The store is deleted so Resume finds no saved game.
            RecordStore.deleteRecordStore("BubblyBubbles");
        } catch (RecordStoreNotFoundException e) {
            // nothing saved yet
        }
        GameScreen screen = start();
        // Down from New Game also lands on Resume.
        Phone.key(-2);
        Phone.key(-5);
        // A Resume with nothing to load leaves board null and keeps the game's menu.
        assertNull(screen.board);
    }

    @Test
    public void resumedGameSavesTheSameBytesAndPlaysOnAlike() throws Exception {
        GameScreen screen = newGame();
        Phone.key(-1);
        Phone.sleep(200); // the shot in flight
        synchronized (screen) {
            GameBoard played = screen.board;
            screen.save();
            byte[] first = saved();
            // resume builds a new board from the bytes just saved, and saving that board must give
            // the same bytes back.
            screen.resume();
            GameBoard resumed = screen.board;
            assertNotSame(played, resumed);
            screen.save();
            assertArrayEquals(first, saved());
            // Forty frames with no input let the restored shot and its effects play out on both
            // boards for comparison.
            for (int i = 0; i < 40; i++) {
                played.update(false, false, false, 40, false, 0, 0, false, 0);
                resumed.update(false, false, false, 40, false, 0, 0, false, 0);
            }
            assertEquals(layout(played), layout(resumed));
        }
    }

    @Test
    public void losingEveryLifeEndsTheGameInTheMenu() {
        GameScreen screen = newGame();
        ImageFrame frame = new ImageFrame(0);
        // A real 20x20 image gives the screen something to draw when it paints the injected
        // bubble.
        frame.image = Image.createImage(20, 20);
        for (int life = 0; life < 3; life++) {
            GameBoard board = screen.board;
            // Cell (4,11) lies at 190 + 32*4 - 16 = 302 across and 44 + 28*11 = 352 down, and the
            // bubble's bounds and position match those values.
            synchronized (screen) {
                // a bubble straight above the launcher, one row over the bottom line
                board.getGrid()[4][11] = new Bubble(new Bounds(302, 352, 32, 32), 0, 302, 352, 0, 0, true, false,
                        false, false, false, -1, frame, frame, frame, null, frame, null, board);
            }
            Phone.sleep(200);
            // The first fire sticks a shot under the injected bubble on the bottom line, losing
            // the round; the second fire, after a pause, moves past the lost round.
            Phone.key(-1);
            Phone.sleep(300);
            Phone.key(-1);
            // Each lost round replaces screen.board with a new board.
            assertTrue(Phone.waitFor(() -> screen.board != board));
        }
        // After the third loss the game leaves GameScreen.
        assertTrue(Phone.waitFor(() -> !(Phone.current() instanceof GameScreen)));
    }
}
