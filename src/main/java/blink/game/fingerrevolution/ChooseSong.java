/*
 * Shows the custom songs stored in the database, followed by the built-in songs in Main.songs, and
 * marks each row with the letter grade stored for the difficulty passed in by intent. When a song
 * is picked, its database name goes back to the caller as the activity result. onCreate opens the
 * DbAdapter, which stays open until onDestroy, and fillData builds allSongs and the list adapter.
 * fillData runs again after a delete or a successful upload so the list matches the database.
 * Uploading chains two activities, SearchMusic and then UploadSong, with onActivityResult routing
 * between them by request code.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Activity that lets the user choose a song.  
 * Songs in the standard library include hardcoded list in Main object and custom uploaded songs.  
 */
public class ChooseSong extends Activity {
	/**
	 * Extra key under which the chosen song's database name is returned, both from a row click and
	 * from the "Play song" menu item.
	 */
	public static String SONG_CHOSEN = "song_chosen";
	public static String CONTINUE_OPTION = "continue_option";
	public static int CONTINUE_OPT_PLAY_AGAIN = 0;
	public static int CONTINUE_OPT_NEW_SONG = 1;
	
    /**
     * Request codes that onActivityResult uses to tell the file-search result apart from the
     * upload result.
     */
    private static final int ACTIVITY_SEARCH_MUSIC = 0;
    private static final int ACTIVITY_UPLOAD_SONG = 1;
    private DbAdapter mDbHelper;
    private Difficulty difficulty = null;
    
    /**
     * Custom songs come first, ordered by name, then the standard songs; list positions index this
     * list directly.
     */
    private List<Song> allSongs = null;  // gets set in fillData method
    
    // ids of the context menu items shown when a song is long pressed
    private static final int PLAY_ID = 1;
    private static final int DELETE_ID = 2;
    
