/*
 * Tests for search, opened from the shop tab's search button. submit types a key, calls the
 * screen's onSubmit handler by name, and returns the intent that was started, or null if nothing
 * was started. The tests check that a key lists the matching shops with the count in the title and
 * is kept in the history. A history row restarts the list. Clearing empties the history. An empty
 * key is refused with a toast, and a padded repeat of a key adds no second history entry.
 */
package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

/** Search from the shop tab, its history, and its checks. */
public class SearchTest extends AppTest {

	/** Opens the search screen with the shop tab's search button. */
	private static Activity search(Activity shops) {
		shops.findViewById(R.id.btn_search).performClick();
		// The search button's start request is recorded on MainActivity, the shop tab's parent.
		return open(next(shops.getParent()));
	}

	private static Intent submit(Activity search, String key) {
		((EditText) search.findViewById(R.id.search_key)).setText(key);
		click(search, "onSubmit");
		return next(search);
	}

	@Test
	public void searchListsShopsAndKeepsHistory() {
		Activity shops = tab(0);
		Activity list = open(submit(search(shops), "火锅"));
		assertEquals("找店铺(3)", title(list));
		assertEquals(Arrays.asList("蜀香火锅", "锦官火锅", "码头火锅高新店"), rows(list(list, R.id.shop_list), R.id.title));

		Activity search = search(shops);
		ListView history = list(search, R.id.search_list);
		assertEquals(Arrays.asList("火锅"), rows(history, R.id.value));
		tapRow(history, 0);
		Intent again = next(search);
		// A tapped history row starts the list again with flag 4 and the stored key.
		assertEquals(4, again.getIntExtra("flag", 0));
		assertEquals("火锅", again.getStringExtra("key"));

		// Each search(shops) call opens a new search screen, so the next line shows that the
		// clearing was saved and not only removed from one list.
		click(search(shops), "onClearRecent");
		assertEquals(0, list(search(shops), R.id.search_list).getCount());
	}

	@Test
	public void emptyKeyIsRefusedAndHistoryHasNoDuplicate() {
		Activity shops = tab(0);
		Activity search = search(shops);
		// An empty key starts nothing and leaves the screen open.
		assertNull(submit(search, ""));
		assertEquals("搜索内容不能为空！", toast());
		assertFalse(search.isFinishing());
		submit(search, "火锅");
		// The key " 火锅 " carries spaces but must still count as the stored key, because the
		// history is expected to hold a single entry.
		submit(search(shops), " 火锅 ");
		assertEquals(Arrays.asList("火锅"), rows(list(search(shops), R.id.search_list), R.id.value));
	}
}
