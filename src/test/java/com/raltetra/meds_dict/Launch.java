package com.raltetra.meds_dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetra.easton.bibledictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of a start, with Robolectric as the device: launches the app as the launcher
 * does on a fresh install, brings up the screen the splash asks for and prints it.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Starts the app from the launcher and returns the screen that the splash opens. */
	public static <T extends Activity> ActivityController<T> start(Class<T> expected) {
		// Must be set before the splash is built so its background work finishes within setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work runs in turn
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Oxapp.getInstance(), MainActivity.class);
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		return next(splash, expected);
	}

	/** Brings the activity that the given one started to the front, as the system does. */
	public static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> expected) {
		// Runs posted work first, since the next start may be posted; otherwise no started intent
		// may be found yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		ActivityController<T> to = Robolectric.buildActivity(expected, intent);
		// The old screen pauses before the new one is set up, in the order the system uses.
		from.pause();
		to.setup();
		// Lets work posted during setup, such as list loads and ad callbacks, run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return to;
	}

	@Test
	public void start() {
		Activity screen = start(EngAmharic.class).get();
		System.out.println("In front: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		ListView list = screen.findViewById(R.id.wordListTV);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.kwordtv) + " " + text(row, R.id.typeTv) + " - " + text(row, R.id.disctv));
		}
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
