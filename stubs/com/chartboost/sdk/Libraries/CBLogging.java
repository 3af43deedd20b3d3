// Stand-in for Chartboost's logging settings (the Chartboost SDK is not served here).
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		NONE, INTEGRATION, ALL
	}
}
