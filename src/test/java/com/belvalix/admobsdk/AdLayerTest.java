/*
 * Robolectric tests of the ad layer through BananaCommonCenter's static API: network and banner
 * start-up, banner visibility, offsets and lifecycle, per-position interstitials and their reload
 * limit, AdColony videos, the Chartboost offer dialog and NativeData's overdue check. Each test
 * starts the layer with AdHost.startAds and reads results from log lines, the view tree, shown
 * dialogs and listener records.
 */
package com.belvalix.admobsdk;

import static com.belvalix.admobsdk.AdHost.banners;
import static com.belvalix.admobsdk.AdHost.logged;
import static com.belvalix.admobsdk.AdHost.startAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvalix.admobsdk.other.Constant;
import com.belvalix.admobsdk.other.Language;
import com.belvalix.admobsdk.other.NativeData;
import com.chartboost.sdk.Chartboost;
import com.cyvebex.all.Tool;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The qualifiers give a 320×480 dp screen at mdpi, so 320×480 px, which the banner offset checks
 * scale against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AdLayerTest {

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		// Static flags survive between tests: AdColony is turned back on and the previous listener
		// dropped.
		BananaCommonCenter.setIsInitAdColony(true);
		BananaCommonCenter.setAdmobListener(null);
	}

	@Test
	public void initStartsEveryAdNetworkAndTheBanner() throws Exception {
		// A Chinese default locale makes Language load its Chinese texts, checked through
		// Language.confirm.
		Locale.setDefault(Locale.CHINA);
		Activity activity = startAds(true);
		// Each init adds one to the stored launch count: 1 after startAds, 2 after the second
		// init.
		assertEquals(1, Tool.getIntForKey(Constant.key_launchNum));
		BananaCommonCenter.initTestMode(activity);
		assertEquals(2, Tool.getIntForKey(Constant.key_launchNum));
		assertEquals("确定", Language.confirm);

		// The networks' log lines show each started with the ids AdHost passed.
		assertTrue(logged("Chartboost", "start appId=cb-app signature=cb-sig"));
		assertTrue(logged("AdColony", "configure appId=colony-app"));
		assertTrue(logged("AdMob", "interstitial loaded: default-unit"));
		assertTrue(logged("AdMob", "interstitial loaded: unit-1"));
		assertTrue(BananaCommonCenter.isAdDeploy[0]);
		assertEquals(1, banners(activity).size());

		// Reflection reads the private thread_checkUserTask to see that thread still running.
		Field polling = BananaIDCenter.class.getDeclaredField("thread_checkUserTask");
		polling.setAccessible(true);
		assertTrue(((Thread) polling.get(null)).isAlive());
	}

	@Test
	public void bannerKeepsItsVisibilityOffsetAndLifecycle() throws Exception {
		// Hidden before start, the banner is created INVISIBLE; the later call shows it.
		BananaCommonCenter.isBananaADViewShow(false);
		Activity activity = startAds(true);
		AdView banner = banners(activity).get(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		BananaCommonCenter.isBananaADViewShow(true);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// 320x480 px against a 160x480 design: the smaller scale, 1, applies
		BananaCommonCenter.setBananaADViewTopOffset(50, 160, 480);
		// Showing again moves the single banner rather than adding one, with a top margin of 50.
		BananaCommonCenter.showBananaADView(Gravity.TOP);
		AdHost.idle();
		List<AdView> all = banners(activity);
		assertEquals(1, all.size());
		View top = (View) all.get(0).getParent();
		assertEquals(50, ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin);
		assertEquals(Gravity.TOP, ((LinearLayout) top.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

		// a game calls from its own thread
		BananaCommonCenter.setBananaADViewBottomOffset(30, 80, 480);
		// From another thread the call must still reach the UI: get waits for it to return, then
		// idle runs what it posted. Bottom 30 against 80×480: scales 320/80 = 4 and 480/480 = 1,
		// the smaller 1 gives 30, and the top margin is cleared.
		Executors.newSingleThreadExecutor().submit(new Runnable() {
			@Override
			public void run() {
				BananaCommonCenter.showBananaADView(Gravity.BOTTOM);
			}
		}).get();
		AdHost.idle();
		all = banners(activity);
		assertEquals(1, all.size());
		ViewGroup.MarginLayoutParams bottom = (ViewGroup.MarginLayoutParams) ((View) all.get(0).getParent()).getLayoutParams();
		assertEquals(0, bottom.topMargin);
		assertEquals(30, bottom.bottomMargin);

		BananaCommonCenter.onPause();
		BananaCommonCenter.onResume();
		BananaCommonCenter.onDestroy();
		// The lifecycle calls reach the banner, as its log lines show.
		assertTrue(logged("AdMob", "banner paused: banner-unit"));
		assertTrue(logged("AdMob", "banner resumed: banner-unit"));
		assertTrue(logged("AdMob", "banner destroyed: banner-unit"));
	}

	@Test
	public void showAdmobShowsThePositionsOwnOrTheDefaultInterstitial() {
		startAds(true);
		// Position "1" has its own unit; "7" has none and falls back to the default one.
		BananaCommonCenter.showAdmob("1");
		assertTrue(logged("AdMob", "interstitial shown: unit-1"));
		assertFalse(logged("AdMob", "interstitial shown: default-unit"));
		BananaCommonCenter.showAdmob("7");
		assertTrue(logged("AdMob", "interstitial shown: default-unit"));
	}

	@Test
	public void anUnloadedInterstitialIsReloadedAtMostEveryTwoMinutes() throws Exception {
		Activity activity = startAds(true);
		InterstitialAd unloaded = new InterstitialAd(activity);
		BananaCommonCenter.InterstitialAdMap.put("9", unloaded);
		try {
			// Just after startAds a reload is not due, so the unloaded ad stays unloaded; moving
			// mLastMinute two minutes back lets the next show load it.
			BananaCommonCenter.showAdmob("9");
			assertFalse(unloaded.isLoaded());

			Field lastMinute = BananaCommonCenter.class.getDeclaredField("mLastMinute");
			lastMinute.setAccessible(true);
			lastMinute.setLong(null, System.currentTimeMillis() / 1000 / 60 - 2);
			BananaCommonCenter.showAdmob("9");
			assertTrue(unloaded.isLoaded());
		} finally {
			// InterstitialAdMap is static, so the extra entry is removed for later tests.
			BananaCommonCenter.InterstitialAdMap.remove("9");
		}
	}

	@Test
	public void colonyVideoPlaysUnlessAdColonyWasLeftOut() {
		startAds(true);
		AdHost.RecordingListener listener = new AdHost.RecordingListener();
		BananaCommonCenter.setAdmobListener(listener);
		assertTrue(BananaCommonCenter.playColonyVideoAd());
		// Both listener calls arrive before playColonyVideoAd returns.
		assertEquals(Arrays.asList("playVideo", "endVideo"), listener.calls);

		BananaCommonCenter.setIsInitAdColony(false);
		// A start with the flag off skips AdColony: no video and no new calls.
		startAds(true);
		assertFalse(BananaCommonCenter.playColonyVideoAd());
		assertEquals(2, listener.calls.size());
	}

	@Test
	public void chartboostOfferDialogCachesThenShowsTheAd() {
		startAds(true);
		AdHost.clearChartboost();
		AdHost.RecordingListener listener = new AdHost.RecordingListener();
		BananaCommonCenter.setAdmobListener(listener);

		// Nothing is cached yet: false, the message carries the not-cached suffix, caching starts,
		// and OK reports nothing.
		assertFalse(BananaCommonCenter.showChartBoost("3", 20, "钻石"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String offer = Language.cbHasPrefix + " 20 " + Language.cbUnitList[1];
		assertEquals(offer + Language.cbNoHasSuffix, shadowOf(dialog).getMessage().toString());
		assertTrue(Chartboost.hasInterstitial("Leaderboard"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AdHost.idle();
		assertTrue(listener.calls.isEmpty());

		// Now cached: true, the plain offer, and OK reports position 3 and shows the ad; the first
		// back press closes it, the second finds nothing open.
		assertTrue(BananaCommonCenter.showChartBoost("3", 20, "钻石"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(offer, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AdHost.idle();
		assertEquals(Arrays.asList("click 3"), listener.calls);
		assertTrue(logged("Chartboost", "interstitial shown: Leaderboard"));
		assertTrue(BananaCommonCenter.onBackPressed());
		assertFalse(BananaCommonCenter.onBackPressed());

		// The short form caches on the first call and shows on the second, leaving the ad open for
		// a back press.
		BananaCommonCenter.showChartBoost("4");
		assertTrue(Chartboost.hasInterstitial("Leaderboard"));
		BananaCommonCenter.showChartBoost("4");
		assertFalse(Chartboost.hasInterstitial("Leaderboard"));
		assertTrue(BananaCommonCenter.onBackPressed());
	}

	@Test
	public void aStoredTimeIsOverdueOnlyAfterItsSeconds() {
		startAds(true);
		// No stored time is overdue; after storing, 3600 s is not yet overdue but 0 s is, and
		// another key is unaffected.
		assertTrue(NativeData.isOverdueForString("report", 3600));
		NativeData.putTimeForString("report");
		assertFalse(NativeData.isOverdueForString("report", 3600));
		assertTrue(NativeData.isOverdueForString("report", 0));
		assertTrue(NativeData.isOverdueForString("other", 3600));
	}
}
