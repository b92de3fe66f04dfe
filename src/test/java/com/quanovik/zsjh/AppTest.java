package com.quanovik.zsjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;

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

	protected static final File DATABASE = new File("/data/data/com.quanovik.zsjh/databases/zsjh.db");

	@Before
	public void cleanDevice() {
		backend.Backend.start();
		DATABASE.delete();
	}

	/** Lets the main looper and the app's background work (HTTP, threads) run for about the given time. */
	protected static void settle(long millis) {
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
		for (Intent intent = next(activity); intent != null; intent = next(activity)) {
			activity = start(intent);
		}
		return activity;
	}

	/** The tab's activity that the tab host shows now. */
	protected static Activity currentTab(Activity main) {
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}
}
