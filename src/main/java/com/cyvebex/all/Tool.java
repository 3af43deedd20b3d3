/*
 * Static helpers used by the facade: conditional logging, stream reading and copying, a JSON fetch
 * over HTTP GET, opening a store listing, checking for an installed package, the advertising id,
 * shared-preference access and screen scaling. The preference and scaling helpers read the static
 * activity field, so it must be assigned before they are called. Most helpers catch their own
 * exceptions and return null or an empty value instead of throwing. getInputStreamCopy and
 * saveFile are the only ones that throw.
 */
package com.cyvebex.all;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvalix.admobsdk.other.Constant;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers. Logging is gated by isLog, which CyveBex.init sets from its test flag.
 */
public class Tool {
	
	/**
	 * Set by CyveBex from its test flag; when false, log_v and log_e do nothing.
	 */
	public static boolean isLog = false;
	
	/**
	 * Must be non-null before getSettings or getScale is called, or they throw
	 * NullPointerException.
	 */
	public static Activity activity = null;
	
	public static void log_v(String tag ,String msg){
		if(isLog){
			Log.v(tag,msg);
		}
	}
	
	public static void log_e(String tag ,String msg){
		if(isLog){
			Log.e(tag,msg);
		}
	}
	
	/**
	 * Reads one byte at a time until end of stream and decodes with the platform default charset.
	 * On IOException it returns whatever was read so far. The stream is not closed here.
	 */
	public static String getStringForInputStream(InputStream inputStream) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int i;
			while ((i = inputStream.read()) != -1) {
				baos.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toString();
	}
	
	/**
	 * Opens the store app's URL handler on the listing for the package. Any
	 * ActivityNotFoundException, including the one thrown for a null launch intent, falls back to
	 * the web listing.
	 */
	public static void showMarket(Context context,String appPackageName) {
		try {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
			// no Play Store installed: fall back to the web page
			if (launchIntent == null) {
				throw new ActivityNotFoundException();
			}
			ComponentName comp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
			launchIntent.setComponent(comp);
			launchIntent.setData(Uri.parse("market://details?id=" + appPackageName));
			context.startActivity(launchIntent);
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		} 
	}
	
	
	public static JSONObject getJSONObjectForInputStream(InputStream in) {
		String s = Tool.getStringForInputStream(in);
		Tool.log_v("tao", "data_string:" + s);
		JSONObject object = null;
		try {
			// A body that is exactly "0" yields null without parsing, and so does a JSON parse
			// failure; callers must check for null.
			if (!s.equals("0")) {
				object = new JSONObject(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Returns the response stream, or null on any failure (bad URL, connection error, or an HTTP
	 * error status that makes getInputStream throw).
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		InputStream content = null;
		try {
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setDoInput(true);
			c.connect();
			content = c.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Drains the source stream into memory and returns two independent streams over identical
	 * bytes, so the same data can be read twice.
	 */
	public static InputStream[] getInputStreamCopy(InputStream is) throws Exception {  
		   
        InputStream[] newIs = new InputStream[2];  
        ByteArrayOutputStream os0 = new ByteArrayOutputStream();  
        ByteArrayOutputStream os1 = new ByteArrayOutputStream();  
   
        byte[] buf = new byte[1024];  
        int len;  
        // read returns -1 at end of stream; a 0 would also end the loop.
        while ((len = is.read(buf)) > 0) {   
             
            os1.write(buf, 0, len);  
            os0.write(buf, 0, len);  
            
            log_v("tao","buf:"+buf);
        }  
       
        newIs[0] = new ByteArrayInputStream(os0.toByteArray());  
        newIs[1] = new ByteArrayInputStream(os1.toByteArray());  
       
        os0.close();  
        os1.close();  
        
        return newIs;  
}  
	
	public static void saveFile(Context context,InputStream in,String fileName) throws Exception{
	      // MODE_PRIVATE replaces any existing file of that name in the app's private storage.
	      FileOutputStream f = context.openFileOutput(fileName, Context.MODE_PRIVATE);			
          byte[] buffer = new byte[1024];
          int len = 0;
          try {
              while ((len = in.read(buffer)) > 0) { 
                  f.write(buffer, 0, len);
                  
              }
          } finally {
              f.close();
          }
    }
	
	public static boolean checkAPP(Context context, String packageName) {
		boolean isInstalled = false;

		try {
			// GET_UNINSTALLED_PACKAGES also matches a package that was uninstalled but kept its
			// data, so such a package counts as installed.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			// 抛出找不到的异常，说明该程序已经被卸载
		}

		return isInstalled;
	}
	
	public static String getNewSuffixString(String orgString, String newSuffix) {
		String[] sList = orgString.split("\\.");
		// Keeps only the text before the first dot: "a.b.c" with "png" gives "a.png", and a name
		// without a dot gives "name.png".
		return sList[0] + "." + newSuffix;
	}
	
	public static String getIdThread(Context context) {
		String result = "";
		AdvertisingIdClient.Info adInfo = null;

		try {
			// getAdvertisingIdInfo blocks and fails on the main thread. Any failure is caught and
			// leaves the result as "".
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			result = adInfo.getId();
			adInfo.isLimitAdTrackingEnabled();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
    }

	public static SharedPreferences getSettings() {
		return activity.getSharedPreferences(Constant.settingName, Context.MODE_PRIVATE);
	}
	
	public static int getIntForKey(String key) {
		// Missing keys read as 0 here and as "" in getStringForKey; commit in the put methods
		// writes synchronously.
		return getSettings().getInt(key, 0);
	}
	
	public static void putIntForKey(String key, int value) {
		getSettings().edit().putInt(key, value).commit();
	}
	
	public static String getStringForKey(String key) {
		return getSettings().getString(key, "");
	}
	
	public static void putStringForKey(String key, String value) {
		getSettings().edit().putString(key, value).commit();
	}
	
	/**
	 * The scale that fits the design resolution on this screen: the smaller of the two ratios.
	 */
	public static float getScale(int designWidth, int designHeight) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// A 1080x2340 screen with a 720x1280 design gives min(1.5, 1.828) = 1.5.
		return Math.min((float) metrics.widthPixels / designWidth, (float) metrics.heightPixels / designHeight);
	}
}
