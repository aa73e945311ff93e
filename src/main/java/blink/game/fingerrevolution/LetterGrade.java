/*
 * Letter grades, each pairing its display letter with the drawable id of its image; DroidzActivity
 * stores one of them with each score record.
 */
package blink.game.fingerrevolution;

public enum LetterGrade {
	A("A", R.drawable.lettera),
	B("B", R.drawable.letterb),
	C("C", R.drawable.letterc),
	D("D", R.drawable.letterd),
	F("F", R.drawable.letterf);
	
	public String descr = null;
	public Integer resId = null;
	
	LetterGrade(String descr, int resId) {
		this.descr = descr;
		this.resId = resId;
	}
	
}
