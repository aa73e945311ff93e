/*
 * Runs the start screen, which hosts the built-in song list and chains the other activities
 * together. Tapping a difficulty image stores that difficulty and opens ChooseSong for a result. A
 * chosen song name, or a Play Again result from DroidzActivity, starts a game at the stored
 * difficulty. A New Song result reopens the chooser. The difficulty is saved in the instance state
 * so it is still set when results arrive after the activity has been recreated. A buy button is
 * shown only while the PRO flag is false.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {
	
	private static final int QUIT_ID = Menu.FIRST;
	private static final int HELP_ID = Menu.FIRST + 1;
	
	private static final int ACTIVITY_PLAY = 0;
	private static final int ACTIVITY_CHOOSE_SONG = 1;
	
	// ids of the built-in songs start here
    public static long START_STD_SONGS = 1000;

	/**
	 * A shared static list that is filled once, when the class loads, by the block below.
	 */
	public static List<Song> songs = new ArrayList<Song>();
    static {
    	songs.add(new Song(START_STD_SONGS, "BOOM", "Boom Boom Dollar", 
			               R.raw.boom_boom_dollar, 135.2, true));
    	songs.add(new Song(START_STD_SONGS + 1, "COTTON", "Cotton Eye Joe", 
			               R.raw.cotton_eye_joe, 132.14, true));
    	songs.add(new Song(START_STD_SONGS + 2, "OOPS", "Oops I Did it Again", 
			               R.raw.oops_i_did_it_again_fum, 132.0, true));	
    	songs.add(new Song(START_STD_SONGS + 3, "SHAKE", "Shake Your Booty", 
			               R.raw.shake_your_booty, 112.1, true));
    	songs.add(new Song(START_STD_SONGS + 4, "VIDEO", "Video Killed the Radio Star", 
			               R.raw.video_killed_the_radio_star, 130.8, true));
    	songs.add(new Song(START_STD_SONGS + 5, "WITCH", "Witch Doctor", 
			               R.raw.witch_doctor_gtv, 150.0, true));
    }
    
    /**
     * Extra keys used to pass the difficulty and song name to ChooseSong and DroidzActivity; the
     * difficulty is sent as its enum name.
     */
    public static final String EXTRA_DIFFICULTY = "extra_difficulty";
    public static final String EXTRA_SONG = "extra_song";
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // the chosen difficulty outlives a recreation while the song chooser is open
        if (savedInstanceState != null)
        	difficulty = (Difficulty) savedInstanceState.getSerializable(EXTRA_DIFFICULTY);

        // Each of the four difficulty images sets the matching level and then opens the song
        // chooser.
        ImageView easy = (ImageView)findViewById(R.id.easy_button);
        easy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				difficulty = Difficulty.easy;
				chooseSong();
        	}
        });
        
        ImageView med = (ImageView)findViewById(R.id.medium_button);
        med.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				difficulty = Difficulty.medium;
					chooseSong();
	        } 
        });
        
        ImageView hard = (ImageView)findViewById(R.id.hard_button);
        hard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				difficulty = Difficulty.hard;
				chooseSong();
			} 
        });
        
        ImageView difficult = (ImageView)findViewById(R.id.difficult_button);
        difficult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				difficulty = Difficulty.difficult;
				chooseSong();
			} 
        });
        
        Button buyButton = (Button)findViewById(R.id.buy_button);
        // When PRO is true the button is hidden but keeps its space in the layout; otherwise it
        // opens the platform store page.
        if (PRO) {
			buyButton.setVisibility(Button.INVISIBLE);
        } else {
            buyButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View view) {
    				//open Android market and bring up buy page
    				startActivity(new Intent( Intent.ACTION_VIEW,  
    						Uri.parse("market://details?id=blink.game.fingerrevolution_pro")));

    	        } 
            });
        }
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_DIFFICULTY, difficulty);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		case ACTIVITY_PLAY:
			if (resultCode == RESULT_OK) {
				// A missing extra gives the default 0, which equals CONTINUE_OPT_PLAY_AGAIN, so it
				// is treated as Play Again.
				int contOpt = data.getIntExtra(DroidzActivity.CONTINUE_OPTION, 0);
				if (contOpt == DroidzActivity.CONTINUE_OPT_PLAY_AGAIN) {
					String songPlayed = data.getStringExtra(DroidzActivity.SONG_PLAYED);
					startGame(songPlayed);
				} else if (contOpt == DroidzActivity.CONTINUE_OPT_NEW_SONG) {
					chooseSong();
				}
			}
			break;
		// A cancelled choice, with any result other than RESULT_OK, leaves the user on this
		// screen.
		case ACTIVITY_CHOOSE_SONG:
			if (resultCode == RESULT_OK) {
				String songName = data.getStringExtra(ChooseSong.SONG_CHOSEN);
				startGame(songName);
			}
		}
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, HELP_ID, 0, "Help").setIcon(android.R.drawable.ic_menu_help);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case QUIT_ID:
			// Reports RESULT_OK to whatever started this activity before closing.
			setResult(RESULT_OK);

			finish();
			break;
		case HELP_ID:
			startActivity(new Intent(this, Help.class));
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/** Difficulty of game play **/
	private Difficulty difficulty = null;
	
	/**
	 * Falls back to easy when no level has been chosen yet, so ChooseSong always receives a
	 * difficulty name.
	 */
	private void chooseSong() {
		if (this.difficulty == null)
			this.difficulty = Difficulty.easy;
		Intent i = new Intent(this, ChooseSong.class);
		i.putExtra(EXTRA_DIFFICULTY, difficulty.toString());
		startActivityForResult(i, ACTIVITY_CHOOSE_SONG);
	}
	
	/**
	 * Starts no game while the difficulty is null; DroidzActivity turns the difficulty name back
	 * into the enum with valueOf.
	 */
	private void startGame(String song) {
		if (this.difficulty != null) {
			Intent i = new Intent(this, DroidzActivity.class);
			i.putExtra(EXTRA_SONG, song);
			i.putExtra(EXTRA_DIFFICULTY, difficulty.toString());
			startActivityForResult(i, ACTIVITY_PLAY);
		}
	}
	
	/**
	 * Decides in onCreate whether the buy button is hidden or wired to the store page.
	 */
	public static boolean PRO = false;  //PRO flag
    
}
