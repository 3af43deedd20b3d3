/*
 * Base for the app tests. setUp starts TestGateway with the shipped data file and resets static
 * SDK state, and start() builds MainActivity and waits for its first banner. waitFor polls for
 * work the SDK does on other threads while advancing the main looper. Payment events land in calls
 * in order, for example "failed 3" then "paid 4".
 */
package com.dalnetec;

import static com.belvalix.admobsdk.AdHost.banners;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belvalix.admobsdk.AdHost;
import com.belvalix.admobsdk.BananaCommonCenter;
import com.belvalix.redgooglepaysdk.GooglePayListener;
import com.cyvebex.all.CyveBex;

import gateway.TestGateway;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric with the gateway stand-in and its shipped data, and waits for
 * what the SDK does on other threads.
 */
abstract class AppHost {
	final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowLog.stream = System.out;
		TestGateway.start("stubs/gateway-data.json");
		BananaCommonCenter.isSetAdViewShow = true;
		AdHost.clearChartboost();
	}

	/**
	 * Tries up to 200 rounds of a 25 ms sleep plus 25 ms of main looper time, about five seconds,
	 * then asserts so that a timeout fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Starts the app and waits until the gateway's ad data has set the SDK going. */
	void start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor(() -> banners(activity).size() == 1);
	}

	void restartOnline() throws InterruptedException {
		CyveBex.init(activity, "dalnetec", true, false);
		// Waits for exactly one online banner load; after a second init of this kind the count
		// would be 2.
		waitFor(() -> logCount("AdMob", "banner loaded: online-banner") == 1);
	}

	int logCount(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	void listenForPayments() {
		CyveBex.setGooglePayListener(new GooglePayListener() {
			@Override
			public void paySuccess(int id) {
				calls.add("paid " + id);
			}

			@Override
			public void payFail(int id) {
				calls.add("failed " + id);
			}
		});
	}

	void payAndAnswer(int id, int resultCode) {
		CyveBex.pay(id);
		// Answers the activity that pay() started for a result with the given code and
		// RESPONSE_CODE 0. If pay started none, purchase is null and this throws.
		ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(purchase.intent, resultCode, new Intent().putExtra("RESPONSE_CODE", 0));
	}

	void clickOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the click runs before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
