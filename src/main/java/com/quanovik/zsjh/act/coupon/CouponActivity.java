/*
 * Shows a paged list of coupons fetched as JSON from a remote list endpoint, with pull-to-refresh,
 * a tappable footer that loads the next page, and spinners for class, order and area filters.
 * Requests go through loadJSONData when no filter is active and filterJSONData otherwise. Each
 * parses the rows and posts them to handler with a code that says how to merge them: 0 first load,
 * 1 and 4 refresh replacing, 2 and 5 appending, 3 a new filtered list, 7 an empty body. The
 * request methods and the handler share page, the filter ids and the static cursor and total
 * fields.
 */
package com.quanovik.zsjh.act.coupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.search.SearchActivity;
import com.quanovik.zsjh.adapter.CouponListAdapter;
import com.quanovik.zsjh.bean.CouponBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.db.FilterDB;
import com.quanovik.zsjh.impl.OnTabActivityResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements Constant, OnTabActivityResultListener{
	
	public static final String TAG = "CouponActivity";
	private ActionBar actionbar;
	private LinearLayout loadingLayout;
	private ProgressBar pb;
	private PullToRefreshListView mListView;
	private List<CouponBean> mList;
	private CouponListAdapter mAdapter;
	/**
	 * Rows currently shown; item clicks index into it, and the merge codes in handler either
	 * replace this reference or clear and refill the same list.
	 */
	private List<CouponBean> mAllList = new ArrayList<CouponBean>();
	
	/**
	 * Read from the launching intent; 4 means a search key was passed under "key" and is used by
	 * filtered requests.
	 */
	private int flag;
	/**
	 * True while the footer is not attached to the list, so addFooterView runs only once; cases 2
	 * and 5 set it back to true after removing the footer.
	 */
	private boolean isInit = true;
	/**
	 * Chooses filterJSONData over loadJSONData for refresh and load-more; every filter action sets
	 * it true and nothing in this class sets it back to false.
	 */
	private boolean isFilter = false;
	/**
	 * Written by each response before its message is sent, so the handler reads the values of the
	 * latest parsed response; next_cursor above zero means another page exists and the footer is
	 * shown.
	 */
	public static int previous_cursor;
	public static int next_cursor;
	/**
	 * One-based page sent with each request; refresh and a new filter reset it to 1 and the footer
	 * adds 1, with count as the page size.
	 */
	private int page = 1;
	private int count = 20;
	
	/**
	 * Taken as a string from the response and shown in the title after each replacing load.
	 */
	public static String total_number = "";
	private View listFooter;
	
	/**
	 * An area_id of "0" means no area, and filterJSONData then leaves the area parameter out; the
	 * class and order ids are always sent, even when empty.
	 */
	private String area_id = "0";
	private String coupon_class_id = "";
	private String coupon_order_id = "0";
	private String search_key = "";
	
	/**
	 * Each pair holds spinner titles and, at the same position, a one-entry map from that title to
	 * its id, taken from FilterDB keys 1 and 0.
	 */
	List typeList = new ArrayList();
	List typeData = new ArrayList();
	List orderList = new ArrayList();
	List orderData = new ArrayList();
	List areaList = new ArrayList();
	List areaData = new ArrayList();
	List circleList = new ArrayList();
	List circleData = new ArrayList();
	
	private Spinner sp_type;
	private Spinner sp_order;
	private Spinner sp_area;
	private Spinner sp_circle;
	private Button btn_area;
	private String area_title;
	
	private RelativeLayout filterpages;
	private LinearLayout pg_area_selector;
	/**
	 * Zero when no overlay is open; otherwise the id of the visible overlay, which the back key
	 * and doSubmit hide before resetting this to zero.
	 */
	private int layout_index = 0;
	
	// 退出
	
	private SharedPreferences spn_config;
	private SharedPreferences.Editor editor_config;
	private boolean isCheckExit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_coupon);
		
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		
		// Any other flag leaves search_key as the empty string, which filterJSONData still sends.
		if(flag == 4) {
			search_key = intent.getStringExtra("key");
		}
		
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.addAction(new SearchAction(R.drawable.ic_action_search));
		actionbar.setTitle("找优惠");
		

		// 菊花
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// Stays visible until the first response reaches case 0 or 7, or its parse fails.
		loadingLayout.setVisibility(View.VISIBLE);
		
		// 加载更多
		listFooter = LayoutInflater.from(this).inflate(R.layout.more_item, null);
		
		// initList must run before initFilter, whose spinner listeners use mListView; the first
		// load then posts code 0.
		initList();
		initFilter();
		
		loadJSONData(0);
	}
	
	
	private void initFilter() {
		btn_area = (Button) findViewById(R.id.btn_area);
		sp_type = (Spinner) findViewById(R.id.sp_type);
		sp_order = (Spinner) findViewById(R.id.sp_order);
		
		filterpages = (RelativeLayout) findViewById(R.id.filter_pages);
		pg_area_selector = (LinearLayout) findViewById(R.id.pg_area_selector);
		
		// Each click shows the area overlay and rebuilds both area spinners from FilterDB, so a
		// new list of areas is read every time.
		btn_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterpages.setVisibility(View.VISIBLE);
				pg_area_selector.setVisibility(View.VISIBLE);
				layout_index = R.id.filter_pages;
				initAreaSpinner();
			}
		});
		
		Map<Integer, List> tdata = FilterDB.getSearchkey("coupon_class");
		typeList = tdata.get(1);
		typeData = tdata.get(0);
		ArrayAdapter typeAdapter = new ArrayAdapter(CouponActivity.this, android.R.layout.simple_spinner_item, typeList);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_type.setAdapter(typeAdapter);
		// The first entry is selected before the listener is attached.
		sp_type.setSelection(0, true);
		sp_type.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_t = (Spinner) parent;
				String type_title = (String) sp_t.getItemAtPosition(position);
				// The id is looked up by title in the map at the same position; for position 2
				// with title T, coupon_class_id becomes typeData[2].get(T).
				Map<String, String> data = (Map<String, String>) typeData.get(position);
				coupon_class_id = data.get(type_title);
				// Code 3 resets page to 1 and replaces the whole list with the filtered rows.
				filterJSONData(3);
				mListView.setRefreshing(true);
				isFilter = true;
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		Map<Integer, List> odata = FilterDB.getSearchkey("coupon_order");
		orderList = odata.get(1);
		orderData = odata.get(0);
		
		ArrayAdapter orderAdapter = new ArrayAdapter(CouponActivity.this, android.R.layout.simple_spinner_item, orderList);
		orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_order.setAdapter(orderAdapter);
		sp_order.setSelection(0, true);
		sp_order.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_order = (Spinner) parent;
				String order_title = (String) sp_order.getItemAtPosition(position);
				Map<String, String> data = (Map<String, String>) orderData.get(position);
				// Only stores the order id; this listener calls no request itself, so the id is
				// sent by the next filterJSONData call.
				coupon_order_id = data.get(order_title);
				
				mListView.setRefreshing(true);
					
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Selecting an area loads that area's circles into the second spinner, and selecting a circle
	 * sets area_id and the button text; no request is sent until doSubmit or the back key applies
	 * the choice.
	 */
	private void initAreaSpinner() {
		sp_area = (Spinner) findViewById(R.id.sp_area);
		sp_circle = (Spinner) findViewById(R.id.sp_circle);
		
		Map<Integer, List> adata = FilterDB.getArea();
		areaList = adata.get(1);
		areaData = adata.get(0);
		
		ArrayAdapter areaAdapter = new ArrayAdapter(CouponActivity.this, android.R.layout.simple_spinner_item, areaList);
		areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_area.setAdapter(areaAdapter);
		
		sp_area.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_area = (Spinner) parent;
				String area_sle = (String) sp_area.getItemAtPosition(position);
				Map<String, String> data = (Map<String, String>) areaData.get(position);
				String aid = data.get(area_sle);
				
				// Circles are looked up by the chosen area's id, using the same title-to-id map
				// layout as the other filters.
				Map<Integer, List> cdata = FilterDB.getCircle(aid);
				circleList = cdata.get(1);
				circleData = cdata.get(0);
				
				ArrayAdapter cAdapter = new ArrayAdapter(CouponActivity.this, android.R.layout.simple_spinner_item, circleList);
				cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
				sp_circle.setAdapter(cAdapter);
				
				// A new listener is set each time an area is picked, replacing the previous one on
				// the circle spinner.
				sp_circle.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							Spinner sp_circle = (Spinner) parent;
							area_title = (String) sp_circle.getItemAtPosition(position);
							Map<String, String> data = (Map<String, String>) circleData.get(position);
							// area_id comes from the circle entry, not from the area entry.
							area_id = data.get(area_title);
							btn_area.setText(area_title);
							
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * 初始列表
	 */
	private void initList() {
		mListView = (PullToRefreshListView) findViewById(R.id.coupon_list);

		pb = (ProgressBar) listFooter.findViewById(R.id.loading);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull restarts from page 1, and codes 1 and 4 replace the list with the
				// response.
				page = 1;
				if(isFilter) {
					filterJSONData(4);
				} else {
					loadJSONData(1);
				}
				
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CouponActivity.this,
						CouponinfoActivity.class);
				// The click position is one past the row index, so position 1 opens the first
				// coupon in mAllList.
				intent.putExtra("id",mAllList.get(position-1).getId());
				startActivity(intent);
			}
		});

		listFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is advanced before the request, and codes 2 and 5 append the returned
				// rows and hide the progress bar again.
				pb.setVisibility(View.VISIBLE);
				page += 1;
				if(isFilter) {
					filterJSONData(5);
				} else {
					loadJSONData(2);
				}
				
			}
		});
	}
	
	
	/**
	 * Sends only page and count; the JSON handler gives onSuccess a parsed object, and index is
	 * passed on as the handler's merge code.
	 */
	private void loadJSONData(final int index) {
		// A new list is made for every request and goes to the handler with its message, so when
		// two requests overlap, each response's rows are merged on their own.
		final List<CouponBean> rows = new ArrayList<CouponBean>();
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("page", page+"");
		hashmap.put("count", count+"");

		RequestParams params = new RequestParams(hashmap);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://shop.coupons.example/aosapp/coupon_list.php", params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.i(TAG, "json === "+json);
				try {
					// Each cursor and the total are updated only when present, so missing keys
					// keep the previous response's values.
					if(json.has("previous_cursor")) {
						previous_cursor = json.getInt("previous_cursor");
					}
					
					if(json.has("total_number")) {
						total_number = json.getString("total_number");
					}
					
					if(json.has("next_cursor")) {
						next_cursor = json.getInt("next_cursor");
					}
					
					if(json.has("coupon")) {
						JSONArray listNodes = json.getJSONArray("coupon");
						for(int i=0; i<listNodes.length(); i++) {
							JSONObject listJson = listNodes.getJSONObject(i);
							
							CouponBean couBean = new CouponBean();
							
							// Every row needs all five fields; getInt and getString throw when one
							// is missing.
							couBean.setIslimit(listJson.getInt("is_limit"));
							couBean.setTitle(listJson.getString("title"));
							couBean.setId(listJson.getString("id"));
							couBean.setTime(listJson.getString("time"));
							couBean.setInfo(listJson.getString("info"));
							rows.add(couBean);
						}
					}
					
					// The message is sent only after all rows have parsed; a missing field in any
					// row throws into the catch, which only ends the loading views, so the list is
					// not updated for that response.
					Message msg = new Message();
					msg.what = index;
					msg.obj = rows;
					handler.sendMessage(msg);
				} catch(Exception e) {
					loadingLayout.setVisibility(View.GONE);
					pb.setVisibility(View.INVISIBLE);
					mListView.onRefreshComplete();
				}
			}
			
		});
		
	}
	
	
	/**
	 * 根据过滤条件获取数据
	 */
	private void filterJSONData(final int index) {
		// For code 4 the refresh listener has already reset page, and for code 5 the footer has
		// already advanced it.
		if(index == 3) { //新的筛选从第一页开始
			page = 1;
		}
		final List<CouponBean> rows = new ArrayList<CouponBean>();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// With area_id "0", class "" and order "0", the query holds coupon_class="",
		// coupon_order=0, key, page and count, with no area.
		if(!area_id.equals("0")) {
			paramsMap.put("area", area_id);
		}
		paramsMap.put("coupon_class", coupon_class_id);
		paramsMap.put("coupon_order", coupon_order_id);
		paramsMap.put("key", search_key);
		paramsMap.put("page", page+"");
		paramsMap.put("count", count+"");
		
		RequestParams params = new RequestParams(paramsMap);
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses a plain string handler and parses the body here, so an empty body can be told apart
		// and reported as code 7.
		client.get("http://shop.coupons.example/aosapp/coupon_list.php", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String response) {
				// An empty or null body sends code 7, which clears the shown list to the
				// still-empty rows and stops the refresh spinner.
				if(response != null && !response.equals("")) {
					try {
						JSONObject json = new JSONObject(response);
						Log.i(TAG, "json ===== "+json);
						if(json.has("previous_cursor")) {
							previous_cursor = json.getInt("previous_cursor");
						}
						
						if(json.has("total_number")) {
							total_number = json.getString("total_number");
						}
						
						if(json.has("next_cursor")) {
							next_cursor = json.getInt("next_cursor");
						}
						
						if(json.has("coupon")) {
							JSONArray listNodes = json.getJSONArray("coupon");
							for(int i=0; i<listNodes.length(); i++) {
								JSONObject listJson = listNodes.getJSONObject(i);
								
								CouponBean couBean = new CouponBean();
								
								couBean.setIslimit(listJson.getInt("is_limit"));
								couBean.setTitle(listJson.getString("title"));
								couBean.setId(listJson.getString("id"));
								couBean.setTime(listJson.getString("time"));
								couBean.setInfo(listJson.getString("info"));
								rows.add(couBean);
							}
						}
						
						Message msg = new Message();
						msg.what = index;
						msg.obj = rows;
						handler.sendMessage(msg);
					} catch(Exception e) {
						loadingLayout.setVisibility(View.GONE);
						pb.setVisibility(View.INVISIBLE);
						mListView.onRefreshComplete();
					}
				} else {
					Message msg = new Message();
					msg.what = 7;
					msg.obj = rows;
					handler.sendMessage(msg);
				}
			}
			
		});
		
	}
	
	
	/**
	 * Applies the area chosen in the overlay: starts page 1 of a filtered load, hides the filter
	 * pages and the view named by layout_index, then marks no overlay open.
	 */
	public void doSubmit(View v) {
		Log.i(TAG, "is do submit");
		filterJSONData(3);
		mListView.setRefreshing(true);
		isFilter = true;
		filterpages.setVisibility(View.GONE);
		findViewById(layout_index).setVisibility(View.GONE);
		layout_index = 0;
	}
	
	public void doClear(View v) {
		
	}



	/**
	 * Runs each message on the thread that created the handler; msg.obj is the row list of that
	 * response and msg.what the merge code.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mList = (List<CouponBean>) msg.obj;
			switch (msg.what) {
			case 0:
				// First load: the footer is added once through isInit, and mAllList becomes the
				// response list itself, wrapped in a new adapter.
				actionbar.setTitle("找优惠("+total_number+")");
				loadingLayout.setVisibility(View.GONE);
				Log.i(TAG, "next_cursor == "+next_cursor);
				if (next_cursor > 0) {
					if (isInit) {
						mListView.getRefreshableView().addFooterView(listFooter);
						isInit = false;
					}
					listFooter.setVisibility(View.VISIBLE);
		
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				pb.setVisibility(View.INVISIBLE);
				
				mAllList = mList;
				
				mAdapter = new CouponListAdapter(CouponActivity.this, mAllList, R.layout.coupon_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				
				
				break;
			case 1:
				// Refresh without a filter clears the list and refills it, then sets a new adapter
				// over it.
				mAllList.clear();
				mAllList.addAll(mList);
				mListView.onRefreshComplete();
				actionbar.setTitle("找优惠("+total_number+")");
				if(next_cursor > 0) {
					if(isInit) {
						mListView.getRefreshableView().addFooterView(listFooter);
						listFooter.setVisibility(View.VISIBLE);
						isInit = false;
					} else {
						listFooter.setVisibility(View.VISIBLE);
					}
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				mAdapter = new CouponListAdapter(CouponActivity.this, mAllList, R.layout.coupon_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Appends to the list and reuses the existing adapter; when no page follows, the
				// footer is removed and isInit set so a later replacing load adds it again.
				mAllList.addAll(mList);
				if (next_cursor > 0) {
					listFooter.setVisibility(View.VISIBLE);
				} else {
					mListView.getRefreshableView().removeFooterView(listFooter);
					isInit = true;
				}
				
				pb.setVisibility(View.INVISIBLE);
				mAdapter.mList = mAllList;
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				mListView.onRefreshComplete();
				// A new filter swaps in the response list as the shown list instead of copying
				// into the old one.
				mAllList = mList;
				actionbar.setTitle("找优惠("+total_number+")");
				if(next_cursor > 0) {
					if(isInit) {
						mListView.getRefreshableView().addFooterView(listFooter);
						isInit = false;
					}
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.GONE);
				}
				mAdapter = new CouponListAdapter(CouponActivity.this, mAllList, R.layout.coupon_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 4:
				// Filtered refresh, merged the same way as code 1.
				mAllList.clear();
				mAllList.addAll(mList);
				mListView.onRefreshComplete();
				actionbar.setTitle("找优惠("+total_number+")");
				if(next_cursor > 0) {
					if(isInit) {
						mListView.getRefreshableView().addFooterView(listFooter);
						isInit = false;
					}
					listFooter.setVisibility(View.VISIBLE);
				}else {
					listFooter.setVisibility(View.GONE);
				}
				
				mAdapter = new CouponListAdapter(CouponActivity.this, mAllList, R.layout.coupon_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 5:
				// Filtered load-more, merged the same way as code 2.
				mAllList.addAll(mList);
				if (next_cursor > 0) {
					listFooter.setVisibility(View.VISIBLE);
				} else {
					mListView.getRefreshableView().removeFooterView(listFooter);
					isInit = true;
				}
				
				pb.setVisibility(View.INVISIBLE);
				mAdapter.mList = mAllList;
				mAdapter.notifyDataSetChanged();
				break;
			case 7:
				// The rows here are always empty, so the shown list is cleared; the adapter can
				// still be null if no earlier response built one, and the title drops the count.
				loadingLayout.setVisibility(View.GONE);
				mAllList.clear();
				mAllList.addAll(mList);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				actionbar.setTitle("找优惠");
				listFooter.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	// Actionbar 搜索图标
	private class SearchAction extends ActionBar.AbstractAction {
		public SearchAction(int drawableRes) {
			super(drawableRes);
		}

		@Override
		public void performAction(View view) {
			// Flag 3 and a coupon hint are passed to the search screen; the request goes through
			// the parent activity, and a result is taken in onTabActivityResult.
			Intent intent = new Intent(CouponActivity.this, SearchActivity.class);
			intent.putExtra("flag", 3);
			intent.putExtra("hinttext", getString(R.string.txt_hint_text_coupon));
			getParent().startActivityForResult(intent, 3);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key does not run this again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (layout_index == 0) {
				// The editor is kept in a field because the exit dialog's checkbox writes through
				// it; the stored flag defaults to true, which shows the dialog.
				spn_config = getSharedPreferences("config", MODE_PRIVATE);
				editor_config = spn_config.edit();
				isCheckExit = spn_config.getBoolean("ischeckexit", true);
				if(isCheckExit) {
					initExitDialog();
				} else {
					finish();
				}
			} else if(layout_index == R.id.filter_pages) {
				
				filterJSONData(3);
				mListView.setRefreshing(true);
				isFilter = true;
				
				findViewById(layout_index).setVisibility(View.GONE);
				layout_index = 0;
			}
		}
		// The back key is always consumed, so the default back behaviour never runs from this
		// screen; other keys go on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * The checkbox stores whether the confirm dialog appears on the next back press; unchecking it
	 * makes later back presses finish at once.
	 */
	private void initExitDialog() {
		View DialogView = LayoutInflater.from(CouponActivity.this).inflate(R.layout.exit_dialog, null);

		CheckBox exit_dialog_checkbox = (CheckBox) DialogView.findViewById(R.id.exit_dialog_checkbox);
		exit_dialog_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
				if (isChecked) {
					editor_config.putBoolean("ischeckexit", true);
					editor_config.commit();
				} else {
					editor_config.putBoolean("ischeckexit", false);
					editor_config.commit();
				}
			}
		});

		AlertDialog dlg = new AlertDialog.Builder(CouponActivity.this)
				.setTitle("退出")
				.setMessage("确认退出应用?")
				.setView(DialogView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								// Confirming finishes only this activity; cancel just closes the
								// dialog.
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						}).create();				
		dlg.show();
	}


	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is handled: the returned key becomes search_key and a filtered load
		// starts again from page 1; other result codes are ignored.
		switch(resultCode) {
		case RESULT_OK:
			search_key = data.getStringExtra("key");
			filterJSONData(3);
			isFilter = true;
			break;
		}
	}


}
