/*
 * Background loop that calls GameScreen.render with the owner and one fixed Graphics about every
 * 40 ms until halt clears the flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RenderThread extends Thread {

    private final GameScreen owner;
    private boolean running;
    private final Graphics graphics;

    public RenderThread(GameScreen owner, Graphics graphics) {
        this.owner = owner;
        running = true;
        this.graphics = graphics;
    }

    public final void run() {
        // time starts at 0, so the first delay is negative and clamped to 1 ms.
        long time = 0;
        while (running) {
            long now = System.currentTimeMillis();
            // aim for one frame every 40 ms after the previous frame
            long delay = time + 40 - now;
            if (delay < 1) {
                delay = 1;
            }
            try {
                sleep(delay);
            } catch (InterruptedException e) {
            }
            GameScreen.render(owner, graphics);
            // time records when this pass began, before its sleep and render.
            time = now;
        }
    }

    public final void halt() {
        // The flag is checked only at the top of the loop, so one more sleep and render can follow
        // a halt.
        running = false;
    }

}
