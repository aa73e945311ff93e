package blink.game.fingerrevolution;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A pooled input event holder; it keeps the pool it belongs to.
 */
public class InputObject {
	/**
	 * Fixed at construction, so each object belongs to a single queue.
	 */
	private ArrayBlockingQueue<InputObject> pool;

	public InputObject(ArrayBlockingQueue<InputObject> pool) {
		this.pool = pool;
	}
}
