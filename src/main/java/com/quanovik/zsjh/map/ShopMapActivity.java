/*
 * Sets up an action bar whose home button closes the screen. It then reads the latitude and
 * lontitude string extras and writes both into the text view.
 */
package com.quanovik.zsjh.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

/**
 * 显示店铺或折扣的位置，坐标来自String型extra "latitude" 和 "lontitude"（两个发送方都用这个拼写）。
 * 没有地图库：布局里的bmapsView代替地图，在中间标出位置并显示两个坐标。
 */
public class ShopMapActivity extends Activity implements Constant {
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("地图");
		actionBar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
		
		String latitude = getIntent().getStringExtra("latitude");
		// A missing extra stays null and is shown as the text "null", since string concatenation
		// prints null that way.
		String lontitude = getIntent().getStringExtra("lontitude");
		((TextView) findViewById(R.id.text)).setText("纬度：" + latitude + "\n经度：" + lontitude);
	}

	/**
	 * 返回按钮：结束本界面。
	 */
	private class BackAction extends ActionBar.AbstractAction {
		private Context mContext;

		public BackAction(Context context, int drawable) {
			super(drawable);
			// The cast in performAction requires this context to be an Activity.
			this.mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}
}
