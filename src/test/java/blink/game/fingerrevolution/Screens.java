package blink.game.fingerrevolution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers that hand screens on as Android does: a started intent is launched, and a result
 * comes back to the screen that asked for it.
 */
final class Screens {

	/** Launches the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so the intent must name its class
		// explicitly.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next intent that the activity started, for a result or not, taken off its queue. */
	static Intent started(Activity activity) {
		// Each call removes one intent from the queue; once the queue is empty it returns null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Launches the next activity that the activity started. */
	static <T extends Activity> T next(Activity activity) throws ClassNotFoundException {
		return launch(started(activity));
	}

	/** Hands the finished child's result back to the parent that started it. */
	static void giveBack(Activity parent, Activity child) {
		ShadowActivity shadowChild = shadowOf(child);
		// The child's own intent is passed as the request, so the parent can match the result to
		// it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowChild.getResultCode(),
				shadowChild.getResultIntent());
	}

	/** Clicks the list row at the given position. */
	static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Passes the adapter's row view and id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Long-presses the list row and picks the named item of its context menu. */
	static void contextMenu(Activity activity, int listId, int position, String item) {
		ListView list = (ListView) activity.findViewById(listId);
		// getChildAt counts only rows that are laid out, so the position must be on screen.
		list.showContextMenuForChild(list.getChildAt(position));
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Every item with that title is clicked, not only the first.
			if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(item)) {
				menu.clickOnItem(i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	static MainGamePanel panel(Activity game) {
		// The panel must be the first child of the content view.
		return (MainGamePanel) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	static List<ArrowImg> arrows(MainGamePanel panel) throws Exception {
		return (List<ArrowImg>) field(panel, "arrow_list");
	}

	static Object field(Object owner, String name) throws Exception {
		// The field is always looked up on MainGamePanel, whatever the owner's class.
		Field field = MainGamePanel.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void touch(View view, int action, float x, float y) {
		// Sent straight to onTouchEvent with zero down and event times, bypassing touch dispatch.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
