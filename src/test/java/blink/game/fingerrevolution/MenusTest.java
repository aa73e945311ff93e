/*
 * Exercises the menus and song screens the way a player reaches them, with Screens relaying
 * started intents and results between activities. Main opens store, help, quit and the song list
 * per level; ChooseSong lists custom songs first and starts the game on a tap or the context menu.
 * The upload path runs ChooseSong, SearchMusic, UploadSong and CalcBeat and checks what ends up in
 * the database.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The menus, the song list and the upload, each from the screen a player reaches. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * A new Main per test, set up through resume, whose started intents are taken off its queue by
	 * Screens.started.
	 */
	private final Main main = Robolectric.buildActivity(Main.class).setup().get();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position, int textId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	@Test
	public void buyOpensTheStorePage() {
		main.findViewById(R.id.buy_button).performClick();
		// The buy button starts a view intent on the store's details address for the paid package.
		Intent store = Screens.started(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=blink.game.fingerrevolution_pro"), store.getData());
	}

	@Test
	public void menuOpensHelpAndQuits() throws Exception {
		shadowOf(main).clickMenuItem(2);  // Help
		Help help = Screens.next(main);
		help.findViewById(R.id.help_ok).performClick();
		assertTrue(help.isFinishing());

		shadowOf(main).clickMenuItem(1);  // Quit
		assertTrue(main.isFinishing());
	}

	@Test
	public void levelOpensTheSongsWithCustomSongsFirst() throws Exception {
		DbAdapter db = new DbAdapter(main).open();
		// A stored custom song must come first even though its name sorts last, ahead of the six
		// built-in rows, making seven.
		db.insertSong(new Song(-1L, "/sdcard/zz.mp3", "Zz Top", null, 100.0, true));

		main.findViewById(R.id.medium_button).performClick();
		ChooseSong choose = Screens.next(main);

		assertEquals("Medium", text(choose, R.id.difficulty_text));
		ListView list = (ListView) choose.findViewById(R.id.songs_list);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Zz Top", row(list, 0, R.id.row_song_name));
		assertEquals("Boom Boom Dollar", row(list, 1, R.id.row_song_name));
		// Opening the song list also shows a dialog whose message begins with Welcome.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Welcome"));
	}

	@Test
	public void aTappedOrLongPressedSongStartsTheGame() throws Exception {
		main.findViewById(R.id.hard_button).performClick();
		ChooseSong choose = Screens.next(main);
		// With no custom songs, row 1 is the built-in song whose key is COTTON; hard carries
		// through as the difficulty extra.
		Screens.clickRow(choose, R.id.songs_list, 1);
		Screens.giveBack(main, choose);
		Intent game = Screens.started(main);
		assertEquals(DroidzActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("COTTON", game.getStringExtra(Main.EXTRA_SONG));
		assertEquals("hard", game.getStringExtra(Main.EXTRA_DIFFICULTY));

		main.findViewById(R.id.hard_button).performClick();
		choose = Screens.next(main);
		// The context menu's Play song on row 5 starts the same game intent, here for the song
		// keyed WITCH.
		Screens.contextMenu(choose, R.id.songs_list, 5, "Play song");
		Screens.giveBack(main, choose);
		assertEquals("WITCH", Screens.started(main).getStringExtra(Main.EXTRA_SONG));
	}

	@Test
	public void uploadListsTheCardsSongsAndStoresOne() throws Exception {
		main.findViewById(R.id.easy_button).performClick();
		ChooseSong choose = Screens.next(main);
		View upload = choose.findViewById(R.id.custom_song_button);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		upload.performClick();
		// With the card unmounted only a toast appears and no song search opens.
		assertEquals("Error: SD card is not mounted", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		upload.performClick();
		SearchMusic search = Screens.next(choose);
		// An empty card shows the no-songs view instead of the list.
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_songs).getVisibility());

		new File(card, "music").mkdirs();
		new File(card, "music/Dancing Queen.mp3").createNewFile();
		new File(card, "Other.mp3").createNewFile();
		// findSongs walks into folders and keeps only names ending in .mp3, so two of the three
		// files are listed.
		new File(card, "notes.txt").createNewFile();
		upload.performClick();
		search = Screens.next(choose);
		ListView found = (ListView) search.findViewById(R.id.sd_songs_list);
		assertEquals(2, found.getAdapter().getCount());
		// listFiles gives no fixed order, so the row holding Dancing Queen is found before
		// clicking it.
		int queen = row(found, 0, R.id.sd_song_name).equals("Dancing Queen.mp3") ? 0 : 1;
		Screens.clickRow(search, R.id.sd_songs_list, queen);
		Screens.giveBack(choose, search);

		UploadSong uploadSong = Screens.next(choose);
		// UploadSong fills the name from the file name without its .mp3 ending.
		assertEquals("Dancing Queen", text(uploadSong, R.id.song_edit));
		((EditText) uploadSong.findViewById(R.id.bpm)).setText("120");
		uploadSong.findViewById(R.id.song_ok_button).performClick();
		assertEquals("Dancing Queen has been added to the database.", ShadowToast.getTextOfLatestToast());
		Screens.giveBack(choose, uploadSong);
		ListView songs = (ListView) choose.findViewById(R.id.songs_list);
		assertEquals(7, songs.getAdapter().getCount());
		assertEquals("Dancing Queen", row(songs, 0, R.id.row_song_name));
		// Custom songs are looked up by absolute path, which is how the stored BPM of 120 is read
		// back.
		Song stored = new DbAdapter(main).open().loadSong(new File(card, "music/Dancing Queen.mp3").getAbsolutePath());
		assertEquals(120.0, stored.getBpm(), 0.001);

		// With one custom song already stored and the free build, a further upload shows the
		// full-version alert and starts no activity.
		upload.performClick();
		assertEquals("Install the full version to upload additional songs.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(Screens.started(choose));
		assertFalse(Main.PRO);

		// Pending main-looper work is drained before the long press so the context menu opens on a
		// settled list.
		ShadowLooper.idleMainLooper();
		Screens.contextMenu(choose, R.id.songs_list, 0, "Delete song");
		songs = (ListView) choose.findViewById(R.id.songs_list);
		// Deleting the custom row leaves the six built-in rows with Boom Boom Dollar first.
		assertEquals(6, songs.getAdapter().getCount());
		assertEquals("Boom Boom Dollar", row(songs, 0, R.id.row_song_name));
	}

	@Test
	public void tappedBeatsComeBackAsTheBpm() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "Tap.mp3");
		// Registering the file with a 20000 ms duration lets CalcBeat's player prepare and sets
		// the count to 20 s, four 5-second windows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.fromFile(song)),
				new ShadowMediaPlayer.MediaInfo(20000, 0));
		Intent start = new Intent(main, UploadSong.class)
				.putExtra(UploadSong.FILE_NAME, song.getName())
				.putExtra(UploadSong.FILE_PATH, song.getAbsolutePath());
		UploadSong upload = Screens.launch(start);
		upload.findViewById(R.id.auto_calc_bmp_button).performClick();
		CalcBeat calc = Screens.next(upload);

		// ten taps in each 5-second window: 120 BPM
		View tap = calc.findViewById(R.id.tap_to_beat_button);
		for (int window = 0; window < 4; window++) {
			for (int beat = 0; beat < 10; beat++) {
				tap.performClick();
			}
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		}
		// The first and last windows are dropped and the middle two average 10 taps per 5 s, 10 ×
		// 12 = 120; after the fourth window the count ends and CalcBeat finishes.
		assertEquals("120", text(calc, R.id.bpm_display_view));
		assertTrue(calc.isFinishing());
		Screens.giveBack(upload, calc);
		// The returned BPM fills UploadSong's bpm field.
		assertEquals("120", text(upload, R.id.bpm));
	}
}
