/*
 * Tests for the shop detail, opened directly as ShopInfoActivity with an "id" extra. The first
 * test checks the fields and comments. It then checks the dial, SMS and map requests, and that
 * favouriting while logged out shows the login dialog. The second makes the shop's load fail and
 * expects a detail with a placeholder price. The third registers a new user from the login dialog,
 * favourites the shop, posts a rated comment, and finds that comment first when the shop is
 * reopened.
 */
package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quanovik.zsjh.act.shop.ShopInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The shop detail; logging in and registering from it, then acting as that user. */
public class ShopDetailTest extends AppTest {

	private static Intent shop(String id) {
		// The intent is built on the application context, so the screen opens without a parent
		// activity.
		return new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("id", id);
	}

	@Test
	public void shopDetailShowsTheShopAndItsActions() {
		Activity shop = open(shop("1"));
		assertEquals("蜀香火锅", text(shop, R.id.title));
		assertEquals("人均：85", text(shop, R.id.price));
		assertEquals("成都市太古里4号", text(shop, R.id.address));
		assertEquals(Arrays.asList("环境一般，性价比还可以。"), rows(list(shop, R.id.comment_list), R.id.content));

		// Handlers are called by method name, as the layout's buttons would call them.
		click(shop, "doDial");
		Intent dial = next(shop);
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-81007919", dial.getDataString());
		click(shop, "doSend");
		// The SMS body is made from the shop's name, address and phone.
		assertEquals("推荐一家店：蜀香火锅，地址：成都市太古里4号，电话：028-81007919", next(shop).getStringExtra("sms_body"));
		click(shop, "doMap");
		assertEquals("纬度：30.6531\n经度：104.0815", text(open(next(shop)), R.id.text));
		click(shop, "doFavorite");
		assertEquals("登录", shadowOf(dialog()).getTitle());
	}

	/** A shop the server fails to send leaves an empty detail, not a crash. */
	@Test
	public void shopThatFailsToLoadShowsAnEmptyDetail() {
		// Per this test's doc comment, this property makes the server's shop answer an HTML error
		// page. The finally clears it so later tests get normal answers.
		System.setProperty("backend.shop_info", "<html>502 Bad Gateway</html>");
		try {
			Activity shop = open(shop("1"));
			assertTrue(loaded(shop));
			// The price falls back to "--" when no shop data arrived.
			assertEquals("人均：--", text(shop, R.id.price));
		} finally {
			System.clearProperty("backend.shop_info");
		}
	}

	@Test
	public void registerAndLogInThenFavouriteAndComment() {
		Activity shop = open(shop("2"));
		click(shop, "doFavorite");
		AlertDialog login = dialog();
		String name = newUser();
		// Registering logs the new user in, as the toast says. logIn on the same dialog then lets
		// the favourite that opened the dialog succeed.
		register(login, name, "pw1");
		assertEquals("注册成功，已为您登录", toast());
		logIn(login, name, "pw1");
		assertEquals("收藏成功", toast());

		click(shop, "doPost");
		Activity post = open(next(shop));
		((RatingBar) post.findViewById(R.id.rating)).setRating(4);
		((EditText) post.findViewById(R.id.content)).setText("好吃不贵");
		click(post, "doPost");
		assertEquals("点评发表成功，贡献值+5", toast());
		// The post screen closes itself after a successful post.
		assertTrue(post.isFinishing());
		Activity again = open(shop("2"));
		// The new comment is listed first, and the shop's count now reads 3.
		assertEquals(name, rows(list(again, R.id.comment_list), R.id.nickname).get(0));
		assertEquals("点评：3条", text(again, R.id.com_count));
	}
}
