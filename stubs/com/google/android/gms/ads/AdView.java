// Stand-in for Google Mobile Ads' banner view (the Mobile Ads SDK is not served here): a plain
// coloured box of the ad's size that logs what happens to it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdMob";

	private String adUnitId = "";

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 200, 0));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
	}

	/**
	 * Only logs: unlike the SDK, it requests no ad and calls no listener.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "banner loaded: " + adUnitId);
	}

	public void pause() {
		Log.i(TAG, "banner paused: " + adUnitId);
	}

	public void resume() {
		Log.i(TAG, "banner resumed: " + adUnitId);
	}

	public void destroy() {
		Log.i(TAG, "banner destroyed: " + adUnitId);
	}
}
