/*
 * Grid adapter over a list of ClassBean; each cell shows the bean's title and an image that
 * ImageLoader fetches with the given display options. A holder stored in each cell's tag keeps its
 * two views, so recycled cells skip findViewById.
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
import com.quanovik.zsjh.bean.ClassBean;
import com.quanovik.zsjh.constant.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页分类网格的格子：标题和图片。图片是服务器的相对路径，加上店铺主机名后由ImageLoader按给定选项加载；
 * ImageLoader须已初始化。
 */
public class HomesortAdapter extends BaseAdapter implements Constant {
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	private List<ClassBean> mList;

	public HomesortAdapter(Context context, DisplayImageOptions options, List<ClassBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mOptions = options;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItem;
		// A new cell gets its holder here; a recycled cell carries the holder set when it was
		// first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_sort_item, parent, false);
			listItem = new ListItemView();
			listItem.title = (TextView) convertView.findViewById(R.id.title);
			listItem.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItemView) convertView.getTag();
		}
		
		ClassBean bean = mList.get(position);
		listItem.title.setText(bean.getTitle());
		// The bean's path is appended to the host with no separator, so a path such as /a.jpg must
		// bring its own leading slash.
		ImageLoader.getInstance().displayImage("http://shop.app-host.example" + bean.getImage(), listItem.img, mOptions);
		return convertView;
	}
	
	static class ListItemView {
		private TextView title;
		private ImageView img;
	}
}
