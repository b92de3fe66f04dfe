/*
 * Hosts the app's five screens as TabHost tabs, each running its own child activity. onCreate
 * registers with AppManager and opens or creates a SQLite database at a fixed path. It then runs
 * findTabView, tabHost.setup() and initTab in that order, because initTab needs the TabHost and
 * indicator views that findTabView finds. Results delivered to this activity are passed on to the
 * current tab's child if it implements OnTabActivityResultListener. onDestroy unregisters from
 * AppManager and closes the database.
 */
package com.quanovik.zsjh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quanovik.zsjh.act.coupon.CouponActivity;
import com.quanovik.zsjh.act.discount.DiscountActivity;
import com.quanovik.zsjh.act.info.InfoActivity;
import com.quanovik.zsjh.act.more.MoreActivity;
import com.quanovik.zsjh.act.shop.ShopActivity;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.impl.OnTabActivityResultListener;

/**
 * 主界面
 */
@SuppressLint("NewApi")
public class MainActivity extends TabActivity implements Constant  {
	public static final String TAG = "MainActivity";
	
	private TabHost tabHost;
	private TabWidget tabWidget;
	
	/**
	 * All five come from the same tab_indicator layout and differ only in the selector drawable
	 * set on their first child.
	 */
	private RelativeLayout tabIndicator1;
	private RelativeLayout tabIndicator2;
	private RelativeLayout tabIndicator3;
	private RelativeLayout tabIndicator4;
	private RelativeLayout tabIndicator5;
	
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	public SQLiteDatabase db;
	
	int CURRENT_TAB=0;
	
	String version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AppManager.getAppManager().addActivity(this);
		
		//如果本地存在数据库文件则打开或者创建数据库
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		findTabView(); //查找TabHost组件
		
		// The TabHost was found with findViewById, so setup() must run before any addTab call.
		tabHost.setup();
		initTab(); //添加5个Tab选项卡
		// Index 0 is the shop tab, the first one initTab adds.
		tabHost.setCurrentTab(0); //设置默认选中Tab
		
		
		
	}
	
	/**
	 * 查找TabView，并为TabHost添加单标签视图
	 */
	public void findTabView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		
		//先创建一个RelativeLayout的view，再调用上面的inflate()方法，从把原先定义的R.layout.tab_indicator导入view中，
		//这样就可以在后期操作view来动态修改TabHost的样式了。
		tabIndicator1 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		((ImageView)tabIndicator1.getChildAt(0)).setBackgroundResource(R.drawable.selector_shop);
		
		tabIndicator2 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		((ImageView)tabIndicator2.getChildAt(0)).setBackgroundResource(R.drawable.selector_discount);
		
		tabIndicator3 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		((ImageView)tabIndicator3.getChildAt(0)).setBackgroundResource(R.drawable.selector_coupon);
		
		tabIndicator4 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		((ImageView)tabIndicator4.getChildAt(0)).setBackgroundResource(R.drawable.selector_info);
		
		tabIndicator5 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		((ImageView)tabIndicator5.getChildAt(0)).setBackgroundResource(R.drawable.selector_more);

	}
	
	public void initTab() {
		// The order of the addTab calls fixes the indices: shop 0, discount 1, coupon 2, info 3,
		// more 4.
		TabHost.TabSpec tSpecShop = tabHost.newTabSpec("shop");
		tSpecShop.setIndicator(tabIndicator1);
		// An Intent as content makes the TabHost start ShopActivity as an embedded child. That
		// child is what getLocalActivityManager() returns in onActivityResult.
		tSpecShop.setContent(new Intent(this, ShopActivity.class));
		tabHost.addTab(tSpecShop);
		
		TabHost.TabSpec tSpecDiscount = tabHost.newTabSpec("discount");
		tSpecDiscount.setIndicator(tabIndicator2);
		tSpecDiscount.setContent(new Intent(this, DiscountActivity.class));
		tabHost.addTab(tSpecDiscount);
		
		TabHost.TabSpec tSpecCoupon = tabHost.newTabSpec("coupon");
		tSpecCoupon.setIndicator(tabIndicator3);
		tSpecCoupon.setContent(new Intent(this, CouponActivity.class));
		tabHost.addTab(tSpecCoupon);
		
		TabHost.TabSpec tSpecInfo = tabHost.newTabSpec("info");
		tSpecInfo.setIndicator(tabIndicator4);
		tSpecInfo.setContent(new Intent(this, InfoActivity.class));
		tabHost.addTab(tSpecInfo);
		
		TabHost.TabSpec tSpecMore = tabHost.newTabSpec("more");
		tSpecMore.setIndicator(tabIndicator5);
		tSpecMore.setContent(new Intent(this, MoreActivity.class));
		tabHost.addTab(tSpecMore);
		
		
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	protected void onResume() {
        super.onResume();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 将结果转发给当前选中的子Activity
		Activity subActivity = getLocalActivityManager().getCurrentActivity();
		// instanceof is false for null, so nothing is forwarded when there is no current child or
		// it lacks the listener.
		if (subActivity instanceof OnTabActivityResultListener){
			OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
			listener.onTabActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override  
	protected void onDestroy() { //程序结束时，销毁这个Activity 并将数据库的连接断开。  
		// The activity is unregistered and the database closed before super.onDestroy; the null
		// check covers a database that was never opened.
		AppManager.getAppManager().finishActivity(this);
		if(db != null){
			db.close();
		}
		super.onDestroy();  
	}
		

}
