package com.quanovik.zsjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the app as a phone would: the backend stand-in answers, the database file starts clean
 * (Robolectric gives each test fresh preferences), and the activities are started as the app
 * starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

	/**
	 * The app's database file. It is deleted before each test so each run starts from the bundled
	 * copy.
	 */
	protected static final File DATABASE = new File("/data/data/com.quanovik.zsjh/databases/zsjh.db");

	@Before
	public void cleanDevice() {
		backend.Backend.start();
		DATABASE.delete();
	}

	/** Lets the main looper and the app's background work (HTTP, threads) run for about the given time. */
	protected static void settle(long millis) {
		// Each 100 ms step advances the main looper by 100 ms, then sleeps 50 ms of real time so
		// background threads can progress. settle(1000) is 10 steps, about 0.5 s of real time. The
		// last idle() runs whatever those threads posted.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the intent names, as the system would, and lets it load. */
	protected static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// A fixed 5 s, where open() waits for the loading view instead.
			settle(5000);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** What the activity started last, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Launches the app from its launcher activity and follows each activity it starts; returns the last. */
	protected static Activity launch() {
		Activity activity = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogoActivity.class));
		// getNextStartedActivity consumes the intent it returns. The loop stops at the first
		// activity that starts nothing.
		for (Intent intent = next(activity); intent != null; intent = next(activity)) {
			activity = start(intent);
		}
		return activity;
	}

	/** The tab's activity that the tab host shows now. */
	protected static Activity currentTab(Activity main) {
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The action bar's title. */
	protected static String title(Activity screen) {
		return ((TextView) screen.findViewById(com.markupartist.android.widget.actionbar.R.id.actionbar_title)).getText().toString();
	}

	/** Taps the action-bar button at the index (0 the first one from the left, after the home button). */
	protected static void action(Activity screen, int index) {
		((ViewGroup) screen.findViewById(com.markupartist.android.widget.actionbar.R.id.actionbar_actions)).getChildAt(index)
				.performClick();
	}

	/** Pulls the list down from the top and lets go, as a finger does. */
	protected static void pull(Activity screen, int id) {
		View list = screen.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The gesture presses at y 50, moves in 20 px steps up to 450 and lets go there. Event
		// times grow with y, so the drag keeps a steady speed.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 70; y <= 450; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
		// The refresh that follows the pull gets 2 s to load.
		settle(2000);
	}

	protected static void choose(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		settle(1500);
	}
}
