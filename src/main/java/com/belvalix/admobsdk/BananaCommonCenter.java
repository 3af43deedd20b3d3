/*
 * Wires three ad networks into one Activity through static state: AdMob banners and interstitials,
 * Chartboost interstitials and rewarded video, and AdColony video. init or initTestMode stores the
 * Activity on the UI thread, and the public no-argument initAd then starts the networks, preloads
 * the default and per-position interstitials, sets isInitAd and posts the deployed banner. initAd
 * reads the activity field, so it has to run after init's runnable has set it. Until isInitAd is
 * true, the lifecycle forwarders do nothing and show requests only raise isAdStack flags. All
 * interstitial loads pass through interstitialRequest, which throttles them by minute using the
 * shared mLastMinute.
 */
package com.belvalix.admobsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.belvalix.admobsdk.other.Constant;
import com.belvalix.admobsdk.other.Language;
import com.belvalix.admobsdk.other.Other;
import com.cyvebex.all.Tool;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BananaCommonCenter {
	/**
	 * Set by the private initAd on the UI thread; every runOnUiThread hop in this class
	 * dereferences it, so it must be set before any of them runs.
	 */
	public static Activity activity = null;

	private static AdView adView = null;

	/**
	 * Fallback interstitial, used whenever a position has no entry in InterstitialAdMap; its
	 * listener reloads it after each close.
	 */
	static InterstitialAd interstitial = null;// admob全屏广告
	/**
	 * One ad per key of Constant.interstitialIdMap, filled in initAd; each entry reloads itself
	 * from its own onAdClosed.
	 */
	public static Map<String, InterstitialAd> InterstitialAdMap = new HashMap<String, InterstitialAd>();

	/**
	 * Created in the private initAd; avaListener posts button_video_runnable on it when AdColony
	 * reports a video available.
	 */
	static Handler button_video_handler = null;
	static Runnable button_video_runnable = null;
	static ImageButton video_button = null;

	/**
	 * When non-null, avaListener sends it an empty message whose what is handlerId whenever a
	 * video becomes available.
	 */
	private static Handler handler = null;
	private static int handlerId = -1;

	/**
	 * Index 0 records a banner request and index 1 an interstitial request made before isInitAd
	 * was true.
	 */
	private static boolean[] isAdStack = new boolean[3];// AD堆栈

	/**
	 * Index 0 makes showDeployAd build the banner right after initAd.
	 */
	public static boolean[] isAdDeploy = new boolean[5];// AD堆栈

	public static boolean isSetVideoShow = true;
	public static boolean isInitVideo = false;

	public static boolean isSetAdViewShow = true;// 广告条是否显示
	public static boolean isInitAdView = false;// 广告条是否创建

	/**
	 * Gates the lifecycle forwarders, onBackPressed and the show methods; it is set only at the
	 * end of initAd.
	 */
	static boolean isInitAd = false;// 广告是否初始化

	/**
	 * Read when initAd runs, so setIsInitAdColony must be called before that; playColonyVideoAd
	 * also returns false while it is false.
	 */
	static boolean mIsInitAdColony = true;// 是否初始化视频

	/**
	 * The position, amount and unit are stored by showChartBoost and read later on the UI thread
	 * by cb_ClickDialog.
	 */
	private static String mAdPosition = "";// 当前广告位置
	private static int mAdAwardNum = 0;// 广告奖励数量
	private static String mAdAwardUnit = "";// 广告奖励单位
	public static AdmobListener mAdmobListener = null;

	/**
	 * The layout fields are applied only when a banner is built, so changing them affects the next
	 * showBananaADView call.
	 */
	protected static int adViewGravity = Gravity.BOTTOM;
	protected static int bananaViewTop = 0;
	protected static int bananaViewBottom = 0;

	/**
	 * Starts at -1 so the first showChartBoostForInterval call raises it to 0, and 0 % num == 0
	 * shows an ad at once.
	 */
	public static int showChartBoostNum = -1;// 展示次数
	public static int intervalNum = 5;// admob 截屏广告次数
	public static boolean isFullScreenAd = false;// 是否展示admob截屏广告优先chartboost
	/**
	 * Minutes since the epoch at the last interstitial load. Every position shares it, so a load
	 * for one position also delays throttled loads for the others.
	 */
	private static long mLastMinute = 0;

	static void showDeployAd() {
		if (isAdDeploy[0]) {
			showBananaADView();
		}
	}

	/**
	 * The whole setup runs on the UI thread. The Chartboost delegate is set before onCreate and
	 * onStart, and AdColony is configured only if mIsInitAdColony is still true.
	 */
	public static void initAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Chartboost.startWithAppId(activity,
						Constant.id_chartBoostAppId,
						Constant.id_chartBoostAppSignature);
				Chartboost.setLoggingLevel(CBLogging.Level.NONE);
				Chartboost.setDelegate(chartBoostDelegate);
				Chartboost.onCreate(activity);
				Chartboost.onStart(activity);

				if (mIsInitAdColony) {
					Tool.log_v("BananaCommonCenter", "初始化视频广告");
					AdColony.configure(activity, "version:1.0,store:google",
							Constant.id_adColonyAppId,
							Constant.id_adColonyZoneId);
					AdColony.addAdAvailabilityListener(avaListener);
				} else {
					Tool.log_v("BananaCommonCenter", "不初始化视频广告");
				}

				interstitial = new InterstitialAd(activity);
				Tool.log_v("tao", "id_InterstitialId:"
						+ Constant.id_InterstitialId);
				interstitial
						.setAdUnitId(Constant.id_InterstitialId);
				// A minute argument of 0 always passes the throttle unless the clock has moved
				// back, so this load is never skipped.
				interstitialRequest("0", 0);
				interstitial.setAdListener(adListener);

				for (String index : Constant.interstitialIdMap.keySet()) {
					InterstitialAd tempAd = new InterstitialAd(activity);
					tempAd.setAdUnitId(Constant.interstitialIdMap.get(index));

					// The key is copied to a final local so that the anonymous listener can
					// capture it.
					final String sIndex = index;
					tempAd.setAdListener(new AdListener() {
						public String name = sIndex;

						@Override
						public void onAdClosed() {
							Tool.log_v("tao", "onAdClosed");
							Tool.log_v("tao", "请求位置:" + name + "全屏广告");
							// Reloads this position immediately after it closes, so the next show
							// finds a fresh ad.
							interstitialRequest(name, 0);
						}
					});
					InterstitialAdMap.put(index, tempAd);
					interstitialRequest(index, 0);
				}

				isInitAd = true;
				BananaIDCenter.checkUserTask();// 创建交叉推广控件

				// This handler belongs to the UI thread. Posting with a 1 ms delay builds the
				// banner on a later loop pass, after this runnable has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showDeployAd();
					}
				}, 1);
			}
		});
	}

	/**
	 * Production setup turns logging off and sets the Chartboost info interval to 60 * 60.
	 * initTestMode sets logging on and the interval to 0.
	 */
	public static void init(Activity _activity) {
		Tool.isLog = false;
		Constant.intervalTime_chartboostInfo = 60 * 60;
		initAd(_activity);
	}

	public static void initTestMode(Activity _activity) {
		Tool.isLog = true;
		Constant.intervalTime_chartboostInfo = 0;
		initAd(_activity);
	}

	/**
	 * Runs on the UI thread and gives the same Activity to Other, Tool and BananaIDCenter. It also
	 * increments the stored launch count on every call.
	 */
	private static void initAd(final Activity _activity) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				button_video_handler = new Handler();

				activity = _activity;
				Other.activity = _activity;
				Tool.activity = _activity;
				BananaIDCenter.mActivity = _activity;
				int launchNum = Tool.getIntForKey(Constant.key_launchNum) + 1;
				Tool.putIntForKey(Constant.key_launchNum, launchNum);

				Language.init(activity);

				BananaIDCenter.init();
			}
		});
	}

	public static void onStart() {
	}

	public static void onPause() {
		if (!isInitAd) {
			return;
		}

		// adView stays null until a banner has been built, so pause, resume and destroy are
		// forwarded only when one exists.
		if (adView != null) {
			adView.pause();
		}
	}

	public static void onResume() {
		if (!isInitAd) {
			return;
		}

		if (adView != null) {
			adView.resume();
		}
	}

	public static void onStop() {
		if (!isInitAd) {
			return;
		}

	}

	/**
	 * 销毁广告
	 */
	public static void onDestroy() {
		if (!isInitAd) {
			return;
		}

		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * 关闭chartboost广告
	 */
	public static boolean onBackPressed() {
		if (!isInitAd) {
			return false;
		}

		// Returns Chartboost's answer, so the caller can tell whether Chartboost used the back
		// press.
		return Chartboost.onBackPressed();
	}

	/**
	 * 视频广告相关
	 */

	public static void setIsInitAdColony(boolean isInit) {
		mIsInitAdColony = isInit;
	}

	/**
	 * 设置广告位置
	 * 
	 * @param adPosition
	 */
	public static void setAdPosition(String adPosition) {
		mAdPosition = adPosition;
	}

	protected static String getAdPosition() {
		return mAdPosition;
	}

	/**
	 * 设置广告获取金额
	 * 
	 * @param adAwardNum
	 */
	public static void setAdAwardNum(int adAwardNum) {
		mAdAwardNum = adAwardNum;
	}

	protected static int getAdAwardNum() {
		return mAdAwardNum;
	}

	/**
	 * 设置广告获取金额单位
	 * 
	 * @param adAwardUnit
	 */
	public static void setAdAwardUnit(String adAwardUnit) {
		// The raw unit passes through Language.getAdAwardUnit before it is stored, so
		// getAdAwardUnit returns the localized text.
		mAdAwardUnit = Language.getAdAwardUnit(adAwardUnit);
	}

	protected static String getAdAwardUnit() {
		return mAdAwardUnit;
	}

	/**
	 * 设置广告监听
	 * 
	 * @param listener
	 */
	public static void setAdmobListener(AdmobListener listener) {
		mAdmobListener = listener;
	}

	/**
	 * Anchors the banner to the bottom and clears the top margin. If Tool.getScale returns 2.0, an
	 * offset of 50 gives a 100 px bottom margin.
	 */
	public static void setBananaADViewBottomOffset(int offset,
			int designWidth, int designHeight) {

		bananaViewTop = 0;
		adViewGravity = Gravity.BOTTOM;
		bananaViewBottom = (int) (offset * Tool.getScale(designWidth,
				designHeight));
		Tool.log_v("BananaADViewOffset", "bananaViewBottom:" + bananaViewBottom);
	}

	/**
	 * The mirror of the bottom variant: it anchors to the top, sets only the top margin and clears
	 * the bottom one.
	 */
	public static void setBananaADViewTopOffset(int offset,
			int designWidth, int designHeight) {
		bananaViewBottom = 0;
		adViewGravity = Gravity.TOP;
		bananaViewTop = (int) (offset * Tool.getScale(designWidth,
				designHeight));
	}

	/**
	 * 显示bananaAD广告条
	 */
	private static void showBananaADView() {
		// 先移除并销毁旧的广告条
		if (isInitAdView) {
			// adView sits in layout, which sits in layout1. The grandparent is therefore layout1,
			// which is removed from the content root so that banners do not pile up.
			View oldLayout = (View) adView.getParent().getParent();
			((ViewGroup) oldLayout.getParent()).removeView(oldLayout);
			adView.destroy();
		}
		// A new AdView is built on every call instead of reusing the old one; the old one was
		// destroyed above.
		adView = new AdView(activity);
		Tool.log_v("BananaADViewOffset", "showBananaADView");
		adView.setAdUnitId(Constant.id_adMobId);
		adView.setAdSize(AdSize.BANNER);

		// Create an ad request. Check logcat output for the hashed device ID
		// to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		LinearLayout layout1 = new LinearLayout(activity);
		// layout1 fills the screen, so its gravity decides whether the banner sits at the top or
		// the bottom.
		layout1.setGravity(adViewGravity);

		LinearLayout layout = new LinearLayout(activity);
		layout.addView(adView);
		Tool.log_v("tao", "adview height:" + adView.getHeight());
		layout.setGravity(Gravity.CENTER);// 这一句是居中关键
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The scaled offsets become the margins of the inner layout, which pushes the banner off
		// the screen edge.
		lp.setMargins(0, bananaViewTop, 0, bananaViewBottom);// 表示距离上下左右间隙
		layout.setLayoutParams(lp);

		layout1.addView(layout);

		activity.addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Adds a second full-screen LinearLayout on top of the content, holding one button whose
		// background alpha is 0.
		LinearLayout layout_bug = new LinearLayout(activity);
		Button button = new Button(activity);
		button.getBackground().setAlpha(0);
		layout_bug.addView(button);

		activity.addContentView(layout_bug, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		isInitAdView = true;
		// Applies any visibility stored by isBananaADViewShow before the banner existed, so an
		// earlier hide request still holds.
		if (isSetAdViewShow) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The gravity is stored even before init. Until then the request only sets isAdStack[0] and
	 * nothing is shown; showDeployAd reads isAdDeploy, not isAdStack. After init the banner is
	 * made anew on the UI thread, in place of the one before.
	 */
	public static void showBananaADView(int adposition) {
		adViewGravity = adposition;

		if (!isInitAd) {
			isAdStack[0] = true;
			return;
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showBananaADView();
				}
			});
		}
	}

	/**
	 * The wish is always stored. If no banner exists yet, showBananaADView applies it later, when
	 * it builds one.
	 */
	public static void isBananaADViewShow(boolean isShow) {
		isSetAdViewShow = isShow;
		if (isInitAdView) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSetAdViewShow) {
						adView.setVisibility(View.VISIBLE);
					} else {
						adView.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	private static void playVunglePub() {
	}

	private static void showChartBoostForInterval(int num, final float time) {
		// A num of 0 is raised to 1 so that the modulo below cannot divide by zero.
		if (num == 0) {
			num = 1;
		}

		showChartBoostNum++;

		// With num 5, the counter values 0, 5, 10 and so on pass and all others return early, so
		// one call in five shows an ad.
		if (showChartBoostNum < 0 || showChartBoostNum % num != 0) {
			return;
		}

		if (!isInitAd) {
			isAdStack[1] = true;
			return;
		} else {
			Tool.log_v("tao", "全屏1");
			// Sleeps time seconds on a worker thread so that the UI thread is not blocked;
			// displayInterstitial then moves back to the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep((long) (time * 1000));
					} catch (Exception e) {
						e.printStackTrace();
					}

					Tool.log_v("tao", "播放admob");
					displayInterstitial();
				}
			}).start();
		}
	}

	/**
	 * 显示admob广告
	 */
	public static void showAdmob(final String position) {
		if (!isInitAd) {
			isAdStack[1] = true;
			return;
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A position without its own ad falls back to the default interstitial.
					InterstitialAd ad = InterstitialAdMap.get(position);
					if (ad == null) {
						ad = interstitial;
					}

					if (ad.isLoaded()) {
						ad.show();
						activity.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					} else {
						// When the ad is not ready, a reload is asked for with a 2-minute throttle
						// instead of being shown.
						interstitialRequest(position, 2);
					}
				}
			});
		}

	}

	/**
	 * 显示chartboost广告
	 */
	public static boolean showChartBoost(String adPosition, int adAwardNum, String adAwardUnit) {
		// The reward context is stored before the dialog is built, because the dialog's runnable
		// reads it through the getters. Returns true only if a Leaderboard interstitial is cached;
		// otherwise it starts caching and shows the dialog with the not-available suffix.
		boolean isShowReward = false;
		setAdAwardNum(adAwardNum);
		setAdAwardUnit(adAwardUnit);
		setAdPosition(adPosition);

		if (Chartboost.hasInterstitial("Leaderboard")) {
			cb_ClickDialog(true);
			isShowReward = true;
		} else {
			Chartboost.cacheInterstitial("Leaderboard");
			cb_ClickDialog(false);
		}

		return isShowReward;
	}

	/**
	 * 显示chartboost广告
	 */
	public static void showChartBoost(String position) {
		// Shows at once if cached; otherwise it only starts caching, so a later call can show it.
		setAdAwardNum(-1);
		if (Chartboost.hasInterstitial("Leaderboard")) {
			Chartboost.showInterstitial("Leaderboard");
		} else {
			Chartboost.cacheInterstitial("Leaderboard");
		}
	}

	static void interstitialRequest(String position, int minute) {
		Tool.log_v("BananaCommonCenter", "admob请求位置:"
				+ position);

		Date d = new Date();
		// Integer division gives whole minutes. With minute 2 and a last load at minute 1000, a
		// call at 1001 is skipped and one at 1002 loads.
		long curTime = d.getTime() / 1000 / 60;
		if ((curTime - mLastMinute) >= minute) {
			// Updated before loading, whether or not the load later succeeds.
			mLastMinute = curTime;
			AdRequest adRequest = new AdRequest.Builder().build();
			// If the map holds a "0" entry, requests for "0" load that entry instead of the
			// default interstitial.
			InterstitialAd ad = InterstitialAdMap.get(position);
			if (ad == null) {
				Tool.log_v("BananaCommonCenter",
						"admob使用默认:" + position);
				interstitial.loadAd(adRequest);
			} else {
				ad.loadAd(adRequest);
				Tool.log_v("BananaCommonCenter",
						"admob请求位置完成:" + position);
			}
		} else {
			Tool.log_v("BananaCommonCenter",
					"时间未到");
		}
	}

	/**
	 * 显示admob广告
	 */
	private static void displayInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses only the default interstitial; a per-position ad is never shown from here.
				if (interstitial.isLoaded()) {
					Tool.log_v("tao", "全屏2");
					interstitial.show();
					activity.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);

				} else {
					interstitialRequest("0", 2);
				}
			}
		});
	}

	/**
	 * Allows every request and display that Chartboost asks about. Interstitial events are only
	 * logged, and the rewarded-video callbacks, completion included, do nothing.
	 */
	static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.v("tao_cb", "shouldRequestInterstitial");
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.v("tao_cb", "shouldDisplayInterstitial");
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {

		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Log.v("tao_cb", "didFailToLoadInterstitial:" + error.toString());
		}

		@Override
		public void didDismissMoreApps(String location) {

		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.v("tao_cb", "didDismissInterstitial");
		}

		@Override
		public void didCloseMoreApps(String location) {

		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.v("tao_cb", "didCloseInterstitial");
		}

		@Override
		public void didClickMoreApps(String location) {

		}

		@Override
		public void didClickInterstitial(String location) {
			Log.v("tao_cb", "didClickInterstitial");
		}

		@Override
		public void didCacheMoreApps(String location) {

		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.v("tao_cb", "didCacheInterstitial");
		}

		@Override
		public void didDisplayMoreApps(String location) {
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return true;
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.v("tao_cb", "didDisplayInterstitial");
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {

		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {

		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {

		}

		@Override
		public void didDismissRewardedVideo(String location) {

		}

		@Override
		public void didCloseRewardedVideo(String location) {

		}

		@Override
		public void didClickRewardedVideo(String location) {

		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
		}

		@Override
		public void didDisplayRewardedVideo(String location) {

		}

		@Override
		public void willDisplayVideo(String location) {

		}
	};

	/**
	 * chartboost对话框
	 */
	static AlertDialog dialog = null;

	/**
	 * Builds the message from the stored amount and unit. It does nothing while a dialog from an
	 * earlier call is still showing, so repeated calls do not stack dialogs. Confirming notifies
	 * the listener and shows the interstitial only when isHas was true.
	 */
	private static void cb_ClickDialog(final boolean isHas) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message = "";
				if (isHas) {
					message = Language.cbHasPrefix + " " + getAdAwardNum()
							+ " " + getAdAwardUnit();
				} else {
					message = Language.cbHasPrefix + " " + getAdAwardNum()
							+ " " + getAdAwardUnit() + Language.cbNoHasSuffix;
				}

				if (dialog == null || !dialog.isShowing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(message);
					builder.setTitle(Language.prompt);
					builder.setPositiveButton(Language.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (isHas) {
										if (mAdmobListener != null) {
											mAdmobListener
													.clickChartboostButton(getAdPosition());
										}
										Chartboost
												.showInterstitial("Leaderboard");
									}
								}
							});
					dialog = builder.create();
					dialog.show();
				}
			}
		});
	}

	/**
	 * Unlike cb_ClickDialog, it does not check for a dialog already showing, so every call opens a
	 * new one.
	 */
	protected static void cb_AwardDialog(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);
				builder.setTitle(Language.prompt);
				builder.setPositiveButton(Language.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	public static int videoButtonGravity = Gravity.RIGHT;

	/**
	 * Returns null until video_button has been assigned.
	 */
	public static View BananaVideoIconView() {
		return video_button;
	}

	/**
	 * The flag is stored on the UI thread even when the button is not ready yet, so a later setup
	 * can read it.
	 */
	public static void setIsVideoButton(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isSetVideoShow = isShow;
				if (!isInitVideo || video_button == null) {
					return;
				}

				if (isSetVideoShow) {
					Tool.log_v("tao", "video_button显示");
					video_button.setVisibility(View.VISIBLE);
				} else {
					Tool.log_v("tao", "video_button隐藏");
					video_button.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 播放视频广告
	 */
	private static AdColonyAdListener adColonyAdListener = new AdColonyAdListener() {
		// Passes AdColony start and finish to mAdmobListener as playVideo and endVideo; AdColony
		// is the only source of these calls.
		@Override
		public void onAdColonyAdStarted(AdColonyAd ad) {
			Log.d("tao", "onAdColonyAdStarted");
			if (mAdmobListener != null) {
				mAdmobListener.playVideo();
			}
		}

		@Override
		public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
			Log.d("tao", "onAdColonyAdAttemptFinished");
			if (mAdmobListener != null) {
				mAdmobListener.endVideo();
			}
		}
	};

	/**
	 * Tries AdColony first, then the Chartboost Achievements rewarded video. It returns false when
	 * neither is ready, and also when AdColony is disabled, even if Chartboost has a video.
	 */
	public static boolean playColonyVideoAd() {
		if (mIsInitAdColony) {
			AdColonyVideoAd colonyAd = new AdColonyVideoAd(Constant.id_adColonyZoneId)
					.withListener(adColonyAdListener);

			if (colonyAd.isReady()) {
				colonyAd.show();
				return true;
			} else if (Chartboost.hasRewardedVideo("Achievements")) {
				Chartboost.showRewardedVideo("Achievements");
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Only a change to available does anything; a false notification is ignored. It notifies the
	 * handler and the button runnable, each only if it is set.
	 */
	static AdColonyAdAvailabilityListener avaListener = new AdColonyAdAvailabilityListener() {
		@Override
		public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
			Tool.log_v("tao", "视频广告回调:" + zoneId);
			if (available) {
				Tool.log_v("tao", "按钮可显示");
				if (handler != null) {
					Tool.log_v("tao", "按钮可显示1");

					handler.sendEmptyMessage(handlerId);
				}

				if (button_video_runnable != null) {
					Tool.log_v("tao", "按钮可显示2");

					button_video_handler.post(button_video_runnable);
				}
			}
		}
	};

	/**
	 * Listener of the default interstitial only. Load results are just logged, and closing reloads
	 * position "0" with no throttle.
	 */
	static AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			Tool.log_v("tao", "finished");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Tool.log_v("tao", "errorCode:" + errorCode);
		}

		@Override
		public void onAdClosed() {
			Tool.log_v("tao", "onAdClosed");

			interstitialRequest("0", 0);
		}
	};
}
