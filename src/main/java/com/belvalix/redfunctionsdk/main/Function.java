/*
 * Turns the activity's stop and resume calls into background and foreground notices for one
 * listener.
 */
package com.belvalix.redfunctionsdk.main;

import android.app.Activity;

import com.belvalix.redfunctionsdk.background.BackgroundListener;

/**
 * Background detection: onStop marks the app as gone to the background, and the next onResume
 * brings it back to the foreground.
 */
public class Function {

	private static Activity mActivity = null;

	private static BackgroundListener mBackgroundListener = null;

	/**
	 * Set only by onStop and cleared only by a later onResume, so any number of resumes after one
	 * stop give a single enterForeground.
	 */
	private static boolean isBackground = false;// 是否在后台

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void setBackgroundListener(BackgroundListener listener) {
		mBackgroundListener = listener;
	}

	public static void onStop() {
		isBackground = true;
		// Every stop notifies, even when already in the background.
		if (mBackgroundListener != null) {
			mBackgroundListener.enterBackground();
		}
	}

	public static void onResume() {
		// A resume with no stop before it is the first start, not a return.
		if (!isBackground) {
			return;
		}
		isBackground = false;
		if (mBackgroundListener != null) {
			mBackgroundListener.enterForeground();
		}
	}
}
