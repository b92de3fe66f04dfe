/*
 * Drives the coupon tab, the coupon detail and the SMS download screen through the running app and
 * backend, checking titles, row texts, toasts and the intents each screen starts.
 */
package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanovik.zsjh.act.coupon.CouponinfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The coupons tab (paged list, filters, search), the coupon detail and the SMS download. */
public class CouponTest extends AppTest {

	@Test
	public void couponsTabPagesAndFilters() {
		Activity coupons = tab(2);
		ListView list = list(coupons, R.id.coupon_list);
		assertEquals("找优惠(25)", title(coupons));
		// The first page holds 20 of the 25 coupons the title counts.
		assertEquals(20, rows(list, R.id.name).size());
		footers(list).get(0).performClick();
		footers(list).get(0).performClick(); // tapped again before the page comes
		settle(1500);
		// Two taps still give 25 rows, so the second tap added no duplicate page.
		assertEquals(25, rows(list, R.id.name).size());
		pull(coupons, R.id.coupon_list);
		// A pull reloads from the first page.
		assertEquals(20, rows(list, R.id.name).size());

		choose(coupons, R.id.sp_type, 1); // 美食
		assertEquals("找优惠(10)", title(coupons));
		assertEquals(10, rows(list, R.id.name).size());
		pull(coupons, R.id.coupon_list); // the type stays picked
		assertEquals("找优惠(10)", title(coupons));
		assertEquals(10, rows(list, R.id.name).size());
		choose(coupons, R.id.sp_order, 2); // 最多领取
		coupons.findViewById(R.id.btn_area).performClick();
		settle(500);
		choose(coupons, R.id.sp_circle, 1); // 锦江区 春熙路
		// The area picker's circle spinner takes effect only once doSubmit is clicked.
		click(coupons, "doSubmit");
		settle(1000);
		assertEquals("春熙路", text(coupons, R.id.btn_area));
		assertEquals("找优惠(3)", title(coupons));
		assertEquals(Arrays.asList("早茶8折券", "锅底免费券", "50元代金券"), rows(list, R.id.name));
		// Position 1 is the first coupon because the pull-to-refresh header takes position 0; the
		// detail is started from the tab host.
		tapRow(list, 1);
		assertEquals("5", next(coupons.getParent()).getStringExtra("id"));
		choose(coupons, R.id.sp_type, 3); // 休闲娱乐: none in 春熙路
		assertEquals("找优惠(0)", title(coupons));
		assertEquals(0, rows(list, R.id.name).size());
	}

	@Test
	public void couponDetailSharesFavouritesAndSendsSms() {
		Activity coupon = open(new Intent(RuntimeEnvironment.getApplication(), CouponinfoActivity.class).putExtra("id", "1"));
		assertEquals("蜀香火锅", text(coupon, R.id.shop));
		assertEquals("50元代金券", text(coupon, R.id.name));
		ListView other = list(coupon, R.id.other_list);
		// Each row joins the shop name and the coupon name with a full-width colon.
		assertEquals(Arrays.asList("蜀香火锅：锅底免费券", "老码头串串：满100减20券", "竹林川菜馆：招牌菜立减15元"), rows(other, R.id.title));
		tapRow(other, 1);
		assertEquals("3", next(coupon).getStringExtra("id"));

		click(coupon, "doSend");
		// doSend starts a chooser whose wrapped intent carries the share text.
		Intent share = next(coupon).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享一张优惠券：蜀香火锅 50元代金券，有效期2025-02-02至2026-08-04", share.getStringExtra(Intent.EXTRA_TEXT));

		click(coupon, "doFavorite");
		// Favouriting while logged out brings up the login dialog; after registering and logging
		// in, the favourite goes through.
		AlertDialog login = dialog();
		String name = newUser();
		register(login, name, "pw1");
		logIn(login, name, "pw1");
		assertEquals("收藏成功", toast());

		click(coupon, "doDownload");
		// doDownload on the detail opens the SMS screen, whose own doDownload sends to the number
		// entered.
		Activity sms = open(next(coupon));
		assertEquals("【蜀香火锅】50元代金券，凭此短信到店使用，有效期至2026-08-04。", text(sms, R.id.sms));
		((EditText) sms.findViewById(R.id.phone)).setText("13800000001");
		click(sms, "doDownload");
		assertEquals(View.VISIBLE, sms.findViewById(R.id.notice_success).getVisibility());
		assertEquals("下载成功，优惠券短信已发送至手机：13800000001", text(sms, R.id.txt_phone));
	}

	@Test
	public void searchResultStaysFilteredOnLoadMoreAndRefresh() {
		Activity coupons = tab(2);
		search(coupons, "券");
		ListView list = list(coupons, R.id.coupon_list);
		// The search narrows the 25 coupons to 23, so one load-more tap gives every match.
		assertEquals("找优惠(23)", title(coupons));
		footers(list).get(0).performClick();
		settle(1500);
		assertEquals(23, rows(list, R.id.name).size());
		pull(coupons, R.id.coupon_list);
		assertEquals("找优惠(23)", title(coupons));
		// The list is looked up again after the pull; the search term stays applied and the first
		// page is 20 rows.
		assertEquals(20, rows(list(coupons, R.id.coupon_list), R.id.name).size());
	}

	@Test
	public void favouritesFooterIsAddedOnceAfterRefresh() throws Exception {
		String name = newUser();
		String id = backend("regist.php?user=" + name + "&password=x").getString("user_id");
		// 21 favourites are one more than a page, so the list ends with a load-more footer.
		for (int coupon = 1; coupon <= 21; coupon++) {
			backend("favorite.php?user_id=" + id + "&ft=3&data_id=" + coupon);
		}
		prefs("user").edit().putString("user_id", id).commit(); // as a login keeps it
		prefs("islogin").edit().putBoolean("islogin", true).commit();
		Activity info = tab(3);
		info.findViewById(R.id.fav_coupons).performClick();
		Activity favourites = open(next(info.getParent()));
		ListView list = list(favourites, R.id.coupon_list);
		assertEquals(1, footers(list).size());
		pull(favourites, R.id.coupon_list);
		assertEquals(20, rows(list, R.id.name).size());
		// The refresh must not add a second footer.
		assertEquals(1, footers(list).size());
	}
}
