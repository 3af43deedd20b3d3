package com.belvalix.admobsdk.other;

import org.json.JSONObject;

public class HttpRequest
{
	
	private static String mPositionUrl="http://server.example/gateway.php";
	
	// 向服务器请求点击状态信息
	public static String getUrlFromParameter(int act,JSONObject data) {
		// Always appends test=1, and data is added as raw JSON text. The system property
		// gateway.url points the requests at another server.
		return System.getProperty("gateway.url",mPositionUrl)+"?act="+act+"&data="+data.toString()+"&test=1";
	}
}
