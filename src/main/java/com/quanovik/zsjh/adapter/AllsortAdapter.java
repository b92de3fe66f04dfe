/*
 * Supplies a list widget with one text row per AllsortBean, showing that bean's title. The widget
 * asks getCount for the row total and then calls getView for each visible position. getView
 * inflates the layout resource given to the constructor only when no recycled row is passed in. It
 * caches the title view in a holder stored as the row's tag, so recycled rows skip the
 * findViewById lookup.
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
import com.quanovik.zsjh.bean.AllsortBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class AllsortAdapter extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllsortBean> mList;
	private int viewResource; 
	
	public static final String TAG = "AllsortAdapter";
	
	/**
	 * The list is stored by reference, so later changes to it show up after the widget refreshes.
	 * Its size is logged straight away, so a null list throws here.
	 */
	public AllsortAdapter(Context context, List<AllsortBean> list,int resource) {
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

	/**
	 * The title is set on every call, new or recycled, so a reused row never keeps the previous
	 * position's text.
	 */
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
		
		AllsortBean cbean = mList.get(position);		
		listItem.title.setText(cbean.getTitle());
		
		return convertView;
	}
	
	/**
	 * Holder for a row's title view; each inflated row carries one instance as its tag.
	 */
	static class ListItemView{
		private TextView title;
	}
}
