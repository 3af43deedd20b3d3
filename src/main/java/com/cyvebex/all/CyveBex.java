/*
 * Wraps a set of SDK modules (logo, self-promotion, background detection, analytics, statistics,
 * ads and in-app payment) behind one static facade that the host activity calls. One of the init
 * methods stores the activity and the test flag in static fields, then starts every module in
 * either online or test mode. It also registers a foreground listener that triggers the ad at
 * position "6". Afterwards the lifecycle and ad calls forward to those modules. Most ad paths
 * first ask the payment module whether the user is a payer, and if so they show nothing.
 */
package com.cyvebex.all;

import android.app.Activity;
import android.content.Intent;

import com.belvalix.admobsdk.AdmobListener;
import com.belvalix.admobsdk.BananaCommonCenter;
import com.belvalix.redfunctionsdk.background.BackgroundListener;
import com.belvalix.redfunctionsdk.main.Function;
import com.belvalix.redgooglepaysdk.GooglePay;
import com.belvalix.redgooglepaysdk.GooglePayListener;
import com.belvalix.redlogosdk.Logo;
import com.belvalix.redpopularizesdk.Popularize;
import com.belvalix.redpopularizesdk.PopularizeListener;
import com.belvalix.redstatisticssdk.main.Statistics;
import com.belvalix.redumsdk.UM;

public class CyveBex {

	/**
	 * Switches every module between test and online initialization; each init variant copies it
	 * into Tool.isLog, so logging is on only in test mode.
	 */
	public static boolean mIsTest = false;

	/**
	 * Must be assigned before init() or initTest() runs, because every module init there receives
	 * it; onResume later reads the package name from it.
	 */
	protected static Activity mActivity = null;

	private static boolean isInitSDK = false;
	
	/**
	 * Private shortcut that runs the test init and then turns off the isInitAdColony setting;
	 * initRemoveAdColony below is the same for online mode.
	 */
	private static void initTestRemoveAdColony(Activity activity){
		mActivity = activity;
		mIsTest = true;
		Tool.isLog = true;		
		initTest();			
		BananaCommonCenter.setIsInitAdColony(false);
		RedData.saveData();		
	}
	
	private static void initRemoveAdColony(Activity activity){
		mActivity = activity;
		mIsTest = false;
		Tool.isLog = false;		
		init();			
		BananaCommonCenter.setIsInitAdColony(false);
		RedData.saveData();		
	}
	
	
	private static void init(Activity activity) {
		mActivity = activity;
		mIsTest = false;
		Tool.isLog = false;		
		init();			
		RedData.saveData();		
	}

	private static void initTest(Activity activity) {
		mActivity = activity;
		mIsTest = true;
		Tool.isLog = true;
		initTest();			
		RedData.saveData();
	}
	
	
	/**
	 * With testPackname "demo", test mode stores "test_demo" and online mode stores "online_demo"
	 * in RedData.mTestPackname before the modules start.
	 */
	public static void init(Activity activity,String testPackname,boolean isAdColony,boolean isTest) {//isTest: true is test mode, false is online mode
		mActivity = activity;
		mIsTest = isTest;
		Tool.isLog = isTest;
		if(mIsTest){
			RedData.mTestPackname = "test_"+testPackname;
			initTest();
		}
		else{
			RedData.mTestPackname = "online_"+testPackname;
			init();		
		}
		
		// Runs after the modules are initialized and before RedData.saveData, so the setting and
		// the package-name prefix are in place when that call runs.
		BananaCommonCenter.setIsInitAdColony(isAdColony);
		RedData.saveData();		
	}
	
		
	/**
	 * Calls RedData.setAdData before BananaCommonCenter.initAd, then sets isInitSDK.
	 */
	protected static void initAllSDK(){
		RedData.setAdData();		
		BananaCommonCenter.initAd();	
		isInitSDK = true;
	}
			
	
	private static void init() {		//正式接口初始化函数
	
		
		Logo.init(mActivity);
		Popularize.init(mActivity);			
		Function.init(mActivity);

		UM.init(mActivity);
		Statistics.init(mActivity);			
		BananaCommonCenter.init(mActivity);		
		GooglePay.init(mActivity);
		

		// On each return to the foreground, the public showAdForPosition("6") runs, so the
		// interval checks apply and payers get no ad.
		Function.setBackgroundListener(new BackgroundListener() {

			@Override
			public void enterForeground() {
				Tool.log_v("dalnetec", "进入前台");
				RedData.mRandom.nextFloat();
				CyveBex.showAdForPosition("6");
			}

			@Override
			public void enterBackground() {
				Tool.log_v("dalnetec", "进入后台");
			}
		});	
		
	
		// Hides the banner at startup for a payer; isADViewShow would force false for a payer
		// anyway.
		if (isPayer()) {
			isADViewShow(false);
		}
					
	
	}	
	
