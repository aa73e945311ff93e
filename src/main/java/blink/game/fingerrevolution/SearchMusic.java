package blink.game.fingerrevolution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lists the .mp3 files on the SD card and returns the one picked.
 */
public class SearchMusic extends Activity {
	/**
	 * Keys for the result extras: the caller reads the file name and the absolute path under them.
	 */
	public static String SD_SONG_CHOSEN = "sd_song_chosen";
	public static String SD_SONG_FILEPATH = "sd_song_filepath";

	private List<File> songFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songlist);

		// The whole card is searched in onCreate on the main thread, so a large card delays this
		// screen.
		findSongs(Environment.getExternalStorageDirectory());
		List<String> songNames = new ArrayList<String>();
		for (File file : songFiles) {
			songNames.add(file.getName());
		}

		ListView songsListView = (ListView) findViewById(R.id.sd_songs_list);
		// "no songs" shows in place of the list when it is empty
		songsListView.setEmptyView(findViewById(R.id.no_songs));
		songsListView.setAdapter(new ArrayAdapter<String>(this, R.layout.song_item, R.id.sd_song_name, songNames));
		songsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes songFiles, because songNames was built from it in the
				// same order.
				File file = songFiles.get(position);
				Intent resultIntent = new Intent();
				resultIntent.putExtra(SD_SONG_CHOSEN, file.getName());
				resultIntent.putExtra(SD_SONG_FILEPATH, file.getAbsolutePath());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	/**
	 * Collect the .mp3 files under the given folder and its folders.
	 */
	private void findSongs(File dir) {
		// listFiles returns null for a folder that can't be read, and that folder is then skipped
		// instead of failing.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findSongs(file);
			} else if (file.getName().toLowerCase().endsWith(".mp3")) {
				songFiles.add(file);
			}
		}
	}
}
