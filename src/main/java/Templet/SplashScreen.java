package Templet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdLoader;
import unnamed.LoadListener;

/**
 * Launch splash. It shows the loaded image with its commands, or animated loading text. It moves
 * on after a load error or after 30 timer ticks.
 */
public final class SplashScreen extends Canvas implements CommandListener, LoadListener
{
	private Image image = null;
    private Command startCommand;
    private Command exitCommand;
    private Command skipCommand;
    // URL to be opened
    private String url;
    private String[] loadingTexts = {
        "Loading Data.", "Loading Data..", "Loading Data..."
    };
    boolean skipAllowed = true;
    ApplicationMidlet midlet;
    /**
     * These are read at construction, before the canvas is shown. start and sizeChanged refresh
     * them.
     */
    private int width = getWidth();
    private int height = getHeight();

    // text font
    private Font font = Font.getFont(Font.FACE_MONOSPACE,
	    Font.STYLE_BOLD, Font.SIZE_SMALL);

    // animation timer instance
    private Timer timer;

    // loading tick
    int loadTick = 0;

    // construct device ad loader with specified ad provider
    private static AdLoader adLoader;

    public final void sizeChanged(int w, int h) {
	height = getHeight();
	width = getWidth();
    }

    // start loading image
    public final void start(ApplicationMidlet midlet, boolean skipAllowed) {
	loadTick = 0;
	this.midlet = midlet;
	// set width and height
	width = getWidth();
	height = getHeight();
	this.skipAllowed = skipAllowed;
	// intialize instance adloader
	adLoader = new AdLoader(this.midlet,
		"APP_ID_PLACEHOLDER", width, height, this,
		"others", "true");

	// start loading image and url
	adLoader.load();
	// Only one timer runs at a time. Once stopTimer clears it, a later start creates a new one.
	if (timer == null) {
	    timer = new Timer();
	    // The first tick comes after 500 ms and then every 500 ms, so the 30-tick limit in
	    // SplashTimerTask is about 15 s.
	    timer.schedule(new SplashTimerTask(this), 500, 500);
	}
    }

    // paint overiding method
    protected final void paint(Graphics g) {
	// fill whole background

	if ("others".equals("ovi")) {
	    // Two constants are compared, so this is always false: the background is black and the
	    // text white.
	    g.setColor(255, 255, 255);

	} else {
	    g.setColor(0, 0, 0);
	}

	g.fillRect(0, 0, width, height);

	// set font
	g.setFont(font);
	// set text color
	if ("others".equals("ovi")) {
	    g.setColor(0, 0, 0);
	} else {
	    g.setColor(255, 255, 255);
	}

	// Without an image, loadTick values 0, 1 and 2 show one to three dots, and then the cycle
	// repeats.
	if (image != null) {
	    g.drawImage(image, width / 2, height / 2, Graphics.VCENTER
			| Graphics.HCENTER);
	} else {
	    // draw loading string
	    g.drawString(loadingTexts[loadTick % loadingTexts.length],
		    width / 2, height / 2, Graphics.HCENTER
					| Graphics.TOP);
	}
    }

    // shutdown timer
    final void stopTimer() {
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}
    }

    // data load event
    public final void onDataLoaded(Vector data) {
	// get image from vector
	image = (Image) data.elementAt(0);
	// get url from vector
	url = (String) data.elementAt(1);
	// data holds the image at index 0 (null when none) and the URL at index 1. With an image, the
	// splash stays until a command is chosen, because the timer is stopped in every case.
	if (image != null) {
	    this.repaint();
	    this.serviceRepaints();
	    // add url command
	    startCommand = new Command("Click", Command.OK, 1);
	    // Skip is added only when skipAllowed is true, and Exit only when it is false.
	    skipCommand = new Command("Skip", Command.CANCEL, 2);
	    // add exit command
	    exitCommand = new Command("Exit", Command.EXIT, 3);
	    try {
		// remove commands
		this.removeCommand(startCommand);
		this.removeCommand(skipCommand);
		this.removeCommand(exitCommand);
	    } catch (Exception e) {
	    }
	    // if skippable is allowed
	    if (skipAllowed) {
		// add commands
		this.addCommand(startCommand);
		// add skip command
		this.addCommand(skipCommand);
	    }
	    // skippable is not allowed
	    else {
		// add commands
		this.addCommand(startCommand);
		// add exit command
		this.addCommand(exitCommand);
	    }
	    // setup command listener
	    this.setCommandListener(this);
	}
	// show animated canvas
	else if (skipAllowed) {
	    midlet.showAnimatedCanvas();
	}
	// exit midlet
	else {
	    midlet.midpStop();
	}
	// stop timer
	stopTimer();
    }

    // load error event
    public final void onLoadError() {
	// show animated canvas
	if (skipAllowed) {
	    midlet.showAnimatedCanvas();
	}
	// exit midlet
	else {
	    midlet.midpStop();
	}
	// stop timer
	stopTimer();
    }

    // handle command action
    public final void commandAction(Command c, Displayable d) {
	// get command url
	if (c == startCommand) {
	    // show url
	    try {
		// A failed request is only printed, and the splash stays up.
		midlet.platformRequest(url);
	    } catch (ConnectionNotFoundException ex) {
		ex.printStackTrace();
	    }
	}
	if (c == skipCommand) {
	    // show animated canvas
	    midlet.showAnimatedCanvas();
	}
	if (c == exitCommand) {
	    // exit midlet
	    midlet.midpStop();
	}
    }
}
