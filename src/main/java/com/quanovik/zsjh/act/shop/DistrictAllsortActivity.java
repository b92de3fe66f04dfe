/*
 * Lists the districts whose f_id equals the "id" extra, using the local SQLite database, under an
 * action bar titled with the "title" extra. onCreate logs the id and opens the database before
 * setting up the action bar and list, since the list query depends on both. Tapping any row except
 * the last opens DistrictsortActivity for that district's children. Tapping the last row goes
 * straight to ShopListActivity with flag 0. The database is closed in onDestroy.
 */
package com.quanovik.zsjh.act.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.adapter.DistrictAllsortAdapter;
import com.quanovik.zsjh.bean.DistrictAllsortBean;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class DistrictAllsortActivity extends BaseActivity implements Constant{
	
	public static final String TAG = "DistrictAllsortActivity";
	private ActionBar actionbar;
	private ListView mListView;
	private List<DistrictAllsortBean> mList;
	private DistrictAllsortAdapter mAdapter;
	private String id;
	private String title;
	/**
	 * Opened in onCreate and closed in onDestroy; initListData queries it in between.
	 */
	public SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_district_all);
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		Log.i(TAG, "id === "+id);
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		initActionbar();
		initListView();
	}
	/**
	 * Builds a fresh list and stores it in mList, one bean per district row with column 0 as id
	 * and column 1 as title. If nothing matches, the list is empty and no row can be tapped.
	 */
	private List<DistrictAllsortBean> initListData(){
			mList = new ArrayList<DistrictAllsortBean>();
			Cursor cursor = db.rawQuery("SELECT id,title FROM district where f_id=?", new String[]{String.valueOf(id)});
	    	while (cursor.moveToNext()) {
	    		Log.i(TAG, "cursor.getString(1) ===== "+cursor.getString(1));
	    		DistrictAllsortBean abean = new DistrictAllsortBean();
	    		abean.setId(cursor.getString(0));
				abean.setTitle(cursor.getString(1));
				mList.add(abean);
			}
		cursor.close();
		return mList;
	}
	private void initActionbar(){
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle(title);
		actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
	}
	private void initListView(){
		mListView=(ListView) findViewById(R.id.dis_allsort_list);
		// Reuses the allsort_item row layout with a district-specific adapter.
		mAdapter=new DistrictAllsortAdapter(DistrictAllsortActivity.this, initListData(), R.layout.allsort_item);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only the final position is special. With four districts, taps on 0 to 2 open
				// DistrictsortActivity and a tap on 3 opens ShopListActivity with the same id and
				// title extras.
				if (position != mList.size()-1) {
					Intent intent =new Intent(DistrictAllsortActivity.this,DistrictsortActivity.class);
					intent.putExtra("id", mList.get(position).getId());
					intent.putExtra("title", mList.get(position).getTitle());
					startActivity(intent);
				}else {
					Intent intent =new Intent(DistrictAllsortActivity.this,ShopListActivity.class);
					intent.putExtra("flag",0);
					intent.putExtra("id", mList.get(position).getId());
					intent.putExtra("title", mList.get(position).getTitle());
					startActivity(intent);
				}				
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		// Releases the handle before the superclass teardown.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Home action on the action bar. It casts the stored context to Activity and finishes it.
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
