/*
 * Starts whatever activity the package's launch intent names, checks that five buttons are laid
 * out on screen, then draws the whole window into a bitmap and writes it out as a PNG.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: resolves the launcher activity from the manifest, shows it in Robolectric and saves
 * the screen to target/main-screen.png. Run it with: mvn test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsTheFourLevelsAndBuy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, so the test follows whatever
		// activity is declared there.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Screens.launch(launch);

		for (int id : new int[] { R.id.easy_button, R.id.medium_button, R.id.hard_button,
				R.id.difficult_button, R.id.buy_button }) {
			View view = activity.findViewById(id);
			assertTrue(view.isShown());
			// A view can be shown yet have zero size, so this also checks that layout gave each
			// button room.
			assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		}
		assertEquals("Buy", ((Button) activity.findViewById(R.id.buy_button)).getText().toString());
		assertFalse(Main.PRO);

		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has not been measured to a non-zero size.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode lets this produce real pixels.
		screen.draw(new Canvas(picture));
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This only confirms that some bytes were written, not what the image shows.
		assertTrue(file.length() > 0);
	}
}
