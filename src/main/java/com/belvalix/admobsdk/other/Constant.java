/*
 * Process-wide static settings: ad network IDs written by BananaIDCenter.setID, launch-count
 * thresholds, preference file name and keys, and the interval between position reports. Every
 * field is public and non-final, with no synchronization, so any code can change them at runtime.
 */
package com.belvalix.admobsdk.other;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared mutable SDK state. intervalTime_chartboostInfo is 60*60 = 3600 seconds, the minimum gap
 * between position reports.
 */
public class Constant
{
	public static String id_adMobId="";
	public static String id_InterstitialId="";
	/**
	 * setID replaces this empty default with the caller's own map.
	 */
	public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
	public static String id_chartBoostAppId="";
	public static String id_chartBoostAppSignature="";
	
	public static String id_adColonyAppId="";
	public static String id_adColonyZoneId="";
	
	/** 1 启动游戏弹插屏 ， 0 点击视频弹插屏*/
	public static boolean isInterstitial_startGame=false;
	
	
	// 推荐对话框启动多少次后才开始
	public static int targetLaunchNum_recommend=0;
	
	public static int targetLaunchNum_evaluate=0;
	
	public static int targetLaunchNum_ad=0;
	
	
	public static String settingName="redAdSdk_settings";	
	public static String key_launchNum="launchNum";
	public static String key_isEvaluate="isEvaluate";
	
	// 向服务器请求点击状态的间隔时间（秒）
	public static int intervalTime_chartboostInfo=60*60;
}
