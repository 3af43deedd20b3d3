/*
 * Runs one app through three facade paths. Two statistics events are sent, a PNG logo is shown as
 * an ImageView over the content view and removed again, and a cancelled and a paid purchase are
 * reported to the payment listener in that order.
 */
package com.dalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvebex.all.CyveBex;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Its own class, so that Umeng's first use in the JVM is this test's app.
@RunWith(RobolectricTestRunner.class)
public class FacadeStatisticsTest extends AppHost {
	@Test
	public void statisticsLogoAndPaymentGoThroughTheFacade() throws Exception {
		start();
		controller.pause().resume();
		CyveBex.statistics(3, true);
		CyveBex.statistics(4, false);
		controller.pause();
		SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		// After the pause, the test waits until Umeng's ekvc count reads 2, one for each
		// statistics call.
		waitFor(() -> umeng.getInt("ekvc", 0) == 2);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The logo is expected to be appended right after the existing children, at index
		// children.
		int children = content.getChildCount();
		CyveBex.setLogoByte(png.toByteArray());
		CyveBex.logoShow("logo.png");
		assertTrue(content.getChildAt(children) instanceof ImageView);
		CyveBex.logoClose();
		assertEquals(children, content.getChildCount());

		listenForPayments();
		payAndAnswer(3, Activity.RESULT_CANCELED);
		payAndAnswer(4, Activity.RESULT_OK);
		assertEquals(Arrays.asList("failed 3", "paid 4"), calls);
	}
}
