/*
 * Grid adapter over a caller-owned list of DistrictBean. Each cell is a district_sort_item layout
 * that shows the bean's title, and a recycled cell is reused by overwriting that text.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.DistrictBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

/**
 * 首页商区网格的格子：只显示标题。
 */
public class DistrictAdapter extends BaseAdapter implements Constant {
	private LayoutInflater mInflater;
	private List<DistrictBean> mList;

	public DistrictAdapter(Context context, List<DistrictBean> list) {
		this.mInflater = LayoutInflater.from(context);
		// The list is kept by reference, so the caller's later changes appear once the adapter is
		// told to refresh.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the bean's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.district_sort_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(mList.get(position).getTitle());
		return convertView;
	}
}
