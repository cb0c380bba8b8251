package Templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** With an ad served by the stand-in; the last test ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTest {

    static final String AD_URL = "http://ads.example/offer";
    static ApplicationMidlet midlet;

    /**
     * The tests share one boot and depend on name order: the ad splash first, the exiting test
     * last.
     */
    @BeforeClass
    public static void start() {
        midlet = Phone.boot("src/test/resources/ad.jad");
    }

    /** The splash shows the ad's two commands; its command listener is set just after them. */
    static boolean adShown() {
        boolean shown = Phone.waitFor(() -> Phone.current() instanceof SplashScreen
                && Phone.display().getCurrentUI().getCommandsUI().size() == 2);
        // Gives the listener time to be set, so a command chosen next is not missed.
        Phone.sleep(200);
        return shown;
    }

    @Test
    public void adSplashOffersClickAndSkip() {
        assertTrue(adShown());
        Phone.command("Click");
        assertTrue(Phone.opened(AD_URL));
        Phone.command("Skip");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas));
    }

    @Test
    public void bannersShowTheServedAd() {
        assertTrue(Phone.waitFor(() -> AD_URL.equals(MainMenuCanvas.moreGamesUrl)));
        // the served image, GameLogo.png at its own size
        assertEquals(160, MainMenuCanvas.topBanner.getHeight());
        assertEquals(160, MainMenuCanvas.bottomBanner.getHeight());
        // Clears earlier opens, so the tap below must open the link itself.
        Phone.messages.removeAllElements();
        Phone.tap(1, 1);
        assertTrue(Phone.opened(AD_URL));
    }

    @Test
    public void exitSplashShowsTheAdUntilExit() {
        Phone.key(-1);
        Phone.key(-1); // Exit
        Phone.key(-5);
        assertTrue(adShown());
        Phone.command("Exit");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof List));
    }
}
