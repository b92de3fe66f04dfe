/*
 * Shows a paged, pull-to-refresh list of shops, loaded either by category id or by a filter and
 * search query, and lets the user narrow the query with area, category and distance/order panels.
 * onCreate reads the launch intent and starts the first request. loadJSONData and filterJSONData
 * fetch a page asynchronously, parse it into ShopBean rows, store the paging cursors in static
 * fields and post a message whose code tells the handler whether to show, replace, append to or
 * empty the list. Shared state ties these together: page and count drive each request, isFilter
 * picks which loader refresh and load-more use, next_cursor decides whether the "more" footer is
 * shown, and isInit records whether that footer is attached. Panel buttons fill spinners from
 * FilterDB and store the chosen codes in the *_id fields, which filterJSONData turns into query
 * parameters.
 */
package com.quanovik.zsjh.act.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.search.SearchActivity;
import com.quanovik.zsjh.adapter.ShopListAdapter;
import com.quanovik.zsjh.bean.ShopBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.db.FilterDB;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业列表
 *
 */
public class ShopListActivity extends BaseActivity implements Constant{
	public static final String TAG = "ShopListActivity";
	
	private PullToRefreshListView mListView; //企业列表
	private ShopListAdapter mAdapter;
	private List<ShopBean> mList;
	private ActionBar actionBar;
	
	private Button areabtn;
    private Button sortbtn;
    private Button filterbtn;
    private RelativeLayout filterpages;
    private ScrollView area_selector;
    private ScrollView sort_selector;
    private LinearLayout filter_selector;
    private LinearLayout loadingLayout; 	//加载提示
    private Spinner sp_area;
    private Spinner sp_circle;
    private Spinner sp_sort1;
    private Spinner sp_sort2;
    private Spinner sp_distance;
    private Spinner sp_order;
    private RadioGroup rg_type;
    
    private View listFooter; //列表底部
    private ProgressBar pb;
    
    /**
     * A code of "0" means no restriction: filterJSONData leaves out the area, fw and shop_order
     * parameters for it, and sends the category only when both sort_id and sort1_id differ from
     * "0".
     */
    private String area_id = "0"; 			//区域编码
    private String sort_id = "0"; 			//类别编码1
    private String sort1_id = "0"; 			//类别编码2
    private String from_id = "0"; 			//范围编码
    private String px_id = "0"; 				//排序编码
    
    /**
     * Category id sent by loadJSONData; it is read from the intent only when the activity is not
     * opened with flag 4.
     */
    private String id = null;  			//分类ID
    private String title = null;
    private String area_title;
    private String sort_title;
    private String sort1_title;
    private String from_title;
    private String px_title;
    
    private String search_key = null;  	//搜索关键字
    private String businesses;			//企业类别
    
    /**
     * 4 means the activity was opened with a search key; any other value means a category listing.
     */
    private int flag;				    //列表来源标志
    /**
     * Set to 0, 1 or 2 by the area, category and other panel buttons; doClear resets only the
     * group it names.
     */
    private int filter_flag; 			//搜索项目标志
    
    /**
     * Page requested next: reset to 1 for a new filter or a pull-to-refresh, and raised by the
     * footer before a load-more request, e.g. page 3 after two footer clicks.
     */
    private int page = 1; 				//页数
    private int count = 20; 			//每页条数
    
    /**
     * True while the footer is not attached to the ListView; the handler adds the footer only when
     * it is true, so it is never added twice, and sets it back to true after removing it.
     */
    private boolean isInit = true;   	//控制列表最后一行
    /**
     * Once true, refresh and load-more go through filterJSONData instead of loadJSONData; nothing
     * in this class sets it back to false.
     */
    private boolean isFilter = false;	//是否数据过滤
    
    /**
     * Written by the response callbacks and read by the handler for the title and the footer; each
     * keeps its last value when a response lacks that key.
     */
    public static String total_number = ""; 		//总条数
    public static int next_cursor; 		//下一页游标
    public static int previous_cursor; //上一页游标
    
    /**
     * Resource id of the open panel, or 0 when none is open; doSubmit and onKeyDown use it to hide
     * that panel.
     */
    private int layout_index;			 //选择列表出现标志
    private List<ShopBean> mAllList = new ArrayList<ShopBean>(); //用来存放信息 
    public SQLiteDatabase db;
    
