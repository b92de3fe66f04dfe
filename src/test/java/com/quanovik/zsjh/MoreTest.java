/*
 * Tests for the More tab's menu. Each entry is tapped by its row position, and the intent it
 * starts is read from MainActivity, the tab's parent. The first test checks what each of the four
 * screens shows on a fresh device. The second checks how the settings' check boxes depend on one
 * another, that each tap writes the "config" preferences, and that a newly opened settings screen
 * reads them back.
 */
package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import java.util.Arrays;

import org.junit.Test;

/** The More tab (city, settings, help, about). */
public class MoreTest extends AppTest {

	/** Taps the More tab's menu entry and returns what it starts. */
	private static Intent entry(Activity more, int position) {
		tapRow(list(more, R.id.moreListView), position);
		// The tab runs inside MainActivity, so an Android child activity's start request goes out
		// through its parent, and that is where it is recorded.
		return next(more.getParent());
	}

	private static CheckBox check(Activity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	@Test
	public void moreTabOpensCitySettingsHelpAndAbout() {
		Activity more = tab(4);
		// Rows 0 to 3 are city, settings, help and about, in that order.
		Activity city = open(entry(more, 0));
		assertEquals(Arrays.asList("成都", "重庆", "西安"), rows(list(city, R.id.city_list), R.id.title));

		Activity set = open(entry(more, 1));
		// On a fresh device check1 starts off, and check2 and check3 start on.
		assertFalse(check(set, R.id.check1).isChecked());
		assertTrue(check(set, R.id.check2).isChecked());
		assertTrue(check(set, R.id.check3).isChecked());

		Intent help = entry(more, 2);
		// The help entry marks the guide with "ishelp", so the guide's button only finishes it and
		// starts nothing, as the assertions on the guide below show.
		assertTrue(help.getBooleanExtra("ishelp", false));
		Activity guide = open(help);
		((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
		settle(300);
		guide.findViewById(R.id.guide_button).performClick();
		assertTrue(guide.isFinishing());
		assertNull(next(guide));

		Activity about = open(entry(more, 3));
		assertEquals("客服电话：\n028-86000000", text(about, R.id.phoneText));
		assertEquals("软件版本：2.0", text(about, R.id.versionText));
	}

	@Test
	public void settingsLinkTheirSwitchesAndKeepThem() {
		Intent settings = entry(tab(4), 1);
		Activity set = open(settings);
		SharedPreferences config = prefs("config");
		// Ticking check1 forces check2 on and disables it, and writes "isimageshow" as true.
		check(set, R.id.check1).performClick();
		assertTrue(check(set, R.id.check2).isChecked());
		assertFalse(check(set, R.id.check2).isEnabled());
		assertTrue(config.getBoolean("isimageshow", false));
		// Unticking check1 sets check2 back to off and enabled, and writes "isfirstpage" as false.
		check(set, R.id.check1).performClick();
		assertFalse(check(set, R.id.check2).isChecked());
		assertTrue(check(set, R.id.check2).isEnabled());
		assertFalse(config.getBoolean("isfirstpage", true));
		check(set, R.id.check2).performClick();
		check(set, R.id.check3).performClick();
		assertFalse(config.getBoolean("ischeckexit", true));

		// Opening the same intent again builds a new screen that reads the saved values: check1
		// off, check2 on, check3 off.
		Activity again = open(settings);
		assertFalse(check(again, R.id.check1).isChecked());
		assertTrue(check(again, R.id.check2).isChecked());
		assertFalse(check(again, R.id.check3).isChecked());
	}
}
