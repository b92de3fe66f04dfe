/*
 * Inflates the menu layout once and appends one title row per added item to its track. On show, it
 * measures the whole content to choose a side and a screen position, then shows the focusable
 * window there.
 */
package com.quanovik.zsjh.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.item.ActionItem;

/**
 * 弹出菜单：在锚点视图的下方（下方放不下时在上方）用PopupWindow列出各项的标题，箭头指向锚点。
 * 点窗口外或按返回键关闭。
 */
public class QuickAction implements Constant {
	private LayoutInflater mInflater;
	private PopupWindow mWindow;
	private View mRootView;
	private ViewGroup mTrack;
	private ImageView mArrowUp, mArrowDown;

	public QuickAction(Context context) {
		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(R.layout.quickaction, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		
		mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点窗口外才会关闭
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// Inflating with the track as parent but not attached gives the row the track's layout
		// params before it is added.
		View item = mInflater.inflate(R.layout.action_item, mTrack, false);
		((TextView) item.findViewById(R.id.tv_title)).setText(action.getTitle());
		mTrack.addView(item);
	}

	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorCenterX = location[0] + anchor.getWidth() / 2;
		
		DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
		// Width is capped at the screen width and height is unbounded, so the measured size is the
		// content's natural size.
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int rootWidth = mRootView.getMeasuredWidth();
		// 两个箭头只显示一个
		int rootHeight = mRootView.getMeasuredHeight() - mArrowUp.getMeasuredHeight();
		
		// 水平方向以锚点为中心，不超出屏幕
		int x = Math.max(0, Math.min(anchorCenterX - rootWidth / 2, dm.widthPixels - rootWidth));
		int spaceBelow = dm.heightPixels - location[1] - anchor.getHeight();
		// The side with room wins; if neither fits, the larger side wins. Example: a 640 px screen
		// with the anchor's top at 500 and height 40 leaves 100 below, so a 200 px menu goes above
		// at y = 300.
		boolean below = spaceBelow >= rootHeight || spaceBelow >= location[1];
		int y = below ? location[1] + anchor.getHeight() : location[1] - rootHeight;
		
		ImageView arrow = below ? mArrowUp : mArrowDown;
		(below ? mArrowDown : mArrowUp).setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
		// Puts the arrow's centre over the anchor's centre, measured from the window's left edge:
		// centre 300, x 160 and arrow width 20 give a margin of 130.
		lp.leftMargin = Math.max(0, anchorCenterX - x - arrow.getMeasuredWidth() / 2);
		arrow.setLayoutParams(lp);
		
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
