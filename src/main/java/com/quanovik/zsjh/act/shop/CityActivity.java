/*
 * Lets the user pick a city, either from every row of the local city table or from the city the
 * device location reports, and hands the choice back to the caller as the "city" extra with
 * RESULT_OK. onCreate opens the database and views, starts a location client that asks for a fix
 * every 10 seconds, and fills the list. Each location callback stores the city name in locationStr
 * and posts message 0 to the handler. The handler looks that name up in the city table and shows
 * it, making the select row clickable only when a matching row exists. onDestroy stops the
 * location client and closes the database.
 */
package com.quanovik.zsjh.act.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.adapter.CityAdapter;
import com.quanovik.zsjh.bean.CityBean;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements Constant{
	
	public static final String TAG = "CityActivity";
	private ActionBar actionbar;
	private ListView mListView;
	/**
	 * Starts empty and is filled by initListData; initListView then assigns the same object back,
	 * so adapter and click handler share it.
	 */
	private List<CityBean> mList=new ArrayList<CityBean>();
	private CityAdapter mAdapter;
	public SQLiteDatabase db;
	private LocationClient mLocClient;
	/**
	 * Registered with the location client in initLocation and unregistered in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Holds the city name from the latest GPS or network fix. It stays null until such a fix
	 * arrives, and it keeps its previous value when a fix of any other type comes in. It is read
	 * by the handler and by doSelectGPSCity.
	 */
	private String locationStr = null;
	private LinearLayout selectLayout;
	private ProgressBar pb;
	private TextView city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
		selectLayout.setClickable(false); // 定位到已开通的城市后才可选择
		pb = (ProgressBar) findViewById(R.id.gps_hud);
		city = (TextView) findViewById(R.id.gps_city);
		
		initActionbar();
		initLocation();
		initListView();
	}
	
	private void initLocation(){
		mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);     
        // Options are applied before start, so the first request already uses GPS and the
        // 10-second interval.
        setLocationOption();
        mLocClient.start();
	}
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
		mLocClient.setLocOption(option);
	}
	/**
	 * Appends to mList rather than replacing it, reading city_id, title and in_city by column
	 * index. It is called once from initListView, so each row appears once.
	 */
	private List<CityBean> initListData(){
			Cursor cursor = db.rawQuery("SELECT city_id,title,in_city FROM city", null);
	    	while (cursor.moveToNext()) {
	    		Log.i(TAG, "cursor.getString(1) ===== "+cursor.getString(1));
	    		CityBean cbean = new CityBean();
				cbean.setCityid(cursor.getString(0));
				cbean.setTitle(cursor.getString(1));
				cbean.setIncity(cursor.getString(2));
				mList.add(cbean);
			}
		cursor.close();
		return mList;
	}
	private void initActionbar(){
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle("选择城市");
		actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
	}
	private void initListView(){
		mListView=(ListView) findViewById(R.id.city_list);
		mList = initListData();
		mAdapter=new CityAdapter(CityActivity.this, mList, R.layout.city_item);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The result carries only the tapped city's title, under the same "city" key
				// doSelectGPSCity uses, so the caller handles both choices alike.
				Intent intent = new Intent();
				intent.putExtra("city", mList.get(position).getTitle());
				CityActivity.this.setResult(RESULT_OK, intent);
				CityActivity.this.finish();
			}
		});
	}
	public class MyLocationListenner implements BDLocationListener {
		 
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null){ 
                    // Only GPS and network fixes update locationStr. Message 0 is still posted for
                    // other non-null results, so the handler rechecks whatever name was stored
                    // before.
                    if (location.getLocType() == BDLocation.TypeGpsLocation){
                    	locationStr = location.getCity();
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    	locationStr = location.getCity();
                    } 
                    // The handler is a field created while the activity is constructed on the main
                    // thread, so handleMessage runs there and may touch the views.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// 显示定位到的城市，未开通时不可选择
				Cursor cursor = null;
				try{
					cursor= db.rawQuery("SELECT * FROM city WHERE title=?", new String[]{String.valueOf(locationStr)});
					// A fix counts as an opened city only when some city row has exactly that
					// title and the first column of the first match is not null. Otherwise the
					// name is shown with the not-opened suffix and the select row stays
					// unclickable. In both cases the progress spinner is hidden.
					if (!cursor.moveToFirst() || cursor.isNull(0)) {
						pb.setVisibility(View.GONE);
						city.setText(locationStr+"(暂未开通)");
						selectLayout.setClickable(false);
					} else {
						pb.setVisibility(View.GONE);
						city.setText(locationStr);
						selectLayout.setClickable(true);
					}
				}catch (Exception e) {
				}finally{
					// The cursor is closed on every path. It is null here only if rawQuery itself
					// threw.
					if (cursor!=null) {
						cursor.close();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns locationStr as the chosen city and closes the screen.
	 */
	public void doSelectGPSCity(View v){
		Intent intent = new Intent();
		intent.putExtra("city", locationStr);
		CityActivity.this.setResult(RESULT_OK, intent);
		CityActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the periodic requests, so no more messages are posted to the
		// handler after teardown.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		if (db != null) {
			db.close();
		}
	}
	/**
	 * Home action that finishes this activity; the context passed in must be an Activity.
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
