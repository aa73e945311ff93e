/*
 * Checks the rules under the screens directly: high-score replacement, custom song storage,
 * UploadSong's validation and CalcBeat's windowed BPM average. Each test uses a DbAdapter opened
 * on the Robolectric application, so the screens and the test read the same database.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The rules that the screens rest on: the database, the upload's checks and the tapped BPM. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();

	/**
	 * Every score is for hard and the third built-in song with percent half the points, so 190
	 * points store 95.0.
	 */
	private static HighScore score(int points, LetterGrade grade) {
		HighScore score = new HighScore();
		score.difficulty = Difficulty.hard;
		score.song = Main.songs.get(2);
		score.highScore = points;
		score.highPercent = points / 2.0;
		score.letterScore = grade;
		return score;
	}

	@Test
	public void aHighScoreIsReplacedOnlyByAHigherOne() {
		// The first score is stored; 100 is lower and an equal 150 is also rejected, even with a
		// better grade, so C stays.
		assertTrue(db.updateScores(score(150, LetterGrade.C)));
		assertFalse(db.updateScores(score(100, LetterGrade.F)));
		assertFalse(db.updateScores(score(150, LetterGrade.A)));
		assertEquals(LetterGrade.C, db.fetchHighScore(Difficulty.hard, Main.songs.get(2)).letterScore);

		assertTrue(db.updateScores(score(190, LetterGrade.A)));
		HighScore stored = db.fetchHighScore(Difficulty.hard, Main.songs.get(2));
		assertEquals(190, stored.highScore.intValue());
		assertEquals(95.0, stored.highPercent, 0.0);
		assertEquals(LetterGrade.A, stored.letterScore);
		// Scores are kept per difficulty and song, so easy has none and one row exists in all.
		assertNull(db.fetchHighScore(Difficulty.easy, Main.songs.get(2)));
		assertEquals(1, db.getAllHighScores().size());
	}

	@Test
	public void customSongsAreUniqueByPathAndNameFoundByPathAndDeleted() {
		long id = db.insertSong(new Song(-1L, "/sd/a.mp3", "A", null, 99.5, true));
		assertTrue(id >= 0);
		// Inserting fails with -1 when either the path or the display name is already used.
		assertEquals(-1, db.insertSong(new Song(-1L, "/sd/a.mp3", "B", null, 100.0, true)));
		assertEquals(-1, db.insertSong(new Song(-1L, "/sd/b.mp3", "A", null, 100.0, true)));

		Song custom = db.loadSong("/sd/a.mp3");
		assertEquals("A", custom.getDisplayName());
		assertEquals(99.5, custom.getBpm(), 0.0);
		assertNull(custom.getResId());
		// A key that is no stored path returns the built-in song object itself, and an unknown
		// path gives null.
		assertSame(Main.songs.get(4), db.loadSong("video"));
		assertNull(db.loadSong("/sd/none.mp3"));

		assertTrue(db.deleteCustomSong(id));
		assertNull(db.loadSong("/sd/a.mp3"));
		// Deleting an id that is already gone reports false.
		assertFalse(db.deleteCustomSong(id));
	}

	@Test
	public void uploadShowsEveryErrorInOneToastAndStoresNothing() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadSong.class)
				.putExtra(UploadSong.FILE_NAME, "Song.mp3").putExtra(UploadSong.FILE_PATH, "/sd/Song.mp3");
		UploadSong upload = Robolectric.buildActivity(UploadSong.class, start).setup().get();
		EditText name = (EditText) upload.findViewById(R.id.song_edit);
		EditText bpm = (EditText) upload.findViewById(R.id.bpm);
		View ok = upload.findViewById(R.id.song_ok_button);

		name.setText("");
		bpm.setText("120");
		ok.performClick();
		assertEquals("Please enter a display name for the song.\n", ShadowToast.getTextOfLatestToast());

		name.setText("Song");
		// A lone dot is no number, and the range message is added as well, each line ending in a
		// newline.
		bpm.setText(".");
		ok.performClick();
		assertEquals("Beats per minute must be a number.\nBeats per minute must be in the range 1-300.\n",
				ShadowToast.getTextOfLatestToast());

		bpm.setText("300.5");
		ok.performClick();
		// 300.5 is a number but past 300, so only the range message shows and the screen stays
		// open with nothing stored.
		assertEquals("Beats per minute must be in the range 1-300.\n", ShadowToast.getTextOfLatestToast());

		assertFalse(upload.isFinishing());
		assertTrue(db.getAllCustomSongs().isEmpty());
	}

	@Test
	public void theBpmAveragesTheWindowsBetweenTheFirstAndTheLast() {
		File song = new File("/sd/Long.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(song)),
				new ShadowMediaPlayer.MediaInfo(200000, 0));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CalcBeat.class)
				.putExtra(CalcBeat.FILE_PATH, song.getPath());
		ActivityController<CalcBeat> controller = Robolectric.buildActivity(CalcBeat.class, start).setup();
		CalcBeat calc = controller.get();
		// counts down from 90 s at most
		assertTrue(((TextView) calc.findViewById(R.id.time_left_view)).getText().toString().startsWith("1:"));

		// taps per window: 3, 10, none, 14, 1; the first and the last are left out
		View tap = calc.findViewById(R.id.tap_to_beat_button);
		// Taps per window are 3, 10, 0, 14 and 1; dropping the first and last leaves 24 taps in
		// three 5-second windows, 8 per window, and 8 × 12 = 96.
		for (int taps : new int[] { 3, 10, 0, 14, 1 }) {
			for (int i = 0; i < taps; i++) {
				tap.performClick();
			}
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		}
		assertEquals("96", ((TextView) calc.findViewById(R.id.bpm_display_view)).getText().toString());

		controller.pause();  // leaving ends the count early
		assertTrue(calc.isFinishing());
		// Pausing ends the count early and still returns the BPM computed so far as the result.
		assertEquals(96.0, shadowOf(calc).getResultIntent().getDoubleExtra(CalcBeat.BPM, 0), 0.0);
	}
}
