// Stand-in for Chartboost's error types (the Chartboost SDK is not served here).
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only three values are declared here; the SDK's impression error enum has many more.
	 */
	public enum CBImpressionError {
		INTERNAL, NO_AD_FOUND, NETWORK_FAILURE
	}

	public enum CBClickError {
		URI_INVALID, URI_UNRECOGNIZED, INTERNAL
	}
}
