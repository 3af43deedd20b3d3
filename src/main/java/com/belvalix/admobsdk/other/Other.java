/*
 * A static slot for one Activity, null until other code assigns it.
 */
package com.belvalix.admobsdk.other;

import android.app.Activity;

public class Other
{
	public static Activity activity = null;
}
