/*
 * Holds an int action id and a title; only the title can be read back.
 */
package com.quanovik.zsjh.item;

/**
 * QuickAction弹出菜单中的一项：编号和标题。
 */
public class ActionItem {
	private int actionId;
	private String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
