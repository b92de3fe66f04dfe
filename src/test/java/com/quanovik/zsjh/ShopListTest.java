package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The shop list's pages, filter panels and search. */
public class ShopListTest extends ShopSteps {

	/** A category's shops, narrowed by each filter panel, then by a key from the action bar's search. */
	@Test
	public void filterPanelsAndSearchNarrowTheList() {
		Activity shops = categoryList();
		// The title shows the list's total in brackets.
		assertEquals("美食(13)", title(shops));
		assertEquals(13, titles(list(shops)).size());

		tap(shops, R.id.btn_sort);
		// Choosing an item relabels the panel button at once; the list changes only on submit.
		choose(shops, R.id.sp_sort1, 1);
		assertEquals("火锅", ((Button) shops.findViewById(R.id.btn_sort)).getText().toString());
		tap(shops, R.id.btn_submit);
		shows(shops, "蜀香火锅", "老码头串串", "锦官火锅", "巷子串串香", "码头火锅高新店", "玉林串串");
		assertEquals("找店铺(6)", title(shops));

		tap(shops, R.id.btn_area);
		choose(shops, R.id.sp_area, 2);
		choose(shops, R.id.sp_circle, 2);
		assertEquals("玉林", ((Button) shops.findViewById(R.id.btn_area)).getText().toString());
		tap(shops, R.id.btn_submit);
		shows(shops, "老码头串串", "玉林串串");

		tap(shops, R.id.btn_filter);
		choose(shops, R.id.sp_order, 4); // 人均最低
		tap(shops, R.id.btn_submit);
		// Lowest price per head first reverses the order of the two shops left.
		shows(shops, "玉林串串", "老码头串串");

		action(shops, 0);
		Intent request = next(shops);
		Activity search = start(request);
		EditText key = (EditText) search.findViewById(R.id.search_key);
		key.setText("码头");
		((ViewGroup) key.getParent()).getChildAt(1).performClick();
		assertTrue(search.isFinishing());
		// The result goes back to the list by hand, as the system would do on return.
		shadowOf(shops).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shows(shops, "老码头串串");
		assertEquals("找店铺(1)", title(shops));
	}

	/** The footer offers the next page while there is one: load more appends it, a pull or a new filter starts over. */
	@Test
	public void loadMoreAppendsNextPageUntilTheLastAndPullStartsOver() {
		Activity shops = categoryList();
		ListView list = list(shops);
		assertNull(loadMore(list)); // 13 shops: one page

		tap(shops, R.id.btn_filter);
		tap(shops, R.id.btn_submit); // no filter: all 32 shops, 20 a page
		// The load finishes on the backend's schedule, so this waits on the list itself rather
		// than on a fixed time.
		until(() -> titles(list).size() == 20);
		assertEquals("找店铺(32)", title(shops));
		assertEquals(View.VISIBLE, loadMore(list).getVisibility());

		loadMore(list).performClick();
		until(() -> titles(list).size() > 20);
		// An extra settle, so a late or repeated page would still show up in the counts below.
		settle(300);
		// 32 distinct titles in 32 rows: page two was appended with no overlap and no repeat.
		assertEquals(32, new HashSet<String>(titles(list)).size());
		assertEquals(32, titles(list).size());
		// The footer goes away once the last page is in.
		assertNull(loadMore(list));

		// A pull reloads from page one and brings the footer back.
		pull(shops, R.id.shop_list);
		until(() -> titles(list).size() == 20);
		assertEquals(View.VISIBLE, loadMore(list).getVisibility());

		loadMore(list).performClick();
		until(() -> titles(list).size() == 32);
		tap(shops, R.id.btn_filter);
		tap(shops, R.id.btn_submit); // a new filter starts again from the first page
		until(() -> titles(list).size() == 20);
	}

	/** Choosing the unrestricted category again drops the category filter, as its button says. */
	@Test
	public void unrestrictedCategoryDropsTheCategoryFilter() {
		Activity shops = categoryList();
		tap(shops, R.id.btn_sort);
		choose(shops, R.id.sp_sort1, 1);
		tap(shops, R.id.btn_submit);
		// Six shops in 火锅, as in the first test, before the filter is dropped again.
		until(() -> title(shops).equals("找店铺(6)"));
		tap(shops, R.id.btn_sort);
		choose(shops, R.id.sp_sort1, 0);
		assertEquals("不限类别", ((Button) shops.findViewById(R.id.btn_sort)).getText().toString());
		tap(shops, R.id.btn_submit);
		until(() -> title(shops).equals("找店铺(32)"));
		assertFalse(shops.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	/** The shop list of the shop tab's first category. */
	private static Activity categoryList() {
		Activity shop = tabs();
		((GridView) shop.findViewById(R.id.homeSortGridView)).performItemClick(null, 0, 0);
		return start(next(shop));
	}


	/** The list's "load more" footer row if attached (it holds the list's ProgressBar), or null. */
	private static View loadMore(ListView list) {
		ListAdapter a = list.getAdapter();
		// Footers take the adapter's last getFooterViewsCount() positions; at those positions
		// getView returns the footer view itself.
		for (int i = a.getCount() - list.getFooterViewsCount(); i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row.findViewById(R.id.loading) != null) return row;
		}
		return null;
	}

	private static void shows(Activity shops, String... rows) {
		// Up to 100 turns of 100 ms, then the assertion reports the difference.
		for (int i = 0; i < 100 && !titles(list(shops)).equals(Arrays.asList(rows)); i++) settle(100);
		assertEquals(Arrays.asList(rows), titles(list(shops)));
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Lets the panel open or the request start before the next step.
		settle(300);
	}

}