	private static void initTest() {//测试初始化函数
		
		Logo.init(mActivity);
		Popularize.initTestMode(mActivity);			
		Function.init(mActivity);		
	
		UM.init(mActivity);
		Statistics.initTestMode(mActivity);			
		BananaCommonCenter.initTestMode(mActivity);
	
		GooglePay.initTestMode(mActivity);
		Function.setBackgroundListener(new BackgroundListener() {

			@Override
			public void enterForeground() {
				Tool.log_v("dalnetec", "进入前台");
				// The test listener calls the private overload, which has no interval check, with
				// a random delay in [0.5, 3.0) seconds; a nextFloat of 0.4 gives 0.4*2.5+0.5 = 1.5
				// s.
				CyveBex.showAdForPosition("6",(float)(RedData.mRandom.nextFloat()*2.5+0.5));
			}

			@Override
			public void enterBackground() {
				Tool.log_v("dalnetec", "进入后台");
				
			}
		});	
	
	}
	
	public static void onPause(){
		UM.onPause();
	}
	
	public static void onStop(){
		Function.onStop();
	}
	
	public static void onResume(){
		Function.onResume();
		String umId = RedData.getUmId();
		// An empty id skips UM.onResume altogether.
		if (!umId.equals("")) {
			UM.onResume(umId, mActivity.getPackageName());
		}
	}
	
	public static boolean onBackPressed() {
		return BananaCommonCenter.onBackPressed();	
	}
	
		
	private static void showVideoButton(){//显示视频按钮
		Tool.log_v("tao","显示视频按钮");
		BananaCommonCenter.setIsVideoButton(true);
	}
	
	private static void hideVideoButton(){//隐藏视频按钮
		Tool.log_v("tao","关闭视频按钮");
		BananaCommonCenter.setIsVideoButton(false);
	}
	
	/**
	 * For a payer, the banner is hidden whatever isShow says.
	 */
	public static void isADViewShow(boolean isShow) {
		if (isPayer()) {
			BananaCommonCenter.isBananaADViewShow(false);
		} else {
			BananaCommonCenter.isBananaADViewShow(isShow);
		}
	}
	
	public static void setBananaADViewBottomOffset(int offset,int designW,int designH){
		BananaCommonCenter.setBananaADViewBottomOffset(offset,designW,designH);
	}
	public static void setBananaADViewTopOffset(int offset,int designW,int designH){
		BananaCommonCenter.setBananaADViewTopOffset(offset,designW,designH);
	}
	
	public static void setPopularizeListener(PopularizeListener listener) {
		Popularize.setListener(listener);
	}
	
	
	public static void setAdmobListener(AdmobListener listener) {
		BananaCommonCenter.setAdmobListener(listener);
	}
		
	public static boolean showVideo(){//显示视频广告
		return BananaCommonCenter.playColonyVideoAd();
	}
	
	private static void showSelfPush(){//显示正在自推广		
		if (!isPayer()) {
			Popularize.show();
			Tool.log_v("tao","显示内推广");
		}
	}
	
