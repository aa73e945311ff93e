package blink.game.fingerrevolution;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop thread
 */

public class MainThread extends Thread {

	/**
	 * Runs the game at a fixed rate, drawing each frame it updates; catch-up updates are not drawn.
	 */
	private MainGamePanel gamePanel;
	private SurfaceHolder surfaceHolder;
	/**
	 * Volatile, so a setRunning(false) call from another thread is seen by this loop.
	 */
	private volatile boolean running;

	private static final int MAX_FPS = 50;
	private static final int MAX_FRAME_SKIPS = 5;
	/**
	 * 20 ms per frame at 50 fps.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;

	public void setRunning(boolean running) {
		this.running = running;
	}

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;

	}

	@Override
	public void run() {

		while (running) {
			// Each pass is timed from here, so the frame's update and drawing count against the 20
			// ms period.
			long beginTime = System.currentTimeMillis();
			int framesSkipped = 0;
			frame();

			long timeDiff = System.currentTimeMillis() - beginTime;

			// Example: a 27 ms frame gives -7 and one catch-up update; a 65 ms frame gives -45,
			// which takes three updates (-25, -5, 15).
			int sleepTime = (int) (FRAME_PERIOD - timeDiff);

			if (sleepTime > 0) {
				// if sleepTime > 0 we're OK
				try {

					// An interrupt only ends the sleep early; the loop then checks running again.
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}

			// When a frame runs long, up to 5 extra updates run to catch game time up with real
			// time, without sleeping.
			while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
				// we need to catch up
				// update without rendering
				gamePanel.update();

				sleepTime += FRAME_PERIOD;
				framesSkipped++;
			}
		}
	}

	/**
	 * Updates and draws under the holder's lock; with no canvas (surface not ready) it only updates.
	 */
	protected void frame() {
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas == null) {
			gamePanel.update();
			return;
		}
		try {
			synchronized (surfaceHolder) {
				gamePanel.update();
				// Pads are drawn first so that render puts the arrows over them.
				gamePanel.renderPad(canvas);
				gamePanel.render(canvas);
			}
		} finally {
			// In finally, so the canvas is posted and unlocked even if update or drawing throws.
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
