/*
 * Shows the shop home screen, with two grids of top-level categories and districts read from a
 * local SQLite database, an ad pager, a search button, a city picker and a location popup.
 * onCreate posts a version check. When the server reports different data, the response rewrites
 * the class, district, city and searchkey tables and saves settings in the "version" preferences.
 * Handler message 0 then refills both grids from the database. Only while the "isfirstpage" config
 * flag is true does an ad request run; its result arrives as message 2, and a scheduled task
 * started in onStart posts message 1 every five seconds to turn the ad pages. The database opened
 * in onCreate is shared by the network callback and the grid queries until onDestroy closes it.
 */
package com.quanovik.zsjh.act.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.coupon.CouponActivity;
import com.quanovik.zsjh.act.coupon.CouponinfoActivity;
import com.quanovik.zsjh.act.discount.DiscountActivity;
import com.quanovik.zsjh.act.discount.DiscountinfoActivity;
import com.quanovik.zsjh.act.search.SearchActivity;
import com.quanovik.zsjh.adapter.DistrictAdapter;
import com.quanovik.zsjh.adapter.HomesortAdapter;
import com.quanovik.zsjh.bean.ADBean;
import com.quanovik.zsjh.bean.ClassBean;
import com.quanovik.zsjh.bean.DistrictBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.impl.OnTabActivityResultListener;
import com.quanovik.zsjh.item.ActionItem;
import com.quanovik.zsjh.utils.BitmapManager;
import com.quanovik.zsjh.widget.QuickAction;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city picker is started through getParent() with request code 10, so its result goes to the
 * parent activity. onTabActivityResult is the method through which this screen takes the picked
 * city.
 */
public class ShopActivity extends BaseActivity implements Constant,OnTabActivityResultListener{
	public static final String TAG = "ShopActivity";
	
