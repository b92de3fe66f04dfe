/*
 * Stand-in for the markupartist android-actionbar library's ActionBar widget, which no package
 * registry serves. Only what the app calls is here: a title, a home button and action buttons.
 */
package com.markupartist.android.widget;

import com.markupartist.android.widget.actionbar.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar at the top of each screen (declared in layouts with id actionbar): a title, an optional
 * home button on the left and action buttons on the right. A tap on a button calls its action's
 * performAction with that button. The title may also come from the layout's title attribute.
 */
public class ActionBar extends RelativeLayout {

	private TextView mTitleView;
	private ImageButton mHomeBtn;
	private LinearLayout mActionsView;
	private LayoutInflater mInflater;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.actionbar, this);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mHomeBtn = (ImageButton) findViewById(R.id.actionbar_home_btn);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		CharSequence title = a.getString(R.styleable.ActionBar_title);
		if (title != null) {
			setTitle(title);
		}
		a.recycle();
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	/** Shows the home button on the left with the action's picture. */
	public void setHomeAction(Action action) {
		bind(mHomeBtn, action);
		mHomeBtn.setVisibility(View.VISIBLE);
	}

	/** Adds a button for the action at the right end of the bar. */
	public void addAction(Action action) {
		ImageButton button = (ImageButton) mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
		bind(button, action);
		mActionsView.addView(button);
	}

	private void bind(ImageButton button, final Action action) {
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}

	/** What a bar button shows and does. */
	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	/** An action with a fixed picture; subclasses say what a tap does. */
	public static abstract class AbstractAction implements Action {
		private final int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}
	}
}
