/*
 * Drives the game screen from the real menus under Robolectric and checks arrows, hits, scoring,
 * combos, the end dialog and the stored grade. Each test builds Main, walks through the song list
 * with playing, then mostly stops the panel's loop so that it can move arrows by calling update
 * itself. The helpers build on each other: spawn adds an arrow, rise moves it up, tap presses its
 * lane's pad, and hit chains all three. Panel internals are read by reflection through Screens.
 * Expected points follow a perfect at easy being worth 13.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game: play, score, and the panel's rules for hits, combos and the grade. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with a freshly set-up Main
	 * and its own result queue.
	 */
	private final Main main = Robolectric.buildActivity(Main.class).setup().get();

	/** Plays Boom Boom Dollar at easy, from Main through the song list, with a song of this length. */
	private ActivityController<DroidzActivity> playing(int songLength) throws Exception {
		// Every media source reports this duration, so the song ends after songLength
		// milliseconds; the end-of-song tests use 1000 to reach the dialog after one second of
		// idling.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(songLength, 0));
		// Easy starts ChooseSong for a result; row 0 is clicked, the choice handed back, and Main
		// then starts the game intent that is launched here.
		main.findViewById(R.id.easy_button).performClick();
		ChooseSong choose = Screens.next(main);
		Screens.clickRow(choose, R.id.songs_list, 0);
		Screens.giveBack(main, choose);
		return Robolectric.buildActivity(DroidzActivity.class, Screens.started(main)).setup();
	}

	private DroidzActivity startGame(int songLength) throws Exception {
		return playing(songLength).get();
	}

	/** The host's surface callbacks: created, then the loop stopped so that the test moves the arrows. */
	private static MainGamePanel stoppedPanel(DroidzActivity game) {
		// surfaceCreated starts the loop thread and end stops it, so later update calls come only
		// from the test and no other thread races it.
		MainGamePanel panel = Screens.panel(game);
		panel.surfaceCreated(panel.getHolder());
		panel.end();
		panel.surfaceDestroyed(panel.getHolder());
		return panel;
	}

	private static ArrowImg spawn(MainGamePanel panel) throws Exception {
		// The newest arrow is appended, so the last element of the live list is the one just made.
		panel.createNewArrow();
		List<ArrowImg> arrows = Screens.arrows(panel);
		return arrows.get(arrows.size() - 1);
	}

	private static void rise(MainGamePanel panel, ArrowImg arrow, int toY) {
		// Each update moves arrows up, so this stops at the first y at or below toY; if an arrow
		// never moved or was removed before reaching toY, this would spin.
		while (arrow.getY() > toY) {
			panel.update();
		}
	}

	/** Touches the pad of the arrow's lane and lifts the finger. */
	private static void tap(MainGamePanel panel, ArrowImg arrow) throws Exception {
		// The pad is read from a field named by the lane's displayStr plus ArrowPad.
		ArrowImg pad = (ArrowImg) Screens.field(panel, arrow.getArrow().displayStr + "ArrowPad");
		// Pressing at the pad's own centre is inside its bounds whatever the bitmap size, since
		// ArrowImg's hit test is inclusive around the centre.
		Screens.touch(panel, MotionEvent.ACTION_DOWN, pad.getX(), pad.getY());
		Screens.touch(panel, MotionEvent.ACTION_UP, pad.getX(), pad.getY());
	}

	/** Spawns an arrow and hits it at the target (y 90), perfect within 10 px at easy. */
	private static void hit(MainGamePanel panel) throws Exception {
		ArrowImg arrow = spawn(panel);
		rise(panel, arrow, 95);
		tap(panel, arrow);
	}

	private static void loseOffTheTop(MainGamePanel panel) throws Exception {
		ArrowImg arrow = spawn(panel);
		List<ArrowImg> arrows = Screens.arrows(panel);
		// The list is the panel's live one, so the loop ends when update drops the arrow off the
		// top, counting as a lost arrow.
		while (arrows.contains(arrow)) {
			panel.update();
		}
	}

	/** Waits up to 10 s for the game loop to take the arrow off the top. */
	private static boolean leavesTheTop(List<ArrowImg> arrows, ArrowImg arrow) throws Exception {
		// Polls every 20 ms while the real loop thread runs; the final contains check means a
		// removal just at the deadline still passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (arrows.contains(arrow) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		return !arrows.contains(arrow);
	}

	private static int image(View view) {
		// Gives the drawable resource the image was made from, so grade icons are compared by
		// resource id.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theLoopRaisesEachTicksArrowAndRemovesItAtTheTop() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is recorded, so index 0 is the song player the
		// game started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		DroidzActivity game = startGame(30000);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		MainGamePanel panel = Screens.panel(game);
		panel.surfaceCreated(panel.getHolder());
		List<ArrowImg> arrows = Screens.arrows(panel);
		// One tick is 60000 / 135.2 ms divided by easy's tickDivisor; idling the main looper that
		// long lets the first arrow be created.
		long tick = (long) (60000.0 / 135.2 / Difficulty.easy.tickDivisor);
		ShadowLooper.idleMainLooper(tick, TimeUnit.MILLISECONDS);
		ArrowImg arrow = arrows.get(arrows.size() - 1);
		assertTrue("it starts at the bottom", arrow.getY() > panel.getHeight() / 2);

		assertTrue("the loop takes the arrow off the top", leavesTheTop(arrows, arrow));

		// Ending and recreating the surface must start a fresh loop, or the second arrow would
		// never leave the top.
		panel.end();  // the host destroys the surface and makes it again
		panel.surfaceDestroyed(panel.getHolder());
		panel.surfaceCreated(panel.getHolder());
		assertTrue("a new loop runs on the new surface", leavesTheTop(arrows, spawn(panel)));

		shadowOf(game).clickMenuItem(1);  // Quit
		assertTrue(game.isFinishing());
		// Stops the loop the recreated surface started, so no thread outlives the test.
		panel.end();  // what the host's pause of the finished game does
	}

	@Test
	public void leavingMidSongEndsTheGameAndItsTicks() throws Exception {
		ActivityController<DroidzActivity> controller = playing(30000);
		MainGamePanel panel = stoppedPanel(controller.get());
		// Pausing mid-song finishes the game, and 30 idle seconds then add no arrow, so the arrow
		// ticks are cancelled too.
		controller.pause();  // the player leaves mid-song
		assertTrue(controller.get().isFinishing());
		int arrows = panel.getNumArrows();
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("no arrow after leaving", arrows, panel.getNumArrows());
	}

	@Test
	public void theEndShowsTheGradeStoresItAndLeadsOn() throws Exception {
		DroidzActivity game = startGame(1000);
		// One perfect hit out of one arrow gives 13 points and 100%, which the dialog shows as a
		// new high score with grade A.
		hit(stoppedPanel(game));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Dialog score = ShadowDialog.getLatestDialog();
		TextView high = (TextView) score.findViewById(R.id.TextView01);
		assertEquals(View.VISIBLE, high.getVisibility());
		assertEquals("New High Score!! 13", high.getText().toString());
		assertEquals(R.drawable.lettera, image(score.findViewById(R.id.ImageView01)));
		assertTrue(((TextView) score.findViewById(R.id.TextView02)).getText().toString()
				.startsWith("Congratulations! \n\nYou scored 100%!"));

		// Play Again hands a result back to Main, which restarts the game with the same song and
		// difficulty extras.
		score.findViewById(R.id.Button01).performClick();  // Play Again
		Screens.giveBack(main, game);
		game = Screens.next(main);
		assertEquals("BOOM", game.getIntent().getStringExtra(Main.EXTRA_SONG));
		assertEquals("easy", game.getIntent().getStringExtra(Main.EXTRA_DIFFICULTY));

		stoppedPanel(game);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// New Song instead returns to the song list, where row 0 now shows the A stored by the
		// first game and row 1 keeps the default icon.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button02).performClick();  // New Song
		Screens.giveBack(main, game);
		ChooseSong choose = Screens.next(main);
		ListView songs = (ListView) choose.findViewById(R.id.songs_list);
		assertEquals(R.drawable.lettera, image(songs.getAdapter().getView(0, null, songs).findViewById(R.id.icon)));
		assertEquals(R.drawable.music_icon2, image(songs.getAdapter().getView(1, null, songs).findViewById(R.id.icon)));
	}

	@Test
	public void fourOfFiveIsAGradeBAndFailsAtExactlyEightyPercent() throws Exception {
		DroidzActivity game = startGame(1000);
		MainGamePanel panel = stoppedPanel(game);
		for (int i = 0; i < 4; i++) {
			hit(panel);
		}
		// Four hits and one lost arrow make 4 of 5 = 80%; the message shows that exactly 80% still
		// fails, while grade B is stored anyway.
		loseOffTheTop(panel);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.letterb, image(score.findViewById(R.id.ImageView01)));
		assertTrue(((TextView) score.findViewById(R.id.TextView02)).getText().toString()
				.startsWith("FAILURE! \n\nYou scored 80%, but you needed at least 80.0% to pass."));
		HighScore stored = new DbAdapter(main).open().fetchHighScore(Difficulty.easy, Main.songs.get(0));
		assertEquals(LetterGrade.B, stored.letterScore);
	}

	@Test
	public void aPadScoresOnlyItsLanesArrowAtTheTarget() throws Exception {
		MainGamePanel panel = stoppedPanel(startGame(1000));
		ArrowImg arrow = spawn(panel);
		// At the bottom the pad press is outside the scoring window: no points and the arrow
		// stays.
		tap(panel, arrow);  // still at the bottom: a miss
		assertEquals(0, panel.getScore());
		assertTrue(Screens.arrows(panel).contains(arrow));

		rise(panel, arrow, 95);
		tap(panel, arrow);  // within 10 px: perfect
		assertEquals(13, panel.getScore());
		assertFalse(Screens.arrows(panel).contains(arrow));

		arrow = spawn(panel);
		// Stopping at or below y 120 leaves the arrow 26 to 30 px from the target, a great worth
		// 10, so 13 + 10 = 23, and percent stays 1.0 as both arrows were hit.
		rise(panel, arrow, 120);  // 26 to 30 px off: great
		tap(panel, arrow);
		assertEquals(23, panel.getScore());
		assertEquals(1.0, panel.getPercent(), 0.0);
	}

	@Test
	public void theTenthHitInARowAddsFiveAndALostArrowBreaksTheRow() throws Exception {
		MainGamePanel panel = stoppedPanel(startGame(1000));
		for (int i = 0; i < 5; i++) {
			hit(panel);
		}
		// The lost arrow resets the run, so the next five hits make 10 × 13 = 130 with no bonus;
		// five more give 15 × 13 = 195 plus 5 for the tenth in a row, 200.
		loseOffTheTop(panel);
		for (int i = 0; i < 5; i++) {
			hit(panel);
		}
		assertEquals(130, panel.getScore());
		for (int i = 0; i < 5; i++) {
			hit(panel);
		}
		assertEquals(200, panel.getScore());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theLoopDrawsEachFrameArrowsOverThePads() throws Exception {
		MainGamePanel panel = stoppedPanel(startGame(1000));
		ArrowImg arrow = spawn(panel);
		rise(panel, arrow, 300);
		Bitmap frame = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		boolean[] posted = { false };
		// A proxy holder hands out the test canvas for lockCanvas, records unlockCanvasAndPost,
		// and returns null for any other call.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						return canvas;
					}
					posted[0] |= method.getName().equals("unlockCanvasAndPost");
					return null;
				});

		// frame is called directly on the test thread, since the thread itself is never started.
		new MainThread(holder, panel).frame();

		assertTrue(posted[0]);
		Bitmap plain = android.graphics.BitmapFactory.decodeResource(panel.getResources(), R.drawable.up_arrow_blink2);
		// The target bitmap drawn at the up lane, y 90, must match the plain target bitmap's pixel
		// at 30,30.
		assertEquals(plain.getPixel(30, 30), frame.getPixel(Arrow.up.x, 90));  // a target over the background
		assertEquals(0xFF, frame.getPixel(2, 200) >>> 24);  // the background fills the frame
		assertTrue(arrow.getY() < 300);  // the frame also updates
	}
}
