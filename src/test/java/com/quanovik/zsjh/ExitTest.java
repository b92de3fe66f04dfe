package com.quanovik.zsjh;

import static com.quanovik.zsjh.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

/**
 * Back on a tab asks before leaving; the box in the question stops the asking. Leaving is the tab
 * finishing itself (on a phone that closes MainActivity too; Robolectric's finish() stops at the tab).
 */
public class ExitTest extends AppTest {

	/** Presses Back; the key reaches the tab shown, through its window inside MainActivity's. */
	private static void back(Activity main) {
		// The key goes to the tab's own window, not MainActivity's, because the tab is what
		// handles Back.
		View tab = currentTab(main).getWindow().getDecorView();
		// Down and up are both sent, as a real press does, so a handler on either half sees the
		// key.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(300);
	}

	@Test
	public void backOnATabAsksBeforeLeaving() {
		Activity shops = tab(0);
		Activity main = shops.getParent();
		back(main);
		AlertDialog exit = dialog();
		assertEquals("确认退出应用?", shadowOf(exit).getMessage());
		// No closes the question and keeps the tab; only Yes finishes it.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(300);
		assertFalse(shops.isFinishing());
		back(main);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(300);
		assertTrue(shops.isFinishing());
	}

	@Test
	public void untickingTheBoxStopsTheAsking() {
		Activity more = tab(4);
		Activity main = more.getParent();
		back(main);
		AlertDialog exit = dialog();
		((CheckBox) exit.findViewById(R.id.exit_dialog_checkbox)).performClick();
		// The unticked box is saved even when No closes the dialog.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(300);
		assertFalse(prefs("config").getBoolean("ischeckexit", true));
		back(main);
		// No new dialog: the latest is still the first one, and this Back finishes the tab
		// straight away.
		assertSame(exit, dialog());
		assertTrue(more.isFinishing());
	}
}
