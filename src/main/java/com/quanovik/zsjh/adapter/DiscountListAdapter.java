/*
 * Builds discount rows from DiscountBean items: a badge with its own background and text, a title,
 * a validity range, the info text and a star rating. getView inflates the constructor's layout
 * only when no recycled row is given. It caches the looked-up views in a ListItemView held in the
 * row's tag and then rewrites every shown field from the bean at that position.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.DiscountBean;

import java.util.List;

public class DiscountListAdapter extends BaseAdapter {
	private Context mContext;
	public List<DiscountBean> mList;
	private LayoutInflater mInflater;
	private int viewResource;
	
	
	public DiscountListAdapter(Context context, List<DiscountBean> list,
			int resource) {
		super();
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.viewResource = resource;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		if(convertView == null) {
			convertView = mInflater.inflate(viewResource, null);
			itemView = new ListItemView();
			
			// The view with id img is cast to TextView, so the row layout must declare a text view
			// under that id, or this cast throws.
			itemView.imgView = (TextView) convertView.findViewById(R.id.img);
			itemView.titleView = (TextView) convertView.findViewById(R.id.title);
			itemView.expireView = (TextView) convertView.findViewById(R.id.expire);
			itemView.nameView = (TextView) convertView.findViewById(R.id.name);
			itemView.starsView = (RatingBar) convertView.findViewById(R.id.stars);
			itemView.distanceView = (TextView) convertView.findViewById(R.id.distance);
			
			convertView.setTag(itemView);
		}else {
			itemView = (ListItemView) convertView.getTag();
		}
		
		DiscountBean disBean = mList.get(position);
		
		// An isdiscount value of 1 selects bg_discount_2; any other value, 0 included, selects
		// bg_discount_1. The background is set in both cases so a recycled row never keeps the
		// wrong one.
		if(disBean.getIsdiscount() != 1) {
			itemView.imgView.setBackgroundResource(R.drawable.bg_discount_1);
		} else {
			itemView.imgView.setBackgroundResource(R.drawable.bg_discount_2);
		}
		itemView.imgView.setText(disBean.getLd());
		itemView.titleView.setText(disBean.getTitle());
		// The start and end times are joined by one fixed separator character; a null on either
		// side appears as the text null.
		itemView.expireView.setText(disBean.getStarttime() + "至" + disBean.getEndtime());
		itemView.nameView.setText(disBean.getInfo());
		// Float.parseFloat needs a numeric string: "3.5" gives three and a half stars. A null star
		// throws NullPointerException, and an empty or non-numeric value throws
		// NumberFormatException.
		itemView.starsView.setRating(Float.parseFloat(disBean.getStar()));
		return convertView;
	}
	
	static class ListItemView {
		public TextView imgView;
		public TextView titleView;
		public TextView expireView;
		public TextView nameView;
		public RatingBar starsView;
		public TextView distanceView;
	}

}
