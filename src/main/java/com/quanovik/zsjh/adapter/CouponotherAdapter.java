/*
 * Builds coupon rows from CouponotherBean items, with a title line and a validity line. getView
 * inflates the constructor's layout only for a brand-new row and caches the two text views in a
 * holder kept as the row's tag. A recycled row reuses those views and simply has both texts
 * overwritten, so no stale text survives.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.coupon.CouponotherBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class CouponotherAdapter extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CouponotherBean> mList;
	private int viewResource;
	
	/**
	 * No null check is made here; a null list first fails in getCount.
	 */
	public CouponotherAdapter(Context context, List<CouponotherBean> list, int resource) {
		this.mContext = context;  
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = list;
		this.viewResource = resource;
	}
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listitem;
		if(convertView == null){
			convertView = mInflater.inflate(viewResource, null);
			listitem = new ListItemView();
			listitem.title = (TextView) convertView.findViewById(R.id.title);
			listitem.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(listitem);
		}else{
			listitem = (ListItemView) convertView.getTag();
		}
		
		CouponotherBean cobean = mList.get(position);
		listitem.title.setText(cobean.getTitle());
		// The time is prefixed with a fixed label, so an empty time shows only the label. A null
		// time shows the text null after it, since string concatenation turns null into that word.
		listitem.time.setText("有效期:" + cobean.getTime());
		
		return convertView;
	}
	
	/**
	 * Cached title and time views for one row.
	 */
	static class ListItemView{
		private TextView title;
		private TextView time;
	}

}
