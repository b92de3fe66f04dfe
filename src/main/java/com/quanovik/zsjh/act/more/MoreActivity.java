/*
 * Hosts the "More" menu and guards the Back key with an optional exit confirmation. The menu is a
 * fixed list of four labels, and onItemClick maps each row position to a screen. On a first Back
 * press, the "ischeckexit" flag in the "config" preferences (default true) decides between showing
 * the exit dialog and finishing at once. The dialog's checkbox writes that flag back through
 * editor_config, which is only set in onKeyDown, so initExitDialog must run after onKeyDown has
 * prepared it. SetActivity edits the same flag.
 */
package com.quanovik.zsjh.act.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.GuideActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.shop.CityActivity;
import com.quanovik.zsjh.constant.Constant;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements Constant {
	private ListView listView;
	private boolean isCheckExit;
	private ActionBar actionBar;
	private SharedPreferences spn_config;
	private SharedPreferences.Editor editor_config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("更多");
		listView = (ListView) findViewById(R.id.moreListView);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.more_list_item, getData()));
		// Positions follow the order built in getData: 0 switch city, 1 settings, 2 help, 3 about;
		// any other position does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(MoreActivity.this,
							CityActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(MoreActivity.this,
							SetActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(MoreActivity.this,
							GuideActivity.class);
					// Help reuses GuideActivity and marks the launch with the boolean extra
					// "ishelp" set to true.
					intent.putExtra("ishelp", true);
					startActivity(intent);
				} else if (position == 3) {
					startActivity(new Intent(MoreActivity.this, AboutActivity.class));
				}
			}
		});
	}

	/**
	 * The click handler depends on this order by index, so adding or reordering an entry means
	 * changing the position branches too.
	 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		data.add("切换城市");
		data.add("设置中心");
		data.add("功能帮助");
		data.add("关于我们");
		return data;
	}

	/**
	 * Back is consumed here; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press (repeat count 0) acts, so holding Back does not stack
		// dialogs or call finish repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			spn_config = getSharedPreferences("config", Context.MODE_PRIVATE);
			editor_config = spn_config.edit();
			// Defaults to true, so a user who never touched the setting gets the confirmation
			// dialog.
			isCheckExit = spn_config.getBoolean("ischeckexit", true);
			if (isCheckExit) {
				initExitDialog();
			} else {
				finish();
			}
		}
		// Every Back event, repeats included, returns true, so the default Back handling never
		// runs; all other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void initExitDialog() {
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.exit_dialog, null);
		CheckBox exit_dialog_checkbox = (CheckBox) DialogView
				.findViewById(R.id.exit_dialog_checkbox);
		// Each toggle commits at once, whether the user then confirms or cancels. The box's
		// starting state comes from the layout, not from the stored flag.
		exit_dialog_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							editor_config.putBoolean("ischeckexit", true);
							editor_config.commit();
						} else {
							editor_config.putBoolean("ischeckexit", false);
							editor_config.commit();
						}
					}
				});
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("退出")
				.setMessage("确认退出应用?").setView(DialogView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming is the only path out of the dialog that finishes the
						// activity; cancelling just closes the dialog and leaves the menu open.
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dlg.show();
	}
}
