// Stand-in for the Chartboost SDK (not served here): no network, an interstitial cache per
// location, and a log line for each ad it shows or closes.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";

	private static ChartboostDelegate delegate = null;
	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static String showingLocation = null;

	public static synchronized void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "start appId=" + appId + " signature=" + appSignature);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static synchronized void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	/**
	 * Caches at once with no network request and calls the delegate synchronously, unlike the SDK,
	 * which loads the ad over the network and reports later.
	 */
	public static synchronized void cacheInterstitial(String location) {
		cachedInterstitials.add(location);
		Log.i(TAG, "interstitial cached: " + location);
		if (delegate != null) {
			delegate.didCacheInterstitial(location);
		}
	}

	public static synchronized boolean hasInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public static synchronized void showInterstitial(String location) {
		if (!cachedInterstitials.remove(location)) {
			Log.i(TAG, "no interstitial cached: " + location);
			return;
		}
		showingLocation = location;
		Log.i(TAG, "interstitial shown: " + location);
		if (delegate != null) {
			delegate.didDisplayInterstitial(location);
		}
	}

	/**
	 * Always false in this stub, unlike the SDK, which reports whether a video is cached.
	 */
	public static synchronized boolean hasRewardedVideo(String location) {
		return false;
	}

	public static void showRewardedVideo(String location) {
		Log.i(TAG, "no rewarded video cached: " + location);
	}

	public static synchronized boolean onBackPressed() {
		if (showingLocation == null) {
			return false;
		}
		String location = showingLocation;
		showingLocation = null;
		Log.i(TAG, "interstitial closed: " + location);
		if (delegate != null) {
			delegate.didDismissInterstitial(location);
			delegate.didCloseInterstitial(location);
		}
		return true;
	}
}
