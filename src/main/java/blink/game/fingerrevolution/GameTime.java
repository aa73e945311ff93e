/*
 * Named durations, each pairing a display label with its length in milliseconds; for example,
 * twoMin is 2*60*1000 = 120000.
 */
package blink.game.fingerrevolution;

public enum GameTime {
	fourMin("4 min", 4*60*1000),
	threeMin("3 min", 3*60*1000),
	twoMin("2 min", 2*60*1000),
	oneMin("1 min", 1*60*1000),
	thirtySec("30 sec", 30*1000),
	twoSec("2 sec", 2*1000),
	oneSec("1 sec", 1000),
	halfSec("1/2 sec", 500),
	quarterSec("1/4 sec", 250)
	;

	public String displayStr = null;
	public long milliseconds = 0;
	
	GameTime(String displayStr, long milliseconds) {
		this.displayStr = displayStr;
		this.milliseconds = milliseconds;
	}

}
