/*
 * Test helpers for the ad layer: start it on a resumed plain activity with fixed ids, run due
 * main-looper work, search logs and banner views, drain Chartboost's cache and record
 * AdmobListener callbacks.
 */
package com.belvalix.admobsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the ad layer the way a game does, on a plain Activity, and records what it tells. */
public class AdHost {

	/**
	 * init or initTestMode comes first, then the ids, then initAd, which uses them; the idle runs
	 * what initAd posted.
	 */
	public static Activity startAds(boolean testMode) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (testMode) {
			BananaCommonCenter.initTestMode(activity);
		} else {
			BananaCommonCenter.init(activity);
		}
		Map<String, String> interstitialIds = new HashMap<String, String>();
		interstitialIds.put("1", "unit-1");
		// These ids are what AdLayerTest looks for in the networks' logs.
		BananaIDCenter.setID("banner-unit", "default-unit", interstitialIds, "colony-app", "colony-zone", "cb-app", "cb-sig");
		BananaCommonCenter.initAd();
		idle();
		return activity;
	}

	public static void idle() {
		// Advancing the clock by 1 ms runs tasks due now or within that millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
	}

	public static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Needs an exact match of the whole message.
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/** Uses up whatever Chartboost has cached, so the next offer starts from nothing cached. */
	public static void clearChartboost() {
		while (Chartboost.hasInterstitial("Leaderboard")) {
			// Each pass shows the cached ad, using it up, and closes it with a back press before
			// checking again.
			Chartboost.showInterstitial("Leaderboard");
			Chartboost.onBackPressed();
		}
	}

	/** The banners in the activity's window, oldest first. */
	public static List<AdView> banners(Activity activity) {
		List<AdView> found = new ArrayList<AdView>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	/**
	 * Depth first in child index order; an AdView's own children are not searched.
	 */
	private static void collect(View view, List<AdView> found) {
		if (view instanceof AdView) {
			found.add((AdView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), found);
			}
		}
	}

	public static class RecordingListener extends AdmobListener {
		/**
		 * Synchronized since ad callbacks may arrive off the test thread.
		 */
		public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void playVideo() {
			calls.add("playVideo");
		}

		@Override
		public void endVideo() {
			calls.add("endVideo");
		}

		@Override
		public void clickChartboostButton(String position) {
			calls.add("click " + position);
		}

		@Override
		public void downloadFinished(int gold) {
			calls.add("download " + gold);
		}
	}
}
