/*
 * Advances the splash loading animation each time the timer fires. After 30 ticks without the
 * screen stopping it, it gives up waiting: it moves on to the animated canvas if skipping is
 * allowed and exits otherwise.
 */
package Templet;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

    private SplashScreen splashScreen;

    public SplashTimerTask(SplashScreen splashScreen) {
	this.splashScreen = splashScreen;
    }

   
    public final void run() {
	splashScreen.loadTick++;
	System.out.println("count = " + splashScreen.loadTick);
	// stop after 30 ticks
	if (splashScreen.loadTick >= 30) {
	    if (splashScreen.skipAllowed)
		splashScreen.midlet.showAnimatedCanvas();
	    else
		splashScreen.midlet.midpStop();

	    splashScreen.stopTimer();
	}
	splashScreen.repaint();
	splashScreen.serviceRepaints();
    }
}
