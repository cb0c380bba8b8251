/*
 * Drives the main menu through keys and taps, then checks menu.state, the links recorded in
 * Phone.messages, and the order of screens. The MIDlet boots once for the whole class, so all
 * tests share the same menu instance and the static moreGamesUrl. Each test starts from the state
 * that the @Before method forces, and cleans up any URL it changes.
 */
package Templet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    static final String DEFAULT_URL = "http://www.games-studio.example/";
    static final String TOP_URL = "http://top.example/";
    static ApplicationMidlet midlet;
    static MainMenuCanvas menu;
    static Object[] startup;

    @BeforeClass
    public static void start() {
        midlet = Phone.boot("src/main/jad/bubbly-bubbles.jad");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas));
        // The condition is never true, so this only idles 1.5 s while waitFor records each screen
        // shown; an extra screen after the menu would show up in startup.
        Phone.waitFor(1500, () -> false);
        startup = Phone.shown.toArray();
        menu = (MainMenuCanvas) Phone.current();
    }

    /** The menu, with the top banner selected (a tap on it opens its link). */
    @Before
    public void menuAtTopBanner() {
        // The state is set directly, so a test that ended in Help, About or the disclaimer does
        // not affect the next one.
        menu.state = menu.MENU_STATE;
        Phone.tap(1, 1);
        assertTrue(Phone.opened(MainMenuCanvas.moreGamesUrl));
        // Clearing the log means each test's opened checks only see links opened by that test.
        Phone.messages.removeAllElements();
    }

    @Test
    public void startGoesFromSplashThroughIntroToMenuOnce() {
        String[] names = new String[startup.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = startup[i].getClass().getSimpleName();
        }
        // waitFor records a screen only when it differs from the last one recorded, so a second
        // MainMenuCanvas instance would add a fourth name.
        assertArrayEquals(new String[] {"SplashScreen", "AnimatedCanvas", "MainMenuCanvas"}, names);
    }

    @Test
    public void upAndDownWrapAroundBannersAndItems() {
        Phone.key(-1); // bottom banner
        Phone.key(-2); // top banner
        // From the top banner, these two presses pass the two entries above Help.
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-2); // Help
        Phone.key(-5);
        // State 2 is the Help state, the same value the Help tap gives in tapPicksTheItemUnderIt.
        assertEquals(2, menu.state);
    }

    @Test
    public void tapPicksTheItemUnderIt() {
        Phone.tap(88, 140); // Help's line on the 176x220 screen
        assertEquals(2, menu.state);
        menu.state = menu.MENU_STATE;
        Phone.tap(88, 163); // About's line, over About's policy link: only About opens
        assertEquals(3, menu.state);
        // The log was emptied in @Before, so an empty log shows the policy link under the tap did
        // not open.
        assertTrue(Phone.messages.isEmpty());
    }

    @Test
    public void disclaimerOpensBottomLinkTopLinkOnTapAndBackImageReturns() {
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        // Two steps down from the top banner reach the entry whose state is 4, the disclaimer.
        assertEquals(4, menu.state);
        Phone.key(-5);
        assertTrue(Phone.opened(MainMenuCanvas.moreAppsUrl));
        assertTrue(tapOpensTopLink());
        // The bottom-right corner tap hits the back image and returns to the menu.
        Phone.tap(menu.getWidth() - 1, menu.getHeight() - 1);
        assertEquals(menu.MENU_STATE, menu.state);
    }

    @Test
    public void helpBreaksTextAtMarksOpensTopLinkOnTapAndBackReturns() {
        Font font = Font.getDefaultFont();
        // At a width of 1000 no line is too long, so the only break comes from the "!" mark, and
        // the stray space in "begi n." is dropped.
        assertArrayEquals(new String[] {"Click start to begin.", "2. Click new"},
                HowToScreen.wrapText("Click start to begi n. ! 2. Click new", font, 1000));
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(2, menu.state);
        assertTrue(tapOpensTopLink());
        // In Help, key -7 returns to the menu.
        Phone.key(-7);
        assertEquals(menu.MENU_STATE, menu.state);
    }

    /** A tap on the top banner, while its link differs from the bottom one's. */
    static boolean tapOpensTopLink() {
        // moreAppsUrl may already be in the log, so the top link needs a URL of its own; otherwise
        // opened could match the wrong link.
        MainMenuCanvas.moreGamesUrl = TOP_URL;
        Phone.tap(1, 1);
        boolean opened = Phone.opened(TOP_URL);
        // The default is restored because later tests assert moreGamesUrl equals DEFAULT_URL.
        MainMenuCanvas.moreGamesUrl = DEFAULT_URL;
        return opened;
    }

    @Test
    public void aboutMovesAmongTopLinkPolicyAndBottomLink() {
        Phone.key(-1);
        Phone.key(-1); // Exit
        // Going up from the top banner passes the bottom banner and Exit before reaching About.
        Phone.key(-1); // About
        Phone.key(-5);
        assertEquals(3, menu.state);
        // Inside About, the first selection is the privacy policy link.
        Phone.key(-5);
        assertTrue(Phone.opened("http://studio.example/privacy-policy.html"));
        Phone.key(-2);
        Phone.key(-2); // wraps to the top link
        // This clears the policy link so the next check counts only what this selection opens.
        Phone.messages.removeAllElements();
        Phone.key(-5);
        assertTrue(Phone.opened(MainMenuCanvas.moreGamesUrl));
        Phone.key(-7);
        assertEquals(menu.MENU_STATE, menu.state);
    }

    @Test
    public void bannersShowTheDefaultAdWhenNoneIsServed() {
        // This descriptor serves no ad, so both banners are the intro's scaled default image
        // itself, not copies of it.
        assertSame(AnimatedCanvas.defaultImage, MainMenuCanvas.topBanner);
        assertSame(AnimatedCanvas.defaultImage, MainMenuCanvas.bottomBanner);
        assertEquals(DEFAULT_URL, MainMenuCanvas.moreGamesUrl);
        Phone.key(-1);
        Phone.key(-5);
        assertTrue(Phone.opened(DEFAULT_URL));
    }
}
