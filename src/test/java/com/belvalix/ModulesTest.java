/*
 * Robolectric tests for the small modules: background notices, Umeng sessions and events, the logo
 * cover, the gateway promotion dialog and Play purchases. Each test drives a module's static API
 * against a fresh resumed activity, records listener callbacks in calls and checks their order.
 * Work posted to the main looper is run explicitly with idle or idleFor, while background work
 * such as the Umeng writes and the gateway fetch is waited for by polling.
 */
package com.belvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvalix.redfunctionsdk.background.BackgroundListener;
import com.belvalix.redfunctionsdk.main.Function;
import com.belvalix.redgooglepaysdk.GooglePay;
import com.belvalix.redgooglepaysdk.GooglePayListener;
import com.belvalix.redlogosdk.Logo;
import com.belvalix.redpopularizesdk.Popularize;
import com.belvalix.redpopularizesdk.PopularizeListener;
import com.belvalix.redstatisticssdk.main.Statistics;
import com.belvalix.redumsdk.UM;
import com.cyvebex.all.Tool;

import gateway.TestGateway;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
	private Activity activity;
	/**
	 * Each listener appends to this list; a new test instance gives a new list.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		// setup drives the activity through create, start and resume.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void idle() {
		// Runs main-looper tasks already due; delayed ones wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backgroundIsToldOnStopAndForegroundOnTheNextResumeOnly() {
		Function.init(activity);
		Function.setBackgroundListener(new BackgroundListener() {
			@Override
			public void enterForeground() {
				calls.add("foreground");
			}

			@Override
			public void enterBackground() {
				calls.add("background");
			}
		});
		Function.onResume();
		assertTrue(calls.isEmpty());
		Function.onStop();
		Function.onResume();
		// Two resumes after one stop give one foreground notice.
		Function.onResume();
		assertEquals(Arrays.asList("background", "foreground"), calls);
	}

	@Test
	public void umengRecordsASessionAndTheLevelEvents() throws Exception {
		UM.init(activity);
		Statistics.initTestMode(activity);
		UM.onResume("um-key", "com.dalnetec");
		Statistics.onEvent(3, true);
		Statistics.onEvent(4, false);
		UM.onPause();

		SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		// Umeng's writes land later, so poll up to 100 × 50 ms = 5 s until session_end_time exists
		// and ekvc reads 2.
		for (int i = 0; i < 100 && !(umeng.contains("session_end_time") && umeng.getInt("ekvc", 0) == 2); i++) {
			Thread.sleep(50);
		}
		assertEquals("um-key", umeng.getString("appkey", null));
		assertTrue(umeng.contains("session_id"));
		assertTrue(umeng.contains("session_end_time"));
		assertEquals(2, umeng.getInt("ekvc", 0));
	}

	@Test
	public void logoCoversTheScreenFromBytesOrFileUntilClosed() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4×4 PNG, so BitmapFactory has a real image to decode.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		ViewGroup content = activity.findViewById(android.R.id.content);
		Logo.init(activity);

		Logo.setLogoByte(png.toByteArray());
		// No idle needed: on the main thread runOnUiThread runs at once.
		Logo.show("logo.png");
		assertEquals(1, content.getChildCount());
		ImageView logo = (ImageView) content.getChildAt(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, logo.getLayoutParams().height);
		Logo.close();
		assertEquals(0, content.getChildCount());

		Logo.setLogoByte(null);
		// No bytes and no file yet, so nothing is added.
		Logo.show("logo.png");
		assertEquals(0, content.getChildCount());
		Tool.saveFile(activity, new ByteArrayInputStream(png.toByteArray()), "logo.png");
		Logo.show("logo.png");
		assertTrue(content.getChildAt(0) instanceof ImageView);
		Logo.close();
		// The second close finds no logo and does nothing.
		Logo.close();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void promotionFromTheGatewayOpensItsStorePageUnlessInstalled() throws Exception {
		File data = File.createTempFile("gateway", ".json");
		// The gateway answers act 102 for package com.dalnetec with the app to promote.
		Files.write(data.toPath(), "{\"102\":{\"com.dalnetec\":{\"packname\":\"com.promo.game\",\"name\":\"Promo Game\"}}}".getBytes());
		TestGateway.start(data.getPath());
		Popularize.initTestMode(activity);
		Popularize.setListener(new PopularizeListener() {
			@Override
			public void clickPopularize(String packName) {
				calls.add(packName);
			}
		});
		assertEquals(1, TestGateway.requests(102));
		// The fetch runs on its own thread, so show is retried every 50 ms, up to 5 s, until a
		// dialog appears; earlier shows find no data and only log.
		for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().isEmpty(); i++) {
			Thread.sleep(50);
			Popularize.show();
			idle();
		}

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Promo Game", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("com.promo.game"), calls);
		// Tool.showMarket must have started the Play details page for the promoted package.
		assertEquals("http://play.google.com/store/apps/details?id=com.promo.game",
				shadowOf(activity).getNextStartedActivity().getDataString());

		int shown = ShadowDialog.getShownDialogs().size();
		// show(1) is posted 1000 ms ahead, so idle alone shows nothing and one more second shows
		// it.
		Popularize.show(1);
		idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		PackageInfo promoted = new PackageInfo();
		promoted.packageName = "com.promo.game";
		// Once the promoted package is installed, no dialog shows even after the delay.
		shadowOf(activity.getPackageManager()).installPackage(promoted);
		Popularize.show(0.5F);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void onlyAPaidResultToItsOwnRequestMakesAPayer() {
		GooglePay.init(activity);
		GooglePay.setGooglePayListener(new GooglePayListener() {
			@Override
			public void paySuccess(int id) {
				calls.add("paid " + id);
			}

			@Override
			public void payFail(int id) {
				calls.add("failed " + id);
			}
		});

		// Outside test mode the product is the package name plus the id; a cancel reports "failed
		// 8" and a result with another request code is ignored.
		GooglePay.pay(8);
		ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.dalnetec.8", purchase.intent.getStringExtra("productId"));
		assertTrue(GooglePay.onActivityResult(purchase.requestCode, Activity.RESULT_CANCELED, null));
		assertFalse(GooglePay.onActivityResult(purchase.requestCode + 1, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)));
		assertFalse(GooglePay.isPayer());

		GooglePay.initTestMode(activity);
		// Test mode buys the fixed test product; RESULT_OK with RESPONSE_CODE 0 makes a payer and
		// reports "paid 7".
		GooglePay.pay(7);
		purchase = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.test.purchased", purchase.intent.getStringExtra("productId"));
		assertTrue(GooglePay.onActivityResult(purchase.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)));
		assertTrue(GooglePay.isPayer());
		assertEquals(Arrays.asList("failed 8", "paid 7"), calls);
	}
}
