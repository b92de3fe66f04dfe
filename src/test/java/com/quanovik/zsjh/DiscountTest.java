/*
 * Drives the discount tab's paging, filters and search, and the discount detail's voting and map,
 * through the running app and backend.
 */
package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The discounts tab (paged list, filters, search) and the discount detail (votes, map). */
public class DiscountTest extends AppTest {

	@Test
	public void discountsTabPagesFiltersAndSearches() {
		Activity discounts = tab(1);
		ListView list = list(discounts, R.id.discount_list);
		assertEquals("找折扣(24)", title(discounts));
		assertEquals(20, rows(list, R.id.title).size());
		footers(list).get(0).performClick();
		settle(1500);
		assertEquals(24, rows(list, R.id.title).size());
		// With all 24 shown, the load-more footer row is gone.
		assertEquals(0, footers(list).size());
		pull(discounts, R.id.discount_list);
		assertEquals("找折扣(24)", title(discounts));
		assertEquals(20, rows(list, R.id.title).size());
		// After a pull the footer is back and visible.
		assertEquals(View.VISIBLE, footers(list).get(0).getVisibility());
		footers(list).get(0).performClick(); // a quick second tap asks for the page after the last
		footers(list).get(0).performClick();
		settle(1500);
		// Asking past the last page leaves 24 rows rather than adding or dropping any.
		assertEquals(24, rows(list, R.id.title).size());
		// The tab leaves volume keys to the system.
		assertFalse(discounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		discounts.findViewById(R.id.btn_filter).performClick();
		click(discounts, "doSubmit");
		footers(list).get(0).performClick();
		settle(1500);
		// Submitting the filter panel without changes keeps paging working up to all 24.
		assertEquals(24, rows(list, R.id.title).size());

		choose(discounts, R.id.sp_type, 1); // 美食
		assertEquals("找折扣(9)", title(discounts));
		tapRow(list, 1);
		// Row 1 is the first discount after the header; the detail is started from the tab host.
		assertEquals("1", next(discounts.getParent()).getStringExtra("id"));

		search(discounts, "火锅");
		assertEquals("找折扣(3)", title(discounts));
		assertEquals(Arrays.asList("火锅全场8折", "双人火锅套餐", "高新店新店开业"), rows(list, R.id.title));
		pull(discounts, R.id.discount_list);
		assertEquals("找折扣(3)", title(discounts));
		// The search term survives a pull, so the count and the rows stay at 3.
		assertEquals(3, rows(list(discounts, R.id.discount_list), R.id.title).size());
	}

	@Test
	public void discountDetailVotesAndShowsMap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanovik.zsjh.act.discount.DiscountinfoActivity.class);
		Activity discount = open(intent.putExtra("id", "2"));
		assertEquals("串串满100减30", text(discount, R.id.title));
		assertEquals("7折", text(discount, R.id.img));
		assertEquals("很实惠(14)", text(discount, R.id.good));
		click(discount, "doVote");
		assertEquals("投票成功，感谢您的参与", toast());
		// A fresh screen for the same intent shows the raised count, so the vote reached the
		// backend.
		assertEquals("很实惠(15)", text(open(intent), R.id.good));

		click(discount, "doMap");
		Activity map = open(next(discount));
		// The map screen prints the discount's latitude and longitude.
		assertEquals("纬度：30.6312\n经度：104.0534", text(map, R.id.text));
	}

	@Test
	public void emptyFilterShowsNoneAndItsCount() {
		Activity discounts = tab(1);
		choose(discounts, R.id.sp_type, 3); // 休闲娱乐
		assertEquals("找折扣(3)", title(discounts));
		pull(discounts, R.id.discount_list);
		assertEquals("找折扣(3)", title(discounts));
		discounts.findViewById(R.id.btn_filter).performClick();
		settle(300);
		choose(discounts, R.id.sp_strenth, 1); // 5折及以下
		click(discounts, "doSubmit");
		settle(1000);
		// The type and the strength filter together match nothing, and the title shows 0.
		assertEquals("找折扣(0)", title(discounts));
		ListView list = list(discounts, R.id.discount_list);
		assertEquals(0, rows(list, R.id.title).size());
		// The footer row stays in the adapter but is hidden.
		assertEquals(View.GONE, footers(list).get(0).getVisibility());
	}

	@Test
	public void recycledRowShowsItsOwnBackground() {
		ListView list = list(tab(1), R.id.discount_list);
		View off = list.getAdapter().getView(6, null, list); // 双人火锅套餐, not on
		assertEquals(R.drawable.bg_discount_1, shadowOf(off.findViewById(R.id.img).getBackground()).getCreatedFromResId());
		// Passing the position-6 row as the convert view for position 1 checks that reuse replaces
		// its background.
		View on = list.getAdapter().getView(1, off, list);
		assertEquals(R.drawable.bg_discount_2, shadowOf(on.findViewById(R.id.img).getBackground()).getCreatedFromResId());
	}
}
