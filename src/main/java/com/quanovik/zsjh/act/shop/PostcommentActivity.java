/*
 * Collects a star rating and review text for the shop whose id comes from the "id" extra, and
 * posts them together with the saved user id as an asynchronous form request. onCreate reads the
 * shop id and the user_id from the "user" preferences, then binds the views. doPost sends user_id,
 * shop_id, info and star, and the JSON reply's "msg" is shown as a toast. The screen closes only
 * when "recode" equals "000000"; any other reply leaves it open so the user can retry.
 */
package com.quanovik.zsjh.act.shop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.markupartist.android.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostcommentActivity extends BaseActivity implements Constant{
	
	private ActionBar actionbar;
	private RatingBar rating;
	private EditText price;
	private EditText content;
	private String id;
	private SharedPreferences spn_user;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_comment);
		
		id = getIntent().getStringExtra("id");
		spn_user = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Falls back to an empty string when no user id has been saved, and that empty value is
		// sent as user_id.
		user_id = spn_user.getString("user_id","");
		
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle("发表评论");
		actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
		
		rating = (RatingBar) findViewById(R.id.rating);
		price = (EditText) findViewById(R.id.price);
		content = (EditText) findViewById(R.id.content);
	}
	
	public void doPost(View v){
		// getRating returns a float, which is boxed so intValue can truncate it. For example, 3.5
		// stars is sent as "3".
		Float f = rating.getRating();
		Log.i("SHOP_COMMENTARY_ADDRESS", "user_id == "+user_id);
		Log.i("SHOP_COMMENTARY_ADDRESS", "id == "+id);
		Log.i("SHOP_COMMENTARY_ADDRESS", "content.getText().toString() == "+content.getText().toString());
		Log.i("SHOP_COMMENTARY_ADDRESS", "String.valueOf(rating.getRating()) == "+String.valueOf(f.intValue()));
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("shop_id", id);
		paramsMap.put("info", content.getText().toString());
		paramsMap.put("star", String.valueOf(f.intValue()));
		// The request runs asynchronously, so doPost returns at once and the reply arrives later
		// in onSuccess.
		RequestParams params = new RequestParams(paramsMap);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://shop.portal.example/aosapp/shop_commentary.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {
				// Each stays null when its key is absent from the reply.
				String msg = null;
				String recode = null;
				try {
					if (json.has("msg")) {
						msg = json.getString("msg");
					}
					if (json.has("recode")) {
						recode = json.getString("recode");
					}
					// Calling equals on the constant makes a null recode count as failure instead
					// of throwing.
					if("000000".equals(recode)){
						Toast.makeText(PostcommentActivity.this, msg, Toast.LENGTH_SHORT).show();
						PostcommentActivity.this.finish();
					}else{
						Toast.makeText(PostcommentActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					// After a JSONException no toast is shown and the screen stays open.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Home action that finishes the activity passed in, which must be an Activity.
	 */
	private class BackAction extends ActionBar.AbstractAction {
		
		private Context mContext;
		
		public BackAction(Context context, int iconRes) {
			super(iconRes);
			mContext = context;
		}
		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}

}
