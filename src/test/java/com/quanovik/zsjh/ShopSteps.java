package com.quanovik.zsjh;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Steps the shop tests share: the tabs after the splash, waiting on the backend, what screens show. */
public abstract class ShopSteps extends AppTest {

	/** A later start (guide seen): splash, then the tabs; returns the shop tab once its sync filled the grids. */
	protected static Activity tabs() {
		// commit writes the flag before the splash reads it, so the guide is skipped.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("first", false).commit();
		Activity shop = currentTab(launch());
		// The category grid gets its adapter only after the sync, so the adapter marks that the
		// sync is done.
		until(() -> ((GridView) shop.findViewById(R.id.homeSortGridView)).getAdapter() != null);
		return shop;
	}

	/** Runs the looper until the condition holds (at most about 10 s). */
	protected static void until(BooleanSupplier done) {
		// Up to 200 turns of 100 ms; the final check fails the test if the condition is still
		// false.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) settle(100);
		assertTrue(done.getAsBoolean());
	}

	/** The title of each row or cell the list shows (header and footer rows have none). */
	protected static List<String> titles(AdapterView<?> list) {
		return AccountTest.rows(list, R.id.title);
	}

	/** The list of a shop list screen. */
	protected static ListView list(Activity shops) {
		return ((PullToRefreshListView) shops.findViewById(R.id.shop_list)).getRefreshableView();
	}

	/** Rows in a table of the app's database file. */
	protected static int rows(String table) {
		// Opened read-only and closed on every call, apart from the app's own connection.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// count(*) always returns exactly one row, so moveToFirst always succeeds.
		try (Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
