package Templet;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    private MainMenuCanvas canvas;
    private int tick = 1;

    public RefreshTask(MainMenuCanvas canvas) {
	// set canvas
	this.canvas = canvas;
    }

    public final void run() {
	// refresh canvas state
	canvas.refresh();
	// check for default value of top link
	if (MainMenuCanvas.topBanner == null) {
		// Missing banners fall back to the default image and site address, so after one run the
		// screens can read banner heights.
		MainMenuCanvas.topBanner = AnimatedCanvas.defaultImage;
		MainMenuCanvas.moreGamesUrl = "http://studio.example/";
	}
	// check for default value of bottom link
	if (MainMenuCanvas.bottomBanner == null) {
		MainMenuCanvas.bottomBanner = AnimatedCanvas.defaultImage;
		MainMenuCanvas.moreAppsUrl = "http://studio.example/";
	}
	
	// check for count
	if (tick % 25 == 0) {
	    // reset tick to 0
	    tick = 0;
	    // play animation after every 25 counts
	    canvas.startAds();
	}
	// Since tick restarts from 0 before this increment, startAds runs on the 25th run and every 25
	// runs after that.
	tick++;
    }
}
