/*
 * Keeps small persistent ad records in the shared settings: string sets, per-position click and
 * download counts, and timestamps for interval checks. Every count also records its position in a
 * set, which is how getJSONArrayForPositionSet later finds all counted positions.
 */
package com.belvalix.admobsdk.other;

import com.cyvebex.all.Tool;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored sets, counters and times of the ad layer, in the SharedPreferences named
 * Constant.settingName.
 */
public class NativeData
{
	// 等待下载完成的app
	public static String key_waitAppSet="waitAppSet";
	
	private static String key_positionSet="positionSet";
	
	public static synchronized Set<String> getAppSet(String key)
	{
		// getStringSet's result must not be changed, so callers get a new HashSet they may edit
		// and write back; an absent key gives an empty set.
		return new HashSet<String>(Tool.getSettings().getStringSet(key, new HashSet<String>()));
	}
	
	public static synchronized void addPackNameForAppSet(String key, String packName)
	{
		Set<String> set=getAppSet(key);
		set.add(packName);
		// A read-modify-write under the class lock, so two threads adding at once do not lose a
		// name; adding a name already present writes the same set.
		Tool.getSettings().edit().putStringSet(key, set).commit();
	}
	
	public static synchronized void removePackNameForAppSet(String key, String packName)
	{
		Set<String> set=getAppSet(key);
		set.remove(packName);
		Tool.getSettings().edit().putStringSet(key, set).commit();
	}
	
	// 广告位置的点击次数
	public static synchronized void addPositionClickSet(String position)
	{
		addPositionCount(position, "click");
	}
	
	// 广告位置的下载完成次数
	public static synchronized void addPositionDownloadSet(String position)
	{
		addPositionCount(position, "download");
	}
	
	private static void addPositionCount(String position, String name)
	{
		addPackNameForAppSet(key_positionSet, position);
		// For position "3" and a click this bumps the int stored under "3_click".
		String key=position+"_"+name;
		Tool.putIntForKey(key, Tool.getIntForKey(key)+1);
	}
	
	public static synchronized JSONArray getJSONArrayForPositionSet() throws JSONException
	{
		JSONArray array=new JSONArray();
		// Order follows HashSet iteration, not the order positions were first counted.
		for(String position:getAppSet(key_positionSet))
		{
			JSONObject info=new JSONObject();
			info.put("position", position);
			info.put("click", Tool.getIntForKey(position+"_click"));
			info.put("download", Tool.getIntForKey(position+"_download"));
			array.put(info);
		}
		return array;
	}
	
	/**
	 * True when no time is stored under key, or when at least seconds have passed since it.
	 */
	public static boolean isOverdueForString(String key, int seconds)
	{
		long time=Tool.getSettings().getLong("time_"+key, -1);
		// -1 marks no stored time, and 1000L keeps the product in long range. Example: 3600 s
		// against a time stored 600 s ago gives 600000 < 3600000, so false.
		return time<0 || System.currentTimeMillis()-time>=seconds*1000L;
	}
	
	public static void putTimeForString(String key)
	{
		Tool.getSettings().edit().putLong("time_"+key, System.currentTimeMillis()).commit();
	}
}
