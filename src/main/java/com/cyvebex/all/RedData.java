/*
 * Fetches this app's ad settings from the gateway into storage; setAdData then loads the stored
 * copy, hands the network ids to BananaIDCenter and keeps the rest for the per-position getters.
 * saveData must finish storing before setAdData can see a fresh answer, and it calls
 * CyveBex.initAllSDK when done.
 */
package com.cyvebex.all;

import com.belvalix.admobsdk.BananaIDCenter;
import com.belvalix.admobsdk.other.HttpRequest;
import com.belvalix.admobsdk.other.NativeData;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * This app's ad data from the gateway (act 100): the network ids, the Umeng key and the ad rules
 * of each position. The last answer is stored, so a start without network keeps it.
 */
public class RedData {

	/**
	 * Sent as packname in the act 100 request.
	 */
	public static String mTestPackname = "";

	public static Random mRandom = new Random();

	public enum AdType {
		cb, am, ac, zt
	}

	private static final String key_adData = "redData_adData";

	/**
	 * Replaced whole by setAdData; until then it is empty, so every getter returns its default.
	 */
	private static volatile JSONObject mAdData = new JSONObject();

	/**
	 * Runs on a background thread and ends with CyveBex.initAllSDK, whether the gateway answered
	 * or not.
	 */
	public static void saveData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("packname", mTestPackname);
					String url = HttpRequest.getUrlFromParameter(100, data);
					Tool.log_v("RedData", "100请求url:" + url);
					InputStream in = Tool.getInputStreamFromUrl(url);
					if (in != null) {
						JSONObject answer = Tool.getJSONObjectForInputStream(in);
						in.close();
						// Only a parsed answer overwrites the stored one; a failed request keeps
						// the last.
						if (answer != null) {
							Tool.putStringForKey(key_adData, answer.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				CyveBex.initAllSDK();
			}
		}).start();
	}

	public static void setAdData() {
		JSONObject adData = new JSONObject();
		try {
			String stored = Tool.getStringForKey(key_adData);
			// Nothing stored gives an empty object; stored text that fails to parse is printed and
			// also leaves it empty.
			if (!stored.equals("")) {
				adData = new JSONObject(stored);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdData = adData;

		// Example: "interstitialIds":{"1":"unit-1"} maps position "1" to "unit-1"; missing id
		// fields reach setID as empty strings.
		Map<String, String> interstitialIds = new HashMap<String, String>();
		JSONObject ids = adData.optJSONObject("interstitialIds");
		if (ids != null) {
			Iterator<String> keys = ids.keys();
			while (keys.hasNext()) {
				String position = keys.next();
				interstitialIds.put(position, ids.optString(position));
			}
		}
		BananaIDCenter.setID(adData.optString("adMobId"), adData.optString("interstitialId"), interstitialIds,
				adData.optString("adColonyAppId"), adData.optString("adColonyZoneId"),
				adData.optString("chartBoostAppId"), adData.optString("chartBoostAppSignature"));
	}

	public static String getUmId() {
		return mAdData.optString("umId", "");
	}

	private static JSONObject getPosition(String position) {
		JSONObject positions = mAdData.optJSONObject("positions");
		JSONObject rule = positions == null ? null : positions.optJSONObject(position);
		// A missing positions object or position gives an empty rule, so every field takes its
		// default.
		return rule == null ? new JSONObject() : rule;
	}

	public static AdType getAdForPosition(String position) {
		// Example: "type":"cb" gives AdType.cb; a missing or unknown type gives null.
		String type = getPosition(position).optString("type");
		for (AdType adType : AdType.values()) {
			if (adType.name().equals(type)) {
				return adType;
			}
		}
		return null;
	}

	public static float getAdDelayTime(String position) {
		return (float) getPosition(position).optDouble("delay", 0);
	}

	public static boolean isAdIntervalTimeFinished(String position) {
		return isIntervalFinished("adInterval", position);
	}

	public static boolean isButtonIntervalTimeFinished(String position) {
		return isIntervalFinished("buttonInterval", position);
	}

	// Each answer of true starts the position's interval again.
	private static boolean isIntervalFinished(String interval, String position) {
		String key = interval + "_" + position;
		// Example: adInterval 60 for position "3" uses key "adInterval_3": the first call is true
		// and stores now, a call 30 s later is false, one 60 s after the stored time is true; a
		// missing interval reads 0 and is always true.
		if (NativeData.isOverdueForString(key, getPosition(position).optInt(interval, 0))) {
			NativeData.putTimeForString(key);
			return true;
		}
		return false;
	}
}
