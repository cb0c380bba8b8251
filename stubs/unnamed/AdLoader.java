/*
 * Stand-in for the ad network's client library, which is not part of this game.
 * It contacts no network: it serves the one ad named by the MIDlet's application
 * properties Ad-Image (an image in the jar) and Ad-Link, or answers
 * onLoadError() when Ad-Image is not set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {

    private final MIDlet midlet;
    private final LoadListener listener;

    public AdLoader(MIDlet midlet, String appId, int width, int height, LoadListener listener, String store, String flag) {
        this.midlet = midlet;
        this.listener = listener;
    }

    public final void load() {
        new UserAgentThread(this).start();
        new StartupThread(this).start();
    }

    static void fetchUserAgent(AdLoader loader) {
        System.out.println("Ad client on " + System.getProperty("microedition.platform"));
    }

    static void runStartup(AdLoader loader) throws InterruptedException {
        // answer only once the screen that asked is showing
        while (!((Displayable) loader.listener).isShown()) {
            Thread.sleep(100);
        }
        String image = loader.midlet.getAppProperty("Ad-Image");
        if (image == null) {
            loader.listener.onLoadError();
            return;
        }
        Vector data = new Vector();
        try {
            data.addElement(Image.createImage(image));
        } catch (IOException e) {
            loader.listener.onLoadError();
            return;
        }
        data.addElement(loader.midlet.getAppProperty("Ad-Link"));
        loader.listener.onDataLoaded(data);
    }
}
