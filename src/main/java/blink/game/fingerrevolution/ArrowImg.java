package blink.game.fingerrevolution;

import android.graphics.Bitmap;

/**
 * One arrow, target or pad sprite. x and y are the centre of its bitmap; the arrow keeps its lane.
 */
public class ArrowImg {
	/**
	 * The bitmap can be swapped after creation; the hit test always measures the current one.
	 */
	private Bitmap bitmap;
	private int x;
	private int y;
	private Arrow arrow;
	private ArrowSpeed speed;
	private boolean touched = false;

	public ArrowImg(Bitmap bitmap, int x, int y, Arrow arrow, ArrowSpeed speed) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.arrow = arrow;
		this.speed = speed;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Arrow getArrow() {
		return arrow;
	}

	public ArrowSpeed getSpeed() {
		return speed;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * Touched when the point falls on the bitmap as it is drawn around the centre.
	 */
	public void handleActionDown(int eventX, int eventY) {
		// Integer halving: a 61 px wide bitmap centred at x 100 spans 70 to 130, and both edges
		// count. Each call replaces the flag, so a miss clears an earlier hit.
		touched = eventX >= x - bitmap.getWidth() / 2 && eventX <= x + bitmap.getWidth() / 2
				&& eventY >= y - bitmap.getHeight() / 2 && eventY <= y + bitmap.getHeight() / 2;
	}

	/**
	 * Moves the sprite along y by the shared speed.
	 */
	public void update() {
		// Example: yv 4 with direction -1 moves the sprite 4 px up per update.
		y += speed.getyDirection() * speed.getYv();
	}
}
