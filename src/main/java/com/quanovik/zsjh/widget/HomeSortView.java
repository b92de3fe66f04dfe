/*
 * Grid view whose cells show pressed/normal image selectors built from PNG assets under category/,
 * named by each bound value's text. It acts as a SimpleAdapter.ViewBinder, so an adapter that
 * registers it hands every value here instead of binding it itself.
 */
package com.quanovik.zsjh.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;

public class HomeSortView extends GridView implements AdapterView.OnItemClickListener, SimpleAdapter.ViewBinder {

	public HomeSortView(Context context) {
		super(context);
	}

	public HomeSortView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HomeSortView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// The cast assumes each bound view is an ImageView; any other view type throws
		// ClassCastException here.
		ImageView imageView = (ImageView) view;
		try {
			// Builds a normal/pressed selector from the category assets
			StateListDrawable image = new StateListDrawable();
			// For text "food" this reads category/food.png, then category/food_pressed.png.
			InputStream in = getContext().getAssets().open("category/" + textRepresentation + ".png");
			Drawable normal = BitmapDrawable.createFromStream(in, textRepresentation);
			in.close();
			in = getContext().getAssets().open("category/" + textRepresentation + "_pressed.png");
			Drawable pressed = BitmapDrawable.createFromStream(in, textRepresentation + "_pressed");
			in.close();
			// A state list uses the first entry that matches, and the empty set matches every
			// state, so the pressed entry must be added first.
			image.addState(new int[] { android.R.attr.state_pressed }, pressed);
			image.addState(new int[] {}, normal);
			imageView.setImageDrawable(image);
		} catch (IOException e) {
			// If either asset is missing, the error is only logged and the view keeps its earlier
			// image.
			e.printStackTrace();
		}
		// Returning true keeps SimpleAdapter's own binding from replacing the selector with the
		// value read as an image resource or URI.
		return true;
	}

}
