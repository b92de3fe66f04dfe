/*
 * Supplies a list widget with one text row per SearchBean, showing the bean's value string.
 * getCount reports the list size. getView inflates the constructor's layout only when no recycled
 * view is passed in, caches the text view in a holder stored as the row's tag, and overwrites the
 * text on every bind.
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
import com.quanovik.zsjh.bean.SearchBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class SearchAdapter extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SearchBean> mList;
	private int viewResource; 
	
	public static final String TAG = "SearchAdapter";
	
	/**
	 * The list size is logged at construction, so a null list throws here.
	 */
	public SearchAdapter(Context context, List<SearchBean> list,int resource) {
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
	public Object getItem(int arg0) {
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
			// The holder field is named title but bound to the view with id value, so the row
			// layout must contain that id.
			listItem.title = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItemView) convertView.getTag();
		}
		
		SearchBean cbean = mList.get(position);		
		listItem.title.setText(cbean.getValue());
		
		return convertView;
	}
	
	/**
	 * One holder per inflated row, found again through the tag.
	 */
	static class ListItemView{
		private TextView title;
	}
}
