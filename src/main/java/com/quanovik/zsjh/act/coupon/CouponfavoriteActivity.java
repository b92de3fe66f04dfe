/*
 * Lists the user's saved coupons in a pull-to-refresh list with paging. initJSONData fetches one
 * page for the stored user id, page and count, writes the cursors and total into static fields and
 * returns the parsed beans. Three AsyncTasks call it in doInBackground. LoadDataTask runs on
 * create, MoreDataTask runs after a footer tap raises page, and RefreshDataTask runs after
 * resetting page to 1. Their onPostExecute methods and the handler then move the results into
 * mAllList and the adapter. Based on next_cursor and isInit, they add, show or remove the "more"
 * footer. Tapping an item opens CouponinfoActivity with that coupon's id.
 */
package com.quanovik.zsjh.act.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.adapter.CouponListAdapter;
import com.quanovik.zsjh.bean.CouponBean;
import com.quanovik.zsjh.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponfavoriteActivity extends BaseActivity implements Constant {
	/**
	 * Static, so the values written by initJSONData are shared by every instance of this activity
	 * and outlive any one of them.
	 */
	public static String total_number = "";
	private ActionBar actionbar;
	private SharedPreferences spn_user;
	private String user_id;
	private PullToRefreshListView mListView;
	private CouponListAdapter mAdapter;
	private LinearLayout loadingLayout;
	private ProgressBar pb;
	private List<CouponBean> mList;
	/**
	 * Holds every page loaded so far and backs item clicks, while mList holds only the latest
	 * page.
	 */
	private List<CouponBean> mAllList = new ArrayList<CouponBean>();
	private View listFooter;
	/**
	 * True while the footer is not attached to the list view; the handler adds the footer only
	 * when this is true and then clears it.
	 */
	private boolean isInit = true;
	/**
	 * Page number sent to the server, starting at 1. A footer tap raises it and a refresh resets
	 * it.
	 */
	private int page = 1;
	private int count =20;
	/**
	 * next_cursor > 0 is read as "another page exists", which keeps the footer offered.
	 */
	public static int previous_cursor, next_cursor;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_favorite);

		// A missing id gives an empty string, which is still sent in the request.
		this.spn_user = getSharedPreferences("user", Activity.MODE_PRIVATE);
		this.user_id = this.spn_user.getString("user_id", "");

		this.actionbar = (ActionBar) findViewById(R.id.actionbar);
		this.actionbar.setTitle("优惠券收藏");
		this.actionbar.setHomeAction(new BackAction(CouponfavoriteActivity.this,
				R.drawable.action_bar_back));

		this.loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// Stays visible until the handler receives message 0 after the first load.
		this.loadingLayout.setVisibility(View.VISIBLE);
		// Inflated once and reused for every page. initList reads its progress bar, so this must
		// come before initList.
		this.listFooter = LayoutInflater.from(this).inflate(
				R.layout.more_item, null);

		initList();
		// The listeners exist before loading starts, but the adapter is only created when the
		// handler gets message 0.
		new LoadDataTask().execute();
	}

	/**
	 * Assigns a fresh list to mList on each call and returns it, so each task receives only the
	 * page just fetched. On a JSONException the items parsed before the failure are still
	 * returned. Cursors whose keys are missing keep their values from an earlier reply.
	 */
	private List<CouponBean> initJSONData() {
		this.mList = new ArrayList<CouponBean>();
		try {
			JSONObject json = new JSONObject(Http.getJSONContent("http://api.example/aosapp"
					+ "/coupon_list_save.php?user_id="+this.user_id+"&page="+this.page+"&count="+this.count));
			Log.i("son", json.toString());
			// 前一页标示
			if (json.has("previous_cursor")) {
				CouponfavoriteActivity.previous_cursor = json
						.getInt("previous_cursor");
			}
			// 总条数
			if (json.has("total_number")) {
				CouponfavoriteActivity.total_number = json
						.getString("total_number");
			}
			// 下一页标示
			if (json.has("next_cursor")) {
				CouponfavoriteActivity.next_cursor = json
						.getInt("next_cursor");
			}
			// 优惠券列表
			if (json.has("list")) {
				JSONArray listNodes = json.getJSONArray("list");
				// For example, a list of three objects gives three beans in the same order; fields
				// whose keys are absent stay at the bean's defaults.
				for (int i = 0; i < listNodes.length(); i++) {
					JSONObject listJson = listNodes.getJSONObject(i);
					CouponBean couBean = new CouponBean();
					if (listJson.has("is_limit")) {
						// A value that is not numeric throws JSONException, which ends parsing for
						// the rest of the items.
						couBean.setIslimit(listJson.getInt("is_limit"));
					}
					if (listJson.has("title")) {
						couBean.setTitle(listJson.getString("title"));
					}
					if (listJson.has("id")) {
						couBean.setId(listJson.getString("id"));
					}
					if (listJson.has("time")) {
						couBean.setTime(listJson.getString("time"));
					}
					if (listJson.has("info")) {
						couBean.setInfo(listJson.getString("info"));
					}
					mList.add(couBean);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mList;
	}

	private void initList() {
		this.mListView = (PullToRefreshListView) findViewById(R.id.coupon_list);
		// This progress bar belongs to the footer; it is not the loading layout, even though both
		// use the id loading, because each is looked up in a different view.
		this.pb = (ProgressBar) this.listFooter.findViewById(R.id.loading);

		this.mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// RefreshDataTask resets page itself in onPreExecute.
						new RefreshDataTask().execute();
					}
				});

		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CouponfavoriteActivity.this,
						CouponinfoActivity.class);
				// The position is reduced by one before indexing mAllList, so position 1 maps to
				// the first coupon.
				intent.putExtra("id", CouponfavoriteActivity.this.mAllList
						.get(position - 1).getId());
				startActivity(intent);
			}
		});

		this.listFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CouponfavoriteActivity.this.pb.setVisibility(View.VISIBLE);
				// page is raised before the task starts so that initJSONData asks for the next
				// page; for example, after the first load it goes from 1 to 2.
				CouponfavoriteActivity.this.page += 1;
				CouponfavoriteActivity.this.new MoreDataTask()
				.execute();
			}
		});

	}

	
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

	private class LoadDataTask extends AsyncTask<Void, Void, List<CouponBean>> {

		@Override
		protected List<CouponBean> doInBackground(Void... params) {
			// Because initJSONData returns mList, after this line mAllList and mList are the same
			// list object.
			CouponfavoriteActivity.this.mAllList = CouponfavoriteActivity.this.initJSONData();
			return CouponfavoriteActivity.this.mAllList;
		}

		@Override
		protected void onPostExecute(List<CouponBean> result) {
			// The handler attaches the footer later; here only its visibility is set, or it is
			// removed.
			if (CouponfavoriteActivity.next_cursor > 0) {
				CouponfavoriteActivity.this.listFooter.setVisibility(View.VISIBLE);
			} else {
				CouponfavoriteActivity.this.mListView.getRefreshableView()
						.removeFooterView(CouponfavoriteActivity.this.listFooter);
				CouponfavoriteActivity.this.isInit = true;
			}
			CouponfavoriteActivity.this.pb.setVisibility(View.INVISIBLE);
			Message msg = new Message();
			msg.what = 0;
			// The handler runs on the main thread; message 0 hides the loading panel and creates
			// the adapter.
			CouponfavoriteActivity.this.handler.sendMessage(msg);

			super.onPostExecute(result);
		}

	}

	private class MoreDataTask
			extends AsyncTask<Void, Void, List<CouponBean>> {
		@Override
		protected List<CouponBean> doInBackground(Void...params) {
			return CouponfavoriteActivity.this.initJSONData();
		}

		@Override
		protected void onPostExecute(List<CouponBean> result) {
			// Adds the new page to the accumulated list, then points the adapter at it; for
			// example, 20 rows plus a page of 20 gives 40.
			CouponfavoriteActivity.this.mAllList.addAll(result);
			if (CouponfavoriteActivity.next_cursor > 0) {
				CouponfavoriteActivity.this.listFooter.setVisibility(View.VISIBLE);
			} else {
				// When no further page exists, the footer is detached and isInit is set so that a
				// later refresh can attach it again.
				CouponfavoriteActivity.this.mListView.getRefreshableView()
						.removeFooterView(CouponfavoriteActivity.this.listFooter);
				CouponfavoriteActivity.this.isInit = true;
			}
			CouponfavoriteActivity.this.pb.setVisibility(View.INVISIBLE);

			CouponfavoriteActivity.this.mAdapter.mList = CouponfavoriteActivity.this.mAllList;
			CouponfavoriteActivity.this.mAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}
	}

	private class RefreshDataTask extends
			AsyncTask<Void, Void, List<CouponBean>> {
		protected void onPreExecute() {

			// Runs on the main thread before the background fetch reads page, so a refresh always
			// asks for page 1.
			CouponfavoriteActivity.this.page = 1;

			super.onPreExecute();
		}

		protected List<CouponBean> doInBackground(Void...params) {

			return CouponfavoriteActivity.this.initJSONData();
		}

		protected void onPostExecute(List<CouponBean> result) {
			// A refresh replaces all pages gathered so far with the first page only.
			CouponfavoriteActivity.this.mAllList.clear();
			CouponfavoriteActivity.this.mAllList.addAll(result);
			Message msg = new Message();
			msg.what = 1;
			CouponfavoriteActivity.this.handler.sendMessage(msg);
			CouponfavoriteActivity.this.mListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * Created during field initialisation, so it is tied to the thread that builds the activity.
	 * Message 0 follows the first load and message 1 follows a refresh.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CouponfavoriteActivity.this.loadingLayout.setVisibility(View.GONE);
				if (CouponfavoriteActivity.next_cursor > 0) {
					CouponfavoriteActivity.this.mListView.getRefreshableView()
							.addFooterView(CouponfavoriteActivity.this.listFooter);
					CouponfavoriteActivity.this.listFooter.setVisibility(View.VISIBLE);
					CouponfavoriteActivity.this.isInit = false;
				}
				// mList is the same object as mAllList after LoadDataTask, so later appends to
				// mAllList reach this adapter.
				CouponfavoriteActivity.this.mAdapter = new CouponListAdapter(CouponfavoriteActivity.this,
						CouponfavoriteActivity.this.mList, R.layout.coupon_item);
				CouponfavoriteActivity.this.mListView.setAdapter(CouponfavoriteActivity.this.mAdapter);
				CouponfavoriteActivity.this.mAdapter.notifyDataSetChanged();
				break;
			case 1:
				// Each refresh sets a new adapter over mAllList instead of notifying the old one.
				CouponfavoriteActivity.this.mAdapter = new CouponListAdapter(CouponfavoriteActivity.this,
						CouponfavoriteActivity.this.mAllList, R.layout.coupon_item);
				CouponfavoriteActivity.this.mListView.setAdapter(CouponfavoriteActivity.this.mAdapter);
				CouponfavoriteActivity.this.mAdapter.notifyDataSetChanged();
				// The footer is attached only if isInit says it is detached; otherwise its
				// visibility is just restored. Setting it to GONE hides it but leaves it attached,
				// so isInit stays false.
				if (CouponfavoriteActivity.next_cursor > 0) {
					if (CouponfavoriteActivity.this.isInit) {
						CouponfavoriteActivity.this.mListView.getRefreshableView()
								.addFooterView(CouponfavoriteActivity.this.listFooter);
						CouponfavoriteActivity.this.listFooter.setVisibility(View.VISIBLE);
						CouponfavoriteActivity.this.isInit =false;
					}else {
						CouponfavoriteActivity.this.listFooter.setVisibility(View.VISIBLE);
					}
		
				} else {
					CouponfavoriteActivity.this.listFooter.setVisibility(View.GONE);
				}

				break;

			}
		}
	};
}
