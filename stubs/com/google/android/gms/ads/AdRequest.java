// Stand-in for Google Mobile Ads' AdRequest (the Mobile Ads SDK is not served here).
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Takes no settings; the SDK's builder also accepts keywords and test devices.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
