package com.quanovik.zsjh.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: replaces Robolectric's TabHost shadow, which only records tabs, so that the real
 * TabHost runs and starts each tab's activity through LocalActivityManager.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
