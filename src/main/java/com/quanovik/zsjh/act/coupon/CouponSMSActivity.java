/*
 * Shows a coupon's title, info and SMS text taken from the launching Intent, and lets the user
 * enter a phone number to get the coupon by SMS. onCreate reads the extras and sets up the action
 * bar, then initView looks up the widgets before buildView fills them. doDownload sends the coupon
 * id and phone number to the server. When the reply's recode is "000000" it shows the success
 * panel, adds the number to its label and hides the keyboard; any other reply is shown as a toast.
 * doKnown and the back action both close the screen.
 */
package com.quanovik.zsjh.act.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.markupartist.android.widget.ActionBar;

import org.json.JSONObject;

public class CouponSMSActivity extends BaseActivity implements Constant {
	public static final String TAG = "CouponSMSActivity";
	private TextView shopTV, nameTV, smsTV, txt_phone;
	private String title, info, sms, id;
	private LinearLayout notice_success;
	private ActionBar actionbar;
	private EditText phone;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_download);

		Intent intent = getIntent();
		// Each field is null if the launching Intent did not supply that extra.
		this.id = intent.getStringExtra("id");
		this.title = intent.getStringExtra("title");
		this.info = intent.getStringExtra("info");
		this.sms = intent.getStringExtra("sms");

		this.actionbar = (ActionBar) findViewById(R.id.actionbar);
		this.actionbar.setTitle("免费短信下载");
		this.actionbar.setHomeAction(new BackAction(CouponSMSActivity.this,
				R.drawable.action_bar_back));

		this.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// initView must run first, because buildView uses the TextViews that it looks up.
		initView();
		buildView();

	}

	private void initView() {
		this.notice_success = (LinearLayout) findViewById(R.id.notice_success);
		this.phone = (EditText) findViewById(R.id.phone);
		this.shopTV = (TextView) findViewById(R.id.shop);
		this.nameTV = (TextView) findViewById(R.id.name);
		this.smsTV = (TextView) findViewById(R.id.sms);
		this.txt_phone = (TextView) findViewById(R.id.txt_phone);
	}

	private void buildView() {
		this.shopTV.setText(this.title);
		this.nameTV.setText(this.info);
		this.smsTV.setText(this.sms);
	}

	public void doDownload(View v) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Only the phone number is URL-encoded; the id is added as it is. The callback changes
		// views directly, so it relies on the reply arriving on the thread that made the request.
		client.get("http://api.example/aosapp/sms_download.php?coupon_id=" + this.id
				+ "&phone=" + Uri.encode(this.phone.getText().toString()),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json) {
						Log.i(TAG, "json === " + json.toString());
						// Both stay null when the reply lacks the key. A null recode goes to the
						// else branch, which shows a toast with whatever msg holds, possibly null.
						String recode = null;
						String msg = null;
						try {
							if (json.has("msg")) {
								msg = json.getString("msg");
							}
							if (json.has("recode")) {
								recode = json.getString("recode");
							}
							// Putting the literal first means a null recode cannot throw here.
							if ("000000".equals(recode)) {
								notice_success.setVisibility(View.VISIBLE);
								// The label's existing text is kept as a prefix and the typed
								// number is added after it, so each later success adds the number
								// again.
								txt_phone.setText(txt_phone.getText()
										+ phone.getText().toString());
								// v is the view passed to doDownload and held by the callback; its
								// window token picks the window whose keyboard is hidden.
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0); // 强制隐藏键盘
							} else {
								Toast.makeText(CouponSMSActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	public void doKnown(View v) {
		finish();
	}

	/**
	 * Home icon action that finishes the given context, with the same effect as doKnown; the
	 * context must be an Activity or the cast throws.
	 */
	private class BackAction extends ActionBar.AbstractAction {
		private Context mContext;

		public BackAction(Context context, int iconRes) {
			super(iconRes);
			mContext = context;
		}

		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}
}
