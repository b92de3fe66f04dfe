/*
 * Stands in for LocalActivityManager's tab start under Robolectric. startActivity keeps one
 * activity per tab id. On first use it builds the activity with the TabActivity as parent and runs
 * it through create to resume. Later calls with the same id reuse that activity and ignore the new
 * intent. Both cases record it as current for getCurrentActivity.
 */
package com.quanovik.zsjh.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: what a device's activity thread does for a TabActivity's tabs. Each tab's activity is
 * built once per id, with the TabActivity as its parent, and its window is handed to the TabHost.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager real;

	private final Map<String, Activity> started = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity activity = started.get(id);
		if (activity == null) {
			// The hosting TabActivity is read from the real manager's own parent field.
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
					LocalActivityManager.class.getClassLoader()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			activity = controller.get();
			Shadows.shadowOf(activity).setParent(parent);
			ReflectionHelpers.setField(Activity.class, activity, "mParent", parent);
			// The tab is set as current before its lifecycle runs, so getCurrentActivity already
			// returns it during create and resume.
			current = activity;
			controller.create().start().postCreate(null).resume();
			ReflectionHelpers.setField(Activity.class, activity, "mParent", parent);
			started.put(id, activity);
		}
		current = activity;
		// The tab's window is what the TabHost embeds as the tab's content.
		return activity.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}
