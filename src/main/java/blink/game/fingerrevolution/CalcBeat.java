package blink.game.fingerrevolution;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity that lets the user "tap to beat" to calculate the beats per minute (BPM) of a song.
 */
public class CalcBeat extends Activity {
	public static String FILE_PATH = "file_path";
	public static String BPM = "bpm";
	/**
	 * Beats are counted per window of this many seconds; one window holding 10 taps gives 10 / 5 *
	 * 60 = 120 BPM.
	 */
	private static int WIN_LEN_SECS = 5;  // length of window in seconds
	private static DecimalFormat df = new DecimalFormat("#.##");

	private TextView mTimeLeftView;
	private MediaPlayer mp;  // plays the song at selected file path
	private int second = 0;  // curr time in seconds

	private ArrayList<Integer> numBeatsInWindows = new ArrayList<Integer>();
	private int mSongLength = 0;  // in ms
	private CountDownTimer timer;  // counts down the calculation time
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_beat);
        
        mTimeLeftView = (TextView)findViewById(R.id.time_left_view);

        // start up the song
        String filePath = getIntent().getStringExtra(FILE_PATH);
        mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(filePath)));
        if (mp != null) {
        	// cap the calculation time at 90 seconds (90,000ms)
        	mSongLength = mp.getDuration() < 90000 ? mp.getDuration() : 90000;  // 90,000ms = 90sec
        	
        	mp.start();
        	
        	// set up timer to count down time to finish calculation done when song finishes
			timer = new CountDownTimer(mSongLength, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								// Elapsed whole seconds, used by the tap handler to pick a window;
								// e.g. 90000 - 84300 = 5700 ms gives second 5.
								second = (int)(mSongLength - millisUntilFinished) / 1000;
								
								int seconds = (int)millisUntilFinished / 1000;
								int minutes = seconds / 60;
								seconds = seconds % 60;
								String secondsStr = seconds + "";
								if (secondsStr.length() == 1) {
									secondsStr = "0" + secondsStr;
								}
								mTimeLeftView.setText("" + minutes + ":" + secondsStr);
							}
							@Override
							public void onFinish() {
								// store calculated BPM and return to song options page
								end();
							}
					}.start();
        }
								
        Button b = (Button)findViewById(R.id.tap_to_beat_button);
        b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add a beat to the window of the current second (add windows to list if necessary)
				int index = second/WIN_LEN_SECS;
				// Pads the list with zero-count windows, so windows with no taps still count as 0
				// BPM in the average.
				while (index > numBeatsInWindows.size() - 1) {
					numBeatsInWindows.add(0);  // put in 0 because number of beats in that window is 0
				}
				numBeatsInWindows.set(index, numBeatsInWindows.get(index) + 1);

				// recalculate and set the new BPM
				TextView dispView = (TextView)findViewById(R.id.bpm_display_view);
				dispView.setText(df.format(calcBpm()));
			}
        	
        });
    }
    
    /**
     * Return the average BPM of all windows in numBeatsInWindows, excluding the first and last windows.
     */
    private double calcBpm() {
    	double sum = 0;
    	int num = 0;
    	// Skips the first and last windows because they may be only partly tapped; with fewer than
    	// three windows the result is 0.
    	for (int i = 1; i < numBeatsInWindows.size() - 1; i++) {
    		sum += (((double)numBeatsInWindows.get(i) / WIN_LEN_SECS) * 60);
    		num++;
    	}
    	
    	// avoid divide by 0 error
    	return (num == 0 ? 0 : sum / num);
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
	    
    	// Leaving the screen ends the calculation early and returns whatever BPM has been gathered
    	// so far.
    	end();
    }
    
    /**
     * Save the current BPM and return to song options screen.
     */
    private void end() {
    	// terminate music playback and the countdown
    	if (mp != null) {
    		// When onPause runs after the timer has already run end(), release is called a second
    		// time.
    		mp.release();
    		timer.cancel();
    	}
    	
    	// store the calculated BPM and return to the song options page
        Intent resultIntent = new Intent();
        // The BPM is returned even when no song could be played, in which case it is 0.
        resultIntent.putExtra(BPM, calcBpm());
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