    ListView songsListView = null;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song);
        
        mDbHelper = new DbAdapter(this);
        mDbHelper.open();  // open database
        
    	// get passed in difficulty
    	Intent iLaunchingIntent = getIntent();
    	// valueOf needs the extra to match a constant name exactly, such as "easy"; a different or
    	// missing string throws.
    	String difficultyStr = iLaunchingIntent.getStringExtra(Main.EXTRA_DIFFICULTY);
    	difficulty = Difficulty.valueOf(difficultyStr);
    	        
        fillData();
        
    	// The welcome dialog appears only while no high score exists for any song or difficulty.
    	List<HighScore> highScores = mDbHelper.getAllHighScores();
    	if (highScores.size() == 0) {
        	new AlertDialog.Builder(this)
        	.setMessage("Welcome to Finger Dance Revolution!\n\nChoose a song to get started, then tap on the stationary arrows at the bottom of the " +
        			"screen when the corresponding moving arrow reaches the top of the screen.\n\n" +
        			"You will be graded on your performance. For more information select Menu << Help on the main page.  Good luck!")
        	.setPositiveButton("OK", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {} } )
        	.show();
    	}
    }
    
    /**
     * Fill the list of custom songs and the list of existing songs.  Store the listing in allSongs and display as list on page.
     */
    private void fillData() {
    	// get list of all songs
    	allSongs = mDbHelper.getAllCustomSongs();
    	// getAllCustomSongs builds a new ArrayList on each call, so appending here leaves
    	// Main.songs itself unchanged.
    	for (Song song : Main.songs) {
    		allSongs.add(song);
    	}
    	
    	// show currently chosen difficulty on screen
    	TextView difficultyText = (TextView)findViewById(R.id.difficulty_text);
    	difficultyText.setText(difficulty.descr);

    	// display all songs on screen
    	songsListView = (ListView)findViewById(R.id.songs_list);
    	// A new adapter is set on every call because its observer methods do nothing; replacing
    	// the adapter is how the list refreshes.
    	songsListView.setAdapter(new SongListAdapter(this, allSongs));
    	songsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// given the Id, get the corresponding song from our list
				Song song = null;
				// The id passed to onItemClick comes from the adapter's getItemId, which is
				// Song.getId(), so it is matched back to a song here; the first match ends the
				// search.
				for (Song currSong : allSongs) {
					// found it
					if (currSong.getId().longValue() == id) {
						song = currSong;
						break;
					}
				}

				// if something was chosen then set as result and close this activity
				Intent resultIntent = new Intent();
				// If no song has that id, the activity stays open and sets no result.
				if (song != null) {
					resultIntent.putExtra(SONG_CHOSEN, song.getDbName());
			        setResult(RESULT_OK, resultIntent);
			        finish();
				}
			}
    	});
    	
    	// let user create a context menu when a song is long clicked
    	registerForContextMenu(songsListView);
		
		// "Upload custom song" button
		Button uploadSongButton = (Button)findViewById(R.id.custom_song_button);
		uploadSongButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int numCustomSongs = mDbHelper.getAllCustomSongs().size();
				// Without Main.PRO, an upload is allowed only while no custom songs are stored:
				// with one custom song saved, the purchase dialog appears instead.
				if (Main.PRO || numCustomSongs == 0) {
					String ext = Environment.getExternalStorageState();
					// Music is searched on external storage, so any state other than mounted, such
					// as read-only, shows the error toast instead.
					if (ext.equals(Environment.MEDIA_MOUNTED)) {
						Intent i = new Intent(ChooseSong.this, SearchMusic.class);
						startActivityForResult(i, ACTIVITY_SEARCH_MUSIC);
					} else {
						Toast.makeText(getApplicationContext(),
										"Error: SD card is not mounted",
										Toast.LENGTH_LONG).show();
					}
				} else {
					new AlertDialog.Builder(ChooseSong.this)
		        	.setMessage("Install the full version to upload additional songs.")
		        	.setPositiveButton("Buy", new DialogInterface.OnClickListener() { 
		        		public void onClick(DialogInterface dialog, int which) {
		        			ChooseSong.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=blink.game.fingerrevolution_pro")));
		        		}
		        	})
		        	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int which) {
		        		}
		        	})
		        	.show();
				}
			}
		});
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // "Play song" is always offered; "Delete song" appears only for ids below
        // Main.START_STD_SONGS, which is what keeps the standard songs from being deleted.
        menu.add(0, PLAY_ID, 0, "Play song");
        if (info.id < Main.START_STD_SONGS) {  // standard library songs can't be deleted
            menu.add(0, DELETE_ID, 0, "Delete song");
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        switch(item.getItemId()) {
        case PLAY_ID:
            Intent resultIntent = new Intent();
			// Looks the song up by list position rather than by id; this works because the adapter
			// wraps the same allSongs list in the same order.
			resultIntent.putExtra(SONG_CHOSEN, allSongs.get(info.position).getDbName());
	        setResult(RESULT_OK, resultIntent);
	        finish();
			return true;
        case DELETE_ID:
            // Only the custom_songs row is removed; high scores already stored under that song's
            // name stay in their table.
            mDbHelper.deleteCustomSong(info.id);
            fillData();
            return true;
        default:
        	return super.onContextItemSelected(item);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        	case ACTIVITY_SEARCH_MUSIC:
        		if (resultCode == RESULT_OK) {
                    // The chosen file's name and path are forwarded unchanged to UploadSong, which
                    // stores the song.
                    String fileName = data.getStringExtra(SearchMusic.SD_SONG_CHOSEN);
                    String filePath = data.getStringExtra(SearchMusic.SD_SONG_FILEPATH);
                    
                    // call upload song activity to handle the uploading of this file
                    Intent i = new Intent(this, UploadSong.class);
                    i.putExtra(UploadSong.FILE_NAME, fileName);
                    i.putExtra(UploadSong.FILE_PATH, filePath);
                    startActivityForResult(i, ACTIVITY_UPLOAD_SONG);
        		}
        		break;
        	case ACTIVITY_UPLOAD_SONG:
        		if (resultCode == RESULT_OK) {
        			// The list is rebuilt only after a successful upload; a cancelled upload
        			// leaves it as it was.
        			fillData();
        		}
        		break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; getView queries it for every row, so it must
        // stay open for as long as the list can draw.
        mDbHelper.close();
    }
    
    /**
     * Defines how songs will be displayed in list.  Mainly letter grade and song name.
     */
    private class SongListAdapter implements ListAdapter {
		/**
		 * The same list instance as allSongs at the time fillData built this adapter.
		 */
		private List<Song> songs = null;
		private Context context;
		
		public SongListAdapter(Context context, List<Song> songs) {
			this.context = context;
			this.songs = songs;
		}
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override public void unregisterDataSetObserver(DataSetObserver observer) {}
		@Override public void registerDataSetObserver(DataSetObserver observer) {}
		
		@Override
		public int getCount() {
			return songs.size();
		}
		@Override
		public Object getItem(int position) {
			return songs.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Item ids are song ids, which onItemClick and the context menu's id check both rely
			// on.
			return songs.get(position).getId();
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is not reused.
				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);

				TextView songName = (TextView)itemLayout.findViewById(R.id.row_song_name);
				Song song = songs.get(position);
				songName.setText(song.getDisplayName());
				
				// The grade icon is set only when a score exists for this song at the current
				// difficulty; otherwise the row keeps the layout's default icon.
				HighScore hs = mDbHelper.fetchHighScore(difficulty, song);
				if (hs != null) {
					ImageView songIcon = (ImageView)itemLayout.findViewById(R.id.icon);
					songIcon.setImageResource(hs.letterScore.resId);
				}
			return itemLayout;
		}
		@Override
		public int getItemViewType(int position) {
			return 0;
		}
		@Override
		public int getViewTypeCount() {
			return 1;
		}
		@Override
		public boolean isEmpty() {
			return songs.isEmpty();
		}
	}
}
