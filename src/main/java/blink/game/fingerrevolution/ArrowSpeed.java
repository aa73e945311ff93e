package blink.game.fingerrevolution;

/**
 * Velocity shared by the arrows and pads of one panel; ArrowImg.update moves a sprite by it.
 */
public class ArrowSpeed {
	private float xv = 0;  // x velocity, in pixels per update
	private float yv = 0;  // y velocity, in pixels per update
	private int yDirection = 1;  // 1 moves down the screen, -1 moves up

	public float getYv() {
		return yv;
	}

	public void setXv(float xv) {
		this.xv = xv;
	}

	public void setYv(float yv) {
		this.yv = yv;
	}

	public int getyDirection() {
		return yDirection;
	}

	/**
	 * update multiplies by this, so any value other than 1 or -1 also scales the step.
	 */
	public void setyDirection(int yDirection) {
		this.yDirection = yDirection;
	}
}
