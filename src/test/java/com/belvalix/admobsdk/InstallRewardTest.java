/*
 * Exercises the ad SDK's install reward. offer() sets the position, award and unit for later
 * clicks, and BananaIDCenter.setValueForJSONObject records a clicked link. The tests then check
 * the waiting-app set, the per-package keys, the gateway's act=101 report and the reward after a
 * faked install. pollNow makes the SDK's polling thread check installs at once.
 */
package com.belvalix.admobsdk;

import static com.belvalix.admobsdk.AdHost.startAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.belvalix.admobsdk.other.Language;
import com.belvalix.admobsdk.other.NativeData;
import com.cyvebex.all.Tool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gateway.TestGateway;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallRewardTest {

	/**
	 * Gives the gateway an empty JSON object as data. TestGateway.start returns at once after its
	 * first call in the JVM, so only the first test's file counts.
	 */
	@Before
	public void setUp() throws Exception {
		ShadowLog.stream = System.out;
		File data = File.createTempFile("gateway", ".json");
		Files.write(data.toPath(), "{}".getBytes());
		TestGateway.start(data.getPath());
	}

	private static void offer(String position, int award, String unit) {
		BananaCommonCenter.setAdPosition(position);
		BananaCommonCenter.setAdAwardNum(award);
		BananaCommonCenter.setAdAwardUnit(unit);
	}

	/**
	 * Registers the package with Robolectric's package manager shadow, so the SDK sees it as
	 * installed.
	 */
	private static void install(Activity activity, String packName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Cuts the polling thread's 20-second sleep short, then waits for the position counts it leaves. */
	private static void pollNow(String expectedCounts) throws Exception {
		// The thread sits in a private static field, so it is read by reflection and interrupted
		// to end its sleep.
		Field polling = BananaIDCenter.class.getDeclaredField("thread_checkUserTask");
		polling.setAccessible(true);
		((Thread) polling.get(null)).interrupt();
		Thread.sleep(200);
		// Polls every 50 ms, for up to 100 rounds, until the counts match, then asserts them so
		// that a timeout fails the test.
		for (int i = 0; i < 100 && !positionCounts().equals(expectedCounts); i++) {
			Thread.sleep(50);
		}
		assertEquals(expectedCounts, positionCounts());
		AdHost.idle();
	}

	private static java.util.Set<String> waiting() {
		return NativeData.getAppSet(NativeData.key_waitAppSet);
	}

	private static String positionCounts() throws Exception {
		JSONArray counts = NativeData.getJSONArrayForPositionSet();
		// One position gives its bare object string, such as
		// {"position":"2","click":2,"download":1}; otherwise the whole array is returned, which is
		// "[]" when empty.
		return counts.length() == 1 ? counts.getJSONObject(0).toString() : counts.toString();
	}

	@Test
	public void aClickedOfferIsQueuedReportedAndRewardedOnceAfterInstall() throws Exception {
		Activity activity = startAds(false);
		AdHost.RecordingListener listener = new AdHost.RecordingListener();
		BananaCommonCenter.setAdmobListener(listener);
		// com.game.owned is installed before its link is clicked, so only the other two games are
		// expected in the waiting set.
		install(activity, "com.game.owned");

		offer("2", 30, "钻石");
		BananaIDCenter.setValueForJSONObject("market://details?id=com.game.one&referrer=cb");
		BananaIDCenter.setValueForJSONObject("market://details?id=com.game.two");
		BananaIDCenter.setValueForJSONObject("market://details?id=com.game.owned");
		assertEquals(new java.util.HashSet<String>(Arrays.asList("com.game.one", "com.game.two")), waiting());
		assertEquals("2", Tool.getStringForKey("com.game.one_position"));
		assertEquals(30, Tool.getIntForKey("com.game.one_awardNum"));

		// one report an hour in online mode, sent at the first click
		assertEquals(1, TestGateway.requests(101));
		Thread.sleep(300);
		assertEquals(1, TestGateway.requests(101));
		assertTrue(TestGateway.printedText().contains("act=101 data={\"packname\":\"com.dalnetec\",\"info\":[{\"position\":\"2\",\"click\":"));

		install(activity, "com.game.one");
		// Three links were clicked but click reads 2, so the already installed package's click is
		// not counted; installing com.game.one adds download 1.
		pollNow("{\"position\":\"2\",\"click\":2,\"download\":1}");
		assertFalse(waiting().contains("com.game.one"));
		// Exactly one download call with the award 30 is expected, plus a dialog made of the
		// prefix, the amount and the unit's text.
		assertEquals(Arrays.asList("download 30"), listener.calls);
		assertEquals(Language.cbAwardPrefix + " 30 " + Language.getAdAwardUnit("钻石"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A second poll changes nothing, so an install is rewarded only once.
		pollNow("{\"position\":\"2\",\"click\":2,\"download\":1}");
		assertEquals(1, listener.calls.size());
	}

	@Test
	public void anHttpLinkIsFollowedThroughItsRedirectsToTheMarketLink() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Two hops, /click to /store to a market link; the SDK is expected to follow both and
		// queue com.game.linked at position 4.
		server.createContext("/click", redirect(base + "/store"));
		server.createContext("/store", redirect("market://details?id=com.game.linked&referrer=x"));
		server.start();
		try {
			startAds(true);
			offer("4", 5, "金币");
			BananaIDCenter.setValueForJSONObject(base + "/click");
			// The link is resolved off the test thread, so this waits up to five seconds for the
			// stored position key to become non-empty.
			for (int i = 0; i < 100 && Tool.getStringForKey("com.game.linked_position").isEmpty(); i++) {
				Thread.sleep(50);
			}
			assertEquals(Collections.singleton("com.game.linked"), waiting());
			assertEquals("4", Tool.getStringForKey("com.game.linked_position"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anHttpLinkThatLeadsToNoMarketLinkIsAskedOnce() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
		for (final String path : new String[] {"/page", "/lost", "/hop", "/next", "/end"}) {
			server.createContext(path, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					hits.merge(path, 1, Integer::sum);
					if (path.equals("/hop")) {
						exchange.getResponseHeaders().add("Location", base + "/next");
					} else if (path.equals("/next")) {
						exchange.getResponseHeaders().add("Location", base + "/end");
					}
					// /page and /end answer 200, and /lost sends 302 without a Location header; a
					// length of -1 means an empty body.
					exchange.sendResponseHeaders(path.equals("/page") || path.equals("/end") ? 200 : 302, -1);
					exchange.close();
				}
			});
		}
		server.start();
		try {
			startAds(true);
			offer("4", 5, "金币");
			// a page with no redirect, a redirect with no Location, and two redirects to a page
			BananaIDCenter.setValueForJSONObject(base + "/page");
			BananaIDCenter.setValueForJSONObject(base + "/lost");
			BananaIDCenter.setValueForJSONObject(base + "/hop");
			// After a fixed second, each starting URL must have been requested exactly once and
			// nothing queued, so such links are not retried.
			Thread.sleep(1000);
			assertEquals(Integer.valueOf(1), hits.get("/page"));
			assertEquals(Integer.valueOf(1), hits.get("/lost"));
			assertEquals(Integer.valueOf(1), hits.get("/hop"));
			assertTrue(waiting().isEmpty());
		} finally {
			server.stop(0);
		}
	}

	private static HttpHandler redirect(final String location) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Location", location);
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
			}
		};
	}

	@Test
	public void noAwardRecordsNothingAndNoListenerStillCountsTheDownload() throws Exception {
		Activity activity = startAds(true);
		// Position 5 is set without an award, and its click is expected to queue nothing.
		BananaCommonCenter.showChartBoost("5");
		BananaIDCenter.setValueForJSONObject("market://details?id=com.game.free");
		assertTrue(waiting().isEmpty());

		// With no listener, the position 6 install still counts one click and one download, but no
		// reward dialog is shown.
		BananaCommonCenter.setAdmobListener(null);
		offer("6", 10, "金币");
		BananaIDCenter.setValueForJSONObject("market://details?id=com.game.quiet");
		install(activity, "com.game.quiet");
		pollNow("{\"position\":\"6\",\"click\":1,\"download\":1}");
		assertTrue(waiting().isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
