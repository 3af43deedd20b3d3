/*
 * Forwards the activity's lifecycle to CyveBex and BananaCommonCenter and lets CyveBex take back
 * presses and activity results first.
 */
package com.dalnetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvalix.admobsdk.BananaCommonCenter;
import com.cyvebex.all.CyveBex;

/**
 * The start: sets the SDK going and hands it the activity's lifecycle.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BuildConfig.DEBUG passes whether this build is a debug build.
		CyveBex.init(this, "dalnetec", true, BuildConfig.DEBUG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CyveBex.onResume();
		BananaCommonCenter.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CyveBex.onPause();
		BananaCommonCenter.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CyveBex.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BananaCommonCenter.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back action, which finishes the activity, runs only when CyveBex did not
		// handle the press.
		if (!CyveBex.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results CyveBex reports as handled skip super.
		if (!CyveBex.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
