/*
 * Search entry screen backed by a search_record table in the app's SQLite database. It lists past
 * terms, stores a new term only if it is not already there, and hands the chosen term on according
 * to the "flag" extra. onCreate opens the database and posts message 0, which makes the handler
 * load the history into the list. A row tap or onSubmit leads to doSearch, which either starts
 * ShopListActivity (flag 0) or returns the term as a result (flags 1–3), in both cases with flag 4
 * and the key. onDestroy closes the database.
 */
package com.quanovik.zsjh.act.search;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.shop.ShopListActivity;
import com.quanovik.zsjh.adapter.SearchAdapter;
import com.quanovik.zsjh.bean.SearchBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements Constant  {
	public static final String TAG = "SearchActivity";
	private EditText edittext;
	private ListView mListView;
	private List<SearchBean> mList;
	private SearchAdapter mAdapter;
	public SQLiteDatabase db;
	private int flag; // 判断从哪个activity进入
	private String hinttext;
	/**
	 * Message 0 is the only place where mList and mAdapter are assigned. Row clicks and
	 * onClearRecent both use them, so they rely on this message having been handled first.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mList = getSearchKey();
				mAdapter = new SearchAdapter(SearchActivity.this, mList,
						R.layout.search_item);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		hinttext = intent.getStringExtra("hinttext");
		// Opens the file at this absolute path, creating it if absent. If search_record does not
		// exist, getSearchKey catches the error and the list stays empty.
		db = SQLiteDatabase.openOrCreateDatabase(
				"/data/data/com.quanovik.zsjh/databases/zsjh.db", null);
		edittext = (EditText) findViewById(R.id.search_key);
		edittext.setHint(hinttext);
		mListView = (ListView) findViewById(R.id.search_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				doSearch(mList.get(position).getValue());
			}
		});
		// Posting the message rather than calling getSearchKey directly defers the load until
		// onCreate has returned on the main thread.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/**
	 * Reads every stored value in the order the query returns it. On any exception it returns
	 * whatever rows were gathered so far, possibly none, and the finally block still closes the
	 * cursor.
	 */
	private List<SearchBean> getSearchKey() {
		Cursor cursor = null;
		// This local list shadows the field; the handler assigns the returned list to the field.
		List<SearchBean> mList = new ArrayList<SearchBean>();
		try {
			cursor = db.rawQuery("SELECT value FROM search_record", null);
			while (cursor.moveToNext()) {
				SearchBean bean = new SearchBean();
				Log.i(TAG, "cursor c === " + cursor.getString(0));
				bean.setValue(cursor.getString(0));
				mList.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	}

	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void onSubmit(View view) {
		// A field that is empty after trim is rejected.
		if (edittext.getText().toString().trim().equals("")) {
			Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			Cursor cursor = null;
			try {
				// Looks up the trimmed text and inserts it only when no row matches, so each term
				// is stored once. For example, "  pizza " and "pizza" both store and search as
				// "pizza".
				cursor = db.rawQuery("SELECT search_recordid FROM search_record "
						+ "WHERE value=?",
						new String[] { edittext.getText().toString().trim() });
				if (!cursor.moveToNext()) {
					Log.i(TAG, "cursor === null");
					db.execSQL("INSERT INTO search_record (value) VALUES (?)",
							new Object[] { edittext.getText().toString().trim() });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// The search goes ahead even if the lookup or insert above threw.
			doSearch(edittext.getText().toString().trim());
		}
	}

	private void doSearch(String key) {
		// For a flag outside 0–3 nothing happens and the activity stays open.
		switch (flag) {
		case 0:
			Intent intent_shop = new Intent(this, ShopListActivity.class);
			intent_shop.putExtra("flag", 4);
			intent_shop.putExtra("key", key);
			startActivity(intent_shop);
			finish();
			break;
		// Cases 1 to 3 build the same result intent for a caller that started this screen for a
		// result, then close it.
		case 1:
			Intent intent_shoplist = new Intent();
			intent_shoplist.putExtra("flag", 4);
			intent_shoplist.putExtra("key", key);
			setResult(RESULT_OK, intent_shoplist);
			finish();
			break;
		case 2:
			Intent intent_discount = new Intent();
			intent_discount.putExtra("flag", 4);
			intent_discount.putExtra("key", key);
			setResult(RESULT_OK, intent_discount);
			finish();
			break;
		case 3:
			Intent intent_coupon = new Intent();
			intent_coupon.putExtra("flag", 4);
			intent_coupon.putExtra("key", key);
			setResult(RESULT_OK, intent_coupon);
			finish();
			break;
		}
	}

	/**
	 * Empties the in-memory list and deletes every row of search_record.
	 */
	public void onClearRecent(View view) {
		mList.clear();
		db.execSQL("DELETE FROM search_record");
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Closing here releases the database handle opened in onCreate.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
}
