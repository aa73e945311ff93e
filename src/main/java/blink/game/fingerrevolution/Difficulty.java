/*
 * Defines the four difficulty levels, each with a display name, a pass threshold, tuning numbers
 * and an icon resource. passed checks a score percentage against the level's threshold.
 */
package blink.game.fingerrevolution;

/**
 * Enum for every possible difficulty.
 */
public enum Difficulty {
	difficult ("Difficult", 80.0, 50, 40, 2, 2, 2.0, R.drawable.difficult_level),
	hard ("Hard", 80.0, 40, 30, 2, 2, 1.0, R.drawable.hard_level),
	medium ("Medium", 80.0, 40, 30, 2, 3, 1.0, R.drawable.medium_level),
	easy ("Easy", 80.0, 40, 30, 1, 2, 0.5, R.drawable.easy_level);
	
	public String descr;
	public double percentToPass;  // percentage that must be exceeded to pass
	public int sensitivity;
	public int perfectSensitivity;
	public int timeMultiplier;
	public int velocityDivisor;
	public double tickDivisor;
	public int resId;
	
	Difficulty(String descr, double percentToPass, int sensitivity, int perfectSensitivity, int timeMultiplier, int velocityDivisor, double tickDivisor, int resId) {
		this.descr = descr;
		this.percentToPass = percentToPass;
		this.sensitivity = sensitivity;
		this.perfectSensitivity = perfectSensitivity;
		this.timeMultiplier = timeMultiplier;
		this.velocityDivisor = velocityDivisor;
		this.tickDivisor = tickDivisor;
		this.resId = resId;
	}

	/**
	 * The comparison is strictly greater: with percentToPass at 80.0, a score of 80.0 fails and
	 * 80.01 passes.
	 */
	public boolean passed(double percent) {
		return (percent > percentToPass);
	}
	
}
