package com.quanovik.zsjh;

import android.app.Activity;

/**
 * 各界面的基类，沿用 Activity 的全部行为。
 */
public class BaseActivity extends Activity {

}
