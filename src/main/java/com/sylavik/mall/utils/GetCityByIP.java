/*
 * Queries a fixed IP-lookup service for the public IP's region and returns the last tab-separated
 * field of the response as the city text.
 */
package com.sylavik.mall.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 根据公网IP请求所在地区 
 * 
 * 
 */
public class GetCityByIP {

	/**
	 * 根据公网IP请求所在地区
	 * 
	 * @return 响应内容最后一个制表符之后的部分
	 */
	private static String getCityIP() {

		// Stays "" when the request or parsing throws.
		String str = "";
		String strip = "";
		try {
			URL resURL = new URL("http://int.dpool.sina.com.cn/iplookup/iplookup.php");
			URLConnection urlConnection = resURL.openConnection();
			urlConnection.connect();
			InputStream in = urlConnection.getInputStream();
			// The response is read as GBK, and the lines are joined with no separator.
			InputStreamReader isr = new InputStreamReader(in, "GBK");
			BufferedReader br = new BufferedReader(isr);
			String aLine = "";
			while ((aLine = br.readLine()) != null) {
				str += aLine;
			}

			System.out.println(" Str " + str);
			// Example: "1\tA\tB\tX" gives "X". With no tab, the index is -1 and the whole trimmed
			// text is kept.
			int strStart = str.trim().lastIndexOf("\t");
			strip = str.substring(strStart + 1, str.trim().length()).trim();
			System.out.println(" strip " + strip);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strip;
	}

	@SuppressWarnings("unused")
	private static String getCityByIp() {
		String getCity = "";
		try {
			String address = "";
			address = getCityIP();
			if(address.startsWith("北")||address.startsWith("上")||address.startsWith("重"))
			getCity=address.substring(0, address.indexOf("市"));
			if(address.startsWith("香"))
			getCity=address.substring(0, address.indexOf("港"));
			if(address.startsWith("澳"))
			getCity=address.substring(0, address.indexOf("门"));
			if(address.indexOf("省")!=-1)
			getCity=address.substring(address.indexOf("省")+1,address.indexOf("市"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(" getCity " + getCity);
		return getCity;
	}

	/**
	 * Blocking network call, so it must run off the UI thread, as GetCity does.
	 */
	public static String getCity() {
		return getCityIP();
	}


}
