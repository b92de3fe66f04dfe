/*
 * Supplies a list widget with one text row per CityBean, showing the bean's title. getCount
 * reports the list size, and getView binds a position to a row. getView inflates the constructor's
 * layout only when no recycled view arrives, and keeps the title view in a holder set as the row's
 * tag so later binds reuse it.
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
import com.quanovik.zsjh.bean.CityBean;
import com.quanovik.zsjh.constant.Constant;

import java.util.List;

public class CityAdapter  extends BaseAdapter implements Constant{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CityBean> mList;
	private int viewResource; 
	
	public static final String TAG = "CityAdapter";
	
	/**
	 * The list is kept by reference and its size logged at once, so passing null throws before the
	 * adapter is ever used.
	 */
	public CityAdapter(Context context, List<CityBean> list,int resource) {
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
		
		// The row text is reset on every bind, which is what lets a recycled row show the right
		// city.
		CityBean cbean = mList.get(position);		
		listItem.title.setText(cbean.getTitle());
		return convertView;
	}
	
	/**
	 * One holder per inflated row, reached through the row's tag.
	 */
	static class ListItemView{
		private TextView title;
	}
}
