package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.quanovik.zsjh.act.more.MoreActivity;
import com.quanovik.zsjh.act.shop.ShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash, the first-run guide and the help guide. */
public class LaunchTest extends ShopSteps {

	/** The splash copies the database file; the guide on the first start, the tabs on the next. */
	@Test
	public void firstStartShowsGuideThenTabs() {
		Activity first = launch();
		assertTrue(first instanceof GuideActivity);
		assertEquals(0, rows("city")); // the copied file with its empty tables
		// The first start clears this flag, so the next launch skips the guide.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).getBoolean("first", true));

		Activity main = launch();
		assertTrue(main instanceof MainActivity);
		assertTrue(currentTab(main) instanceof ShopActivity);
	}

	/** The button shows on the last page only; it goes on to the tabs first, and back from More's help. */
	@Test
	public void guideGoesOnToTabsOrBackToHelp() {
		Activity guide = launch();
		// The guide's button starts the tabs, and the guide finishes itself behind them.
		Activity main = start(throughGuide(guide));
		assertTrue(guide.isFinishing());

		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		Activity more = currentTab(main);
		assertTrue(more instanceof MoreActivity);
		((ListView) more.findViewById(R.id.moreListView)).performItemClick(null, 2, 2);
		Activity help = start(next(more));
		// Opened as help, the button starts nothing and only closes the guide.
		assertNull(throughGuide(help));
		assertTrue(help.isFinishing());
	}

	/** Swipes the guide to its last page and taps its button; returns what that started. */
	private static android.content.Intent throughGuide(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		View button = guide.findViewById(R.id.guide_button);
		// Four pages: the button is checked on each page before moving on, and shows only on page
		// 3.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, button.getVisibility());
			// On the last pass this asks for page 4, which the pager clamps to page 3.
			pager.setCurrentItem(page + 1);
		}
		button.performClick();
		return next(guide);
	}
}
