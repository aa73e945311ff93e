package blink.game.fingerrevolution;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: MainThread2's fixed-rate loop, drawing each frame it updates.
 */
public class MainThread extends MainThread2 {

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super(surfaceHolder, gamePanel);
	}

	/**
	 * Updates and draws under the holder's lock; with no canvas (surface not ready) it only updates.
	 */
	@Override
	protected void frame() {
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas == null) {
			super.frame();
			return;
		}
		try {
			synchronized (surfaceHolder) {
				gamePanel.update();
				gamePanel.renderPad(canvas);
				gamePanel.render(canvas);
			}
		} finally {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
