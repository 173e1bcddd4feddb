package garnoto.bible;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it when a user taps the app's icon: the launcher activity is
 * looked up from the manifest and started, the app runs its own start-up, and what the screen
 * shows is printed. It asserts nothing; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Activity screen = App.start(App.context().getPackageManager()
				.getLaunchIntentForPackage(App.context().getPackageName()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && shadowOf(dialog).getTitle() != null) {
				System.out.println("[dialog] " + shadowOf(dialog).getTitle());
			}
		}
		print(screen.findViewById(android.R.id.content));
	}

	/** Prints the texts on the screen, a list's rows one a line, and leaves out the closed drawer. */
	private static void print(View view) {
		if (view.getId() == R.id.scrollView1) {
			return;
		}
		if (view instanceof ListView) {
			for (String row : App.rows((ListView) view)) {
				System.out.println("  " + row);
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
