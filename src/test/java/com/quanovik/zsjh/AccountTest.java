package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanovik.zsjh.act.shop.ShopfavoriteActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Logging in, registering and my info; also the helpers the other tests share.
 */
public class AccountTest extends AppTest {

	// ---- shared helpers

	/** Launches the app past the guide and shows the tab (0 shop, 1 discount, 2 coupon, 3 info, 4 more). */
	static Activity tab(int index) {
		// With "first" false the launch skips the guide screen.
		prefs("prefs").edit().putBoolean("first", false).commit();
		Activity logo = open(new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
		// The next intent is read only after LogoActivity finishes, because it starts the next
		// screen as it does so.
		until(logo::isFinishing);
		Activity main = open(next(logo));
		until(() -> prefs("version").contains("about_us")); // the shop tab's sync is done
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		Activity tab = currentTab(main);
		until(() -> loaded(tab));
		return tab;
	}

	/** Starts the activity the intent names, as start() does, and lets it run until it has loaded. */
	static Activity open(Intent intent) {
		try {
			// Unlike start(), this waits for the loading view to go instead of a fixed 5 s.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			until(() -> loaded(activity));
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the screen's loading view (if it has one) is gone. */
	static boolean loaded(Activity screen) {
		// A screen without a loading view counts as loaded at once.
		View loading = screen.findViewById(R.id.loading);
		return loading == null || loading.getVisibility() == View.GONE;
	}

	/** Lets the app run until the condition holds (at most about 10 s of its time). */
	static void until(BooleanSupplier done) {
		// 100 rounds of settle(100) is about 10 s. The loop returns even if the condition never
		// holds, so the caller's assertions report the failure. The extra settle lets work queued
		// by the last change run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			settle(100);
		}
		settle(100);
	}

	/** Taps the view whose android:onClick names the handler. */
	static void click(Activity screen, String handler) {
		// find() returns null when no view names the handler, so a wrong name fails here with a
		// NullPointerException.
		find(screen.getWindow().getDecorView(), handler).performClick();
		settle(800);
	}

	private static View find(View view, String handler) {
		// An android:onClick attribute installs a DeclaredOnClickListener, whose mMethodName holds
		// the handler's name. These View internals are read by reflection.
		Object info = ReflectionHelpers.getField(view, "mListenerInfo");
		Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
		if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")
				&& handler.equals(ReflectionHelpers.getField(listener, "mMethodName"))) {
			return view;
		}
		// The search is depth-first and the first match wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), handler);
			if (found != null) return found;
		}
		return null;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Fills the dialog's fields by id, then presses its button (AlertDialog.BUTTON_POSITIVE ...). */
	static void fill(AlertDialog dialog, int button, Object... idsAndTexts) {
		// The arguments come as (id, text) pairs. An odd count throws on the missing text.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		dialog.getButton(button).performClick();
		settle(1000);
	}

	/** From the login dialog: opens the sign-up dialog and registers the name with the password twice. */
	static void register(AlertDialog login, String name, String password) {
		login.findViewById(R.id.btn_signup).performClick();
		// The sign-up dialog is now the latest one, so dialog() returns it and not the login
		// dialog.
		fill(dialog(), AlertDialog.BUTTON_POSITIVE, R.id.username, name, R.id.email, name + "@example.com", R.id.password,
				password, R.id.confirm, password);
	}

	static void logIn(AlertDialog login, String name, String password) {
		fill(login, AlertDialog.BUTTON_POSITIVE, R.id.username, name, R.id.password, password);
	}

	static String newUser() {
		// nanoTime makes each registered name different, so repeated registrations don't collide.
		return "u" + System.nanoTime();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static ListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		// The pull-to-refresh wrapper is not a ListView. The adapter, including the header row, is
		// on its inner list.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The text of the view with the id in each row or cell of the list (header and footer rows have none). */
	static List<String> rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// A null adapter gives an empty list instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			if (text != null) texts.add(text.getText().toString());
		}
		return texts;
	}

