/*
 * Builds comment rows from CommentaryBean items: the user name, an optional image, a star rating
 * and the comment text. All rows share one BitmapManager, created in the constructor from a bitmap
 * decoded from the lsnoimg drawable. That manager is handed each row's image view together with a
 * path built from a fixed host prefix. getView follows the holder pattern: views are looked up
 * once per inflated row and then found again through the row's tag.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.CommentaryBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.utils.BitmapManager;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements Constant {
	private Context mContext; 
	private LayoutInflater mInflater;
	public List<CommentaryBean> mList;
	private int viewResource; 
	private BitmapManager bmpManager;

	
	public CommentAdapter(Context context, List<CommentaryBean> list,
			int resource) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		this.viewResource = resource;
		// The drawable is decoded once per adapter rather than once per row.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.lsnoimg));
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
		ListItemView itemview;
		// A new row gets every child view looked up and cached in a holder; a recycled row returns
		// its holder from the tag.
		if(convertView == null) {
			convertView = mInflater.inflate(viewResource, null);
			itemview = new ListItemView();

			itemview.nickname = (TextView) convertView.findViewById(R.id.nickname);
			itemview.date = (TextView) convertView.findViewById(R.id.date);
			itemview.img = (ImageView) convertView.findViewById(R.id.img);
			itemview.stars = (RatingBar) convertView.findViewById(R.id.stars);
			itemview.price = (TextView) convertView.findViewById(R.id.price);
			itemview.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(itemview);
		} else {
			itemview = (ListItemView) convertView.getTag();
		}
		
		CommentaryBean bean = mList.get(position);
		itemview.nickname.setText(bean.getUser());
		// An empty image path sets the image view to GONE so it takes no space. Otherwise the view
		// is made visible and the path is appended to the host prefix for loading. Both branches
		// set visibility because a recycled row would otherwise keep the last row's state. A null
		// image path throws, since equals is called on it.
		if(!bean.getImage().equals("")){
			itemview.img.setVisibility(View.VISIBLE);
			bmpManager.loadBitmap("http://shop.example" + bean.getImage(), itemview.img);
		}else{
			itemview.img.setVisibility(View.GONE);
		}
		
		// The star value goes through Float.valueOf before setRating, so it must convert to a
		// number.
		itemview.stars.setRating(Float.valueOf(bean.getStar()));
		itemview.content.setText(bean.getInfo());
		return convertView;
	}
	
	static class ListItemView{
		public TextView nickname;
		public TextView date;
		public ImageView img;
		public RatingBar stars;
		public TextView price;
		public TextView content;
	}

}
