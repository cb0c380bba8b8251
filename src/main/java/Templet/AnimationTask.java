/*
 * Timer task that asks the animated canvas to repaint on each run and waits for that repaint to
 * finish.
 */
package Templet;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {

    private AnimatedCanvas animatedCanvas;

    public AnimationTask(AnimatedCanvas animatedCanvas) {
	this.animatedCanvas = animatedCanvas;
    }

 
    public final void run() {
	animatedCanvas.repaint();
	animatedCanvas.serviceRepaints();
    }
}
