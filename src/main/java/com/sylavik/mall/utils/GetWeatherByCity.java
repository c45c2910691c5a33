/*
 * Fetches a city's weather as JSON on a background thread, parses it with Gson into a
 * WeatherJsonBean, and delivers it to a callback through a Handler on the caller's thread. The URL
 * is a configurable base with the city and days=0 appended. When the request or parse fails, no
 * message is sent and the callback never runs.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.WeatherJsonBean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 根据城市名称查询该城市天气情况 此类是方便其他地方调用
 * 
 * 
 */
public class GetWeatherByCity {

	public interface CallBack {
		public void back(WeatherJsonBean weatherJsonBean);
	}

	/**
	 * Connect and socket timeout in milliseconds, read each time a client is built.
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

		// Returns the body decoded as UTF-8, or null on any exception, including timeouts.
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

	/**
	 * 获取此城市的天气情况
	 * 
	 * @param city
	 *            城市
	 * @param context
	 * @param callBack
	 *            回调接口
	 */
	public static void loadNewWeatherInfo(final String city, final Context context, final CallBack callBack) {

		// The Handler binds to the caller's Looper, so this method must be called from a thread
		// that has one.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callBack.back((WeatherJsonBean) msg.obj);
			};
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				WeatherJsonBean weatherJsonBean = getNewWeatherJosn(city, "0", context);
				// The callback runs only when the response parses and getWeather0() is non-null.
				if (weatherJsonBean != null && weatherJsonBean.getWeather0() != null) {
					handler.obtainMessage(0, weatherJsonBean).sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * 获取此城市的天气情况
	 * 
	 * @param city
	 *            城市
	 * @param context
	 * @param callBack
	 *            回调接口
	 */
	public static void loadNewWeatherByCity(final String city, final Context context, final CallBack callBack) {

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callBack.back((WeatherJsonBean) msg.obj);
			};
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Unlike loadNewWeatherInfo, this posts any parsed bean, even when getWeather0()
				// is null.
				WeatherJsonBean weatherJsonBean = getNewWeatherJosn(city, "0", context);
				if (weatherJsonBean != null) {
					handler.obtainMessage(0, weatherJsonBean).sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * 根据城市ID获取当日天气
	 */
	private static String mWeatherURL = System.getProperty("mall.weather", "http://appserver.example/Weather/Weather?city=");

	/**
	 * 网络请求当日天气情况
	 * 
	 * @param cityId
	 *            城市ID
	 * @param days
	 *            天数
	 * @param context
	 * @return
	 */
	private static WeatherJsonBean getNewWeatherJosn(String cityId, String days, Context context) {
		// The city is appended as is, without URL encoding. Example: city "X" gives base +
		// "X&days=0".
		String urlStr = mWeatherURL + cityId + "&days=" + days;
		WeatherJsonBean weatherJsonBean = null;
		try {
			String weatherJson = getHttpGep(urlStr);

			// An empty or null response gives null, and the caller posts no message.
			if (weatherJson == null || weatherJson.equals("")) {

			} else {
				// GSON
				weatherJsonBean = new Gson().fromJson(weatherJson, new TypeToken<WeatherJsonBean>() {
				}.getType());
			}
		} catch (Exception e) {
			// Malformed JSON lands here, and the method returns null.
			e.printStackTrace();
		}
		return weatherJsonBean;
	}

}
