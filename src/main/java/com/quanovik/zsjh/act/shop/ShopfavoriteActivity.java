/*
 * Shows the current user's favourite shops as a paged, pull-to-refresh list fetched as JSON over
 * HTTP. Each fetch goes through initJSONData, which parses one page into ShopBean objects and
 * updates the static cursor fields that the UI code then reads. LoadDataTask loads the first page
 * and hands rendering to the handler, which builds the adapter. After that, RefreshDataTask
 * reloads from page 1 and replaces the list contents, and a footer click bumps page so
 * MoreDataTask appends the next page. isInit records whether the footer row is currently detached
 * and may be added again.
 */
package com.quanovik.zsjh.act.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.adapter.ShopListAdapter;
import com.quanovik.zsjh.bean.ShopBean;
import com.quanovik.zsjh.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class ShopfavoriteActivity extends BaseActivity implements Constant {
	/**
	 * Paging values from the last parsed response; next_cursor above zero is read as "more pages
	 * exist" and drives the footer row.
	 */
	public static int previous_cursor;
	public static int next_cursor;
	public static String total_number = "";
	private ActionBar actionBar;
	private LinearLayout loadingLayout;
	private PullToRefreshListView mListView;
	private ShopListAdapter mAdapter;
	private List<ShopBean> mList;
	private List<ShopBean> mAllList = new ArrayList<ShopBean>();
	private SharedPreferences spn_user;
	private String user_id;
	private View listFooter;
	private ProgressBar pb;
	/**
	 * One-based page number sent with each request; count is the page size, so after one footer
	 * click the request asks for page=2&count=20.
	 */
	private int page = 1;
	private int count = 20;
	private int layout_index;
	/**
	 * True while the footer is not attached to the list; it is set false when the footer is added
	 * and true again when it is removed at the last page.
	 */
	private boolean isInit = true;

	/**
	 * Message 0 is sent only by LoadDataTask; it creates the adapter that the refresh and more
	 * tasks later reuse.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The footer is added at most once while isInit is true; when there is no next
				// page it is only hidden here, not removed.
				if (next_cursor > 0) {
					if (isInit) {
						mListView.getRefreshableView().addFooterView(listFooter);
						isInit = false;
					}
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.INVISIBLE);
				}
				mAdapter = new ShopListAdapter(ShopfavoriteActivity.this, mAllList, R.layout.shop_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_favorite);
		spn_user = getSharedPreferences("user", MODE_PRIVATE);
		// An empty id is used as is when no user is stored.
		user_id = spn_user.getString("user_id", "");
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("店铺收藏");
		actionBar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		mListView = (PullToRefreshListView) findViewById(R.id.shop_list);
		listFooter = this.getLayoutInflater().inflate(R.layout.more_item, null);
		initListView();
		new LoadDataTask().execute();

	}

	private void initListView() {
		pb = (ProgressBar) listFooter.findViewById(R.id.loading);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new RefreshDataTask().execute();

			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopfavoriteActivity.this, ShopInfoActivity.class);
				// The clicked position is shifted down by one to get the mAllList index, so
				// position 1 opens mAllList.get(0).
				intent.putExtra("id", mAllList.get(position - 1).getId());
				startActivity(intent);
			}
		});
		listFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pb.setVisibility(View.VISIBLE);
				// The page is increased before the task starts, so initJSONData sends the next
				// page number.
				page++;
				new MoreDataTask().execute();

			}
		});
	}

	/**
	 * Builds a new list on each call. If a JSON key is missing or the parse fails, it returns the
	 * shops read before the failure, and any cursor value not present keeps its previous value.
	 */
	private List<ShopBean> initJSONData(String id) {
		mList = new ArrayList<ShopBean>();
		try {
			JSONObject json = new JSONObject(Http.getJSONContent("http://api.example/aosapp/shop_list_save.php?user_id="
					+ id + "&page=" + page + "&count=" + count));
			Log.i("json", json.toString());
			if (json.has("previous_cursor")) {
				previous_cursor = json.getInt("previous_cursor");
			}
			if (json.has("total_number")) {
				total_number = json.getString("total_number");
			}
			if (json.has("next_cursor")) {
				next_cursor = json.getInt("next_cursor");
			}
			if (json.has("list")) {
				JSONArray listNodes = json.getJSONArray("list");
				for (int i = 0; i < listNodes.length(); i++) {
					JSONObject listJson = listNodes.getJSONObject(i);
					ShopBean shopBean = new ShopBean();
					shopBean.setId(listJson.getString("id"));
					shopBean.setTitle(listJson.getString("title"));
					shopBean.setIscard(listJson.getString("is_card"));
					shopBean.setIspromotion(listJson.getString("is_promotion"));
					shopBean.setImage(listJson.getString("image"));
					shopBean.setStar(listJson.getInt("star"));
					shopBean.setAddress(listJson.getString("address"));
					shopBean.setShopclass(listJson.getString("class"));
					mList.add(shopBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	private class BackAction extends ActionBar.AbstractAction {
		private Context mContext;

		public BackAction(Context context, int drawable) {
			super(drawable);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	}

	private class RefreshDataTask extends AsyncTask<Void, Void, List<ShopBean>> {

		@Override
		protected void onPreExecute() {
			// Resetting to 1 here, before the background fetch, makes a pull-to-refresh restart
			// paging from the first page.
			page = 1;
			super.onPreExecute();
		}

		@Override
		protected List<ShopBean> doInBackground(Void... params) {
			return initJSONData(user_id);
		}

		@Override
		protected void onPostExecute(List<ShopBean> result) {
			// Clearing in place and refilling keeps the same list object that the adapter already
			// holds.
			mAllList.clear();
			mAllList.addAll(result);
			// Re-adds a footer removed by MoreDataTask on the last page if the refreshed result
			// has more pages again.
			if (next_cursor > 0 && isInit) { //翻到最后一页时移除的底部行重新加上
				mListView.getRefreshableView().addFooterView(listFooter);
				isInit = false;
			}
			// mAdapter must already exist, so this relies on LoadDataTask's handler message having
			// run first.
			mAdapter.mList = mAllList;
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 初始化页面时加载数据任务
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, List<ShopBean>> {

		@Override
		protected List<ShopBean> doInBackground(Void... params) {
			loadingLayout.setVisibility(View.VISIBLE);
			// Assigns a new list object here, so the handler's adapter is built over this first
			// page.
			mAllList = initJSONData(user_id);
			return mAllList;
		}

		@Override
		protected void onPostExecute(List<ShopBean> result) {
			loadingLayout.setVisibility(View.GONE);
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private class MoreDataTask extends AsyncTask<Void, Void, List<ShopBean>> {

		@Override
		protected List<ShopBean> doInBackground(Void... params) {
			return initJSONData(user_id);
		}

		@Override
		protected void onPostExecute(List<ShopBean> result) {
			mAllList.addAll(result);
			if (next_cursor > 0) {
				listFooter.setVisibility(View.VISIBLE);
			} else {
				// On the last page the footer is detached, and isInit is set so a later refresh
				// can attach it again.
				mListView.getRefreshableView().removeFooterView(listFooter);
				isInit = true;
			}
			pb.setVisibility(View.INVISIBLE);
			mAdapter.mList = mAllList;
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}
}
