package com.quanovik.zsjh;

import android.app.Activity;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a phone would. The backend stand-in comes up, the launcher activity
 * starts, and every activity it starts in turn is followed until none is started; the preferences
 * are kept in the device's data folder between runs, as the database file is.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	/**
	 * An absolute path on the machine running the tests, so it outlives each run's temporary data
	 * folder.
	 */
	private static final File DEVICE_PREFS = new File("/data/data/com.quanovik.zsjh/shared_prefs");

	/** Keeps the database file between runs, as a phone does, unlike the tests. */
	@Override
	public void cleanDevice() {
		// Does not call the usual cleaning and only starts the backend, so the database file stays
		// as it is.
		backend.Backend.start();
	}

	@Test
	public void start() throws Exception {
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		// The last run's preferences are restored before launch, so a second run skips the guide.
		copy(DEVICE_PREFS, prefs);

		Activity activity = launch();
		// A TabActivity's own views sit inside its current tab.
		Activity screen = activity instanceof TabActivity ? currentTab(activity) : activity;
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View bar = screen.findViewById(R.id.actionbar);
		System.out.println("Title: " + (bar == null ? "-" : texts(bar)));
		for (int id : new int[] {R.id.homeSortGridView, R.id.districtGridView}) {
			View grid = screen.findViewById(id);
			if (grid instanceof GridView) {
				StringBuilder cells = new StringBuilder();
				for (int i = 0; i < ((GridView) grid).getAdapter().getCount(); i++) {
					// getView with no recycled view builds each cell anew, only to read its texts.
					cells.append(texts(((GridView) grid).getAdapter().getView(i, null, (ViewGroup) grid))).append(' ');
				}
				System.out.println(screen.getResources().getResourceEntryName(id) + ": " + cells);
			}
		}
		View root = activity.getWindow().getDecorView();
		// A zero width or height would make createBitmap throw; NATIVE graphics mode draws real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getPath());
		// The preferences are saved last, so a run that fails earlier leaves the previous ones in
		// place.
		copy(prefs, DEVICE_PREFS);
	}

	private static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				// Empty texts are skipped, and the rest are joined with /.
				if (!text.isEmpty()) all.append(all.length() > 0 ? "/" : "").append(text);
			}
		}
		return all.toString();
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		// A missing folder, as on a first run, leaves nothing to copy.
		if (files == null) return;
		to.mkdirs();
		// Copies only the files directly inside, replacing any that already exist.
		for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
