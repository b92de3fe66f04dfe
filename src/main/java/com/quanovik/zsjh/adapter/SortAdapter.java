/*
 * Supplies a list widget with one text row per SortBean, showing its title. getCount gives the
 * list size. getView inflates the constructor's layout only when the widget passes no recycled
 * row, caches the title view in a holder set as the row's tag, and resets the title on every bind
 * so recycled rows stay correct.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.SortBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class SortAdapter extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SortBean> mList;
	private int viewResource; 
	
	public static final String TAG = "SortAdapter";
	
	/**
	 * The list size is logged here, so a null list throws during construction.
	 */
	public SortAdapter(Context context, List<SortBean> list,int resource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = list;
		Log.i(TAG, "mList ====== " + mList.size());
		this.viewResource = resource;
	}

	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ListItemView listItem;
		
		if(convertView == null){
			convertView = mInflater.inflate(viewResource, null);
			
			listItem = new ListItemView();
			listItem.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItemView) convertView.getTag();
		}
		
		// A position past the end of the list throws IndexOutOfBoundsException from get.
		SortBean cbean = mList.get(position);		
		listItem.title.setText(cbean.getTitle());
		
		return convertView;
	}
	
	/**
	 * Holder for one row's title view, created only when a row is inflated.
	 */
	static class ListItemView{
		private TextView title;
	}
}
