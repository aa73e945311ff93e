package blink.game.fingerrevolution;

/**
 * All possible arrows that will be displayed.
 */
public enum Arrow {
	left ("left", 50),
	down ("down", 125),
	up ("up", 200),
	right ("right", 275),
	blank("blank", 0);
	
	public String displayStr = null;
	/**
	 * Horizontal position where this arrow is drawn; blank uses 0 and is never placed in a lane.
	 */
	int x = 0;  // x-coord for displayed arrow

	Arrow(String s, int x) {
		this.displayStr = s;
		this.x = x;
	}
	
}
