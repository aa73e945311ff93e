/*
 * Runs one round of play for a difficulty and song name passed in the launching intent. It loads
 * the song and its stored high score through DbAdapter, starts the song's audio, shows a
 * MainGamePanel and drives it with a CountDownTimer as long as the song. The game ends when that
 * timer finishes or when the activity pauses. At the end it grades the percentage, stores the
 * score, and shows a dialog whose buttons return a continue option to the caller through
 * setResult. The database helper is opened in onCreate and closed in onDestroy, so it stays open
 * for the whole activity.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

public class DroidzActivity extends Activity {
	private MainGamePanel mainGamePanel;
	private MediaPlayer mp;
	private static final int QUIT_ID = Menu.FIRST;
	private static final int HELP_ID = Menu.FIRST + 1;
	
	/**
	 * Result extras read by Main: CONTINUE_OPTION carries one of the two CONTINUE_OPT values, and
	 * SONG_PLAYED carries the song's db name so the same song can be started again.
	 */
	public static String CONTINUE_OPTION = "continue_option";
	public static int CONTINUE_OPT_PLAY_AGAIN = 0;
	public static int CONTINUE_OPT_NEW_SONG = 1;
	public static String SONG_PLAYED = "song_played";
	
	private Difficulty difficulty;
	private Song song;
	private DbAdapter mDbHelper;
	private CountDownTimer timer;
	/**
	 * Set by the first call to endGamePlay so that a later call returns at once.
	 */
	private boolean gameOver = false;
	
	DecimalFormat df = new DecimalFormat("#.#");
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mDbHelper = new DbAdapter(this);
        // The helper must be open before loadSong and fetchHighScore below use it.
        mDbHelper.open();
        
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        // turn off the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // run in fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get intent parameters (difficulty, song)
        String difficultyStr = this.getIntent().getStringExtra(Main.EXTRA_DIFFICULTY);
        // Enum.valueOf needs the exact constant name that Main writes with toString; an unknown
        // name throws IllegalArgumentException and a null one throws NullPointerException.
        difficulty = Difficulty.valueOf(difficultyStr);
        String songStr = this.getIntent().getStringExtra(Main.EXTRA_SONG);
        song = mDbHelper.loadSong(songStr);
        
        // Stays 0 when the database has no score yet for this difficulty and song pair.
        int highScore = 0;
        HighScore highScoreObj = mDbHelper.fetchHighScore(difficulty, song);
        if (highScoreObj != null)
        	highScore = highScoreObj.highScore;
        
        // A song without a raw resource id is played from the file path given by getDbName; the
        // others are played from their bundled resource.
        if (song.getResId() == null) {
            mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(song.getDbName())));
        } else {
            mp = MediaPlayer.create(getApplicationContext(), song.getResId().intValue());	
        }
        // MediaPlayer.create returns null when it cannot prepare the audio; the length then stays
        // 0, and the timer below finishes at once and ends the game.
        int songLength = 0;
        if (mp != null) {
            songLength = mp.getDuration();
            mp.start();
        }
        
        // create new MainGamePanel with difficulty setting and song selection
        mainGamePanel = new MainGamePanel(this, difficulty, highScore, song);
        
        // set our MainGamePanel as the View
        setContentView(mainGamePanel);
        // tick once per beat, divided by the difficulty's tick divisor
    	timer = new CountDownTimer(songLength, (long)(60000.0/song.getBpm()/difficulty.tickDivisor)) {
    		public void onTick(long millisUntilFinished) {
    			if (millisUntilFinished > 5000) { 
    				// stop generating arrows five seconds before the end of the song
    				mainGamePanel.createNewArrow();
    			}
    		
    			mainGamePanel.updateDisplayTimer(millisUntilFinished);
    			mainGamePanel.flashArrows();
    		}
    		public void onFinish() {
    			endGamePlay();
    		}
    	}.start();
    }
      
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case QUIT_ID:
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Runs when the timer finishes or from onPause, whichever comes first; the later call does
	 * nothing, so the game is ended and its score stored once.
	 */
	private void endGamePlay() {
		if (gameOver)
			return;
		gameOver = true;
		// Cancelling stops later ticks from reaching the panel after it has ended, and releasing
		// the player frees the audio when the game stops early from onPause.
		timer.cancel();
		if (mp != null) {
			mp.release();
		}
		mainGamePanel.end();
		int score = mainGamePanel.getScore();
		// The panel's fraction is scaled to a percentage, so 0.853 becomes 85.3, the same scale
		// that the Score bands and difficulty.passed compare against.
		double percent = mainGamePanel.getPercent() * 100;
		int letter_img = Score.a_score.resId;
		LetterGrade letterScore = LetterGrade.A;
		// The bands are tested from A down to F and the first match wins, so a percentage that
		// falls inside two bands gets the higher grade.
		if (percent >= Score.a_score.lowEnd && percent <= Score.a_score.highEnd) {
			letter_img = Score.a_score.resId;
			letterScore = LetterGrade.A;
		} else if (percent >= Score.b_score.lowEnd && percent <= Score.b_score.highEnd) {
			letter_img = Score.b_score.resId;
			letterScore = LetterGrade.B;
		} else if (percent >= Score.c_score.lowEnd && percent <= Score.c_score.highEnd) {
			letter_img = Score.c_score.resId;
			letterScore = LetterGrade.C;
		} else if (percent >= Score.d_score.lowEnd && percent <= Score.d_score.highEnd) {
			letter_img = Score.d_score.resId;
			letterScore = LetterGrade.D;
		} else if (percent >= Score.f_score.lowEnd && percent <= Score.f_score.highEnd) {
			letter_img = Score.f_score.resId;
			letterScore = LetterGrade.F;
		}
		
		HighScore scoreObj = new HighScore();
		scoreObj.difficulty = difficulty;
		scoreObj.song = song;
		scoreObj.highScore = score;
		scoreObj.highPercent = percent;
		scoreObj.letterScore = letterScore;
		// updateScores returns whether this round set a new high score; that flag decides whether
		// the high-score line is shown in the dialog.
		boolean newHighScore = mDbHelper.updateScores(scoreObj);
		
		String score_breakdown = "\nA: 100-90% \nB: 89-80%\nC: 79-70%\nD: 69-60%\nF: 60-0%\n";
		String highScoreMessage = "New High Score!! " + score;
		String s;
		if (difficulty.passed(percent)) {
			s = "Congratulations! \n\nYou scored " + df.format(percent) + "%! \n\n"
					+ "Try another song or play again.";
		} else {
			s = "FAILURE! \n\nYou scored " + df.format(percent) + "%, but you needed at "
					+ "least " + difficulty.percentToPass + "% to pass. \n\nPlay again!";
		}
		
		// A pass on the difficult level replaces the pass or fail message chosen above.
		if (difficulty == Difficulty.difficult && difficulty.passed(percent)) {
			s = "Congratulations! You passed the game!  Click 'Next Difficulty' to play some more!";
		}

		
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.score_dialog);
		dialog.setTitle("SCORE BREAKDOWN: ");
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(highScoreMessage);
		if (!newHighScore)
			text.setVisibility(TextView.GONE);
		ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
		image.setImageResource(letter_img);
		TextView text2 = (TextView) dialog.findViewById(R.id.TextView02);
		text2.setText(s + score_breakdown);
		Button playAgain = (Button) dialog.findViewById(R.id.Button01);
		playAgain.setText("Play Again");
		// Play Again returns the song's db name so Main can start the same song again at the same
		// difficulty.
		playAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(CONTINUE_OPTION, CONTINUE_OPT_PLAY_AGAIN);
				i.putExtra(SONG_PLAYED, song.getDbName());
				setResult(RESULT_OK, i);
				dialog.dismiss();
				finish();
            }});
		Button nextDifficulty = (Button) dialog.findViewById(R.id.Button02);
		nextDifficulty.setText("New Song");
		// New Song returns only the option, and Main then opens the song chooser again.
		nextDifficulty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(CONTINUE_OPTION, CONTINUE_OPT_NEW_SONG);
				setResult(RESULT_OK, i);
				dialog.dismiss();
				finish();
            }});
		// When onPause has already called finish, the score is still stored above but no dialog is
		// shown.
		if(!isFinishing()) 
			dialog.show(); 

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The activity finishes before endGamePlay runs, so the isFinishing check there suppresses
		// the score dialog when play is interrupted.
		finish();
		endGamePlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that onCreate opened.
		mDbHelper.close();
	}
}
