/*
 * Mutable static fields any class can read or write; area and userId start empty, the others null
 * or zero.
 */
package com.sylavik.mall.base;

import com.sylavik.mall.bean.WeatherJsonBean;

public class AppShareData {
	
	public static String userName;
	public static String passWord;
	public static String area = "";
	public static String userId = "";
	
	public static WeatherJsonBean weatherJsonBean;
	
	public static int serverVersionCode;
	public static String serverApkName;
	

}
