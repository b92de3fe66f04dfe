/*
 * Shows the details of one discount, chosen by the "id" extra of the launching Intent. onCreate
 * binds the views and starts LoadDataTask, whose background step calls initJSONData to fetch and
 * parse the server's JSON into the shared bean field. onPostExecute then posts message 0 to
 * handler, which runs buildView on the UI thread to fill the views from bean. doMap and doVote
 * take a View and read the same bean and id: doMap passes the coordinates to ShopMapActivity, and
 * doVote sends a vote code to the server and disables the tapped view once a response arrives.
 */
package com.quanovik.zsjh.act.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.DiscountinfoBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.map.ShopMapActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.markupartist.android.widget.ActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountinfoActivity extends BaseActivity implements Constant {

	/**
	 * Taken from the "id" extra and appended to both request URLs; if the extra is absent, string
	 * concatenation inserts the text "null".
	 */
	private String id;
	private ActionBar actionbar;
	private LinearLayout loadingLayout;

	// 折扣信息
	private TextView img;
	private TextView title;
	private TextView time;
	private TextView type;
	private TextView review;
	private TextView address;
	
	private RatingBar ratingbar;

	private TextView good;
	private TextView soso;
	private TextView bad;
	
	/**
	 * Vote code sent by doVote: 1 for good, 2 for soso, 3 for bad; a view with any other id leaves
	 * the previous value, 0 before the first vote.
	 */
	private int index;

	/**
	 * Written on the background thread by initJSONData and read on the UI thread after handler's
	 * message; it stays null if the response cannot be parsed as JSON on the first load.
	 */
	private DiscountinfoBean bean;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				buildView();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");

		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle("折扣信息");
		actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));

		initView();

		initVoteView();

		// Must run after initView, because onPreExecute shows loadingLayout.
		new LoadDataTask().execute();
	}

	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		img = (TextView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.expire);
		type = (TextView) findViewById(R.id.type);
		review = (TextView) findViewById(R.id.recommend_desc);
		address = (TextView) findViewById(R.id.address1);
		ratingbar = (RatingBar) findViewById(R.id.stars);
	}

	private void initVoteView(){
		good = (TextView) findViewById(R.id.good);
		soso = (TextView) findViewById(R.id.soso);
		bad = (TextView) findViewById(R.id.bad);
	}
	
	/**
	 * Hides the loading view before the null check, so the spinner also disappears when loading
	 * failed. Only an is_discount other than 1 swaps in bg_discount_1; for example, 0 changes the
	 * background and 1 keeps the layout's own.
	 */
	private void buildView() {
		loadingLayout.setVisibility(View.GONE);
		// 没有取到折扣信息时各项留空
		if (bean == null)
			return;

		// 折扣信息
		if (bean.getIsdiscount() != 1)
			img.setBackgroundResource(R.drawable.bg_discount_1);
		img.setText(bean.getLd());
		title.setText(bean.getTitle());
		time.setText(bean.getTime());
		type.setText(bean.getSort());
		review.setText("点评:" + bean.getInfo());
		ratingbar.setRating(bean.getStar());
		address.setText(bean.getAddress());
		
		//投票
		good.setText("很实惠("+bean.getGood()+")");
		soso.setText("一般般("+bean.getSoso()+")");
		bad.setText("不划算("+bean.getBad()+")");
	}

	/**
	 * Runs on the background thread inside LoadDataTask. bean is assigned before any field is
	 * copied, so a key present with the wrong type makes getInt throw and leaves bean partly
	 * filled. Each absent key keeps the bean's default.
	 */
	private void initJSONData() {
		try {
			JSONObject json = new JSONObject(
					Http.getJSONContent("http://shop.example/aosapp/discount_info.php?id="
							+ id));

			bean = new DiscountinfoBean();
			if (json.has("ld"))
				bean.setLd(json.getString("ld"));
			if (json.has("title"))
				bean.setTitle(json.getString("title"));
			if (json.has("is_discount"))
				bean.setIsdiscount(json.getInt("is_discount"));
			if (json.has("time"))
				bean.setTime(json.getString("time"));
			if (json.has("class"))
				bean.setSort(json.getString("class"));
			if (json.has("info"))
				bean.setInfo(json.getString("info"));
			if (json.has("star"))
				bean.setStar(json.getInt("star"));
			if (json.has("address"))
				bean.setAddress(json.getString("address"));
			if (json.has("longitude"))
				bean.setLongitude(json.getString("longitude"));
			if (json.has("latitude"))
				bean.setLatitude(json.getString("latitude"));
			if (json.has("good"))
				bean.setGood(json.getInt("good"));
			if (json.has("soso"))
				bean.setSoso(json.getString("soso"));
			if (json.has("bad"))
				bean.setBad(json.getString("bad"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/** 后退 */
	private class BackAction extends ActionBar.AbstractAction {
		private Context mContext;

		/**
		 * arg0 is the drawable resource handed to the base action.
		 */
		public BackAction(Context context, int arg0) {
			super(arg0);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}

	/** 地图 */
	public void doMap(View v) {
		// Before the data has loaded, or when it failed to load, a tap does nothing.
		if (bean == null)
			return;
		Intent intent = new Intent(this, ShopMapActivity.class);
		intent.putExtra("latitude", bean.getLatitude());
		// ShopMapActivity receives both coordinates as strings, under the keys "latitude" and
		// "lontitude" exactly as spelled here.
		intent.putExtra("lontitude", bean.getLongitude());
		startActivity(intent);
	}
	/** 投票 */
	public void doVote(final View v) {
		switch (v.getId()) {
		case R.id.good:
			index = 1;
			break;
		case R.id.soso:
			index = 2;
			break;
		case R.id.bad:
			index = 3;
			break;
		}
		
		AsyncHttpClient client_good = new AsyncHttpClient();
		// The toast shows the server's msg whether or not recode is "000000".
		client_good.get("http://shop.example/aosapp/discount_commentary.php?commentary="+index+"&discount_id="+id,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json) {
						Log.i("json --- ", json.toString());
						
						String msg = null, recode = null;
						
						try {
							if (json.has("msg"))
								msg = json.getString("msg");
							if (json.has("recode"))
								recode = json.getString("recode");
							
							if("000000".equals(recode))
								Toast.makeText(DiscountinfoActivity.this, msg, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(DiscountinfoActivity.this, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Runs after every successful response, even when parsing the body threw,
						// so one answered vote disables only that view.
						v.setClickable(false);
					}
				});
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Void... params) {
			initJSONData();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute already runs on the UI thread; the message only defers buildView to a
			// later pass of the message loop.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

}
