// Stand-in for the AdColony SDK (not served here): configured zones are ready at once, and the
// availability listeners hear of them on the UI thread.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	private static final String TAG = "AdColony";

	private static final Set<String> readyZones = new HashSet<String>();
	private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<AdColonyAdAvailabilityListener>();

	/**
	 * The activity and options arguments go unused in this stub, while AdColony uses them to set
	 * itself up.
	 */
	public static void configure(Activity activity, String options, String appId, final String... zoneIds) {
		Log.i(TAG, "configure appId=" + appId);
		synchronized (readyZones) {
			for (String zone : zoneIds) {
				readyZones.add(zone);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String zone : zoneIds) {
					for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(listeners)) {
						listener.onAdColonyAdAvailabilityChange(true, zone);
					}
				}
			}
		});
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		listeners.add(listener);
	}

	static boolean isZoneReady(String zoneId) {
		synchronized (readyZones) {
			return readyZones.contains(zoneId);
		}
	}
}
