package garnoto.bible;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: started from the launcher, then only through its own intents. */
final class App {
	private App() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity that the manifest names and lets its start-up finish. */
	static Main launch() {
		return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
	}

	/** Starts the activity that the given one asked for, with the intent it sent. */
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return start(intent);
	}

	/** Starts the activity an intent names, as the host does, and lets its start-up finish. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			T activity = (T) Robolectric.buildActivity(target, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until no progress dialog (loading, searching) is up. */
	static void settle() {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				busy |= dialog instanceof ProgressDialog && dialog.isShowing();
			}
			if (!busy) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("still busy");
	}

	/** Draws a second of the screen's frames, so that animations such as the drawer's run. */
	static void animate(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			screen.draw(canvas);
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		settle();
	}

	/** The view the list's adapter makes for its first row. */
	static View firstRow(AdapterView<?> list) {
		return list.getAdapter().getView(0, null, (ViewGroup) list);
	}

	/** The texts of every row the list's adapter makes, each row's views joined by " | ". */
	static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
		}
		return rows;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			String part = texts(((ViewGroup) view).getChildAt(i));
			if (!part.isEmpty()) {
				parts.add(part);
			}
		}
		return String.join(" | ", parts);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The resource a background was loaded from, or the colour resource whose value it shows. */
	static int background(View view) {
		if (view.getBackground() instanceof ColorDrawable) {
			int color = ((ColorDrawable) view.getBackground()).getColor();
			for (int id : new int[] { R.color.a2, R.color.lightgrey, R.color.darkcolor_2, R.color.darkcolor_3,
					R.color.purple, R.color.black, R.color.white }) {
				if (context().getColor(id) == color) {
					return id;
				}
			}
		}
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static boolean pref(String file, String key) {
		return context().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	static String string(String file, String key) {
		return context().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}
}
