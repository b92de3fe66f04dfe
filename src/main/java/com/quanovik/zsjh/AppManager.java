/*
 * Keeps one shared stack of activities, created on first request. Activities are pushed when added
 * and dropped from it in their onDestroy.
 */
package com.quanovik.zsjh;

import java.util.Stack;

import android.app.Activity;

/**
 * 应用的 Activity 栈（单例）。
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 取得唯一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 把 Activity 加入栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 把 Activity 移出栈（在其 onDestroy 中调用）
	 */
	public void finishActivity(Activity activity) {
		// Removes the first matching entry; an activity not on the stack leaves it unchanged.
		activityStack.remove(activity);
	}
}
