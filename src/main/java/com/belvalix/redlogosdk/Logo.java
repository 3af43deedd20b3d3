/*
 * Adds a full-screen logo view over the activity's content and takes it off on close, both run on
 * the UI thread, so either may be called from any thread; init must come first.
 */
package com.belvalix.redlogosdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvebex.all.Tool;

import java.io.File;

/**
 * A logo screen over the whole activity: the image given by setLogoByte, else the app's private
 * file saved under the logo's name.
 */
public class Logo {

	private static Activity mActivity = null;

	private static byte[] mLogoByte = null;

	private static ImageView mLogoView = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void setLogoByte(byte[] logoByte) {
		mLogoByte = logoByte;
	}

	public static void show(final String logoName) {
		// Called on the UI thread this runs at once; from another thread it is queued.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (mLogoByte != null) {
					bitmap = BitmapFactory.decodeByteArray(mLogoByte, 0, mLogoByte.length);
				} else {
					// getFileStreamPath resolves the name in the app's private files directory.
					File file = mActivity.getFileStreamPath(logoName);
					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getPath());
					}
				}

				// Bytes or a file that fail to decode also end here, as BitmapFactory returns null
				// for them.
				if (bitmap == null) {
					Tool.log_v("Logo", "没有logo图片:" + logoName);
					return;
				}

				ImageView view = new ImageView(mActivity);
				view.setImageBitmap(bitmap);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setBackgroundColor(Color.WHITE);
				// Covers the game: touches stop at the logo.
				view.setClickable(true);
				mActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Each show adds a new view; close removes only the one kept here.
				mLogoView = view;
			}
		});
	}

	public static void close() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLogoView == null) {
					// close with no logo shown, or a second close, does nothing.
					return;
				}
				((ViewGroup) mLogoView.getParent()).removeView(mLogoView);
				mLogoView = null;
			}
		});
	}
}
