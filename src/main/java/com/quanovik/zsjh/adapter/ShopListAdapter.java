/*
 * Builds shop rows from ShopBean items: the title, a card badge, an image, a star rating, the
 * address and the category. One BitmapManager, built from the lsnoimg drawable, loads every row's
 * image from a fixed host prefix plus the bean's image path. A flag in the config shared
 * preferences is read on each bind and decides between loading that image and showing the lsnoimg
 * drawable. Row views are found once per inflated row and kept in a ListItemView stored as the
 * row's tag.
 */
package com.quanovik.zsjh.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.bean.ShopBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.utils.BitmapManager;

import java.util.List;

public class ShopListAdapter extends BaseAdapter implements Constant {
	private Context mContext; 
	private LayoutInflater mInflater;
	public List<ShopBean> mList;
	private int viewResource; 
	private BitmapManager bmpManager;
	private SharedPreferences spn;

	
	public ShopListAdapter(Context context, List<ShopBean> list,
			int resource) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		this.viewResource = resource;
		// The placeholder bitmap is decoded once per adapter, not once per row.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.lsnoimg));
		// The preferences object is opened once, but the flag is read inside getView, so a changed
		// value takes effect on the next bind without rebuilding the adapter.
		spn = context.getSharedPreferences("config", Context.MODE_PRIVATE);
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
		if(convertView == null) {
			convertView = mInflater.inflate(viewResource, null);
			itemview = new ListItemView();

			itemview.title = (TextView) convertView.findViewById(R.id.title);
			itemview.icons = (TextView) convertView.findViewById(R.id.icons);
			itemview.img = (ImageView) convertView.findViewById(R.id.img);
			itemview.iscard = (ImageView) convertView.findViewById(R.id.is_card);
			itemview.stars = (RatingBar) convertView.findViewById(R.id.stars);
			itemview.price = (TextView) convertView.findViewById(R.id.price);
			itemview.address = (TextView) convertView.findViewById(R.id.address);
			itemview.catalog = (TextView) convertView.findViewById(R.id.catalog);
			itemview.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(itemview);
		} else {
			itemview = (ListItemView) convertView.getTag();
		}
		
		ShopBean shopbean = mList.get(position);
		itemview.title.setText(shopbean.getTitle());
		
		// The card flag is compared as the string "1": "1" shows the badge, and anything else
		// makes it INVISIBLE while keeping its space. A null value throws, since equals is called
		// on it.
		if(shopbean.getIscard().equals("1")){
			itemview.iscard.setVisibility(View.VISIBLE);
		}else{
			itemview.iscard.setVisibility(View.INVISIBLE);
		}
		
		// When isimageshow is false, or the key is absent, which defaults to false, the image is
		// loaded from the host prefix plus the path. When it is true, the lsnoimg drawable is set
		// instead. Both branches write the image view, so a recycled row does not keep an old
		// picture.
		if(!spn.getBoolean("isimageshow", false)){
			bmpManager.loadBitmap("http://shop.example" + shopbean.getImage(), itemview.img);
		}else{
			itemview.img.setImageResource(R.drawable.lsnoimg);
		}
		
		// The star value goes straight to setRating with no string parsing.
		itemview.stars.setRating(shopbean.getStar());
		itemview.address.setText(shopbean.getAddress());
		itemview.catalog.setText(shopbean.getShopclass());

		return convertView;
	}
	
	static class ListItemView{
		public TextView title;
		public TextView icons;
		public ImageView img;
		public ImageView iscard;
		public RatingBar stars;
		public TextView price;
		public TextView distance;
		public TextView catalog;
		public TextView address;
	}

}
