/*
 * Tests for the shop tab after the splash. They cover the sync that fills the class, district,
 * searchkey and city tables and the two grids, and the grids' last cells that open full lists.
 * They also check a failed sync and a repeat sync that replaces rows rather than adding them. The
 * rest cover the ad carousel's paging, dots and targets, the locate popup and the city picker.
 * Backend answers are changed through system properties, which each test clears in a finally
 * block. The location tests install FixedGeocoder and set a last known GPS fix before the tabs
 * start.
 */
package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.zsjh.act.coupon.CouponActivity;
import com.quanovik.zsjh.act.shop.AllsortActivity;
import com.quanovik.zsjh.act.shop.DistrictAllsortActivity;
import com.quanovik.zsjh.act.shop.ShopInfoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop tab's sync and grids, the ad carousel, the locate popup and the city. */
public class ShopTabTest extends ShopSteps {

	/**
	 * Six categories plus the "更多分类" cell, which is last at index 6.
	 */
	private static final List<String> CATEGORIES = Arrays.asList("美食", "购物", "休闲娱乐", "丽人", "酒店", "生活服务", "更多分类");
	/**
	 * Five districts plus the "更多区县" cell, which is last at index 5.
	 */
	private static final List<String> DISTRICTS = Arrays.asList("锦江区", "青羊区", "武侯区", "金牛区", "成华区", "更多区县");

	/** The sync fills the tables; the grids show them; each grid's last cell opens its full list. */
	@Test
	public void syncFillsGridsAndLastCellsOpenFullLists() {
		Activity shop = tabs();
		GridView categories = (GridView) shop.findViewById(R.id.homeSortGridView);
		GridView districts = (GridView) shop.findViewById(R.id.districtGridView);
		assertEquals(CATEGORIES, titles(categories));
		assertEquals(DISTRICTS, titles(districts));
		// The loading view is hidden once the sync has ended.
		assertEquals(View.GONE, shop.findViewById(R.id.loading).getVisibility());
		// Row counts of the four tables after one sync; secondSyncReplacesRows compares against
		// these.
		assertEquals(Arrays.asList(39, 24, 40, 3), Arrays.asList(rows("class"), rows("district"), rows("searchkey"), rows("city")));
		// The sync stores the data version under "version"; secondSyncReplacesRows lowers it to
		// force another sync.
		assertEquals("2.0", RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).getString("version", null));

		// Position 6, the last category cell, opens AllsortActivity with that cell's title as its
		// "title" extra.
		categories.performItemClick(null, 6, 6);
		Intent all = next(shop);
		assertEquals(AllsortActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("更多分类", all.getStringExtra("title"));
		districts.performItemClick(null, 5, 5);
		Intent allDistricts = next(shop);
		assertEquals(DistrictAllsortActivity.class.getName(), allDistricts.getComponent().getClassName());
		assertEquals("更多区县", allDistricts.getStringExtra("title"));
		// The tab does not consume the volume key, so dispatchKeyEvent returns false.
		assertFalse(shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	/** A failed sync still closes the loading view on what the tables hold; a single ad makes a single page. */
	@Test
	public void failedSyncEndsLoadingAndOneAdMakesOnePage() {
		// An HTML error body for class_version makes the sync fail. The ad answer holds a single
		// item.
		System.setProperty("backend.class_version", "<html>502 Bad Gateway</html>");
		System.setProperty("backend.ad", "{\"list\":[{\"class\":\"shop_info\",\"id\":\"1\",\"image\":\"/upload/ad/1.png\"}]}");
		try {
			Activity shop = tabs();
			assertEquals(View.GONE, shop.findViewById(R.id.loading).getVisibility());
			// The class table stays empty, as the database file is copied with empty tables.
			assertEquals(0, rows("class"));
			ViewPager pager = (ViewPager) shop.findViewById(R.id.vp);
			// The ad pager's adapter appears only after the ad answer is handled, so the test
			// waits for it.
			until(() -> pager.getAdapter() != null);
			assertEquals(1, pager.getAdapter().getCount());
		} finally {
			System.clearProperty("backend.class_version");
			System.clearProperty("backend.ad");
		}
	}

	/** A later sync (new data version) replaces the districts and cities instead of adding them again. */
	@Test
	public void secondSyncReplacesRows() {
		tabs();
		List<Integer> synced = Arrays.asList(rows("class"), rows("district"), rows("searchkey"), rows("city"));
		// Storing an older version makes the next tabs() sync again.
		RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).edit().putString("version", "1.0").commit();

		Activity shop = tabs();
		// The counts equal those of the first sync, so the rows were replaced, not appended.
		assertEquals(synced, Arrays.asList(rows("class"), rows("district"), rows("searchkey"), rows("city")));
		assertEquals(DISTRICTS, titles((GridView) shop.findViewById(R.id.districtGridView)));
	}

	/** Two ads with dots; the pager moves on by itself; a tap opens the shown ad's target. */
	@Test
	public void adCarouselScrollsAndOpensTarget() {
		Activity shop = tabs();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vp);
		until(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		// Page 1 is reached with no swipe, which shows the carousel advances by itself.
		until(() -> pager.getCurrentItem() == 1);
		// The dot for the shown page uses the focused drawable, and the other dot uses the normal
		// one.
		assertEquals(R.drawable.dot_focused, shadowOf(shop.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(shop.findViewById(R.id.v_dot0).getBackground()).getCreatedFromResId());
		// Child 1 is the second ad's page, which opens CouponActivity.
		pager.getChildAt(1).performClick();
		assertEquals(CouponActivity.class.getName(), next(shop).getComponent().getClassName());

		// setCurrentItem(0) stands for a swipe back; the first ad opens shop "1".
		pager.setCurrentItem(0); // swiped back
		pager.getChildAt(0).performClick();
		Intent first = next(shop);
		assertEquals(ShopInfoActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("1", first.getStringExtra("id"));
	}

	/** The locate button pops up the address of the device's location. */
	@Test
	@Config(shadows = FixedGeocoder.class)
	public void locateShowsAddress() {
		// The fix is set before tabs(), so it is already there when the tab starts.
		locateDevice();
		Activity shop = tabs();
		// Per this test's doc comment, the first action-bar action here is the locate button.
		action(shop, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup prefixes "您的位置:" to the street FixedGeocoder returns, which shows the
		// geocoder's answer is the one displayed.
		assertEquals("您的位置:" + FixedGeocoder.STREET, ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
	}

	/** The city screen lists the synced cities under the located one; the pick shows on the city button. */
	@Test
	@Config(shadows = FixedGeocoder.class)
	public void pickedCityShowsOnCityButton() {
		locateDevice();
		Activity shop = tabs();
		Activity main = shop.getParent();
		shop.findViewById(R.id.cityBtn).performClick();
		Intent request = next(main);
		Activity city = start(request);
		// "成都" is the locality FixedGeocoder returns.
		assertEquals("成都", ((TextView) city.findViewById(R.id.gps_city)).getText().toString());
		ListView list = (ListView) city.findViewById(R.id.city_list);
		assertEquals(Arrays.asList("成都", "重庆", "西安"), titles(list));

		// Row 1 is "重庆".
		list.performItemClick(null, 1, 1);
		assertTrue(city.isFinishing());
		// The finished city screen's result is handed to MainActivity by hand, since MainActivity
		// made the request.
		shadowOf(main).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("重庆", ((Button) shop.findViewById(R.id.cityBtn)).getText().toString());
	}

	private static void locateDevice() {
		// FixedGeocoder ignores the coordinates, so any GPS fix gives the same address.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.6574);
		here.setLongitude(104.0801);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}
}
