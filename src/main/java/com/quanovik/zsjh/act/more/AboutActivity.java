/*
 * Shows an about screen whose text all comes from the "version" shared-preferences file: an about
 * text, a support phone, a WAP address, a download address and the version, each after a fixed
 * Chinese label. The action bar's home action closes the screen.
 */
package com.quanovik.zsjh.act.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

public class AboutActivity extends Activity implements Constant {
	private ActionBar actionBar;
	private TextView aboutTextView, phoneTextView, wapTextView,
			downloadTextView, versionTextView;
	private SharedPreferences spn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.about);
		actionBar.setHomeAction(new BackAction(this,
				R.drawable.action_bar_back));

		aboutTextView = (TextView) findViewById(R.id.aboutText);
		phoneTextView = (TextView) findViewById(R.id.phoneText);
		wapTextView = (TextView) findViewById(R.id.wapText);
		downloadTextView = (TextView) findViewById(R.id.downloadText);
		versionTextView = (TextView) findViewById(R.id.versionText);

		// A key that is missing reads as "", so its label still shows but with nothing after it.
		spn = getSharedPreferences("version", Context.MODE_PRIVATE);
		aboutTextView.setText(spn.getString("about_us", ""));
		phoneTextView.setText("客服电话：\n" + spn.getString("phone", ""));
		wapTextView.setText("WAP网址：\n" + spn.getString("wap_url", ""));
		downloadTextView
				.setText("下载网址：\n" + spn.getString("download_url", ""));
		versionTextView.setText("软件版本：" + spn.getString("version", ""));
	}

	/**
	 * Keeps the context it was built with and casts it to Activity on click, so it must be given
	 * an Activity (here the enclosing one) or the click throws ClassCastException.
	 */
	private class BackAction extends ActionBar.AbstractAction {
		private Context mContext;

		public BackAction(Context context, int drawable) {
			super(drawable);
			this.mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}

}