	private static void showSelfPush(int sec){//显示正在自推广		
		if (!isPayer()) {
			Popularize.show(sec);
			Tool.log_v("tao","显示内推广");
		}
	}
		
	private static void showGameOverAd(int num,float time){
		if(isPayer()){
			return ;
		}
	}
	
	/**
	 * Shows the ad for a position after a fixed delay, with no interval checks; payers return at
	 * once.
	 */
	private static void showAdForPosition(final String position,final float sec){//延迟sec秒后显示该位置的广告
		if(isPayer()){
			return ;
		}
		// The sleep runs on a new thread, so the caller is never blocked; the show call that
		// follows also runs on that thread.
		new Thread(new Runnable() {

			@Override
			public void run() {					
				try {
					// Seconds become milliseconds and the fraction is truncated: 1.25 s sleeps
					// 1250 ms. If the thread is interrupted, the ad still shows straight away.
					Thread.sleep((long)(1000 * sec));					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				RedData.AdType type = RedData.getAdForPosition(position);
				if (type == RedData.AdType.cb) {
					BananaCommonCenter.showChartBoost(position);
				} else if (type == RedData.AdType.am) {
					BananaCommonCenter.showAdmob(position);
				} else if (type == RedData.AdType.ac) {
					BananaCommonCenter.playColonyVideoAd();
				}else if (type == RedData.AdType.zt) {
					Popularize.show(0.0F);
				}
			}
		}).start();
	}
	
	/**
	 * The ad and the return value are decided separately: the ad depends on the ad interval, the
	 * result on the button interval. A payer always gets true and no ad.
	 */
	public static boolean showAdForPosition(final String position) {// 付费用户返回true，否则返回该位置按钮间隔时间是否已到
		boolean isSuccess = false;
		if (isPayer()) {
			Tool.log_v("CyveBex","vip");
			isSuccess = true;
		} else {
			Tool.log_v("CyveBex","按钮有效");		
			if (RedData.isAdIntervalTimeFinished(position)) {		
				Tool.log_v("CyveBex","广告有效");
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The delay is read on the background thread, per position, from RedData.
						float sec = RedData.getAdDelayTime(position);	
						
						Tool.log_v("CyveBex","广告延迟时间:"+sec);		
						
						try {
							Thread.sleep((long)(1000 * sec));					
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
						// The ad type is read after the delay, not before. A type other than the
						// four checked shows nothing.
						RedData.AdType type = RedData.getAdForPosition(position);
						Tool.log_v("CyveBex","广告类型:"+type);	
						if (type == RedData.AdType.cb) {
							BananaCommonCenter.showChartBoost(position);
						} else if (type == RedData.AdType.am) {
							BananaCommonCenter.showAdmob(position);
						} else if (type == RedData.AdType.ac) {
							BananaCommonCenter.playColonyVideoAd();
						}else if (type == RedData.AdType.zt) {
							Popularize.show(0.0F);
						}
					}
				}).start();
			}
			
			isSuccess = RedData.isButtonIntervalTimeFinished(position);
		}

		return isSuccess;
	}
	
	public static boolean showChartBoost(String adPosition, int adAwardNum,
			String adAwardUnit) {
		return BananaCommonCenter.showChartBoost(adPosition, adAwardNum,
				adAwardUnit);
	}

	public static void statistics(int level, boolean isSucceed) {
		Statistics.onEvent(level, isSucceed);
	}

	public static void logoShow(String logoName) {
		Logo.show(logoName);
	}
	
	public static void setLogoByte(byte[] logoByte){
		Logo.setLogoByte(logoByte);
	}

	public static void logoClose() {
		Logo.close();
	}

	public static void pay(int id) {
		GooglePay.pay(id);
	}

	public static void setGooglePayListener(GooglePayListener listener) {
		GooglePay.setGooglePayListener(listener);
	}

	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return GooglePay.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every payer check in this class comes through here, so all of them depend on GooglePay's own
	 * state.
	 */
	private static boolean isPayer() {
		return GooglePay.isPayer();
	}
}
