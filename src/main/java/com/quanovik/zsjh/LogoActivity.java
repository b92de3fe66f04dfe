/*
 * Shows a splash screen whose logo fades from half to full opacity over three seconds, then routes
 * the user exactly once. On a first launch, meaning the "first" flag in the "prefs" preferences is
 * true or was never written, it opens GuideActivity and stores the flag as false along with a
 * version string; otherwise it opens MainActivity. Both branches finish the splash.
 */
package com.quanovik.zsjh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.db.DBManager;

/**
 * 应用启动界面
 */
public class LogoActivity extends Activity implements Constant {
	
	/**
	 * Read only when the animation ends, not in onCreate.
	 */
	private boolean isFirst;
	
	private SharedPreferences spn;
	private SharedPreferences spn_v;
	
	private Intent intent;
	
	
	private DBManager manager; //数据库管理

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
        
        // The database manager is opened and closed at once, before the animation is built.
        manager = new DBManager(this);
        manager.openDatabase();
        manager.closeDatabase();
        
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		mAlphaAnimation.setDuration(3000);
		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isFirstStart();
			}
			
		});
		// Navigation happens only through the listener above, so the screen stays until this
		// animation ends.
		findViewById(R.id.logoImage).setAnimation(mAlphaAnimation); 
		
		
	}

	/**
	 * 判断是否是第一次启动，并跳转到相应的界面
	 */
	private void isFirstStart() {
		
		intent = new Intent();
		spn = getSharedPreferences("prefs",MODE_PRIVATE);
		spn_v = getSharedPreferences("version",MODE_PRIVATE);
		
		// A missing key yields true, so a fresh install counts as a first launch.
		isFirst = spn.getBoolean("first",true);
		
		SharedPreferences.Editor editot = spn.edit();
		SharedPreferences.Editor editot_v = spn_v.edit();
		
		if(isFirst){ //第一次启动
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			
			//运行到此说明已准备好启动下个界面，把是否是第一次启动的配置修改为false
			editot.putBoolean("first", false);
			// 保存当前版本应用的版本号码
			editot_v.putString("version", "1.0");
			
			// commit writes synchronously, so the flag is stored before finish and the next launch
			// goes to MainActivity.
			editot.commit();
			editot_v.commit();
			finish();
		}else{
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_logo, menu);
		return true;
	}

}
