/*
 * Runs one screen of an arrow-matching rhythm game on a SurfaceView. The constructor loads every
 * sprite and paint into static fields. surfaceCreated sizes the screen layout, picks a random
 * background, derives the arrow speed from the song's tempo and starts the loop thread. Public
 * methods let the loop spawn arrows at the bottom edge (createNewArrow), move them and drop
 * escaped ones (update), and draw the frame (renderPad, then render). Touches reach eventDown and
 * eventUp, which score an arrow against the fixed target row near the top and swap pad, target and
 * splash images; score and combo state are shared between these paths.
 */
package blink.game.fingerrevolution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Shared by background choice and arrow spawning; each call to nextInt(4) yields 0 to 3, so
	 * exactly one branch of each four-way choice runs.
	 */
	private static Random randomGenerator = new Random();

	private MainThread thread;
	private ArrayBlockingQueue<InputObject> inputObjectPool;
	private ArrowSpeed speed;

	/**
	 * All sprites are static, so every panel shares them and each new panel's constructor
	 * overwrites what an earlier one loaded.
	 */
	private static Bitmap background = null;

	private static Bitmap left_arrow_pic = null;
	private static Bitmap right_arrow_pic = null;
	private static Bitmap up_arrow_pic = null;
	private static Bitmap down_arrow_pic = null;
	private static Bitmap blank_arrow_pic = null;

	private static Bitmap left_arrow_blink = null;
	private static Bitmap right_arrow_blink = null;
	private static Bitmap down_arrow_blink = null;
	private static Bitmap up_arrow_blink = null;

	private static Bitmap left_arrow_flash = null;
	private static Bitmap right_arrow_flash = null;
	private static Bitmap down_arrow_flash = null;
	private static Bitmap up_arrow_flash = null;

	private static Bitmap word_splash_perfect = null;
	private static Bitmap word_splash_great = null;
	private static Bitmap word_splash_combo = null;
	/**
	 * word_splash_combo stays null until a hit assigns word_splash_combo_pic; renderPad draws it
	 * only when comboCount is 2 or more, which takes two hits, so it is set by then.
	 */
	private static Bitmap word_splash_combo_pic = null;

	private static Bitmap word_splash_bonus = null;
	/**
	 * Splash drawn mid-screen: perfect, great or bonus after a hit, blank_arrow_pic after a
	 * release, null before either.
	 */
	private static Bitmap word_splash = null;

	private static Bitmap up_arrow_pad_flash = null;
	private static Bitmap up_arrow_pad = null;
	private static Bitmap down_arrow_pad_flash = null;
	private static Bitmap down_arrow_pad = null;
	private static Bitmap left_arrow_pad_flash = null;
	private static Bitmap left_arrow_pad = null;
	private static Bitmap right_arrow_pad_flash = null;
	private static Bitmap right_arrow_pad = null;

	private static Paint font = null;
	private static Paint outline = null;
	private static Paint text = null;

	private static ArrowImg leftArrow;
	private static ArrowImg downArrow;
	private static ArrowImg upArrow;
	private static ArrowImg rightArrow;

	private static ArrowImg leftArrowPad;
	private static ArrowImg downArrowPad;
	private static ArrowImg upArrowPad;
	private static ArrowImg rightArrowPad;

	/**
	 * Moving arrows in spawn order. Copy-on-write lets update and eventDown remove arrows while
	 * iterating; each loop reads a snapshot, so a removed arrow can still be visited in the same
	 * pass.
	 */
	private CopyOnWriteArrayList<ArrowImg> arrow_list = new CopyOnWriteArrayList<ArrowImg>();

	private Difficulty level;
	private int score = 0;
	private int highScore;
	private long milliseconds = 0;
	/**
	 * Arrows spawned so far; the denominator of getPercent.
	 */
	private int score_arrows = 0;
	/**
	 * Arrows hit as perfect or great.
	 */
	private int correct_arrows = 0;
	private double velocity = 0;
	private Song song;
	/**
	 * Consecutive hits; reset only when an arrow escapes past the top, not by a mistimed touch.
	 */
	private int comboCount = 0;

	/**
	 * Set in surfaceCreated; layout and text positions read them, so they are 0 before the surface
	 * exists.
	 */
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	// The size of the input queue
	private int INPUT_QUEUE_SIZE = 30;

	public MainGamePanel(Context context, Difficulty level, int highScore,
			Song song) {
		super(context);

		this.level = level;
		this.highScore = highScore;
		this.song = song;
		speed = new ArrowSpeed();
		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);
		// create the game loop thread

		thread = new MainThread(getHolder(), this);

		// paints
		font = new Paint();
		// font is the small white HUD text; outline (black, 60) and text (yellow, 55) are drawn
		// over each other for the combo number.
		font.setTextSize(18);
		font.setTypeface(Typeface.DEFAULT_BOLD);
		font.setColor(0xFFFFFFFF);

		outline = new Paint();
		outline.setTextSize(60);
		outline.setTypeface(Typeface.DEFAULT_BOLD);
		outline.setColor(Color.BLACK);

		text = new Paint();
		text.setTextSize(55);
		text.setTypeface(Typeface.DEFAULT);
		text.setColor(0xffffe400);

		// load all bitmaps
		left_arrow_pic = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.left_arrow));
		left_arrow_blink = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.left_arrow_blink2));// left arrow blink

		left_arrow_flash = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.left_arrow_flash));// left arrow flash

		left_arrow_pad_flash = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.left_arrow_pad_flash2)); // left arrow pad flash

		// The four plain pad images are used as decoded, while the other sprites go through
		// createBitmap.
		left_arrow_pad = BitmapFactory.decodeResource(getResources(),
				R.drawable.left_arrow_pad2); // left arrow pad

		right_arrow_pic = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.right_arrow));
		right_arrow_blink = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.right_arrow_blink2));

		right_arrow_flash = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.right_arrow_flash));

		right_arrow_pad_flash = Bitmap.createBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.right_arrow_pad_flash2)); // right arrow pad flash

		right_arrow_pad = BitmapFactory.decodeResource(getResources(),
				R.drawable.right_arrow_pad2); // right arrow pad

		up_arrow_pic = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.up_arrow));
		up_arrow_blink = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.up_arrow_blink2));

		up_arrow_flash = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.up_arrow_flash));

		up_arrow_pad_flash = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.up_arrow_pad_flash2)); // up arrow pad flash

		up_arrow_pad = BitmapFactory.decodeResource(getResources(),
				R.drawable.up_arrow_pad2); // up arrow pad

		down_arrow_pic = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.down_arrow));
		down_arrow_blink = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.down_arrow_blink2));

		down_arrow_flash = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.down_arrow_flash));

		down_arrow_pad_flash = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.down_arrow_pad_flash2)); // down arrow pad flash

		down_arrow_pad = BitmapFactory.decodeResource(getResources(),
				R.drawable.down_arrow_pad2); // down arrow pad

		blank_arrow_pic = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.blank_arrow));

		word_splash_perfect = Bitmap.createBitmap(BitmapFactory
				.decodeResource(getResources(),
						R.drawable.word_splash_perfect)); // word splash - perfect

		word_splash_great = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.word_splash_great)); // word splash - great

		word_splash_combo_pic = Bitmap.createBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.word_splash_combo)); // word splash - combo

		word_splash_bonus = Bitmap.createBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.word_splash_bonus)); // word splash - bonus

		// make the GamePanel focusable so it can handle events
		setFocusable(true);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Layout depends on the view size, which is known once the surface exists; the pads are
		// placed from these values.
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		// decode the image into a Bitmap sized to fill the view

		int i = randomGenerator.nextInt(4);

		if (i == 0)
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.blue_disco_dancer), this.getWidth(),
					this.getHeight(), true);
		else if (i == 1)
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.dance_background),
					this.getWidth(), this.getHeight(), true);
		else if (i == 2)
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.dance_background2), this.getWidth(),
					this.getHeight(), true);
		else if (i == 3)
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.disco_dancer),
					this.getWidth(), this.getHeight(), true);

		// Target arrows sit at y = upHeight - 10, so their centers are 90 pixels from the top.
		int upHeight = 100; // height of the target arrows at the top

		leftArrow = new ArrowImg(BitmapFactory.decodeResource(getResources(),
				R.drawable.left_arrow_blink2), Arrow.left.x,
				upHeight - 10,
				Arrow.left, speed);
		downArrow = new ArrowImg(BitmapFactory.decodeResource(getResources(),
				R.drawable.down_arrow_blink2), Arrow.down.x, upHeight - 10,
				Arrow.down, speed);
		upArrow = new ArrowImg(BitmapFactory.decodeResource(getResources(),
				R.drawable.up_arrow_blink2), Arrow.up.x, upHeight - 10,
				Arrow.up, speed);
		rightArrow = new ArrowImg(BitmapFactory.decodeResource(getResources(),
				R.drawable.right_arrow_blink2), Arrow.right.x,
				upHeight - 10,
				Arrow.right, speed);

		// Pad centers: left and right 63 pixels in from the edges at three quarters of the height
		// plus 5, down centered 50 above the bottom, up centered 55 below the middle. On a 480x800
		// canvas: left (63, 605), down (240, 750), up (240, 455), right (417, 605).
		leftArrowPad = new ArrowImg(left_arrow_pad, 63,
				(canvasHeight / 4) * 3 + 5, Arrow.left, speed);

		downArrowPad = new ArrowImg(down_arrow_pad, canvasWidth / 2,
				canvasHeight - 50, Arrow.down, speed);

		upArrowPad = new ArrowImg(up_arrow_pad, canvasWidth / 2,
				canvasHeight / 2 + 55, Arrow.up, speed);

		rightArrowPad = new ArrowImg(right_arrow_pad, canvasWidth - 63,
				(canvasHeight / 4) * 3 + 5, Arrow.right, speed);

		// difY is the distance from the bottom edge, where arrows spawn, to the lower edge of the
		// target row. With height 800 and an 80-pixel target sprite it is 800 - (40 + 100) = 660.
		double difY = this.getHeight()
				- (leftArrow.getBitmap().getHeight() / 2 + upHeight);
		// 60000 / bpm is the length of one beat in milliseconds, scaled by the difficulty; at 120
		// bpm and a multiplier of 1 it is 500, truncated to a long.
		long time = (long) (60000 / song.getBpm() / level.timeMultiplier);
		// difY is a double, so the division keeps fractions: 660 / 500 * 10 = 13.2, then divided
		// by the difficulty's velocityDivisor. createNewArrow gives this value to each new arrow.
		velocity = difY / time * 10 / level.velocityDivisor;

		// The surface can be created again after being destroyed, and a Thread may be started only
		// once, so a live thread is not restarted and an ended one is replaced by a new loop.
		if (thread.getState() == Thread.State.TERMINATED)
			thread = new MainThread(getHolder(), this);
		if (!thread.isAlive()) {
				thread.setRunning(true);
				thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// wait for the game loop thread to finish
		boolean retry = true;
		// Blocks until the loop thread returns, retrying after interrupts; clearing the thread's
		// running flag is done by end(), not here.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// try again waiting for the thread
			}
		}

	}

	@Override

	public boolean onTouchEvent(MotionEvent event) {
		// Only press and release are acted on; moves and other actions are ignored, and returning
		// true consumes the whole gesture so later events of it keep arriving here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			eventDown((int) event.getX(), (int) event.getY());

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			eventUp();
		}

		return true;
	}

	public void renderPad(Canvas canvas) {

		// The background covers the whole surface, so anything drawn on this canvas before it is
		// hidden.
		canvas.drawBitmap(background, 0, 0, null);
		// The cast applies to milliseconds before dividing. Example: 75000 ms gives 75 seconds,
		// minutes 1, seconds 15, shown as "1:15"; 5 seconds becomes "05" through the padding
		// below.
		int seconds = (int) milliseconds / 1000;
		int minutes = seconds / 60;

		seconds %= 60;
		String secondsStr = "" + seconds;

		if (secondsStr.length() == 1)
			secondsStr = "0" + secondsStr;

		int topMargin = 20;

		// timer and score on the top of screen
		canvas.drawText(minutes + ":" + secondsStr, 15, topMargin, font);
		canvas.drawText(level.descr, 15, topMargin + 25, font);

		// Score lines start 150 pixels left of the right edge, which leaves that much width for
		// the text.
		canvas.drawText("High score: " + highScore, canvasWidth - 150 ,
				topMargin, font);
		canvas.drawText("Score: " + score, canvasWidth - 150 , topMargin + 25,
				font);

		// Each sprite is stored by its center, so half its width and height are subtracted to get
		// the top-left corner drawBitmap needs.
		canvas.drawBitmap(leftArrowPad.getBitmap(), leftArrowPad.getX()
				- leftArrowPad.getBitmap().getWidth() / 2, leftArrowPad.getY()
				- leftArrowPad.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(downArrowPad.getBitmap(), downArrowPad.getX()
				- downArrowPad.getBitmap().getWidth() / 2, downArrowPad.getY()
				- downArrowPad.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(upArrowPad.getBitmap(), upArrowPad.getX()
				- upArrowPad.getBitmap().getWidth() / 2, upArrowPad.getY()
				- upArrowPad.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(rightArrowPad.getBitmap(), rightArrowPad.getX()
				- rightArrowPad.getBitmap().getWidth() / 2, rightArrowPad.getY()
				- rightArrowPad.getBitmap().getHeight() / 2, null);

		if (comboCount >= 2) {
			canvas.drawBitmap(word_splash_combo, (canvasWidth / 2)
					- (word_splash_combo.getWidth() / 2), (canvasHeight / 2)
					- word_splash_combo.getHeight() - 40, null);

			// The number is drawn twice at the same point, the larger black outline paint first
			// and the yellow text paint over it, giving an outlined digit to the right of the
			// combo image.
			if (word_splash_combo == word_splash_combo_pic) {
				canvas.drawText("" + comboCount,
						(canvasWidth / 2)
								+ (word_splash_combo.getWidth() / 2) + 5,
						(canvasHeight / 2) - word_splash_combo.getHeight() + 13,
						outline);

				canvas.drawText("" + comboCount,
						(canvasWidth / 2)
								+ (word_splash_combo.getWidth() / 2) + 5,
						(canvasHeight / 2) - word_splash_combo.getHeight() + 13,
						text);
			}

		}

		if (word_splash != null) {
			canvas.drawBitmap(word_splash, (canvasWidth / 2)
					- (word_splash.getWidth() / 2), (canvasHeight / 2)
					- (word_splash.getHeight() / 3), null);

		}

	}

	public void render(Canvas canvas) {
		canvas.drawBitmap(leftArrow.getBitmap(), leftArrow.getX()
				- leftArrow.getBitmap().getWidth() / 2, leftArrow.getY()
				- leftArrow.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(downArrow.getBitmap(), downArrow.getX()
				- downArrow.getBitmap().getWidth() / 2, downArrow.getY()
				- downArrow.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(upArrow.getBitmap(), upArrow.getX()
				- upArrow.getBitmap().getWidth() / 2, upArrow.getY()
				- upArrow.getBitmap().getHeight() / 2, null);

		canvas.drawBitmap(rightArrow.getBitmap(), rightArrow.getX()
				- rightArrow.getBitmap().getWidth() / 2, rightArrow.getY()
				- rightArrow.getBitmap().getHeight() / 2, null);

		// Moving arrows are drawn after the targets, so they pass over the target row.
		for (ArrowImg arrow : arrow_list) {
			if (arrow != null) {
				canvas.drawBitmap(arrow.getBitmap(),
						arrow.getX() - arrow.getBitmap().getWidth() / 2,
						arrow.getY() - arrow.getBitmap().getHeight() / 2, null);

			}
		}

	}

	/**
	 * Toggles each target between its plain and blink images; any other image, such as a flash set
	 * by a hit, returns to plain. The null checks cover calls made before surfaceCreated has built
	 * the targets.
	 */
	public void flashArrows() {
		// puts the arrows on/off blink
		if (leftArrow != null)
			if (leftArrow.getBitmap() == left_arrow_pic)
				leftArrow.setBitmap(left_arrow_blink);
			else
				leftArrow.setBitmap(left_arrow_pic);

		if (rightArrow != null)
			if (rightArrow.getBitmap() == right_arrow_pic)
				rightArrow.setBitmap(right_arrow_blink);
			else
				rightArrow.setBitmap(right_arrow_pic);

		if (upArrow != null)
			if (upArrow.getBitmap() == up_arrow_pic)
				upArrow.setBitmap(up_arrow_blink);
			else
				upArrow.setBitmap(up_arrow_pic);

		if (downArrow != null)
			if (downArrow.getBitmap() == down_arrow_pic)
				downArrow.setBitmap(down_arrow_blink);
			else
				downArrow.setBitmap(down_arrow_pic);

	}

	public void updateDisplayTimer(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * Only clears the loop's running flag; surfaceDestroyed then waits for the thread to end.
	 */
	public void end() {
		thread.setRunning(false);
	}

	public void update() {
		// An arrow whose center has reached y 0 or above the top was not hit: it is removed and
		// the combo reset. It is still updated once in this pass because the loop walks a
		// snapshot.
		for (ArrowImg arrow : arrow_list) {
			if (arrow != null) {
				// an arrow leaving the top of the screen was missed
				if (arrow.getY() <= 0) {
					arrow_list.remove(arrow);
					comboCount = 0;
				}

				arrow.update();
			}
		}

	}

	public void createNewArrow() {
		// Picks one of four columns; the new arrow starts at the bottom edge in that column, with
		// y direction -1 so it travels toward the targets.
		int i = randomGenerator.nextInt(4);

		ArrowImg arrow = null;
		// determines which arrow starts moving
		// the int is chosen at random
		if (i == 0) {
			arrow = new ArrowImg(left_arrow_pic, Arrow.left.x
					, this.getHeight(), Arrow.left, speed);
			arrow.getSpeed().setyDirection(-1);// the arrows go up
			arrow_list.add(arrow);
			score_arrows++;
		} else if (i == 1) {
			arrow = new ArrowImg(down_arrow_pic, Arrow.down.x
					, this.getHeight(), Arrow.down, speed);
			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;

		} else if (i == 2) {
			arrow = new ArrowImg(up_arrow_pic, Arrow.up.x
					, this.getHeight(), Arrow.up, speed);
			arrow.getSpeed().setyDirection(-1);// the arrows go up
			arrow_list.add(arrow);
			score_arrows++;
		} else if (i == 3) {
			arrow = new ArrowImg(right_arrow_pic, Arrow.right.x
					, this.getHeight(), Arrow.right, speed);

			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;
		}

		// Both components get the velocity computed in surfaceCreated, so each arrow spawned on a
		// surface uses the same speed.
		arrow.getSpeed().setXv((float) velocity);
		arrow.getSpeed().setYv((float) velocity);

	}

	public int getScore() {
		return this.score;
	}

	public double getPercent() {
		// Hit ratio as a double; with no arrows spawned it is 0.0 / 0, which is NaN.
		return (double) correct_arrows / score_arrows;
	}

	public int getNumArrows() {
		return this.score_arrows;
	}

	private void createInputObjectPool() {
		// instantiate pool of input objects
		inputObjectPool = new ArrayBlockingQueue<InputObject>(INPUT_QUEUE_SIZE);
		for (int i = 0; i < INPUT_QUEUE_SIZE; i++) {
			inputObjectPool.add(new InputObject(inputObjectPool));
		}

	}

	/**
	 * Releasing a finger restores every pad and target to its plain image and replaces the splash
	 * with the blank sprite, so hit feedback lasts only while the finger is down.
	 */
	public void eventUp() {
		upArrowPad.setBitmap(up_arrow_pad);
		downArrowPad.setBitmap(down_arrow_pad);
		leftArrowPad.setBitmap(left_arrow_pad);
		rightArrowPad.setBitmap(right_arrow_pad);
		word_splash = blank_arrow_pic;
		leftArrow.setBitmap(left_arrow_pic);
		upArrow.setBitmap(up_arrow_pic);
		downArrow.setBitmap(down_arrow_pic);
		rightArrow.setBitmap(right_arrow_pic);

	}

	public void eventDown(int x, int y) {
		// Pads are built in surfaceCreated; a touch arriving before then is ignored.
		if (upArrowPad == null || downArrowPad == null || leftArrowPad == null
				|| rightArrowPad == null)
			return;

		// Each pad tests the touch point itself; a pad reporting a touch switches to its flash
		// image for feedback, whether or not an arrow is hit.
		upArrowPad.handleActionDown(x, y);
		if (upArrowPad.isTouched()) {
			upArrowPad.setBitmap(up_arrow_pad_flash);
		}

		downArrowPad.handleActionDown(x, y);
		if (downArrowPad.isTouched()) {
			downArrowPad.setBitmap(down_arrow_pad_flash);
		}

		leftArrowPad.handleActionDown(x, y);
		if (leftArrowPad.isTouched()) {
			leftArrowPad.setBitmap(left_arrow_pad_flash);
		}

		rightArrowPad.handleActionDown(x, y);
		if (rightArrowPad.isTouched()) {
			rightArrowPad.setBitmap(right_arrow_pad_flash);
		}

		// Walks moving arrows oldest first. Arrows whose pad was not touched are skipped; the
		// first arrow whose pad was touched decides the touch, and every outcome ends the loop, so
		// at most one arrow is judged per press.
		for (ArrowImg movingArrow : arrow_list) {

			// determine the arrow to glow and the pad used
			ArrowImg refArrow = null;
			ArrowImg padArrow = null;
			Bitmap drawable = null;
			boolean check = true;

			if (movingArrow.getArrow() == Arrow.left) {
				refArrow = leftArrow;
				padArrow = leftArrowPad;
				drawable = left_arrow_flash;
			} else if (movingArrow.getArrow() == Arrow.down) {
				refArrow = downArrow;
				padArrow = downArrowPad;
				drawable = down_arrow_flash;
			} else if (movingArrow.getArrow() == Arrow.up) {
				refArrow = upArrow;
				padArrow = upArrowPad;
				drawable = up_arrow_flash;
			} else if (movingArrow.getArrow() == Arrow.right) {
				refArrow = rightArrow;
				padArrow = rightArrowPad;
				drawable = right_arrow_flash;
			} else if (movingArrow.getArrow() == Arrow.blank) {
				check = false;
			}

			// check for hit detection for moving arrow
			if (check == true) {
				
				// Repeats the pad hit test for this arrow's pad, so isTouched reflects the current
				// point rather than an earlier press.
				padArrow.handleActionDown(x, y);
				if (padArrow.isTouched()) {
					// Perfect window: the distance to the target must be under sensitivity minus
					// perfectSensitivity vertically and under sensitivity minus 35 horizontally.
					// With sensitivity 60 and perfectSensitivity 20 that is under 40 pixels
					// vertically and under 25 horizontally.
					if (Math.abs(movingArrow.getY() - refArrow.getY()) < (level.sensitivity - level.perfectSensitivity)
							&& Math.abs(movingArrow.getX() - refArrow.getX()) < (level.sensitivity - 35)) {
						refArrow.setBitmap(drawable);
						word_splash = word_splash_perfect;
						// Perfect is worth 13. Every tenth consecutive hit adds 5 and shows the
						// bonus splash instead; at combo 9 a perfect makes combo 10 and adds 18.
						score += 13;
						comboCount++;
						if(comboCount %10 == 0){
							word_splash = word_splash_bonus;
							score += 5;
						}
						word_splash_combo = word_splash_combo_pic;
						correct_arrows++;
						// Clearing the pad's touch flag and removing the arrow keeps it from being
						// counted again; the target shows its flash image until release or the
						// next flashArrows toggle.
						padArrow.setTouched(false);
						arrow_list.remove(movingArrow);
						break;
					} else if (Math.abs(movingArrow.getY() - refArrow.getY()) < (level.sensitivity)
							&& Math.abs(movingArrow.getX() - refArrow.getX()) < level.sensitivity) {
						refArrow.setBitmap(drawable);
						word_splash = word_splash_great;
						word_splash_combo = word_splash_combo_pic;
						score += 10;
						correct_arrows++;
						comboCount++;
						if(comboCount %10 == 0){
							word_splash = word_splash_bonus;
							score += 5;
						}
						padArrow.setTouched(false);
						arrow_list.remove(movingArrow);
						break;
					} else {
						// only the first arrow of a touched pad is checked
						break;
					}
				}

			}

		}
	}

}
