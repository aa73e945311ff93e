/*
 * A plain record that pairs a difficulty and a song with a score, a percentage and a letter grade.
 */
package blink.game.fingerrevolution;

public class HighScore {

	public Integer id = null;
	public Difficulty difficulty = null;
	public Song song = null;
	public Integer highScore = 0;
	public Double highPercent = 0.0;
	public LetterGrade letterScore = null;
}
