/*
 * Shows the child categories of the category named by the starting intent, read from the local
 * SQLite database, and opens the next screen for the row tapped. onCreate reads the "id" and
 * "title" extras and opens the database before building the action bar and list, because the list
 * query needs both the id and the open handle. Tapping any row except the last opens SortActivity
 * with that row's id and title. Tapping the last row opens ShopListActivity with flag 0 instead.
 * The database handle stays open for the activity's life and is closed in onDestroy.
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
import com.quanovik.zsjh.adapter.AllsortAdapter;
import com.quanovik.zsjh.bean.AllsortBean;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class AllsortActivity extends BaseActivity implements Constant{
	
	public static final String TAG = "AllsortActivity";
	private ActionBar actionbar;
	private ListView mListView;
	private List<AllsortBean> mList;
	private AllsortAdapter mAdapter;
	private String id;
	private String title;
	/**
	 * Opened in onCreate, read by initListData and closed in onDestroy.
	 */
	public SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allsort);
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		
		initActionbar();
		initListView();
	}
	/**
	 * Replaces mList with a new list holding one bean per row of class whose f_id matches the
	 * intent id, with column 0 as id and column 1 as title, in the order SQLite returns them. With
	 * no matches the list is empty and the screen shows no rows.
	 */
	private List<AllsortBean> initListData(){
			mList = new ArrayList<AllsortBean>();
			Cursor cursor = db.rawQuery("SELECT id,title FROM class where f_id=?", new String[]{String.valueOf(id)});
	    	while (cursor.moveToNext()) {
	    		Log.i(TAG, "cursor.getString(1) ===== "+cursor.getString(1));
	    		AllsortBean abean = new AllsortBean();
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
		mListView=(ListView) findViewById(R.id.allsort_list);
		// initListData also stores its result in mList, so the adapter and the click handler index
		// the same entries.
		mAdapter=new AllsortAdapter(AllsortActivity.this, initListData(), R.layout.allsort_item);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position is compared with the last index. With three rows, positions 0 and 1
				// open SortActivity and position 2 opens ShopListActivity.
				if (position != mList.size()-1) {
					Intent intent =new Intent(AllsortActivity.this,SortActivity.class);
					intent.putExtra("id", mList.get(position).getId());
					intent.putExtra("title", mList.get(position).getTitle());
					startActivity(intent);
				}else {
					Intent intent =new Intent(AllsortActivity.this,ShopListActivity.class);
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
		// Closes the handle opened in onCreate before the superclass teardown runs.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Home action for the action bar. The context passed in must be an Activity, because
	 * performAction casts it in order to finish it.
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
