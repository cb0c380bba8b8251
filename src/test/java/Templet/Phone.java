package Templet;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

/** MicroEmulator run headless in the test JVM with the MIDlet, booted once. */
public final class Phone {

    /** What the device was asked to show: links the MIDlet opened. */
    public static final Vector messages = new Vector();

    /** The screens shown, in order, as seen by waitFor. */
    public static final Vector shown = new Vector();

    /**
     * Boots only while ApplicationMidlet.instance is null, so every test class in the JVM shares
     * the first MIDlet and any later jad goes unused.
     */
    public static synchronized ApplicationMidlet boot(String jad) {
        if (ApplicationMidlet.instance == null) {
            // Every message's text is recorded; opened searches these texts for links.
            Message.addListener((level, title, text, e) -> messages.addElement(text));
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "Templet.ApplicationMidlet"});
        }
        return ApplicationMidlet.instance;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The screen showing; null while the MIDlet ends. */
    public static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Either the access or its display may be gone once the MIDlet has ended.
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    /**
     * Codes as the tests use them: -1 up, -2 down, -5 select, -7 back.
     */
    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Chooses the current screen's command with this label, as its soft key does. */
    public static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            CommandUI ui = (CommandUI) commands.elementAt(i);
            // Labels must match exactly; a label no command has chooses nothing.
            if (ui.getCommand().getLabel().equals(label)) {
                display().commandAction(ui.getCommand(), current());
            }
        }
    }

    /** Waits until the events sent so far are handled. */
    public static void settle() {
        AtomicBoolean handled = new AtomicBoolean();
        // The runnable is queued behind the events already sent, so once it has run those events
        // are handled.
        display().getDisplay().callSerially(() -> handled.set(true));
        // Bounded by waitFor's 10 s, so a stalled queue returns instead of hanging.
        waitFor(handled::get);
    }

    public static boolean opened(String url) {
        // Any recorded text containing the url counts, including one left by an earlier test
        // unless it was cleared.
        return waitFor(() -> messages.toString().contains(url));
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(10000, condition);
    }

    /** Waits up to ms for the condition, noting each screen shown meanwhile. */
    public static boolean waitFor(int ms, BooleanSupplier condition) {
        // 2 ms per try, so 10000 ms allows 5000 tries. Time spent in the condition adds to the
        // wait.
        for (int i = 0; i < ms / 2; i++) {
            Displayable d = current();
            // Only changes are noted, so a screen seen across many polls is listed once; one shown
            // and gone between polls is missed.
            if (d != null && (shown.isEmpty() || shown.lastElement() != d)) {
                shown.addElement(d);
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(2);
        }
        return false;
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
