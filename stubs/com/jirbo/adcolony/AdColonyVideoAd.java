// Stand-in for AdColony's video ad (the AdColony SDK is not served here): a ready zone's video
// starts and finishes at once.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener = null;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
		listener = adListener;
		return this;
	}

	public boolean isReady() {
		return AdColony.isZoneReady(zoneId);
	}

	public void show() {
		if (!isReady()) {
			return;
		}
		Log.i("AdColony", "video shown: " + zoneId);
		if (listener != null) {
			listener.onAdColonyAdStarted(this);
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
