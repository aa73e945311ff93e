/*
 * Each grade pairs a letter-image drawable with the percentage band, lowEnd to highEnd, that earns
 * it.
 */
package blink.game.fingerrevolution;

public enum Score { 
	a_score(R.drawable.lettera, 89.5,100.0), 
	b_score(R.drawable.letterb, 79.5,89.4), 
	c_score(R.drawable.letterc,69.5,79.4), 
	d_score(R.drawable.letterd,59.5,69.4), 
	f_score(R.drawable.letterf,0.0,59.4);
	public int resId;
	public double lowEnd;
	public double highEnd;
	
	Score(int resId,double lowEnd, double highEnd){
		this.resId=resId;
		this.lowEnd=lowEnd;
		this.highEnd=highEnd;
	}
	
}
