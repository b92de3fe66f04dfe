/*
 * Walks from the shop tab's category and district grids through the full lists and their sub-lists
 * to a shop list, checking each screen's title and rows.
 */
package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

/** The full category and district lists lead through their sub-lists to a shop list. */
public class BrowseTest extends ShopSteps {

	@Test
	public void categoriesAndDistrictsLeadToShopLists() {
		Activity shop = tabs();
		((GridView) shop.findViewById(R.id.homeSortGridView)).performItemClick(null, 6, 6);
		// The grid taps pass a null view with equal position and id, and the screen the tab starts
		// is opened from its intent.
		Activity all = start(next(shop));
		assertEquals("更多分类", title(all));
		Activity sort = pick(all, R.id.allsort_list, 0, Arrays.asList("汽车服务", "教育培训", "其他"));
		assertEquals("汽车服务", title(sort));
		Activity shops = pick(sort, R.id.sort_list, 0, Arrays.asList("洗车", "维修"));
		// The title pairs the sub-category with its shop count, which matches the single row
		// below.
		assertEquals("洗车(1)", title(shops));
		assertEquals(Arrays.asList("车之家洗车"), titles(list(shops)));

		((GridView) shop.findViewById(R.id.districtGridView)).performItemClick(null, 5, 5);
		Activity districts = start(next(shop));
		assertEquals("更多区县", title(districts));
		Activity area = pick(districts, R.id.dis_allsort_list, 0, Arrays.asList("高新区", "双流区", "郫都区"));
		assertEquals("高新区", title(area));
		shops = pick(area, R.id.sort_list, 0, Arrays.asList("软件园", "金融城"));
		assertEquals("软件园(2)", title(shops));
		assertEquals(Arrays.asList("天府小馆", "环球外语"), titles(list(shops)));
	}

	/** Checks the rows a list screen shows, taps one and opens the screen it starts. */
	private static Activity pick(Activity screen, int listId, int row, java.util.List<String> rows) {
		ListView list = (ListView) screen.findViewById(listId);
		assertEquals(rows, titles(list));
		list.performItemClick(null, row, row);
		// start lets the new screen load for about five seconds before the next check.
		return start(next(screen));
	}

}