	/** Taps the list's row at the position (the pull-to-refresh lists have a header row at 0). */
	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle(500);
	}

	/** The footer rows that load the next page (the list should hold at most one). */
	static List<View> footers(ListView list) {
		List<View> footers = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row counts as a footer when it holds a loading view.
			if (row.findViewById(R.id.loading) != null) footers.add(row);
		}
		return footers;
	}

	/** Searches from the tab's action-bar button; the search screen's result goes back through MainActivity. */
	static void search(Activity tab, String key) {
		action(tab, 0);
		// The tab's parent, MainActivity, starts the search screen, so the intent is read from
		// there.
		Intent asked = next(tab.getParent());
		Activity search = open(asked);
		((EditText) search.findViewById(R.id.search_key)).setText(key);
		click(search, "onSubmit");
		// Robolectric does not pass results back by itself. The search screen's result is handed
		// to MainActivity here.
		shadowOf(tab.getParent()).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		settle(1500);
	}

	/** Asks the backend stand-in directly, as another phone would; returns its answer. */
	static JSONObject backend(String call) throws Exception {
		try (InputStream in = new URL("http://shop.example/aosapp/" + call).openStream()) {
			// An answer that is not JSON throws JSONException.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	// ---- tests

	@Test
	public void myInfoShowsTheUserAndTheirFavourites() throws Exception {
		Activity info = tab(3);
		Activity main = info.getParent();
		AlertDialog login = dialog();
		String name = newUser();
		register(login, name, "pw2");
		// Registering stores user_id in "user". The favourites are added before logging in, so
		// both counts below read 1.
		String id = prefs("user").getString("user_id", null);
		// ft=2 is a shop favourite and ft=3 a coupon favourite, as the two counts below show.
		backend("favorite.php?user_id=" + id + "&ft=2&data_id=3");
		backend("favorite.php?user_id=" + id + "&ft=3&data_id=4");
		logIn(login, name, "pw2");
		assertEquals("登录成功，欢迎回来" + name, toast());
		assertEquals(name, text(info, R.id.username));
		assertEquals("贡献值:0", text(info, R.id.contribution));
		assertEquals("收藏的店铺(1)", text(info, R.id.fav_shops));
		assertEquals("收藏的优惠券(1)", text(info, R.id.fav_coupons));

		info.findViewById(R.id.invites).performClick();
		assertTrue(next(main).getStringExtra("sms_body").endsWith("注册时填写邀请人：" + name));
		info.findViewById(R.id.fav_shops).performClick();
		Activity shops = open(next(main));
		assertEquals(Arrays.asList("竹林川菜馆"), rows(list(shops, R.id.shop_list), R.id.title));
		// Position 1 is the first shop, because row 0 is the pull-to-refresh header.
		tapRow(list(shops, R.id.shop_list), 1);
		assertEquals("3", next(shops).getStringExtra("id"));
		info.findViewById(R.id.fav_coupons).performClick();
		Activity coupons = open(next(main));
		assertEquals(Arrays.asList("招牌菜立减15元"), rows(list(coupons, R.id.coupon_list), R.id.name));

		info.findViewById(R.id.account_switch).performClick();
		AlertDialog other = dialog();
		String second = newUser();
		register(other, second, "pw3");
		logIn(other, second, "pw3");
		assertEquals(second, text(info, R.id.username));
		info.findViewById(R.id.account_logout).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.info).getVisibility());
		// The default is true, so this passes only if logging out wrote false.
		assertFalse(prefs("islogin").getBoolean("islogin", true));
	}

	/** Favourite shops come 20 a page; after the last page a pull starts over with its "load more" row. */
	@Test
	public void favouriteShopsPageAndAPullOffersMoreAgain() throws Exception {
		String id = backend("regist.php?user=" + newUser() + "&password=x").getString("user_id");
		// 25 favourites make one full page of 20 plus 5 more.
		for (int s = 1; s <= 25; s++) backend("favorite.php?user_id=" + id + "&ft=2&data_id=" + s);
		prefs("user").edit().putString("user_id", id).commit();
		Activity shops = open(new Intent(RuntimeEnvironment.getApplication(), ShopfavoriteActivity.class));
		ListView list = list(shops, R.id.shop_list);
		footers(list).get(0).performClick();
		until(() -> rows(list, R.id.title).size() == 25);
		assertEquals(0, footers(list).size());
		pull(shops, R.id.shop_list);
		// After the pull only the first 20 show, with the load-more row back.
		assertEquals(20, rows(list, R.id.title).size());
		assertEquals(1, footers(list).size());
	}

	@Test
	public void loginAndRegisterRefuseBadInput() {
		Activity info = tab(3);
		// An empty name is refused before anything is sent.
		logIn(dialog(), "", "pw");
		assertEquals("用户名不能为空!", toast());
		click(info, "doLogin");
		// A password of only a space counts as empty.
		logIn(dialog(), "demo", " ");
		assertEquals("密码不能为空!", toast());

		click(info, "doLogin");
		AlertDialog login = dialog();
		login.findViewById(R.id.btn_signup).performClick();
		fill(dialog(), AlertDialog.BUTTON_POSITIVE, R.id.username, newUser(), R.id.password, "pw4", R.id.confirm, "pw5");
		assertEquals("两次密码不一致！", toast());
		// Mismatched passwords must not register anyone.
		assertFalse(prefs("user").contains("user_id"));
		logIn(login, "demo", "wrong");
		assertEquals("密码错误，请重新输入", toast());
		// The default is false, so a failed login must not have written true.
		assertFalse(prefs("islogin").getBoolean("islogin", false));
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.info).getVisibility());

		// The login call answers with an HTML page instead of JSON. The screen must stay logged
		// out.
		System.setProperty("backend.login", "<html>502 Bad Gateway</html>");
		try {
			click(info, "doLogin");
			logIn(dialog(), "demo", "pw");
			settle(1000);
			assertEquals(View.VISIBLE, info.findViewById(R.id.btn_login).getVisibility());
		} finally {
			System.clearProperty("backend.login");
		}
	}
}
