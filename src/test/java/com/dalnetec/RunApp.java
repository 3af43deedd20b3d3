/*
 * Boots MainActivity with Robolectric and pumps the main looper in 50 ms steps, sleeping as long
 * in real time, for 100 rounds. It then takes the activity through pause, stop and destroy. It
 * asserts nothing; it only lets the app's log print to the console.
 */
package com.dalnetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the app's host here. run-app starts it against the gateway stand-in and prints the
 * app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// five seconds of the app's life
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		controller.pause().stop().destroy();
	}
}