	private GridView homeSortGV,districtGV;
	/**
	 * Opened in onCreate before any request is posted, written by the version-check callback, read
	 * by getHomesortData and getDistrictData, and closed in onDestroy.
	 */
	public SQLiteDatabase db;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Built in initHomeSortPage during onCreate. Handler messages run on the main thread only
	 * after onCreate returns, so this field is set before message 0 passes it to HomesortAdapter.
	 */
	private DisplayImageOptions mOptions;
	private HomesortAdapter homeAdapter;
	private DistrictAdapter districtAdapter;
	/**
	 * Replaced on each message 0. The grid click listeners index into these lists by cell
	 * position, and they treat the last cell as the entry for all items.
	 */
	private List<ClassBean> classList;
	private List<DistrictBean> districtList;
	private ActionBar actionbar;
	private Button cityBtn;
	private LinearLayout loadingLayout;
	private BitmapManager bmpManager;
    public MyLocationListenner myListener;
    private LocationClient mLocClient;
    /**
     * locationStr is overwritten by each GPS or network fix and stays null until the first one.
     * cityName is only used as the city button text.
     */
    private String cityName,locationStr;
    private QuickAction mQuickAction;
    /**
     * spn holds the "version" preferences (data version and server settings). spn_config holds the
     * "config" preferences (isfirstpage and ischeckexit).
     */
    private SharedPreferences spn,spn_config;
    private SharedPreferences.Editor editor_config;
	/**
	 * isfirstpage is read once in onCreate. isCheckExit is read again on every Back press, so a
	 * change made with the exit dialog's checkbox counts at the next press.
	 */
	private boolean  isfirstpage,isCheckExit;
	private FrameLayout viewpagerlayout;
	/**开始广告********/
	private ViewPager viewPager;
	/**
	 * Two dot views from the layout. MyPageChangeListener indexes them by page position.
	 */
	private List<View> dots;
	private List<ImageView> imageViews;
	/**
	 * Created anew in each onStart and shut down in onStop, so auto-scrolling runs only while the
	 * screen is visible.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<ADBean> adList;
	/**
	 * Shared between the scheduler thread (ScrollTask advances it) and the main thread (page
	 * swipes and ad clicks read or set it).
	 */
	private int currentItem = 0;
	/**结束广告********/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shop);
		// Must be open before initJSONData runs, because the response callback writes straight
		// into these tables.
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		// The decoded placeholder bitmap is what BitmapManager is given for the ad images it
		// loads.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.lsnoimg));
		viewpagerlayout = (FrameLayout)findViewById(R.id.viewpagerlayout);
		
		spn_config = getSharedPreferences("config", MODE_PRIVATE);
		editor_config = spn_config.edit();
		// Defaults to true when the key was never written, so ads show unless the flag was stored
		// as false elsewhere.
		isfirstpage = spn_config.getBoolean("isfirstpage", true);
		
		// The loading view stays up until the handler gets message 0, which initJSONData always
		// sends once the request ends, even when it failed or its response failed to parse.
		loadingLayout.setVisibility(View.VISIBLE);
		initJSONData();
		// When ads are off, initADView never runs and viewPager stays null, which ScrollTask
		// checks before doing anything.
		if (isfirstpage) {
			viewpagerlayout.setVisibility(View.VISIBLE);
			initADJsonData();
		}else{
			viewpagerlayout.setVisibility(View.GONE);
		}
		
		actionbar = (ActionBar)findViewById(R.id.actionbar);
		actionbar.addAction(new LocateAction(R.drawable.action_bar_locate));
		
		initLocation();
		initSearchBtn();
		initCityBtn();

		// Both grid setups come before any handler message is handled, so homeSortGV, districtGV
		// and mOptions exist when message 0 fills them.
		initHomeSortPage();
		initDistrictPage();
	}
	
	/**
	 * Builds the ad pages once the ad list has arrived (handler message 2): one page for each of
	 * the first two ads, as there are two dots. MyAdapter.getCount() follows the pages built.
	 */
	private void initADView() {
		imageViews = new ArrayList<>();
		// The page count is min(2, adList.size()). For example, 5 ads give 2 pages, 1 ad gives 1
		// page, and an empty list gives none.
		for (int i = 0; i < 2 && i < adList.size(); i++) {
			ImageView imageView = new ImageView(this);
			// The image field holds a path that is appended to the server host. BitmapManager
			// loads it into the view.
			bmpManager.loadBitmap("http://shop.app-host.example"+adList.get(i).getImage(), imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads currentItem rather than the loop index, so it acts on the
					// page the pager last reported or auto-scrolled to. The ad's sort (its JSON
					// "class" field) picks the target screen, and "no" or any unmatched value does
					// nothing.
					if (adList.get(currentItem).getSort().equals("shop_info")) {
						Intent intent = new Intent(ShopActivity.this, ShopInfoActivity.class);
						intent.putExtra("id", adList.get(currentItem).getId());
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("shop_list")) {
						Intent intent = new Intent(ShopActivity.this, ShopListActivity.class);
						intent.putExtra("flag", 0);
						intent.putExtra("id", adList.get(currentItem).getId());
						intent.putExtra("title", "店铺列表");
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("discount_info")) {
						Intent intent = new Intent(ShopActivity.this, DiscountinfoActivity.class);
						intent.putExtra("id", adList.get(currentItem).getId());
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("discount_list")) {
						Intent intent = new Intent(ShopActivity.this, DiscountActivity.class);
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("coupon_info")) {
						Intent intent = new Intent(ShopActivity.this, CouponinfoActivity.class);
						intent.putExtra("id", adList.get(currentItem).getId());
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("coupon_list")) {
						Intent intent = new Intent(ShopActivity.this, CouponActivity.class);
						startActivity(intent);
					}else if (adList.get(currentItem).getSort().equals("no")) {
					}
				}
			});
			imageViews.add(imageView);
		}
		// Both dots are used even when only one page was built. Page positions stay within 0..1
		// because at most two pages exist.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		// The listener keeps currentItem and the focused dot in step with manual swipes.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	@Override
	protected void onStart() {
		// A shut-down executor cannot take new tasks, so onStart makes a fresh one to pair with
		// the shutdown in onStop.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run comes 5 seconds after start, and each later run 5 seconds after the one
		// before.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// shutdown stops later runs of ScrollTask. A message 1 already posted can still reach the
		// handler.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	/**
	 * Serves the prebuilt ImageViews as pages and uses each view itself as the page key.
	 */
	private class MyAdapter extends PagerAdapter{//ViewPager适配器
		@Override
		public int getCount() {
			/**实际返回的数量*/
			return imageViews.size();
		}
		
		/**返回是否复用同一个View*/
		@Override
		public boolean isViewFromObject(View view, Object key) {
			// instantiateItem returns the view as its key, so an identity check is enough to match
			// a page to its view.
			return (view == key);
		}
		
		/**实例化方法,创建View*/
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The same ImageView instance is reused whenever its page is shown again.
			return imageViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		
		@Override
		public Parcelable saveState() {
			// No page state is saved, so after a restore the pager starts from the adapter's data
			// again.
			return null;
		}
		
		@Override
		public void startUpdate(View container) {
			
		}
		
		@Override
		public void finishUpdate(View container) {
			
		}
	}
	
	/**
	 * Runs on the scheduler thread. It only advances the index and posts message 1, so that
	 * setCurrentItem runs on the main thread. With 2 pages the index goes 0, 1, 0, 1... Until the
	 * ad pages are built (or when ads are off) there is nothing to scroll.
	 */
	private class ScrollTask implements Runnable{	//自动实现图片的滚动任务的Runnable
		
		public void run() {
			if (viewPager == null) {
				return;
			}
			// Locks on the pager while the shared index is stepped and message 1 is queued. For
			// example, currentItem 1 with 2 pages gives (1+1)%2 = 0.
			synchronized(viewPager){
				currentItem = (currentItem+1)%imageViews.size();
				Message msg = new Message();
				msg.what = 1;
				// Sends message 1, which runs setCurrentItem on the main thread with the new
				// index.
				handler.sendMessage(msg);
			}
		}
	}
	
	private class  MyPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Starts at 0, matching the pager's first page, so the first selection clears the correct
		 * dot.
		 */
		private int oldPosition = 0;
		
		/**等待页面选中跳转时的监听*/
		public void onPageSelected(int position){
			// Copying the position into currentItem lets the next auto-scroll continue from the
			// page the user swiped to.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
		
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	}
	
	/**
	 * Registers the listener and sets the options before start(), so results from the started
	 * client reach MyLocationListenner with these settings.
	 */
	private void initLocation(){
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        setLocationOption();
        mLocClient.start();
    }
	
	private void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开GPS
        option.setCoorType("bd09ll");//设置坐标类型
        // Asks for address data, which the listener reads through getAddrStr.
        option.setAddrType("all");
        // A span of 10000 ms asks for a new fix every 10 seconds, and each fix overwrites
        // locationStr.
        option.setScanSpan(10000); 
        mLocClient.setLocOption(option);
    }
	
    private class LocateAction extends ActionBar.AbstractAction{

		public LocateAction(int drawableId) {
			super(drawableId);
		}

		/**
		 * The popup is rebuilt on every tap, so it shows the latest locationStr instead of the
		 * text from the first tap.
		 */
		public void performAction(View view) {
			initQuickAction();
			mQuickAction.show(view);
		}
    }
    
    private void initQuickAction(){
		ActionItem locateItem = new ActionItem(0, "您的位置:"+locationStr);
		mQuickAction = new QuickAction(this);
		mQuickAction.addActionItem(locateItem);
	}
    
    private void initSearchBtn(){
    	Button btn_search = (Button)findViewById(R.id.btn_search);
    	btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopActivity.this, SearchActivity.class);
				// Flag 0 and the shop hint text are passed to SearchActivity with each search.
				intent.putExtra("flag", 0);
				intent.putExtra("hinttext", getString(R.string.txt_hint_text_shop));
				startActivity(intent);
			}
		});
    }
    
    private void initCityBtn(){
    	cityBtn = (Button)findViewById(R.id.cityBtn);
    	cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopActivity.this, CityActivity.class);//运行另外一个类的活动
				// Launched through the parent with request code 10. Only a RESULT_OK reply, which
				// must carry a "city" extra, changes the button in onTabActivityResult.
				ShopActivity.this.getParent().startActivityForResult(intent,10);  
			}
		});
    }
    
    private void initHomeSortPage(){
    	homeSortGV = (GridView)findViewById(R.id.homeSortGridView);
    	// The shared ImageLoader gets a default configuration here, before the category adapter
    	// that uses mOptions is created in message 0.
    	mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows the placeholder while an image loads and the gallery icon when a category has no
		// image URI, and caches the images in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.lsnoimg)//加载中的显示图片
		.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
		.cacheInMemory()//缓存进内存
		.cacheOnDisc()//缓存进硬盘
		.build();
		
		homeSortGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				Log.i("ShopFragment", "title ==== >>> "+classList.get(arg2).getTitle());
				Log.i("ShopFragment", "arg2 ==== >>> "+arg2);
				// The last cell is treated as the "all categories" entry and opens
				// AllsortActivity. For example, with 8 rows, positions 0..6 open ShopListActivity
				// and position 7 opens AllsortActivity. The last cell is simply the last row the
				// query returned.
				if (arg2 != classList.size()-1) {
					Intent intent = new Intent(ShopActivity.this, ShopListActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("id", classList.get(arg2).getId());
					intent.putExtra("title", classList.get(arg2).getTitle());
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(ShopActivity.this, AllsortActivity.class);
					intent.putExtra("id", classList.get(arg2).getId());
					intent.putExtra("title", classList.get(arg2).getTitle());
					startActivity(intent);
				}
			}
		});
    }
    
    private void initDistrictPage(){
		districtGV = (GridView)findViewById(R.id.districtGridView);
		districtGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				Log.i("ShopFragment", "title ==== >>> "+districtList.get(arg2).getTitle());
				// Mirrors the category grid: the last district cell opens DistrictAllsortActivity,
				// and every other cell opens ShopListActivity with that district's id.
				if (arg2 == districtList.size()-1) {
					Intent intent = new Intent(ShopActivity.this, DistrictAllsortActivity.class);
					intent.putExtra("id", districtList.get(arg2).getId());
					intent.putExtra("title", districtList.get(arg2).getTitle());
					startActivity(intent);
				}else{
					Intent intent = new Intent(ShopActivity.this, ShopListActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("id", districtList.get(arg2).getId());
					intent.putExtra("title", districtList.get(arg2).getTitle());
					startActivity(intent);
				}
			}
		});
    }
    
  //读取首页分类数据
  	private List<ClassBean> getHomesortData(){
  		List<ClassBean> classList = new ArrayList<ClassBean>();
  		// Top-level categories are the rows initJSONData inserted with parent id "0". Sub-levels
  		// carry their parent's id instead and are left out. An empty table yields an empty list.
  		Cursor cursor = db.rawQuery("SELECT id,title,image FROM class WHERE f_id='0'", null);
  		while (cursor.moveToNext()) {
  			ClassBean classBean = new ClassBean();
  			classBean.setId(cursor.getString(0));
  			classBean.setTitle(cursor.getString(1));
  			classBean.setImage(cursor.getString(2));
			classList.add(classBean);
		}
  		// Closing the cursor here releases it before the list goes to the adapter, which uses only
  		// the copied beans.
  		cursor.close();
  		return classList;
  	}
  	
  	private List<DistrictBean> getDistrictData(){
  		List<DistrictBean> districtList = new ArrayList<DistrictBean>();
  		// Uses the same parent-id "0" rule as the category query, keeping city_id on each bean.
  		Cursor cursor = db.rawQuery("SELECT id,title,city_id FROM district WHERE f_id='0'", null);
  		while (cursor.moveToNext()) {
  			DistrictBean disBean = new DistrictBean();
  			disBean.setId(cursor.getString(0));
  			disBean.setTitle(cursor.getString(1));
  			disBean.setCity_id(cursor.getString(2));
  			districtList.add(disBean);
		}
  		cursor.close();
  		return districtList;
  	}
  	
  	/**
	 * 关闭数据库
	 */
	@Override
	public void onDestroy() {
		// Location updates are stopped before the database is closed. The null check covers a
		// database that was never assigned.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		if(db!=null){
			db.close();
		}
		super.onDestroy();
	}
  	
  	@Override
  	protected void onPause() {
  		super.onPause();
  	}
  	
  	@Override
  	protected void onResume() {
  		super.onResume();
  	}
  	
  	/**
     * 广告JSON网络请求，动态获取
     */
    private void initADJsonData() {
    	// The list is replaced before the request, and the callback appends to this new list,
    	// which initADView reads later.
    	adList = new ArrayList<ADBean>();
		AsyncHttpClient client = new AsyncHttpClient();

        // Only success is handled. If the request fails, message 2 is not sent and no ad pages are
        // built.
        client.get("http://shop.app-host.example/aosapp/ad.php", new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					// A response without "list" leaves adList empty. A missing field leaves that
					// property unset on its bean.
					if (json.has("list")) {
						JSONArray list = json.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject listjson = list.getJSONObject(i);
							ADBean adbean = new ADBean();
							// The "class" field becomes the bean's sort, which the page click
							// handler uses to pick the screen to open.
							if (listjson.has("class")) {
								adbean.setSort(listjson.getString("class"));
							}
							if (listjson.has("id")) {
								adbean.setId(listjson.getString("id"));
							}
							if (listjson.has("image")) {
								adbean.setImage(listjson.getString("image"));
							}
							if (listjson.has("links_url")) {
								adbean.setLinks_url(listjson.getString("links_url"));
							}
							if (listjson.has("city")) {
								adbean.setCity(listjson.getString("city"));
							}
							
							adList.add(adbean);
						}
					}
				} catch (Exception e) {}
				
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
    }
    
    
    
    
    /**
	 * JSON网络请求，动态获取
	 */
    private void initJSONData() {
    	// The stored data version defaults to "1.0" when none has been saved. It goes to the
    	// server as a query parameter.
    	spn = getSharedPreferences("version", MODE_PRIVATE);

		AsyncHttpClient client = new AsyncHttpClient();

        client.post("http://shop.app-host.example/aosapp/class_version.php?version="+spn.getString("version", "1.0"),new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject json) {
				// All settings written through this editor are committed together after the full
				// reload.
				SharedPreferences.Editor editor = spn.edit();
				try {
					// "000000" means the local data matches the server version and nothing is
					// rewritten. A missing recode, or any other code, triggers a full reload of
					// class, searchkey, district and city.
					if (!json.has("recode")||!json.getString("recode").equals("000000")) {//判断是否跟客户端版本一致，false不一致，true一致
						// The four tables are emptied first so that the reload replaces rows
						// instead of adding to them. If a later getJSONArray or getString throws,
						// the catch below ends the reload with the tables partly filled and the
						// old version still stored, so the next launch asks the server again.
						db.execSQL("DELETE FROM class");
						db.execSQL("DELETE FROM searchkey");
						db.execSQL("DELETE FROM district");
						db.execSQL("DELETE FROM city");
						
						// Categories form a tree of up to three levels in one table. Top level
						// gets f_id "0", and each child gets its parent's id. For example, child
						// "31" under top-level "3" is stored with f_id "3".
						JSONArray classNodes = json.getJSONArray("class");
						for (int i = 0; i < classNodes.length(); i++) {
							db.execSQL("INSERT INTO class (title,f_id,id,image,image_h) VALUES (?,?,?,?,?)", new Object[]{
									(classNodes.getJSONObject(i).has("title")?classNodes.getJSONObject(i).getString("title"):""),
									"0",
									(classNodes.getJSONObject(i).has("id")?classNodes.getJSONObject(i).getString("id"):""),
									(classNodes.getJSONObject(i).has("image")?classNodes.getJSONObject(i).getString("image"):""),
									(classNodes.getJSONObject(i).has("image_h")?classNodes.getJSONObject(i).getString("image_h"):"")});
							
							if (classNodes.getJSONObject(i).has("list")) {
								JSONArray listNodes = classNodes.getJSONObject(i).getJSONArray("list");
								for (int j = 0; j < listNodes.length(); j++) {
									// Second-level rows take their top-level parent's id as f_id,
									// or "" when the parent has no id.
									db.execSQL("INSERT INTO class (title,f_id,id,image,image_h) VALUES (?,?,?,?,?)", new Object[]{
											(listNodes.getJSONObject(j).has("title")?listNodes.getJSONObject(j).getString("title"):""),
											(classNodes.getJSONObject(i).has("id")?classNodes.getJSONObject(i).getString("id"):""),
											(listNodes.getJSONObject(j).has("id")?listNodes.getJSONObject(j).getString("id"):""),
											(listNodes.getJSONObject(j).has("image")?listNodes.getJSONObject(j).getString("image"):""),
											(listNodes.getJSONObject(j).has("image_h")?listNodes.getJSONObject(j).getString("image_h"):"")});
									
									if (listNodes.getJSONObject(j).has("list")) {
										JSONArray list2Nodes = listNodes.getJSONObject(j).getJSONArray("list");
										for (int k = 0; k < list2Nodes.length(); k++) {
											// Third-level rows take their second-level parent's id
											// as f_id.
											db.execSQL("INSERT INTO class (title,f_id,id,image,image_h) VALUES (?,?,?,?,?)", new Object[]{
													(list2Nodes.getJSONObject(k).has("title")?list2Nodes.getJSONObject(k).getString("title"):""),
													(listNodes.getJSONObject(j).has("id")?listNodes.getJSONObject(j).getString("id"):""),
													(list2Nodes.getJSONObject(k).has("id")?list2Nodes.getJSONObject(k).getString("id"):""),
													(list2Nodes.getJSONObject(k).has("image")?list2Nodes.getJSONObject(k).getString("image"):""),
													(list2Nodes.getJSONObject(k).has("image_h")?list2Nodes.getJSONObject(k).getString("image_h"):"")});
										}
									}
								}
							}
						}
						
						// Districts use the same parent-id scheme as categories over three levels.
						JSONArray districtNodes = json.getJSONArray("district_class");
						for (int i = 0; i < districtNodes.length(); i++) {
							db.execSQL("INSERT INTO district (id,title,city_id,f_id) VALUES (?,?,?,?)", new Object[]{
									(districtNodes.getJSONObject(i).has("id")?districtNodes.getJSONObject(i).getString("id"):""),
									(districtNodes.getJSONObject(i).has("title")?districtNodes.getJSONObject(i).getString("title"):""),
									(districtNodes.getJSONObject(i).has("city_id")?districtNodes.getJSONObject(i).getString("city_id"):""),
									"0"});
							if (districtNodes.getJSONObject(i).has("list")) {
								JSONArray district2Nodes = districtNodes.getJSONObject(i).getJSONArray("list");
								for (int j = 0; j < district2Nodes.length(); j++) {
									db.execSQL("INSERT INTO district (id,title,city_id,f_id) VALUES (?,?,?,?)", new Object[]{
											(district2Nodes.getJSONObject(j).has("id")?district2Nodes.getJSONObject(j).getString("id"):""),
											(district2Nodes.getJSONObject(j).has("title")?district2Nodes.getJSONObject(j).getString("title"):""),
											(district2Nodes.getJSONObject(j).has("city_id")?district2Nodes.getJSONObject(j).getString("city_id"):""),
											(districtNodes.getJSONObject(i).has("id")?districtNodes.getJSONObject(i).getString("id"):"")});
									if (district2Nodes.getJSONObject(j).has("list")) {
										JSONArray district3Nodes = district2Nodes.getJSONObject(j).getJSONArray("list");
										for (int k = 0; k < district3Nodes.length(); k++) {
											db.execSQL("INSERT INTO district (id,title,city_id,f_id) VALUES (?,?,?,?)", new Object[]{
													(district3Nodes.getJSONObject(k).has("id")?district3Nodes.getJSONObject(k).getString("id"):""),
													(district3Nodes.getJSONObject(k).has("title")?district3Nodes.getJSONObject(k).getString("title"):""),
													(district3Nodes.getJSONObject(k).has("city_id")?district3Nodes.getJSONObject(k).getString("city_id")
															:district2Nodes.getJSONObject(j).getString("city_id")),
													(district2Nodes.getJSONObject(j).has("id")?district2Nodes.getJSONObject(j).getString("id"):"")});
										}
									}
								}
							}
						}
						
						// Each required array is written to searchkey with a key naming its
						// source, such as "from" or "shop_order", so one table holds every filter
						// list. A missing array makes getJSONArray throw.
						JSONArray fromNodes = json.getJSONArray("from");
						for (int i = 0; i < fromNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(fromNodes.getJSONObject(i).has("id")?fromNodes.getJSONObject(i).getString("id"):""),
									(fromNodes.getJSONObject(i).has("title")?fromNodes.getJSONObject(i).getString("title"):""),
									"from"});
						}
						
						JSONArray shopOrderNodes = json.getJSONArray("shop_order");
						for (int i = 0; i < shopOrderNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(shopOrderNodes.getJSONObject(i).has("id")?shopOrderNodes.getJSONObject(i).getString("id"):""),
									(shopOrderNodes.getJSONObject(i).has("title")?shopOrderNodes.getJSONObject(i).getString("title"):""),
									"shop_order"});
						}
						
						JSONArray discountClassNodes = json.getJSONArray("discount_class");
						for (int i = 0; i < discountClassNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(discountClassNodes.getJSONObject(i).has("id")?discountClassNodes.getJSONObject(i).getString("id"):""),
									(discountClassNodes.getJSONObject(i).has("title")?discountClassNodes.getJSONObject(i).getString("title"):""),
									"discount_class"});
						}
						
						JSONArray discountTypeNodes = json.getJSONArray("discount_type");
						for (int i = 0; i < discountTypeNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(discountTypeNodes.getJSONObject(i).has("id")?discountTypeNodes.getJSONObject(i).getString("id"):""),
									(discountTypeNodes.getJSONObject(i).has("title")?discountTypeNodes.getJSONObject(i).getString("title"):""),
									"discount_type"});
						}
						
						JSONArray discountDynamicsNodes = json.getJSONArray("discount_dynamics");
						for (int i = 0; i < discountDynamicsNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(discountDynamicsNodes.getJSONObject(i).has("id")?discountDynamicsNodes.getJSONObject(i).getString("id"):""),
									(discountDynamicsNodes.getJSONObject(i).has("title")?discountDynamicsNodes.getJSONObject(i).getString("title"):""),
									"discount_dynamics"});
						}
						
						JSONArray discountOrderNodes = json.getJSONArray("discount_order");
						for (int i = 0; i < discountOrderNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(discountOrderNodes.getJSONObject(i).has("id")?discountOrderNodes.getJSONObject(i).getString("id"):""),
									(discountOrderNodes.getJSONObject(i).has("title")?discountOrderNodes.getJSONObject(i).getString("title"):""),
									"discount_order"});
						}
						
						JSONArray couponClassNodes = json.getJSONArray("coupon_class");
						for (int i = 0; i < couponClassNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(couponClassNodes.getJSONObject(i).has("id")?couponClassNodes.getJSONObject(i).getString("id"):""),
									(couponClassNodes.getJSONObject(i).has("title")?couponClassNodes.getJSONObject(i).getString("title"):""),
									"coupon_class"});
						}
						
						JSONArray couponOrderNodes = json.getJSONArray("coupon_order");
						for (int i = 0; i < couponOrderNodes.length(); i++) {
							db.execSQL("INSERT INTO searchkey (id,title,key) VALUES (?,?,?)", new Object[]{
									(couponOrderNodes.getJSONObject(i).has("id")?couponOrderNodes.getJSONObject(i).getString("id"):""),
									(couponOrderNodes.getJSONObject(i).has("title")?couponOrderNodes.getJSONObject(i).getString("title"):""),
									"coupon_order"});
						}
						
						JSONArray cityNodes = json.getJSONArray("city");
						for (int i = 0; i < cityNodes.length(); i++) {
							// The first city from the server gets in_city "1" and every later one
							// "0". For example, three cities are stored as 1, 0, 0.
							if (i == 0) {
								db.execSQL("INSERT INTO city (title,city_id,in_city) VALUES (?,?,?)", new Object[]{
										(cityNodes.getJSONObject(i).has("title")?cityNodes.getJSONObject(i).getString("title"):""),
										(cityNodes.getJSONObject(i).has("city_id")?cityNodes.getJSONObject(i).getString("city_id"):""),
										"1"});
							}else{
								db.execSQL("INSERT INTO city (title,city_id,in_city) VALUES (?,?,?)", new Object[]{
										(cityNodes.getJSONObject(i).has("title")?cityNodes.getJSONObject(i).getString("title"):""),
										(cityNodes.getJSONObject(i).has("city_id")?cityNodes.getJSONObject(i).getString("city_id"):""),
										"0"});
							}
						}
						
						// The new version is stored only after every insert has succeeded, so a
						// reload that fails partway is asked for again on the next launch.
						String version = json.getString("version");
						editor.putString("version", version);
						
						String about_us = json.getString("about_us");
						editor.putString("about_us", about_us);
						
						String phone = json.getString("phone");
						editor.putString("phone", phone);
						
						String wap_url = json.getString("wap_url");
						editor.putString("wap_url", wap_url);
						
						String download_url = json.getString("download_url");
						editor.putString("download_url", download_url);
						
						// Commits the version and the four server settings in one write.
						editor.commit();
					}else{
						// When versions match, nothing is rewritten and the server message is
						// logged. A missing "msg" throws and is caught below.
						Log.i(TAG, "json msg === > "+json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent after the JSONException catch as well, so the loading view is dismissed
				// whether the data was rewritten, kept or partly written.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable error) {
				// No answer (network error, timeout) or a server error: the same as a failed parse.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
	 	});
    }
    
    /**
     * Created with the main looper, it runs all grid and pager updates on the UI thread: 0 fills
     * the grids, 1 turns the ad pager, and 2 builds the ad pages.
     */
    public Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			loadingLayout.setVisibility(View.GONE);
    			// The grids are reread from the database, so they show freshly written data, or
    			// the existing local data when the request failed or the version matched.
    			classList = getHomesortData();
    			districtList = getDistrictData();
    			
    			// New adapters are created on every message 0, replacing any earlier ones.
    			homeAdapter = new HomesortAdapter(ShopActivity.this, mOptions, classList);
    			homeSortGV.setAdapter(homeAdapter);
    			homeAdapter.notifyDataSetChanged();
    			
    			districtAdapter = new DistrictAdapter(ShopActivity.this, districtList);
    			districtGV.setAdapter(districtAdapter);
    			districtAdapter.notifyDataSetChanged();
    			
    			break;
    		case 1:
				// viewPager is set here, because ScrollTask sends message 1 only after initADView
				// has assigned it.
				viewPager.setCurrentItem(currentItem);
    			break;
    		case 2:
    			initADView();
    			break;
    		}
    	};
    };
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held Back key acts, so holding it
		// does not open several dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Defaults to true, so the confirm dialog shows until the user turns it off.
			isCheckExit = spn_config.getBoolean("ischeckexit", true);
			if (isCheckExit) {
				initExitDialog();
			}else{
				finish();
			}
		}
        // Back is consumed here; every other key goes on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 退出程序dialog
	 */
	private void initExitDialog(){
		// The dialog's checkbox controls whether the next Back press asks again or exits at once.
		View DialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
		CheckBox exit_dialog_checkbox = (CheckBox)DialogView.findViewById(R.id.exit_dialog_checkbox);
		
		exit_dialog_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is committed at once, so the choice is kept whether the user
				// confirms or cancels.
				if (isChecked) {
					editor_config.putBoolean("ischeckexit", true);
					editor_config.commit();
				}else{
					editor_config.putBoolean("ischeckexit", false);
					editor_config.commit();
				}
			}
		});
		
		AlertDialog dlg = new AlertDialog.Builder(this)
        .setTitle("退出")    		
        .setMessage("确认退出应用?")
        .setView(DialogView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	            // finish() runs only after confirmation; cancelling just dismisses the dialog.
	            finish();
	        }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();
            }
        })
        .create();
        dlg.show();
	}
	
	/**
	 * 定位方法
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes update locationStr. A null location or any other fix type
			// keeps the previous address.
			if (location != null) {
				if (location.getLocType() == BDLocation.TypeGpsLocation){
					// GPS定位结果
					locationStr = location.getAddrStr();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
					// 网络定位结果
					locationStr = location.getAddrStr();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
    }

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. A cancelled or failed pick leaves
		// the button text unchanged.
		switch (resultCode) {
		case RESULT_OK:
			cityName = data.getStringExtra("city");
			cityBtn.setText(cityName);
			break;

		default:
			break;
		}
	}
}
