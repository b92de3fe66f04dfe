/*
 * Builds coupon rows from CouponBean items, showing the title, a limit icon, the info text and the
 * expiry time. getCount gives the list size and getView binds one position. Row child views are
 * found once when the layout is inflated, held in a ListItemView stored as the row's tag, and
 * reused whenever the widget passes back a recycled row.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.CouponBean;

import java.util.List;

public class CouponListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	public List<CouponBean> mList;
	private int viewResource;
	
	/**
	 * The list is kept by reference, with no null check; getCount throws if it is null.
	 */
	public CouponListAdapter(Context context , List<CouponBean> list , int resource){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		viewResource = resource;
	}
	
	@Override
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemList;
		
		if(convertView == null){
			convertView = mInflater.inflate(viewResource, null);
			itemList = new ListItemView();
			
			itemList.shop = (TextView) convertView.findViewById(R.id.shop);
			itemList.ico = (ImageView) convertView.findViewById(R.id.ico);
			itemList.name = (TextView) convertView.findViewById(R.id.name);
			itemList.expire = (TextView) convertView.findViewById(R.id.expire);
			itemList.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(itemList);
		}else{
			itemList = (ListItemView) convertView.getTag();
		}
		
		CouponBean couBean = mList.get(position);
		itemList.shop.setText(couBean.getTitle());
		// An islimit value of 1 shows the icon, and any other value makes it INVISIBLE, which
		// keeps its space so the text beside it does not shift. Setting both cases matters on
		// recycled rows. The bean is looked up again by position here, but it is the same object
		// as couBean.
		if(mList.get(position).getIslimit() == 1)
			itemList.ico.setVisibility(View.VISIBLE);
		else
			itemList.ico.setVisibility(View.INVISIBLE);
		// Literal "&nbsp;" entities in the info text are turned into plain spaces; a null info
		// throws here.
		itemList.name.setText(couBean.getInfo().replace("&nbsp;", " "));
		// The time string is shown as given, with no formatting.
		itemList.expire.setText(couBean.getTime());
		return convertView;
	}

	
	/**
	 * Holds one row's child views; an instance is created only when a row is inflated.
	 */
	static class ListItemView{
		
		private TextView shop;
		private ImageView ico;
		private TextView name;
		private TextView expire;
		private TextView distance;
		
	}
}
