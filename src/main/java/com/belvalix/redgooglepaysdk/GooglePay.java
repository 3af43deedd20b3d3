/*
 * Starts Play purchases and reads their results: pay records the id and launches the purchase
 * intent, and onActivityResult, fed by the activity, turns the matching result into a listener
 * call and a stored payer flag. init or initTestMode must run before pay or isPayer.
 */
package com.belvalix.redgooglepaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import billing.PlayBilling;

/**
 * Google Play purchases: pay buys "<package name>.<id>" (in test mode Google's test product), and
 * a paid result marks the user as a payer for good.
 */
public class GooglePay {

	private static final int REQUEST_CODE = 10001;

	private static final String TEST_PRODUCT = "android.test.purchased";

	private static final String KEY_PAYER = "isPayer";

	private static Activity mActivity = null;

	private static boolean mIsTest = false;

	private static GooglePayListener mListener = null;

	private static int mPayId = -1;

	public static void init(Activity activity) {
		mActivity = activity;
		mIsTest = false;
	}

	public static void initTestMode(Activity activity) {
		mActivity = activity;
		mIsTest = true;
	}

	public static void setGooglePayListener(GooglePayListener listener) {
		mListener = listener;
	}

	public static void pay(int id) {
		mPayId = id;
		// Example: package com.dalnetec and id 8 give "com.dalnetec.8".
		String productId = mIsTest ? TEST_PRODUCT : mActivity.getPackageName() + "." + id;
		mActivity.startActivityForResult(PlayBilling.getPurchaseIntent(productId), REQUEST_CODE);
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}

		// A success needs RESULT_OK, data and a RESPONSE_CODE of 0; a missing extra reads -1 and
		// counts as a failure, reported with the id last passed to pay.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
			getSettings().edit().putBoolean(KEY_PAYER, true).commit();
			if (mListener != null) {
				mListener.paySuccess(mPayId);
			}
		} else if (mListener != null) {
			mListener.payFail(mPayId);
		}
		// True tells the activity the result was handled here.
		return true;
	}

	public static boolean isPayer() {
		return getSettings().getBoolean(KEY_PAYER, false);
	}

	private static SharedPreferences getSettings() {
		return mActivity.getSharedPreferences("redGooglePay_settings", Context.MODE_PRIVATE);
	}
}
