/*
 * Tracks clicked promotional links to app-store packages and rewards the user once such a package
 * turns up on the device. setValueForJSONObject takes a clicked link. A market link yields a
 * package name, which is queued in NativeData's wait set. Its ad position, award number and award
 * unit are stored under keys prefixed with that package name. An http link is resolved on a worker
 * thread through two 302 redirects, and the final Location is fed back into setValueForJSONObject.
 * checkUserTask starts one looping thread that scans the wait set every 20 seconds and hands a
 * package that Tool.checkAPP reports present to awardCallBack. mActivity must be set before any of
 * these run.
 */
package com.belvalix.admobsdk;

import android.app.Activity;

import com.belvalix.admobsdk.other.Constant;
import com.belvalix.admobsdk.other.HttpRequest;
import com.belvalix.admobsdk.other.Language;
import com.belvalix.admobsdk.other.NativeData;
import com.cyvebex.all.Tool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BananaIDCenter
{
	/**
	 * Used for every Tool.checkAPP call and for the host package name in request_positionInfo, so
	 * the host must assign it before links are handled or the checker starts.
	 */
	public static Activity mActivity = null;

	/**
	 * Set once by checkUserTask; while it is non-null, later calls build a Runnable but start no
	 * second thread.
	 */
	private static Thread thread_checkUserTask = null;
	
	/**
	 * idcenterinit
	 */
	public static void init()
	{
		BananaCommonCenter.isAdDeploy[0]=true;
	}
	
	/**
	 * All values go straight into Constant's static fields; the map is stored by reference, so
	 * later changes the caller makes to it show through Constant.interstitialIdMap.
	 */
	public static void setID( 
			String adMobId,String InterstitialId, Map<String,String> InterstitialIdMap,
			String adColonyAppId,String adColonyZoneId,
			String chartBoostAppId,String chartBoostAppSignature
			)
	{	
		Constant.id_adMobId=adMobId;
		Constant.id_InterstitialId=InterstitialId;
		Constant.interstitialIdMap=InterstitialIdMap;
		
		Constant.id_adColonyAppId=adColonyAppId;
		Constant.id_adColonyZoneId=adColonyZoneId;
		
		Constant.id_chartBoostAppId=chartBoostAppId;
		Constant.id_chartBoostAppSignature=chartBoostAppSignature;
	}
	
	/**
	 * The loop never ends, and an interrupt is only printed, so the thread keeps running. Because
	 * the sleep comes before the scan, the first check happens 20 seconds after start.
	 */
	protected static void checkUserTask()
	{
		Tool.log_v("tao","checkUserTask");
		Runnable runnable=new Runnable(){
			
			@Override
			public void run() 
			{
				while(true)
				{
					Tool.log_v("tao", "检查是否有下载完成的app_cb(二十秒钟一次)");
					
					try
					{
						Thread.sleep(20000);//20秒执行一次
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					// 遍历点击的游戏，取出是否所有的都已经下载完成
					Set<String> appSet=NativeData.getAppSet(NativeData.key_waitAppSet);
					for(String packname:appSet)
					{
						if(Tool.checkAPP(mActivity, packname))
						{
							awardCallBack(packname);
							// Only the first matching package is awarded per pass; others wait for
							// later passes. For example, three present packages are awarded at
							// about 20, 40 and 60 seconds.
							break;
						}
					}
				}
			}
		};
		
		if(thread_checkUserTask==null)
		{
			thread_checkUserTask=new Thread(runnable);
			thread_checkUserTask.start();
		}
	}
	
	
	// 奖励回调
	private static void awardCallBack(String packName)
	{
		// With no listener, no dialog or callback happens, yet the package is still removed and
		// its position recorded below, so it is never awarded later.
		if(BananaCommonCenter.mAdmobListener!=null)
		{
			// Reads the values setValueForJSONObject saved at click time, e.g. key
			// "com.a.b_awardNum"; the message becomes "By downloading the game you get 5 Gold" in
			// English.
			int num=Tool.getIntForKey(packName+"_awardNum");
			String unit=Tool.getStringForKey(packName+"_awardUnit");
			String msg=Language.cbAwardPrefix+" "+num+" "+unit;//"通过下载游戏你获得了"
			BananaCommonCenter.cb_AwardDialog(msg);
			BananaCommonCenter.mAdmobListener.downloadFinished(num);
		}
		NativeData.removePackNameForAppSet(NativeData.key_waitAppSet, packName);
		
		// 更新成功下载列表
		String position=Tool.getStringForKey(packName+"_position");
		NativeData.addPositionDownloadSet(position);
	}

	/**
	 * An award number of -1 stops everything before any parsing, so nothing is queued and no link
	 * is resolved. A link without "market:" is resolved only if it contains "http:", and is
	 * otherwise dropped.
	 */
	public static void setValueForJSONObject(String sObject)
	{
		//广告政策控制是否能接收广告
		if(BananaCommonCenter.getAdAwardNum()==-1){
			return;
		}
		Tool.log_v("tao","setValueForJSONObject");
		if(!sObject.contains("market:"))
		{
			if(sObject.contains("http:"))
			{
				getUrlForUrl(sObject);
			}

			return ;
		}
		
		if(sObject.contains("="))
		{
			sObject=sObject.split("=")[1];
			
			if(sObject.contains("&"))
			{
				sObject=sObject.split("&")[0];
			}
		}
		
		// 保存等待广告
			Tool.log_v("tao", "保存等待列表");
			String packName=sObject;
			
			// A package already present is neither queued nor given saved award data, so it can
			// never trigger an award.
			if(Tool.checkAPP(mActivity, packName))
			{
				// 用户手机已经有此游戏了
			}
			else
			{		
				NativeData.addPackNameForAppSet(NativeData.key_waitAppSet, packName);
				
				// 服务器流程：发送用户点击链接的广告位置和广告奖励
				Tool.log_v("tao","点击chartboost游戏:"+packName);
				String adPosition=BananaCommonCenter.getAdPosition();
				 NativeData.addPositionClickSet(adPosition);
				Tool.log_v("tao","点击chartboost位置:"+adPosition);
				Tool.putStringForKey(packName+"_position", adPosition);
				
				
				int awardNum=BananaCommonCenter.getAdAwardNum();
				Tool.putIntForKey(packName+"_awardNum", awardNum);
				
				String unit=BananaCommonCenter.getAdAwardUnit();
				Tool.putStringForKey(packName+"_awardUnit",unit);
				
				
				// Reports of clicked and downloaded positions are throttled to one per
				// Constant.intervalTime_chartboostInfo. The time mark is written before the
				// request starts, so a failed request still waits out the full interval.
				if(NativeData.isOverdueForString("position", Constant.intervalTime_chartboostInfo))
				{	
					NativeData.putTimeForString("position");
					request_positionInfo();
				}
				
				Set<String> set = NativeData.getAppSet(NativeData.key_waitAppSet);
				for (String string : set)
				{
					Tool.log_v("tao", "app:" + string);
				}
			
			}
			
			
		
	}
	
	
	/**
	 * Automatic redirects are off on the first connection so its 302 Location header can be read.
	 * The second hop's Location is parsed by setValueForJSONObject on this same worker thread, and
	 * if it is another http link, a new thread repeats the resolution.
	 */
	private static void getUrlForUrl(final String orgUrl)
	{
		Runnable runnable=new Runnable(){

			@Override
			public void run() 
			{
				String newUrl=null;
				HttpURLConnection conn=null;
				try 
				{
					URL url=new URL(orgUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);// 5秒超时
					conn.setInstanceFollowRedirects(false);  
					
					int code =conn.getResponseCode();
					// 200 means no redirect: the link holds no market link, and it is not asked
					// again. Codes other than 200 and 302 end here with nothing done too.
					if(code==200)
					{
						// 获取失败
						Tool.log_v("tao", "获取location失败:"+orgUrl);
					}
					else if(code==302)
					{
						// A 302 without a Location header leaves newUrl null; new URL(null) then
						// throws, and the catch below only logs it.
						newUrl=conn.getHeaderField("Location");
						
						// 通过新的链接解析包名
						conn.disconnect();
						conn=(HttpURLConnection) new URL(newUrl).openConnection();
						code =conn.getResponseCode();
						
						if(code==302)
						{
							
							// 通过点击后的结果地址，解析结果
							newUrl=conn.getHeaderField("Location");
							Tool.log_v("tao", "获取新的链接: "+newUrl);
							setValueForJSONObject(newUrl);
						}
						else
						{
							Tool.log_v("tao", "通过新的链接解析包名失败:"+orgUrl);
						}

					}
				}
				catch(Exception e)
				{
					Tool.log_v("tao", "Exception:获取location失败:"+orgUrl);
				}
				finally
				{
					// conn refers to whichever connection is current, the first or the redirected
					// one, so only that one is closed here.
					if(conn!=null)
					{
						conn.disconnect();
					}
				}
			}
		};
		
		new Thread(runnable).start();
	}
	
	
	/**
	 * Sends the host package name and the JSON form of the position sets as act 101. The response
	 * stream is closed unread, so only the request itself matters, and any failure is only
	 * printed.
	 */
	private static void request_positionInfo()
	{
		new Thread(new Runnable(){

			@Override
			public void run()
			{
				try 
				{
					JSONObject data=new JSONObject();
					data.put("packname",mActivity.getPackageName());
					JSONArray info=NativeData.getJSONArrayForPositionSet();
					Tool.log_v("tao","info:"+info.toString());
					
					data.put("info",info);
					
					String url=HttpRequest.getUrlFromParameter(101,data);
					Tool.log_v("tao","101请求url:"+url);
					InputStream in=Tool.getInputStreamFromUrl(url);
					in.close();	// 关掉
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
		}).start();

	}
}
