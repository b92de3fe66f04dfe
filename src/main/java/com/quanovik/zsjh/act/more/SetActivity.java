/*
 * Settings screen that mirrors three booleans from the "config" preferences onto checkboxes and
 * commits each change as it happens. check1 is "isimageshow" (default false), check2 is
 * "isfirstpage" (default true), and check3 is "ischeckexit" (default true), which MoreActivity
 * reads on Back. Turning check1 on forces check2 on and locks it.
 */
package com.quanovik.zsjh.act.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quanovik.zsjh.R;
import com.quanovik.zsjh.constant.Constant;

public class SetActivity extends Activity implements Constant{
	private CheckBox chb1, chb2, chb3;
	private SharedPreferences spn;
	private boolean isimageshow, isfirstpage, isscheckexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		chb1 = (CheckBox) findViewById(R.id.check1);
		chb2 = (CheckBox) findViewById(R.id.check2);
		chb3 = (CheckBox) findViewById(R.id.check3);

		spn = getSharedPreferences("config", Context.MODE_PRIVATE);
		isscheckexit = spn.getBoolean("ischeckexit", true);
		isfirstpage = spn.getBoolean("isfirstpage", true);
		isimageshow = spn.getBoolean("isimageshow", false);
		// The boxes are set here, before the listeners are attached below, so loading the stored
		// state writes nothing back.
		if (isscheckexit)
			chb3.setChecked(true);
		else
			chb3.setChecked(false);
		if (isfirstpage)
			chb2.setChecked(true);
		else
			chb2.setChecked(false);
		if (isimageshow)
			chb1.setChecked(true);
		else
			chb1.setChecked(false);

		chb1.setOnCheckedChangeListener(new MyListener());
		chb2.setOnCheckedChangeListener(new MyListener());
		chb3.setOnCheckedChangeListener(new MyListener());
	}

	/**
	 * One class serves all three boxes and picks the setting by the id of the box that changed.
	 */
	private class MyListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			SharedPreferences.Editor editot = spn.edit();
			switch (buttonView.getId()) {
			// Checking check1 forces "isfirstpage" to true and disables check2; unchecking
			// re-enables check2 and clears it. If chb2.setChecked changes its state, check2's own
			// listener also fires and writes the same value again.
			case R.id.check1:
				if (isChecked) {
					chb2.setEnabled(false);
					chb2.setChecked(true);
					editot.putBoolean("isfirstpage", true);
				} else {
					chb2.setEnabled(true);
					chb2.setChecked(false);
					editot.putBoolean("isfirstpage", false);
				}
				editot.putBoolean("isimageshow", isChecked);
				editot.commit();
				break;
			case R.id.check2:
				editot.putBoolean("isfirstpage", isChecked);
				editot.commit();
				break;

			case R.id.check3:
				editot.putBoolean("ischeckexit", isChecked);
				editot.commit();
				break;
			}
		}
	}

}
