/*
 * Builds one full-screen image page and one indicator dot for each entry of PAGES, and hands the
 * pages to a ViewPager through an inner adapter. selectPage keeps the dots and the enter button in
 * step with the selected page. What the button does depends on the ishelp extra, which onCreate
 * reads once.
 */
package com.quanovik.zsjh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanovik.zsjh.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能引导界面：可左右滑动的引导页，下方圆点标出当前页，最后一页显示进入按钮。
 * 第一次启动时（LogoActivity已结束自己）按钮进入MainActivity；从“更多”打开（ishelp为true）时只关闭本界面。
 */
public class GuideActivity extends Activity implements Constant {
	
	/**
	 * The order here is the page order; adding a drawable adds both a page and a dot.
	 */
	private static final int[] PAGES = { R.drawable.nextpage_1, R.drawable.nextpage_2,
			R.drawable.nextpage_3, R.drawable.nextpage_4 };
	
	private ViewPager viewPager;
	private List<View> pageViews;
	private List<ImageView> dots;
	private Button guideButton;
	private boolean isHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		isHelp = getIntent().getBooleanExtra("ishelp", false);
		
		pageViews = new ArrayList<View>();
		dots = new ArrayList<ImageView>();
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Pages and dots are filled in the same loop, so index i in both lists refers to the same
		// page, which selectPage relies on.
		for (int i = 0; i < PAGES.length; i++) {
			ImageView page = new ImageView(this);
			page.setImageResource(PAGES[i]);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageViews.add(page);
			
			ImageView dot = new ImageView(this);
			dot.setPadding(8, 0, 8, 0);
			ll.addView(dot);
			dots.add(dot);
		}
		
		guideButton = (Button) findViewById(R.id.guide_button);
		guideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 第一次启动时启动页已经结束，不进入主界面应用就退出了
				if (!isHelp) {
					startActivity(new Intent(GuideActivity.this, MainActivity.class));
				}
				finish();
			}
		});
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new GuideAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
		// The pager does not report its starting page as selected, so page 0 is marked here;
		// without this call no dot is highlighted at first.
		selectPage(0);
	}
	
	/**
	 * 当前页的圆点为黑色，其余为白色；只有最后一页显示按钮。
	 */
	private void selectPage(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.guide_dot_black : R.drawable.guide_dot_white);
		}
		// With four pages, the button shows only at position 3.
		guideButton.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
	}
	
	private class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view for the position also serves as the page key, which
			// isViewFromObject compares by identity.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
