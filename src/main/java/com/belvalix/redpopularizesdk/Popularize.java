/*
 * Fetches, on a background thread started by init, which app to promote, and later shows a dialog
 * for it on the main thread whose OK button tells the listener and opens the store page. Shows
 * made before the answer arrives, or for an app already installed, only log.
 */
package com.belvalix.redpopularizesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.belvalix.admobsdk.other.HttpRequest;
import com.cyvebex.all.Tool;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Self-promotion: the gateway names one app to promote (act 102), and show offers it in a dialog
 * that opens its store page.
 */
public class Popularize {

	private static Activity mActivity = null;

	private static PopularizeListener mListener = null;

	/**
	 * volatile: written by the request thread and read on the main thread; stays null if the
	 * request fails.
	 */
	private static volatile JSONObject mPopularize = null;// {"packname":..., "name":...}

	public static void init(Activity activity) {
		mActivity = activity;
		requestPopularize();
	}

	public static void initTestMode(Activity activity) {
		init(activity);
	}

	public static void setListener(PopularizeListener listener) {
		mListener = listener;
	}

	private static void requestPopularize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("packname", mActivity.getPackageName());
					String url = HttpRequest.getUrlFromParameter(102, data);
					Tool.log_v("Popularize", "102请求url:" + url);
					InputStream in = Tool.getInputStreamFromUrl(url);
					if (in != null) {
						// A null stream, or an exception before this line, leaves the field as it
						// was.
						mPopularize = Tool.getJSONObjectForInputStream(in);
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void show() {
		show(0.0F);
	}

	public static void show(int sec) {
		show((float) sec);
	}

	public static void show(float sec) {
		// Posted to the main looper so the dialog is built on the UI thread whatever the caller's
		// thread; show(1) waits 1000 ms, show(0.5F) 500 ms, and show() still waits for the
		// looper's next turn.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
			}
		}, (long) (1000 * sec));
	}

	private static void showDialog() {
		if (mPopularize == null) {
			Tool.log_v("Popularize", "没有推广数据");
			return;
		}
		// optString gives an empty string when the key is missing.
		final String packname = mPopularize.optString("packname");
		if (Tool.checkAPP(mActivity, packname)) {
			Tool.log_v("Popularize", "已安装:" + packname);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mPopularize.optString("name"));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mListener != null) {
					mListener.clickPopularize(packname);
				}
				Tool.showMarket(mActivity, packname);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}
}
