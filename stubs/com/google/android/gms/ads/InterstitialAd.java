// Stand-in for Google Mobile Ads' interstitial (the Mobile Ads SDK is not served here): loading
// always succeeds, and a shown ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private static final String TAG = "AdMob";

	private String adUnitId = "";
	private AdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The request is ignored and onAdLoaded runs before loadAd returns in this stub, unlike
		// the Mobile Ads SDK, which fetches the ad over the network and calls back later.
		loaded = true;
		Log.i(TAG, "interstitial loaded: " + adUnitId);
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i(TAG, "interstitial shown: " + adUnitId);
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
