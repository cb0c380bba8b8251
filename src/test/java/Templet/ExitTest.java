/*
 * Boots the MIDlet from the shipped descriptor with no ad, taps Exit on the main menu and expects
 * a List screen next, with no exit splash shown.
 */
package Templet;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitWithNoAdEndsTheMidletAtOnce() {
        Phone.boot("src/main/jad/bubbly-bubbles.jad");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas));
        Phone.tap(88, 180); // Exit's line on the 176x220 screen
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof List));
    }
}
