/*
 * Looks up the device's city on a background thread through GetCityByIP and hands the text to a
 * callback on the caller's thread. The result travels through the static field city: the worker
 * writes it, then sends an empty message whose handler reads it.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 根据公网IP请求所在地区 此类是方便其他地方调用
 * 
 * 
 */
public class GetCity {

	/**
	 * Shared by every getCityName call; overlapping calls can overwrite each other's result before
	 * it is delivered.
	 */
	private static String city = "";

	/**
	 * Used for both the connect and the socket timeout, in milliseconds; it is read each time a
	 * client is built.
	 */
	public static int OVERTIME = 5000;// 连接超时时间

	/**
	 * HttpClient对象
	 * 
	 * @return
	 */
	private static HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, OVERTIME);
		HttpConnectionParams.setSoTimeout(httpParams, OVERTIME);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * 请求网络并获取数据
	 * 
	 * @param url
	 * @return
	 */
	public static String getHttpGep(String url) {

		// Returns the response body decoded as UTF-8, or null on any exception.
		HttpClient httpclient;
		HttpGet httpget;
		HttpResponse response;
		String result = null;
		try {
			httpclient = getHttpClient();
			httpget = new HttpGet(url);
			response = httpclient.execute(httpget);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			return result;
		} catch (Exception e) {

		}
		return result;
	}

	public interface CallBack {
		public void back(String str);
	}

	/**
	 * 根据公网IP获取城市名称
	 * 
	 * @param callBack
	 */
	public static void getCityName(Context cxt,final CallBack callBack) {

		// Bound to the calling thread's Looper, so getCityName must be called from a thread that
		// has one.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callBack.back(city);
			};
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The value is whatever GetCityByIP returns, which is "" when the lookup fails;
				// the callback still runs.
				city = GetCityByIP.getCity();

				handler.sendEmptyMessage(0);
			}
		}).start();
	}

}
