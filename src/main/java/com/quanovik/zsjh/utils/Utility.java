/*
 * Holds view helpers; its one method measures every adapter row and writes the total height into
 * the list's layout params.
 */
package com.quanovik.zsjh.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 界面辅助方法。
 */
public class Utility {

	/**
	 * 按各行高度之和（加分隔线）设置 ListView 的高度，使其在 ScrollView 中显示全部行
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
		// 124.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
