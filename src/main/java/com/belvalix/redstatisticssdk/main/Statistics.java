/*
 * Sends level results to Umeng through the activity stored by init, which must run first.
 */
package com.belvalix.redstatisticssdk.main;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Level statistics, sent as Umeng events with the level as the label.
 */
public class Statistics {

	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void initTestMode(Activity activity) {
		init(activity);
		MobclickAgent.setDebugMode(true);
	}

	public static void onEvent(int level, boolean isSucceed) {
		String eventId = isSucceed ? "level_succeed" : "level_fail";
		// Example: level 3 failed sends "level_fail" labelled "3".
		MobclickAgent.onEvent(mActivity, eventId, String.valueOf(level));
	}
}
