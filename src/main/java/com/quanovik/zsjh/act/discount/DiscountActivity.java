/*
 * Shows a paged list of discounts fetched over HTTP, with pull-to-refresh, a tap-to-load-more
 * footer, spinner filters and a search hand-off. loadJSONData sends the unfiltered request and
 * filterJSONData sends the filter ids and search key; their callbacks parse each JSON reply into
 * DiscountBean rows and post them to the handler with a message code. The handler then merges the
 * rows into mAllList and updates the title, the footer and the adapter. The page number, filter
 * ids, isFilter and isInit are shared state: a refresh or a new filter sets page back to 1, the
 * footer advances it, and isFilter picks which request a refresh or load-more sends. The back key
 * either closes an open filter panel, applying its filters, or exits, with a confirmation dialog
 * governed by a saved preference.
 */
package com.quanovik.zsjh.act.discount;

import android.app.Activity;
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

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.search.SearchActivity;
import com.quanovik.zsjh.adapter.DiscountListAdapter;
import com.quanovik.zsjh.bean.DiscountBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountActivity extends BaseActivity implements Constant,OnTabActivityResultListener {
    public static final String TAG = "DiscountActivity";
    /**
     * Holds the view id of the open overlay panel, or 0 when none is open; onKeyDown and doSubmit
     * read it to know which view to hide.
     */
    private int layout_index = 0;
    private RelativeLayout filterpages;
    private LinearLayout pg_filter_selector;
    private Spinner sp_type , sp_sort, sp_strenth, sp_order;
    private Button btn_filter;
    private LinearLayout loadingLayout;
    private PullToRefreshListView mListView;
    private View listFooter;
    private ProgressBar pb;
    private List<DiscountBean> mList;
    private DiscountListAdapter mAdapter;
    private SharedPreferences spn_config;
    private SharedPreferences.Editor editor_config;
    /**
     * One-based page number sent as "page" with every request; count is the page size, also sent,
     * so page 2 asks for rows 21 to 40.
     */
    private int page = 1;
    private int count = 20;
    private	ActionBar actionbar;
    /**
     * isInit is true while the footer is not attached to the list: it turns false after
     * addFooterView and true again after removeFooterView, so the footer is attached at most once.
     * isFilter becomes true once any filter or search runs, and the shown code never sets it back
     * to false.
     */
    private boolean isInit = true, isFilter = false, isCheckExit;
    /**
     * The four filter ids start empty and are sent as they are; search_key stays null unless the
     * activity is launched with flag 4 or a search result arrives.
     */
    private String search_key = null, discount_class_id = "", discount_type_id = "", discount_dynamics_id = "", discount_order_id =  "";
    /**
     * Rows the adapter shows. Cases 0 and 3 replace this reference with the incoming list, while
     * the other cases change it in place.
     */
    private List<DiscountBean> mAllList = new ArrayList<DiscountBean>();
    private int flag;
    /**
     * Each pair comes from one FilterDB lookup: the ...List holds the spinner titles (map key 1),
     * and the ...Data holds, at the same position, a map from that title to its id (map key 0).
     */
    List typeList = new ArrayList();
    List typeData = new ArrayList();
    List sortList = new ArrayList();
    List sortData = new ArrayList();
    List strenthList = new ArrayList();
    List strenthData = new ArrayList();
    List orderList = new ArrayList();
    List orderData = new ArrayList();
    /**
     * Static and overwritten by every response; the handler reads next_cursor > 0 as "another page
     * exists" and shows total_number in the title.
     */
    public static int previous_cursor;
    public static int next_cursor; 
    public static String total_number = "";
    /**
     * Message codes: 0 is the first load, 1 a pull refresh, 2 a load-more, 3 a filter that
     * replaces the list, 4 a filtered pull refresh, 5 a filtered load-more, and 7 an empty filter
     * response. Every branch runs on the main thread, because the request callbacks only fill
     * their own list and post it here with the code; it becomes mList.
     */
    public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			mList = (List<DiscountBean>) msg.obj;
			switch (msg.what) {
			case 0:
		        actionbar.setTitle("找折扣(" + total_number + ")");
		        loadingLayout.setVisibility(View.GONE);
	        	// With a next page, the footer is attached only if isInit says it is not attached
	        	// yet, then made visible; without one it is only hidden, not removed.
	        	if(next_cursor > 0){
			        if(isInit){
			    		mListView.getRefreshableView().addFooterView(listFooter);
					    isInit = false;
			        }
		        	listFooter.setVisibility(View.VISIBLE);
		        }else{
		        	listFooter.setVisibility(View.GONE);
		        }
	        	pb.setVisibility(View.INVISIBLE);
                // After this line mAllList and mList are the same object. Each response brings a
                // new list of its own, so the later clear() on mAllList does not empty the
                // incoming results.
                mAllList = mList;
                mAdapter = new DiscountListAdapter(DiscountActivity.this,mAllList,R.layout.discount_item);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
				break;
			case 1:
	            // Copies into the current list object instead of replacing it, so the adapter
	            // built afterwards wraps the same list that later load-mores extend.
	            mAllList.clear();
	            mAllList.addAll(mList);
	            mListView.onRefreshComplete();
		        actionbar.setTitle("找折扣(" + total_number + ")");
	        	if(next_cursor > 0){
			        if(isInit){
			    		mListView.getRefreshableView().addFooterView(listFooter);
			    		listFooter.setVisibility(View.VISIBLE);
			    		isInit = false;
			        }else{
			        	listFooter.setVisibility(View.VISIBLE);
			        }
	        	}else{
	        		listFooter.setVisibility(View.GONE);
	        	}
              mAdapter = new DiscountListAdapter(DiscountActivity.this,mAllList,R.layout.discount_item);
              mListView.setAdapter(mAdapter);
              mAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Load-more appends to the existing rows; e.g. 20 shown plus 20 received gives 40.
				mAllList.addAll(mList);
	        	if(next_cursor > 0){
			        listFooter.setVisibility(View.VISIBLE);
		        }else{
		        	// The last page removes the footer entirely and resets isInit, so the next
		        	// refresh or filter that finds more pages attaches it again.
		        	mListView.getRefreshableView().removeFooterView(listFooter);
		            isInit = true;
		        }
			     pb.setVisibility(View.INVISIBLE);
				// The adapter is kept rather than rebuilt here; only its list field is pointed at
				// mAllList before the change is announced.
				mAdapter.mList = mAllList;
		        mAdapter.notifyDataSetChanged();
				break;
			case 3:
                mListView.onRefreshComplete();
	            // A new filter replaces the shown rows with the reply's own list object, starting
	            // from page 1.
	            mAllList = mList;
	            actionbar.setTitle("找折扣(" + total_number + ")");
	        	if(next_cursor > 0){
			        if(isInit){
			    		mListView.getRefreshableView().addFooterView(listFooter);
			    		isInit = false;
			    	}
			        listFooter.setVisibility(View.VISIBLE);
		        }else{
		        	listFooter.setVisibility(View.GONE);
		        }
              mAdapter = new DiscountListAdapter(DiscountActivity.this,mAllList,R.layout.discount_item);
              mListView.setAdapter(mAdapter);
              mAdapter.notifyDataSetChanged();
				break;
			case 4:
				 // A filtered pull refresh works like case 1: rows are copied into the current
				 // list and the adapter is rebuilt over it.
				 mAllList.clear();
				 mAllList.addAll(mList);
	             mListView.onRefreshComplete();
	             actionbar.setTitle("找折扣(" + total_number + ")");
	             if(next_cursor > 0){
	                 if(isInit){
	            		 mListView.getRefreshableView().addFooterView(listFooter);
	            		 isInit = false;
	                }
	                listFooter.setVisibility(View.VISIBLE);
	             }else{
	    		 	listFooter.setVisibility(View.GONE);
	             }
	              mAdapter = new DiscountListAdapter(DiscountActivity.this,mAllList,R.layout.discount_item);
	              mListView.setAdapter(mAdapter);
	              mAdapter.notifyDataSetChanged();
				break;
			case 5:
		        mAllList.addAll(mList);
		        if(next_cursor > 0){
		        	listFooter.setVisibility(View.VISIBLE);
		        }else{
		        	mListView.getRefreshableView().removeFooterView(listFooter);
		            isInit = true;
		        }
		        pb.setVisibility(View.INVISIBLE);
		        mAdapter.mList = mAllList;
		        mAdapter.notifyDataSetChanged();
	        break;
			case 7:
				loadingLayout.setVisibility(View.GONE);
		        // The message for code 7 always carries an empty list, so this empties the shown
		        // rows; the title then drops the count.
		        mAllList.clear();
		        mAllList.addAll(mList);
		        if(mAdapter != null){
		        	mAdapter.notifyDataSetChanged();
		        }
		        actionbar.setTitle("找折扣");
		        listFooter.setVisibility(View.GONE);
		        mListView.onRefreshComplete();
				break;
			}
		}
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discount);
         
        Intent intent = getIntent();
		// Only flag 4 carries a search key; any other value leaves search_key null.
		flag = intent.getIntExtra("flag", 0);
		if(flag == 4){
			search_key = intent.getStringExtra("key");
		}
		 
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.addAction(new SearchAction(R.drawable.ic_action_search));
	    actionbar.setTitle("找折扣");
        
        loadingLayout = (LinearLayout)findViewById(R.id.loading);
        loadingLayout.setVisibility(View.VISIBLE);
        //底部加载更多
        listFooter = LayoutInflater.from(this).inflate(R.layout.more_item, null);
        initList();
        initFilter();
        // Code 0 is the first, unfiltered load of page 1.
        loadJSONData(0);
    }
    
    private void initList(){
    	 mListView = (PullToRefreshListView)findViewById(R.id.discount_list);
    	 pb = (ProgressBar)listFooter.findViewById(R.id.loading);
         mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
               @Override
               public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	   // Both refresh modes start again from page 1 and send code 1 or 4, whose
            	   // handler cases overwrite the rows.
            	   page = 1;
                   if(isFilter){
            	     filterJSONData(0x004);
                   }else{
                	 loadJSONData(0x001);//发送异步请求
                   }
               }
         });
          //点击某项的响应
          mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	   Intent intent = new Intent(DiscountActivity.this,DiscountinfoActivity.class);
        	   // The list position runs one ahead of mAllList; e.g. tapping the first discount
        	   // gives position 1, which reads index 0.
        	   intent.putExtra("id", mAllList.get(position - 1).getId());
        	   startActivity(intent);
            }
          });
          listFooter.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {                 
	    	     pb.setVisibility(View.VISIBLE);
	    	     // The page is raised before the request, so a tap on page 1 fetches page 2, and
	    	     // the handler appends the result with code 2 or 5.
	    	     page++;
	    	     if(isFilter){
	    	       filterJSONData(0x005);
	    	     }else{
	    	       loadJSONData(0x002);
	    	     }
	         }
              
          });
    }
    
    private void initFilter(){
    	sp_type = (Spinner)findViewById(R.id.sp_type);
    	sp_sort = (Spinner)findViewById(R.id.sp_sort);
    	btn_filter = (Button)findViewById(R.id.btn_filter);
    	filterpages = (RelativeLayout)findViewById(R.id.filter_pages);
    	pg_filter_selector = (LinearLayout)findViewById(R.id.pg_filter_selector);
    	
        // getSearchkey returns both lists for one filter group: key 1 for titles, key 0 for the
        // title-to-id maps.
        Map<Integer, List> tdata = FilterDB.getSearchkey("discount_class");
        typeList = tdata.get(1);
        typeData = tdata.get(0);
        ArrayAdapter typeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, typeList); 
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_type.setAdapter(typeAdapter);
        sp_type.setSelection(0,true); 
        sp_type.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
            public void onItemSelected(AdapterView<?> parent, View arg1, 
                    int position, long arg3) { 
            	Spinner sp_t=(Spinner)parent; 
            	String type_title = (String)sp_t.getItemAtPosition(position);
            	// The id is found through the title at the same position; e.g. position 2 with
            	// title T reads typeData.get(2).get(T).
            	Map<String,String> data = (Map<String, String>) typeData.get(position);
            	discount_class_id = data.get(type_title);
            	// Code 3 resets page to 1 and replaces the list; isFilter is set after the call,
            	// but filterJSONData does not read it, so the order does not change this request.
            	filterJSONData(0x003);
            	mListView.setRefreshing(true);
            	isFilter = true;
            } 
            public void onNothingSelected(AdapterView<?> arg0) { 
            } 
        }); 
        
        Map<Integer, List> sdata = FilterDB.getSearchkey("discount_type");
        sortList = sdata.get(1);
        sortData = sdata.get(0);
        
        ArrayAdapter sortAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, sortList); 
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_sort.setAdapter(sortAdapter);
        sp_sort.setSelection(0,true); 
        sp_sort.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
            public void onItemSelected(AdapterView<?> parent, View arg1, 
                    int position, long arg3) { 
            	Spinner sp_sort=(Spinner)parent; 
            	String sort_title = (String)sp_sort.getItemAtPosition(position);
            	Map<String,String> data = (Map<String, String>) sortData.get(position);
            	// Same lookup as the class spinner, with sortData and the sort titles at the same
            	// positions.
            	discount_type_id = data.get(sort_title);
            	filterJSONData(0x003);
            	mListView.setRefreshing(true);
            	isFilter = true;
            } 
            public void onNothingSelected(AdapterView<?> arg0) { 
            } 
        }); 
        
        btn_filter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				filterpages.setVisibility(View.VISIBLE);
				pg_filter_selector.setVisibility(View.VISIBLE);
			    // Recording the panel id lets the back key and doSubmit hide this panel later.
			    layout_index = R.id.filter_pages;
			    // The strength and order spinners are rebuilt from FilterDB each time the button
			    // is pressed, and their selection returns to the first entry.
			    initFilterSpinner();
			}
        });
    }
    
    private void initFilterSpinner(){
        sp_strenth = (Spinner)findViewById(R.id.sp_strenth);
        sp_order = (Spinner)findViewById(R.id.sp_order);
        
        Map<Integer, List> sdata = FilterDB.getSearchkey("discount_dynamics");
        strenthList = sdata.get(1);
        strenthData = sdata.get(0);

        ArrayAdapter strenthAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, strenthList); 
        strenthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_strenth.setAdapter(strenthAdapter);
        sp_strenth.setSelection(0,true); 
        sp_strenth.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
            public void onItemSelected(AdapterView<?> parent, View arg1, 
                    int position, long arg3) { 
            	Spinner sp_strenth=(Spinner)parent; 
            	String strenth_title = (String)sp_strenth.getItemAtPosition(position);
            	Map<String,String> data = (Map<String, String>) strenthData.get(position);
            	// These two listeners store the chosen id for the next filter request and show the
            	// refresh indicator, but send no request themselves.
            	discount_dynamics_id = data.get(strenth_title);
          	    mListView.setRefreshing(true);
            } 
            public void onNothingSelected(AdapterView<?> arg0) { 
            } 
        }); 
        
        Map<Integer, List> odata = FilterDB.getSearchkey("discount_order");
        orderList = odata.get(1);
        orderData = odata.get(0);
        
        ArrayAdapter orderAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, orderList); 
        orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_order.setAdapter(orderAdapter);
        sp_order.setSelection(0,true); 
        sp_order.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
            public void onItemSelected(AdapterView<?> parent, View arg1, 
                    int position, long arg3) { 
            	Spinner sp_order=(Spinner)parent; 
            	String order_title = (String)sp_order.getItemAtPosition(position);
            	Map<String,String> data = (Map<String, String>) orderData.get(position);
            	discount_order_id = data.get(order_title);
          	    mListView.setRefreshing(true);
            } 
            public void onNothingSelected(AdapterView<?> arg0) { 
            } 
        }); 
    }
    
    /**
     * Takes a View so it can serve as a click handler; it sends all four ids and the search key
     * from page 1, then hides the panel recorded in layout_index and resets it to 0.
     */
    public void doSubmit(View v){
    	Log.i(TAG, "is do submit");
    	filterJSONData(3);
    	mListView.setRefreshing(true);
        isFilter = true;
	    filterpages.setVisibility(View.GONE);
	    findViewById(layout_index).setVisibility(View.GONE);
	    layout_index = 0;
    }
    
    /**
     * Resets the strength and order spinners and ids and the search key, which is then sent as an
     * empty string rather than null; the class and type ids are kept and no request is sent.
     */
    public void doClear(View v){
    	search_key = "";
    	sp_strenth.setSelection(0,true);
    	sp_order.setSelection(0,true);
    	discount_dynamics_id = "";
    	discount_order_id = "";
    }
    
    /**
     * Fetches page 1 or the current page on the calling thread through Http.getJSONContent and
     * parses it like the async callbacks; on a JSON error it returns the rows parsed so far, and
     * it also writes the static cursors and mList.
     */
    private List<DiscountBean> initJSONData(){
    	mList = new ArrayList<DiscountBean>();
	  try {
		JSONObject json = new JSONObject(Http.getJSONContent("http://www.deals.example/aosapp/discount_list.php?page="+page+"&count="+count));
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
	      for(int i=0;i<listNodes.length();i++){
	    	JSONObject listJson = listNodes.getJSONObject(i);
            DiscountBean disBean = new DiscountBean();
            disBean.setLd(listJson.getString("ld"));
            disBean.setIsdiscount(listJson.getInt("is_discount"));
            disBean.setTitle(listJson.getString("title"));
            disBean.setId(listJson.getString("id"));
            disBean.setStarttime(listJson.getString("starttime"));
            disBean.setEndtime(listJson.getString("endtitme"));
            disBean.setInfo(listJson.getString("info"));
            disBean.setStar(listJson.getString("star"));
            mList.add(disBean);
          }
        }
       } catch (JSONException e){
          e.printStackTrace();
	   }
	  return mList;
  }
    
  private void loadJSONData(final int index){
    // A fresh list for each request, filled by this request's callback alone and handed to the
    // handler.
    final List<DiscountBean> rows = new ArrayList<DiscountBean>();
    HashMap<String, String> hashmap = new HashMap<String, String>();
    hashmap.put("page", page + "");
    hashmap.put("count", count + "");
    RequestParams params = new RequestParams(hashmap);
    AsyncHttpClient client = new AsyncHttpClient();
    // Only onSuccess is overridden, so the handler gets a message only when a JSON object arrives.
    client.get("http://www.deals.example/aosapp/discount_list.php", params ,new JsonHttpResponseHandler(){
	  public void onSuccess(JSONObject json) {
		  try {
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
			        for(int i=0;i<listNodes.length();i++){
			        	JSONObject listJson = listNodes.getJSONObject(i);
			            DiscountBean disBean = new DiscountBean();
			            // Every field is read with a getter that throws on a missing key, so one
			            // incomplete row stops parsing at that row.
			            disBean.setLd(listJson.getString("ld"));
			            disBean.setIsdiscount(listJson.getInt("is_discount"));
			            disBean.setTitle(listJson.getString("title"));
			            disBean.setId(listJson.getString("id"));
			            disBean.setStarttime(listJson.getString("starttime"));
			            disBean.setEndtime(listJson.getString("endtitme"));
			            disBean.setInfo(listJson.getString("info"));
			            disBean.setStar(listJson.getString("star"));
			            rows.add(disBean);
			        }
		        }
		      Message msg = new Message();
		      // The code passed by the caller (0, 1 or 2) decides how the handler merges these
		      // rows.
		      msg.what = index;
		      msg.obj = rows;
		      handler.sendMessage(msg);
		    } catch (Exception e) {
		      // A row that fails to parse ends the list there; the rows before it are still shown.
		      handler.sendMessage(handler.obtainMessage(index, rows));
		    }
	    }
    });
  }
    
   private void filterJSONData(final int index){
	   if(index == 3){ //新的筛选从第一页开始
		   page = 1;
	   }
	   final List<DiscountBean> rows = new ArrayList<DiscountBean>();
	   HashMap<String, String> paramsMap = new HashMap<String, String>();
	   Log.i(TAG, "discount_class_id === " + discount_class_id);
	   Log.i(TAG, "discount_type_id === " + discount_type_id);
	   Log.i(TAG, "discount_dynamics_id === " + discount_dynamics_id);
	   Log.i(TAG, "discount_order_id === " + discount_order_id);
	   Log.i(TAG, "search_key === " + search_key);
	   paramsMap.put("discount_class", discount_class_id);
	   paramsMap.put("discount_type", discount_type_id);
	   paramsMap.put("discount_dynamics", discount_dynamics_id);
	   paramsMap.put("discount_order", discount_order_id);
	   // search_key may be null here and is placed in the params as it stands.
	   paramsMap.put("key", search_key);
	   paramsMap.put("page", page + "");
	   paramsMap.put("count", count + "");
       RequestParams params = new RequestParams(paramsMap);
       AsyncHttpClient client = new AsyncHttpClient();
       client.get("http://www.deals.example/aosapp/discount_list.php", params ,new AsyncHttpResponseHandler(){
		    public void onSuccess(String response) {
		    // A null or empty body is posted as code 7 whatever code was requested, which clears
		    // the shown rows.
		    if(response!=null && !response.equals("")){
		    	try{
					JSONObject json = new JSONObject(response);
					Log.i(TAG, "json ===== " + json);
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
				       for(int i=0;i<listNodes.length();i++){
				    	 JSONObject listJson = listNodes.getJSONObject(i);
				         DiscountBean disBean = new DiscountBean();
				         disBean.setLd(listJson.getString("ld"));
				         disBean.setIsdiscount(listJson.getInt("is_discount"));
				         disBean.setTitle(listJson.getString("title"));
				         disBean.setId(listJson.getString("id"));
				         disBean.setStarttime(listJson.getString("starttime"));
				         disBean.setEndtime(listJson.getString("endtitme"));
				         disBean.setInfo(listJson.getString("info"));
				         disBean.setStar(listJson.getString("star"));
				         rows.add(disBean);
				       }
				     }
				     Message msg = new Message();
				     msg.what = index;
				     msg.obj = rows;
				     handler.sendMessage(msg);
				} catch (Exception e) {
					// A parse error still posts the rows built so far under the requested code.
					handler.sendMessage(handler.obtainMessage(index, rows));
				}
		    }else{
		    	Message msg = new Message();
		    	msg.what = 7;
		    	msg.obj = rows;
				handler.sendMessage(msg);
		    }
		  }
       });
   }
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Auto-repeats of a held key are ignored, so one press acts once.
	   if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
           if (layout_index == 0){
            // The editor made here is the one the exit dialog's checkbox writes through, so this
            // must run before initExitDialog.
            spn_config = getSharedPreferences("config", MODE_PRIVATE);
            editor_config = spn_config.edit();
            // The preference defaults to true, so the dialog shows until the user turns it off.
            isCheckExit = spn_config.getBoolean("ischeckexit", true);
        	if(isCheckExit){
        	  initExitDialog();
        	}else{
        	  finish();
        	}
           } else if(layout_index == R.id.filter_pages) {
     	    // Back with the filter panel open applies the filters the same way doSubmit does, then
     	    // closes the panel.
     	    filterJSONData(3);
     	    mListView.setRefreshing(true);
            isFilter = true;
            findViewById(layout_index).setVisibility(View.GONE);
            layout_index = 0;
           }  
       }  
       // Back is always consumed, so the system never handles it for this activity; other keys
       // get their default handling.
       return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}  
    
	private void initExitDialog(){
		View DialogView;
		DialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
		CheckBox exit_dialog_checkbox = (CheckBox)DialogView.findViewById(R.id.exit_dialog_checkbox);
		// The preference is saved on each checkbox change, before either dialog button is pressed.
		exit_dialog_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				   if(isChecked){
					   editor_config.putBoolean("ischeckexit", true);
					   editor_config.commit();//进行数据的保存
				   }else{
					   editor_config.putBoolean("ischeckexit", false);
					   editor_config.commit();//进行数据的保存
				   }
			}
			
		});
		// The positive button closes the activity; the negative one only dismisses the dialog.
		AlertDialog dlg = new AlertDialog.Builder(this)
          .setTitle("退出")
          .setMessage("确认退出应用?")
          .setView(DialogView)
          .setPositiveButton("确定",new DialogInterface.OnClickListener(){
		     public void onClick(DialogInterface dialog, int which) {
		         dialog.dismiss();
		         finish();
		     }
          })
          .setNegativeButton("取消",new DialogInterface.OnClickListener(){
		     public void onClick(DialogInterface dialog, int which) {
		         dialog.dismiss();
		     }
          }).create();
		 dlg.show();
   }

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: the returned key starts a filtered search from page 1, and
		// other result codes are ignored.
		switch(resultCode){
		case Activity.RESULT_OK:
			search_key = data.getStringExtra("key");
			filterJSONData(3);
			isFilter = true;
			break;
		}
	}

	/**
	 * Toolbar action that opens SearchActivity with flag 2 and this screen's hint text.
	 */
	private class SearchAction extends ActionBar.AbstractAction {
		public SearchAction(int drawableId) {
			super(drawableId);
		}

		@Override
		public void performAction(View view) {
			Intent intent = new Intent(DiscountActivity.this, SearchActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("hinttext", getString(R.string.txt_hint_text_discount));
			// Started through the parent activity, so the result, under request code 2, goes to
			// the parent rather than to this activity; onTabActivityResult is where it lands here.
			getParent().startActivityForResult(intent, 2);
		}
	}
	
}