    /**
     * Created with the activity on the main thread, so every list, footer and title change runs
     * there after a loader posts its rows. The message code selects the action: 0 and 3 show a
     * first page, 1 and 4 replace the list after a refresh, 2 and 5 append a page, 7 empties the
     * list; 0 and 1 use title in the action bar, 3 and 4 the fixed shop-search title.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Set from every message, so mList always holds the rows of the latest response, which
			// may be empty.
			mList = (List<ShopBean>) msg.obj; //本次请求的列表信息
			switch (msg.what) {
			case 0:
				loadingLayout.setVisibility(View.GONE);
				// This makes mAllList the same object as mList. Every request fills a new list of
				// its own and hands it over here, so a later clear() on mAllList never empties the
				// list a request is still filling.
				mAllList = mList;
				actionBar.setTitle(title+"("+total_number+")");
				
				// A positive next_cursor means the server has more pages; with 0 the footer is
				// hidden and only the rows shown remain.
				if(next_cursor > 0){
					
					if (isInit) {
						ListView lv = mListView.getRefreshableView();   //you need a ListView
						lv.addFooterView(listFooter); //添加最后一行
						
						isInit = false;
					}
					
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				// A new adapter is built over mAllList, and setAdapter makes the list show this
				// data from its start.
				mAdapter = new ShopListAdapter(ShopListActivity.this,
						mAllList, R.layout.shop_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				
				break;
			case 1: //列表刷新
				// Clearing before addAll matters: without it the refreshed first page would be
				// appended after the old rows.
				mAllList.clear(); //先清除所有信息
				mAllList.addAll(mList);
				
				mListView.onRefreshComplete(); 
				actionBar.setTitle(title+"("+total_number+")");
				
				if (next_cursor > 0) { //大于0 则显示最后一行
					if (isInit) {
						ListView lv = mListView.getRefreshableView();   //you need a ListView
						lv.addFooterView(listFooter); //添加最后一行
						
						isInit = false;
					}
					
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				mAdapter = new ShopListAdapter(ShopListActivity.this,
						mAllList, R.layout.shop_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 2: //加载更多
				// Appends the new page to the rows already shown, e.g. 20 shown plus a 20-row page
				// gives 40.
				mAllList.addAll(mList); 
				if (next_cursor > 0) { //大于0 则显示最后一行
					listFooter.setVisibility(View.VISIBLE);
				} else { //小于0 则隐藏最后一行
					// With no more pages the footer is detached, and isInit is set so the next
					// first-page or refresh message attaches it again.
					ListView lv = mListView.getRefreshableView();  
					lv.removeFooterView(listFooter); //隐藏最后一行
					
					isInit = true;
				}
				pb.setVisibility(View.INVISIBLE);
				
				// Keeps the existing adapter and only points it at mAllList, so the list is not
				// rebuilt by setAdapter as in the other cases.
				mAdapter.mList = mAllList;
				mAdapter.notifyDataSetChanged(); 
				break;
			case 3:
				loadingLayout.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				// Adopts the request's list as case 0 does, and also ends the refresh indicator
				// that doSubmit and the back key start.
				mAllList = mList;
				actionBar.setTitle("找店铺"+"("+total_number+")");
				
				if(next_cursor > 0){
					
					if (isInit) {
						ListView lv = mListView.getRefreshableView();   //you need a ListView
						lv.addFooterView(listFooter); //添加最后一行
						
						isInit = false;
					}
					
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				mAdapter = new ShopListAdapter(ShopListActivity.this, mAllList, R.layout.shop_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				
				break;
			case 4: //列表刷新
				// Same steps as case 1, for a refresh while the filter path is active.
				mAllList.clear(); //先清除所有信息
				mAllList.addAll(mList);
				
				mListView.onRefreshComplete(); 
				actionBar.setTitle("找店铺"+"("+total_number+")");
				
				if (next_cursor > 0) { //大于0 则显示最后一行
					if (isInit) {
						ListView lv = mListView.getRefreshableView();   //you need a ListView
						lv.addFooterView(listFooter); //添加最后一行
						
						isInit = false;
					}
					
					listFooter.setVisibility(View.VISIBLE);
				} else {
					listFooter.setVisibility(View.GONE);
				}
				
				mAdapter = new ShopListAdapter(ShopListActivity.this,
						mAllList, R.layout.shop_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 5: //加载更多
				// Same steps as case 2, for load-more while the filter path is active.
				mAllList.addAll(mList); 
				if (next_cursor > 0) { //大于0 则显示最后一行
					listFooter.setVisibility(View.VISIBLE);
				} else { //小于0 则隐藏最后一行
					ListView lv = mListView.getRefreshableView();  
					lv.removeFooterView(listFooter); //隐藏最后一行
					
					isInit = true;
				}
				pb.setVisibility(View.INVISIBLE);
				
				mAdapter.mList = mAllList;
				mAdapter.notifyDataSetChanged(); 
				break;
			case 7: //空数据查询
				loadingLayout.setVisibility(View.GONE);
				// mList is the empty list sent for an empty body, so this clears the shown rows;
				// notifyDataSetChanged runs only when an adapter exists, since an empty first
				// response arrives before any adapter is built.
				mAllList.clear(); //先清除所有信息
				mAllList.addAll(mList); 
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				
				actionBar.setTitle("找店铺");
				listFooter.setVisibility(View.GONE);			
				mListView.onRefreshComplete(); 
				break;
			}//switch(msg.what)
		}//handleMessage
	};
	
	/**
	 * Paired lists from FilterDB: each *List holds the spinner labels (map key 1) and the matching
	 * *Data holds, at the same positions, maps from each label to its code (map key 0).
	 */
	List areaList = new ArrayList();
	List areaData = new ArrayList();
	List circleList = new ArrayList();
	List circleData = new ArrayList();
	List sort1List = new ArrayList();
	List sort1Data = new ArrayList();
	List sort2List = new ArrayList();
	List sort2Data = new ArrayList();
	List distanceList = new ArrayList();
	List distanceData = new ArrayList();
	List orderList = new ArrayList();
	List orderData = new ArrayList();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop); 
		
		Intent intent= getIntent();
		flag = intent.getIntExtra("flag", 0);
		if(flag == 4){
			search_key = intent.getStringExtra("key");
			title = "找店铺";
		} else {
			id = intent.getStringExtra("id");
			title = intent.getStringExtra("title");
		}
		
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		// Uses title, so it runs after the intent has been read.
		initActionbar();
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		mListView = (PullToRefreshListView) findViewById(R.id.shop_list); //企业列表
		
		// Inflated before initListView, which looks up the footer's progress bar and sets its
		// click listener.
		listFooter = getLayoutInflater().inflate(R.layout.more_item, null);
		
		initListView(); //初始化列表
		initSearchBar();//初始化搜索栏项目
		
		// Stays visible until the handler receives message 0, 3 or 7.
		loadingLayout.setVisibility(View.VISIBLE);
		if(flag == 4){
			// A search launch starts directly on the filter path from page 1, so later refreshes
			// keep the search key.
			filterJSONData(3);
			isFilter = true;
		} else {
			// Loads the first page of the category; the response arrives as message 0.
			loadJSONData(0, id);
		}	
		
	}//onCreate
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only resultCode is checked; SearchAction is the only caller of startActivityForResult in
		// this class, with request code 1.
		switch (resultCode) {
		case RESULT_OK:
			// The returned key replaces search_key while the panel codes stay as they were, so the
			// new search combines with earlier filter choices.
			search_key = data.getStringExtra("key");
			title = "找店铺";
			
			filterJSONData(3);
			isFilter = true;
			break;
		}
	}
	
	/**
	 * 初始化actionbar
	 */
	private void initActionbar(){
		actionBar = (ActionBar) findViewById(R.id.actionbar); //定义actionBar
		
		actionBar.setTitle(title); //标题
		actionBar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
		// The search icon opens SearchActivity, whose result arrives in onActivityResult.
		actionBar.addAction(new SearchAction(R.drawable.ic_action_search));
	}
	
	private void initSearchBar(){
		areabtn = (Button) findViewById(R.id.btn_area);
		sortbtn = (Button) findViewById(R.id.btn_sort);
		filterbtn = (Button) findViewById(R.id.btn_filter);
		
		filterpages = (RelativeLayout) findViewById(R.id.filter_pages);
		area_selector = (ScrollView) findViewById(R.id.pg_area_selector);
		sort_selector = (ScrollView) findViewById(R.id.pg_sort_selector);
		filter_selector = (LinearLayout) findViewById(R.id.pg_filter_selector);
		
		// Each button shows the shared panel container and its own panel, records them in
		// layout_index and filter_flag, and rebuilds that panel's spinners; the panel stays open
		// until doSubmit or the back key closes it.
		areabtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						filterpages.setVisibility(View.VISIBLE);  //显示过滤面板
						area_selector.setVisibility(View.VISIBLE);  //显示面板
						layout_index = R.id.pg_area_selector; 
						
						filter_flag = 0;
						
						initAreaSpinner();
					}
				}
			);
		
		sortbtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						filterpages.setVisibility(View.VISIBLE);  //显示过滤面板
						sort_selector.setVisibility(View.VISIBLE);  //显示面板
						layout_index = R.id.pg_sort_selector; 
						
						filter_flag = 1;
						initSortSpinner();
					}
				}
			);
		
		filterbtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						filterpages.setVisibility(View.VISIBLE);  //显示过滤面板
						filter_selector.setVisibility(View.VISIBLE);  //显示面板
						layout_index = R.id.pg_filter_selector; 
						
						filter_flag = 2;
						initFilterSpinner();
					}
				}
			);
	}
	
	/**
	 * Applies the current selections as a new filtered query from page 1, showing the refresh
	 * indicator until the handler ends it with onRefreshComplete.
	 */
	public void doSubmit(View v){
		Log.i("ShopListActivity", "is do submit");
		
		filterJSONData(3);
		mListView.setRefreshing(true);
		isFilter = true;
		
		filterpages.setVisibility(View.GONE);  //隐藏过滤面板
		// layout_index must still name the open panel here; it is reset to 0 afterwards so
		// onKeyDown treats back as leaving the activity.
		findViewById(layout_index).setVisibility(View.GONE);  //隐藏面板
		
		layout_index = 0;
	}
	
	public void doClear(View v){
		// Clears the search key in every case, then resets only the group of the panel last
		// opened.
		search_key = "";
		switch (filter_flag) {
		case 0:
			sp_area.setSelection(0, true); 
			sp_circle.setSelection(0, true);	//子列表
			
			area_id = "0";
			areabtn.setText("不限区域");
			break;
		case 1:
			// If the category selection changes to position 0, its listener also hides sp_sort2
			// and resets both category ids.
			sp_sort1.setSelection(0, true); 
			sp_sort2.setSelection(0, true);		//子列表
			
			sort_id = "0";
			sort1_id = "0";
			sortbtn.setText("不限类别");
			break;
		case 2:
			sp_distance.setSelection(0, true); 
			sp_order.setSelection(0, true); 		//子列表
			
			from_id = "0";
			px_id = "0";
			break;
		}
	}
	
	/**
	 * 初始化区域选择
	 */
	private void initAreaSpinner(){
		
		sp_area = (Spinner) findViewById(R.id.sp_area); //父列表
		sp_circle = (Spinner) findViewById(R.id.sp_circle);	//子列表
		
		// Each press of the area button reloads the areas and installs a new adapter and listener.
		Map<Integer, List> adata = FilterDB.getArea();
		areaList = adata.get(1);
		areaData = adata.get(0);
		
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaList);
		areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_area.setAdapter(areaAdapter);
		
		sp_area.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_area = (Spinner) parent;
				String area_sle = (String) sp_area.getItemAtPosition(position); 
				
				// Finds the area code by position in areaData and then by label in that map, e.g.
				// the label at position 2 is looked up in areaData.get(2).
				Map<String, String> data = (Map<String, String>) areaData.get(position);
				String aid = data.get(area_sle);
				
				// Circles are reloaded for the chosen area, and a fresh child listener is
				// installed each time.
				Map<Integer, List> cdata = FilterDB.getCircle(aid);
				circleList = cdata.get(1);
				circleData = cdata.get(0);
				
				ArrayAdapter<String> cAdapter = new ArrayAdapter<String>(ShopListActivity.this, android.R.layout.simple_spinner_item, circleList);
				cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_circle.setAdapter(cAdapter);
				
				sp_circle.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						Spinner sp_cir = (Spinner) parent;
						String area_sle = (String) sp_cir.getItemAtPosition(position);
						area_title = area_sle;
						
						Map<String, String> data = (Map<String, String>) circleData.get(position);
						// area_id and the button text come only from the circle spinner; the
						// parent spinner only decides which circles it lists.
						area_id = data.get(area_title);
						
						areabtn.setText(area_title);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}					
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * 初始化区域类别
	 */
	private void initSortSpinner(){
		
		sp_sort1 = (Spinner) findViewById(R.id.sp_sort1); //父列表
		sp_sort2 = (Spinner) findViewById(R.id.sp_sort2);	//子列表
		
		Map<Integer, List> adata = FilterDB.getSort1();
		sort1List = adata.get(1);
		sort1Data = adata.get(0);
		
		ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sort1List);
		sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sort1.setAdapter(sortAdapter);
		
		sp_sort1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the unrestricted entry. It hides the second-level spinner and
				// clears sort_id and sort1_id.
				if(position != 0){
					sp_sort2.setVisibility(View.VISIBLE);
					Spinner sp_sort1 = (Spinner) parent;
					sort_title = (String) sp_sort1.getItemAtPosition(position); 
					Map<String, String> data = (Map<String, String>) sort1Data.get(position);
					// sort_id is the first-level code; it also selects the second-level list
					// loaded below.
					sort_id = data.get(sort_title);
					sortbtn.setText(sort_title);
					
					Map<Integer, List> sdata = FilterDB.getSort2(sort_id);
					sort2List = sdata.get(1);
					sort2Data = sdata.get(0);
					
					ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(ShopListActivity.this, android.R.layout.simple_spinner_item, sort2List);
					sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_sort2.setAdapter(sAdapter);
					
					sp_sort2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
	
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							Spinner sp_sort = (Spinner) parent;
							sort1_title = (String) sp_sort.getItemAtPosition(position);
							
							Map<String, String> data = (Map<String, String>) sort2Data.get(position);
							// sort1_id is the code filterJSONData sends as id, and only while
							// sort_id is not "0".
							sort1_id = data.get(sort1_title);
							
							sortbtn.setText(sort1_title);
						}
	
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}					
					});
				} else {
					sp_sort2.setVisibility(View.GONE);  
					
					sort_id = "0";
					sort1_id = "0";
					sortbtn.setText("不限类别");
				}			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * 初始化其他选择
	 */
	private void initFilterSpinner(){
		
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		sp_distance = (Spinner) findViewById(R.id.sp_distance);
		sp_order = (Spinner) findViewById(R.id.sp_order);
		
		// businesses keeps its default until a radio button is checked; radio0 sets it to an empty
		// string.
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					businesses = "";
					break;
					
				case R.id.radio1:
					businesses = "1";
					break;
					
				case R.id.radio2:
					businesses = "2";
					break;
				}
			}
        });
		
		// Distance and order choices both come from FilterDB.getSearchkey, chosen by the keys
		// "from" and "shop_order", in the same label-to-code layout as the area lists.
		Map<Integer, List> ddata = FilterDB.getSearchkey("from");
		distanceList = ddata.get(1);
		distanceData = ddata.get(0);
		
		ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, distanceList);
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_distance.setAdapter(distanceAdapter);
		
		sp_distance.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_dis = (Spinner) parent;
				from_title = (String) sp_dis.getItemAtPosition(position); 
				
				Map<String, String> data = (Map<String, String>)distanceData.get(position);
				// from_id is sent as fw unless it is "0".
				from_id = data.get(from_title);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		Map<Integer, List> odata = FilterDB.getSearchkey("shop_order");
		orderList = odata.get(1);
		orderData = odata.get(0);
		
		ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, orderList);
		orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_order.setAdapter(orderAdapter);
		
		sp_order.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp_ord = (Spinner) parent;
				px_title = (String) sp_ord.getItemAtPosition(position); 
				
				Map<String, String> data = (Map<String, String>)orderData.get(position);
				// px_id is sent as shop_order unless it is "0".
				px_id = data.get(px_title);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * 加载数据
	 * @param id
	 */
	private void loadJSONData(final int index, String id){

		// A new list per request, sent with its message. The handler adopts or copies it.
		final List<ShopBean> rows = new ArrayList<ShopBean>(); //用来存放列表信息
		
		// Category requests put id, page and count straight into the query string, e.g.
		// page=2&count=20 after one footer click.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://api.example/aosapp/shop_list.php"
				     + "?id=" + id
				     + "&page=" +page
				     + "&count=" +count;
		
		// This handler's onSuccess receives the body already parsed as a JSON object.
		client.get(url, new JsonHttpResponseHandler() {
			//断定为json文件
			public void onSuccess(JSONObject json) {

				try {	
					// Each cursor field is updated only when present, so a response without it
					// leaves the previous response's value in place.
					if(json.has("previous_cursor")){
						previous_cursor = json.getInt("previous_cursor");
					}
					if(json.has("total_number")){
						total_number = json.getString("total_number");
					}
					if(json.has("next_cursor")){
						next_cursor = json.getInt("next_cursor");
					}
					if(json.has("list")){
						JSONArray listNodes = json.getJSONArray("list");
					
						for(int i=0; i<listNodes.length(); i++){
							JSONObject listJson = listNodes.getJSONObject(i);
							ShopBean shopBean = new ShopBean();
							// Every item needs all eight keys; a missing one throws JSONException,
							// which stops the loop and sends the rows read before it.
							shopBean.setId(listJson.getString("id"));
							shopBean.setTitle(listJson.getString("title"));
							shopBean.setIscard(listJson.getString("is_card"));
							shopBean.setIspromotion(listJson.getString("is_promotion"));
							shopBean.setImage(listJson.getString("image"));
							shopBean.setStar(listJson.getInt("star"));
							shopBean.setAddress(listJson.getString("address"));
							shopBean.setShopclass(listJson.getString("class"));
						
							rows.add(shopBean);
						}
					}
					// Also sent when parsing fails (see the catch below), so the loading view and
					// refresh indicator close on the rows read so far.
					Message msg = new Message();
					// index is the handler code chosen by the caller: 0 first page, 1 refresh, 2
					// load more.
					msg.what = index;
					msg.obj = rows;
					handler.sendMessage(msg);
					
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(index, rows));
				}

			}
		});
	}//loadJSONData
	
	 private void filterJSONData(final int index){
		
		if(index == 3){ //新的筛选从第一页开始
			page = 1;
		}
		final List<ShopBean> rows = new ArrayList<ShopBean>(); //用来存放列表信息
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Parameters whose code is "0" are omitted, e.g. area "0" with an order code chosen sends
		// shop_order but no area.
		if(!area_id.equals("0")){
			paramsMap.put("area", area_id);
		}
		// The category is sent as id only when both levels are chosen, and its value is the
		// second-level code.
		if(!sort_id.equals("0")&&!sort1_id.equals("0")){
			paramsMap.put("id", sort1_id);
		}
		if(!from_id.equals("0")){
			paramsMap.put("fw", from_id);
		}
		if(!px_id.equals("0")){
			paramsMap.put("shop_order", px_id);
		}
		// key, class, page and count are added on every request, even when search_key is empty.
		paramsMap.put("key", search_key);
		paramsMap.put("class", businesses);
		paramsMap.put("page", page + "");
		paramsMap.put("count", count + "");
		
		RequestParams params = new RequestParams(paramsMap);
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://api.example/aosapp/shop_list.php";
		
		// AsyncHttpResponseHandler hands over the raw body as a String, so the JSON is parsed
		// here.
		client.get(url, params, new AsyncHttpResponseHandler() {
			//断定为json文件
			public void onSuccess(String response) {
				
				// Only a non-empty body is parsed. On a parse error the message is still sent, with
				// the rows read so far.
				if(response != null&&!response.equals("")){
					try {	
						JSONObject json = new JSONObject(response);
						Log.i(TAG, "json ===== "+json);
						
						if(json.has("previous_cursor")){
							previous_cursor = json.getInt("previous_cursor");
						}
						if(json.has("total_number")){
							total_number = json.getString("total_number");
						}
						if(json.has("next_cursor")){
							next_cursor = json.getInt("next_cursor");
						}
						if(json.has("list")){
							JSONArray listNodes = json.getJSONArray("list");
						
							for(int i=0; i<listNodes.length(); i++){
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
							
								rows.add(shopBean);
							}
						}
						Message msg = new Message();
						msg.what = index;
						msg.obj = rows;
						handler.sendMessage(msg);
						
					} catch (Exception e) {
						// Any exception while parsing, not only JSONException, ends here and sends
						// the rows gathered so far with the same code.
						handler.sendMessage(handler.obtainMessage(index, rows));
					}
				} else {
					// An empty body is reported as code 7 whatever index was, so the handler
					// empties the list instead of showing a page.
					Message msg = new Message();
					msg.what = 7;
					msg.obj = rows;
					handler.sendMessage(msg);
				}
				
			}
		});
		
	}//filterJSONData
	
	private void initListView(){
		// The footer's own progress bar, shown while a load-more request runs and hidden by
		// message 2 or 5.
		pb = (ProgressBar)listFooter.findViewById(R.id.loading);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh always restarts from page 1; it uses code 4 on the filter path and 1
				// otherwise, both of which replace the list.
				page = 1;
				if(isFilter){
					filterJSONData(4);
				} else {
					loadJSONData(1, id);
				}	
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(ShopListActivity.this, ShopInfoActivity.class);
				// position is offset by one before indexing mAllList, e.g. the first shop,
				// reported as position 1, is read from index 0.
				intent.putExtra("id", mAllList.get(position-1).getId());
			
				startActivity(intent);
				
			} //public void onItemClick

		});
		
		listFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "is come here");
				
				pb.setVisibility(View.VISIBLE);
				// page is raised before the request, and code 5 or 2 tells the handler to append,
				// e.g. from page 1 this asks for page 2.
				page += 1;
				if(isFilter){
					filterJSONData(5);
				} else {
					loadJSONData(2, id);
				}	
			}
		});
	}
	
	/**    
	    * handle back button
	    */
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
               if ((keyCode == KeyEvent.KEYCODE_BACK)
                               && (event.getRepeatCount() == 0)) {
                       
                       // layout_index 0 means no panel is open, so back closes the activity.
                       if (layout_index == 0) {
                    	   finish();
                    	   return false;
                       }
                       
                       // an open filter panel is closed and its filter applied
                       if (layout_index == R.id.pg_area_selector
                                       || layout_index == R.id.pg_sort_selector
                                       || layout_index == R.id.pg_filter_selector) {
                    	   filterJSONData(3);
                    	   mListView.setRefreshing(true);
                    	   isFilter = true;
                    	   
                    	   filterpages.setVisibility(View.GONE);  //隐藏过滤面板
                    	   findViewById(layout_index).setVisibility(View.GONE);  //隐藏面板
                    	   
                    	   layout_index = 0;
                    	   return false;
                       }
               }
               // A repeated back press is reported as handled; any other key goes on to the system.
               return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
       }
	
	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the activity is torn down.
		if (db != null){
			db.close();

		}
		
		super.onDestroy();
	}
	
	/**
	 * Home action of the action bar; it finishes the context passed in, which must be an Activity
	 * for the cast to succeed.
	 */
	private class BackAction extends ActionBar.AbstractAction{
		private Context mContext;

		public BackAction(Context context, int drawableId) {
			super(drawableId);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity) mContext).finish();
		}
	} //back class
	
	/**
	 * Search icon action: opens SearchActivity with flag 1 and the shop hint text, and its "key"
	 * result is handled in onActivityResult.
	 */
	private class SearchAction extends ActionBar.AbstractAction{

		public SearchAction(int drawableId) {
			super(drawableId);
		}

		@Override
		public void performAction(View view) {
			Intent intent = new Intent(ShopListActivity.this, SearchActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("hinttext", getString(R.string.txt_hint_text_shop));
			startActivityForResult(intent, 1);
		}
	}

}
