/*
 * Supplies a list widget with one text row per DistrictAllsortBean, showing its title. getCount
 * returns the list size. getView inflates the constructor's layout only when no recycled row is
 * passed in, keeps the title view in a holder set as the row's tag, and sets the title on every
 * bind so reused rows show the right entry.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.DistrictAllsortBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class DistrictAllsortAdapter extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DistrictAllsortBean> mList;
	private int viewResource; 
	
	public static final String TAG = "AllsortAdapter";
	
	/**
	 * The list is stored by reference with no null check, so a null list throws on the first
	 * getCount.
	 */
	public DistrictAllsortAdapter(Context context, List<DistrictAllsortBean> list,int resource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = list;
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
		
		// A position outside the list throws IndexOutOfBoundsException from get.
		DistrictAllsortBean cbean = mList.get(position);		
		listItem.title.setText(cbean.getTitle());
		
		return convertView;
	}
	
	/**
	 * Holder for the single title view, attached to each inflated row.
	 */
	static class ListItemView{
		private TextView title;
	}
}
