/*
 * Runs MainActivity on a 320x480 dp mdpi screen against the gateway's shipped data and checks the
 * facade end to end. It covers the ids chosen in test and online mode, and how showAdForPosition
 * treats each position's ad type, delay and interval. It also covers offers, popularize clicks,
 * banner offsets, the return-from-background ad, the Umeng session and the data rules for unknown
 * names and positions. Log lines from the ad libraries show whether an ad was loaded, shown or
 * closed.
 */
package com.dalnetec;

import static com.belvalix.admobsdk.AdHost.banners;
import static com.belvalix.admobsdk.AdHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.belvalix.admobsdk.AdHost;
import com.belvalix.admobsdk.BananaCommonCenter;
import com.belvalix.admobsdk.other.Constant;
import com.belvalix.admobsdk.other.Language;
import com.belvalix.redpopularizesdk.PopularizeListener;
import com.chartboost.sdk.Chartboost;
import com.cyvebex.all.CyveBex;
import com.cyvebex.all.RedData;
import com.cyvebex.all.Tool;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class MainActivityTest extends AppHost {
	@Test
	public void startsWithTheGatewaysAdDataInTestAndOnlineModeAndHidesThePayersBanner() throws Exception {
		start();
		assertEquals("test-banner", Constant.id_adMobId);
		assertEquals("test-interstitial-1", Constant.interstitialIdMap.get("1"));
		assertTrue(Tool.getStringForKey("redData_adData").contains("test-um-key"));
		assertTrue(logged("Chartboost", "start appId=test-cb-app signature=test-cb-signature"));
		assertTrue(logged("AdColony", "configure appId=test-colony-app"));
		assertTrue(logged("AdMob", "interstitial loaded: test-interstitial"));
		assertTrue(logged("AdMob", "interstitial loaded: test-interstitial-1"));
		assertEquals(View.VISIBLE, banners(activity).get(0).getVisibility());

		restartOnline();
		assertEquals("online-banner", Constant.id_adMobId);
		assertTrue(logged("Chartboost", "start appId=online-cb-app signature=online-cb-signature"));
		assertTrue(logged("AdMob", "interstitial loaded: online-interstitial-1"));

		// After a paid purchase of product 1 and a fresh init, the banner is expected to stay
		// invisible even when isADViewShow(true) asks for it.
		payAndAnswer(1, Activity.RESULT_OK);
		CyveBex.init(activity, "dalnetec", true, false);
		waitFor(() -> logCount("AdMob", "banner loaded: online-banner") == 2);
		View payersBanner = banners(activity).get(0);
		assertEquals(View.INVISIBLE, payersBanner.getVisibility());
		CyveBex.isADViewShow(true);
		assertEquals(View.INVISIBLE, payersBanner.getVisibility());
	}

	@Test
	public void showAdForPositionShowsEachTypeAfterItsDelayAndKeepsTheIntervals() throws Exception {
		start();
		AdHost.RecordingListener listener = new AdHost.RecordingListener();
		CyveBex.setAdmobListener(listener);

		assertTrue(CyveBex.showAdForPosition("1"));
		waitFor(() -> logged("AdMob", "interstitial shown: test-interstitial-1"));
		// An immediate second call still returns true but shows nothing, since the interval after
		// the first show has not passed.
		assertTrue(CyveBex.showAdForPosition("1"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logCount("AdMob", "interstitial shown: test-interstitial-1"));

		assertTrue(CyveBex.showAdForPosition("2"));
		waitFor(() -> Chartboost.hasInterstitial("Leaderboard"));
		// A second call before the cached Leaderboard ad is shown returns false; the ad is then
		// shown once.
		assertFalse(CyveBex.showAdForPosition("2"));
		waitFor(() -> logged("Chartboost", "interstitial shown: Leaderboard"));

		CyveBex.showAdForPosition("3");
		// Position 3's delay is 1 (checked in the last test), so no video calls come within 300
		// ms; playVideo and endVideo follow later.
		Thread.sleep(300);
		assertTrue(listener.calls.isEmpty());
		waitFor(() -> listener.calls.equals(Arrays.asList("playVideo", "endVideo")));

		CyveBex.showAdForPosition("4");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Dalnetec Puzzle", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

		payAndAnswer(2, Activity.RESULT_OK);
		// After paying for product 2, position 2 still returns true but shows no second
		// Leaderboard ad.
		assertTrue(CyveBex.showAdForPosition("2"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logCount("Chartboost", "interstitial shown: Leaderboard"));
	}

	@Test
	public void facadeHandsOnVideoOffersListenersAndBannerOffsets() throws Exception {
		start();
		AdHost.RecordingListener listener = new AdHost.RecordingListener();
		CyveBex.setAdmobListener(listener);
		assertTrue(CyveBex.showVideo());
		assertEquals(Arrays.asList("playVideo", "endVideo"), listener.calls);

		// With no ad cached, showChartBoost returns false and offers 10 of the first unit. After
		// OK, the same call returns true, and confirming it makes "click 5" the third listener
		// call.
		assertFalse(CyveBex.showChartBoost("5", 10, "金币"));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Language.cbHasPrefix + " 10 " + Language.cbUnitList[0] + Language.cbNoHasSuffix,
				shadowOf(offer).getMessage().toString());
		clickOk(offer);
		assertTrue(CyveBex.showChartBoost("5", 10, "金币"));
		clickOk((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("click 5", listener.calls.get(2));

		CyveBex.setPopularizeListener(new PopularizeListener() {
			@Override
			public void clickPopularize(String packName) {
				calls.add(packName);
			}
		});
		CyveBex.showAdForPosition("4");
		// The wait skips the earlier offer dialog; OK on position 4's dialog is expected to pass
		// the promoted package name to the popularize listener.
		waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
		clickOk((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("com.dalnetec.puzzle"), calls);

		// The test checks only the first argument, 50 or 30, as the top or bottom margin of the
		// banner's parent.
		CyveBex.setBananaADViewTopOffset(50, 160, 480);
		BananaCommonCenter.showBananaADView(Gravity.TOP);
		AdHost.idle();
		assertEquals(50, ((ViewGroup.MarginLayoutParams) ((View) banners(activity).get(0).getParent()).getLayoutParams()).topMargin);
		CyveBex.setBananaADViewBottomOffset(30, 80, 480);
		BananaCommonCenter.showBananaADView(Gravity.BOTTOM);
		AdHost.idle();
		assertEquals(30, ((ViewGroup.MarginLayoutParams) ((View) banners(activity).get(0).getParent()).getLayoutParams()).bottomMargin);
	}

	@Test
	public void lifecycleReturnsFromTheBackgroundWithAnAdAndRunsTheUmengSession() throws Exception {
		start();
		restartOnline();
		controller.pause().stop();
		controller.restart().start().resume();
		waitFor(() -> logged("AdMob", "interstitial shown: online-interstitial"));
		SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		// The Umeng session is read from its preferences: the online app key and a session id
		// after resume, and an end time after pause.
		waitFor(() -> "online-um-key".equals(umeng.getString("appkey", null)) && umeng.contains("session_id"));
		controller.pause();
		waitFor(() -> umeng.contains("session_end_time"));

		CyveBex.showAdForPosition("2");
		waitFor(() -> Chartboost.hasInterstitial("Leaderboard"));
		CyveBex.showAdForPosition("2");
		waitFor(() -> logged("Chartboost", "interstitial shown: Leaderboard"));
		activity.onBackPressed();
		// The second back press finds no ad open, since the stub's onBackPressed returns false
		// once nothing is showing, so the close is logged once.
		activity.onBackPressed();
		assertEquals(1, logCount("Chartboost", "interstitial closed: Leaderboard"));
	}

	@Test
	public void adDataRulesKeepStoredDataAndKeepTheIntervalsApart() throws Exception {
		start();
		// An unknown app name keeps the stored test data, giving a second test-banner load and the
		// same banner and Umeng ids.
		CyveBex.init(activity, "unknown", true, true);
		waitFor(() -> logCount("AdMob", "banner loaded: test-banner") == 2);
		assertEquals("test-banner", Constant.id_adMobId);
		assertEquals("test-um-key", RedData.getUmId());

		assertNull(RedData.getAdForPosition("99"));
		assertEquals(0f, RedData.getAdDelayTime("99"), 0f);
		assertEquals(1f, RedData.getAdDelayTime("3"), 0f);

		// Intervals are kept per position and per kind. Position 1's ad interval is used up by its
		// first check while its button interval passes twice, and position 2 is the reverse.
		assertTrue(RedData.isAdIntervalTimeFinished("1"));
		assertFalse(RedData.isAdIntervalTimeFinished("1"));
		assertTrue(RedData.isButtonIntervalTimeFinished("1"));
		assertTrue(RedData.isButtonIntervalTimeFinished("1"));
		assertTrue(RedData.isAdIntervalTimeFinished("2"));
		assertTrue(RedData.isAdIntervalTimeFinished("2"));
		assertTrue(RedData.isButtonIntervalTimeFinished("2"));
		assertFalse(RedData.isButtonIntervalTimeFinished("2"));
	}
}
