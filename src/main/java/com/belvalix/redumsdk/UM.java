/*
 * Wraps Umeng session calls around the activity stored by init; onResume also applies the app key
 * and channel each time.
 */
package com.belvalix.redumsdk;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng analytics sessions: one starts in onResume and ends in onPause.
 */
public class UM {

	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void onResume(String appKey, String channel) {
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mActivity, appKey, channel));
		MobclickAgent.onResume(mActivity);
	}

	public static void onPause() {
		MobclickAgent.onPause(mActivity);
	}
}
