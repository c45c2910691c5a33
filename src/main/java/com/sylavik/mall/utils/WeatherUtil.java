/*
 * Finds the device's city from a remote IP lookup and fetches weather for it in three ways: a SOAP
 * call whose result is parked in the static detail field for parseWeather; a JSON endpoint mapped
 * field by field into a WeatherBean; and a JSON endpoint decoded with Gson into a WeatherJsonBean.
 * getHttpGep and getHttpClient serve both JSON paths with 5-second timeouts. getWeatherImgId and
 * getTemp turn results into a drawable and display text. loadNewWeatherInfo runs the Gson path off
 * the main thread and returns its result through a Handler and AppShareData. Network methods catch
 * their own exceptions, so failures show up as null, empty or stale values.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.R;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.WeatherBean;
import com.sylavik.mall.bean.WeatherJsonBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WeatherUtil {
	
	
	/**
	 * getHttpClient uses this as both connect and read timeout in milliseconds (5 * 1000 = 5000);
	 * it is not final, so a change applies to every client built afterwards.
	 */
	public static int OVERTIME =5*1000;
	
	private static String URL = "http://www.webxml.com.cn/webservices/weatherwebservice.asmx";
	private static final String NAMESPACE = "http://WebXml.com.cn/";
	private static final String METHOD_NAME = "getWeatherbyCityName";
	private static String SOAP_ACTION = "http://WebXml.com.cn/getWeatherbyCityName";

    /**
     * Carries the SOAP result from getWeather to parseWeather; a failed call leaves it untouched,
     * so a later parse reads the previous result or null.
     */
    private static SoapObject detail;
	/**
	 * Accumulates today's text across parseWeather calls; each call appends two lines and nothing
	 * here resets it.
	 */
	private static String weatherToday;
	
	
	/**
	 * Runs city lookup, SOAP call and parse in that order, because parseWeather reads the detail
	 * field that getWeather writes. Returns [weather, temperature, city], which is the layout
	 * getTemp expects, or null if parsing threw.
	 */
	public static ArrayList<String> getWeatherInfo(){

		//调用搜狐接口获取IP所在城市信息
		String cityName=getCityByIp();
		
		System.out.println("WeatherIP  "+getCityByIp());
		//调用WebService接口获取天气信息
		getWeather(cityName);
		ArrayList<String>  list = null;
		//解析SoapObject对象得到天气信息
		try {
			list =parseWeather(detail);
			System.out.println("WeatherIP  "+list.toString());
			if(list!=null){
				// Appending the city puts it at index 2, right after the temperature at index 1,
				// which is where getTemp reads both.
				list.add(cityName);
				System.out.println("WeatherIP  "+list.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	
		
		return list;
		
	}
	
	   /**  
     * 获取本机IP对应的城市信息（花括号内的内容）
     * @return  
     */  
    public static String getCityIP() {  
        String Str = "";
        String strip = "";
        try {  
            URL url = new URL("http://pv.sohu.com/cityjson");
            URLConnection connection = url.openConnection();  
            InputStream in = connection.getInputStream();  
            // The body is decoded as GBK and its lines are joined with no separator before the
            // brace search.
            InputStreamReader strea = new InputStreamReader(in,"GBK");  
            BufferedReader buffer = new BufferedReader(strea);  
            String inputLine = "";  
            while((inputLine = buffer.readLine()) != null) {  
                Str += inputLine;  
            }  
            System.out.println(" Str "+Str);  
           // Keeps only the text between the first "{" and the first "}": for "v = {a:1};" the
           // indexes 4 and 8 give "a:1". With no braces substring(0, -1) throws, and the empty
           // strip is returned.
           int strStart = Str.indexOf("{");
           int strEnd = Str.indexOf("}");
           
           strip = Str.substring(strStart+1, strEnd);
           System.out.println(" strip "+strip); 
            
        } catch (Exception e) {  
           e.printStackTrace();
        }  
        return strip;  
    }  
	
	  /**
	   * Cuts a city name out of getCityIP's text around marker characters; returns "" when no
	   * branch matches or a cut throws before any branch has set a value.
	   */
	  public static String getCityByIp(){
	    	String getCity="";
	    	try{
	    		String address=getCityIP();
	    		
	    		// Text starting with one of these three characters is cut before the first "市",
	    		// e.g. "上海市" gives "上海"; if "市" is absent, substring(0, -1) throws and "" is
	    		// returned.
	    		if(address.startsWith("北") || address.startsWith("上") || address.startsWith("重")){
	    			getCity=address.substring(0,address.indexOf("市"));
	    		}
	    		if(address.startsWith("香")){
	    			getCity=address.substring(0,address.indexOf("港"));
	    		}
	    		if(address.startsWith("澳")){
	    			getCity=address.substring(0,address.indexOf("门"));
	    		}
	    		// Checked last, so a province match overrides the earlier branches: "浙江省杭州市"
	    		// yields the text between "省" and "市", "杭州". Without "市" the substring throws and
	    		// the value an earlier branch set, or "", is returned.
	    		if(address.indexOf("省")!=-1){
	    			getCity=address.substring(address.indexOf("省")+1,address.indexOf("市"));
	    		}
	    		
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
	    	System.out.println(" getCity "+getCity);
			return getCity; 
	    }
	
	/**
	 * 根据城市名称通过WebService查询天气信息，结果保存在detail中
	 */ 
	public static void  getWeather(String cityName){
		try {
			System.out.println("rpc------");
			SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);  
			System.out.println("rpc"+rpc);
			System.out.println("cityName is "+cityName);
			rpc.addProperty("theCityName", cityName);
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			// A SOAP 1.1 envelope with dotNet set, which makes ksoap2 encode the single
			// theCityName property the way .NET services expect.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
			envelope.bodyOut = rpc; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
	        ht.call(SOAP_ACTION, envelope);  
			SoapObject result = (SoapObject)envelope.bodyIn;
			// Only the getWeatherbyCityNameResult child is kept; a network error or failed cast
			// jumps to the catch before detail is overwritten.
			detail = (SoapObject) result.getProperty("getWeatherbyCityNameResult");
            System.out.println("result"+result);
            System.out.println("detail"+detail);
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads fixed positions of the SOAP result: property 6 is split on spaces and its second token
	 * kept ("a b" gives "b"), and property 5 is taken whole. A null detail, too few properties or
	 * a value without a space throws, which getWeatherInfo catches.
	 */
	private static  ArrayList<String>  parseWeather(SoapObject detail) throws UnsupportedEncodingException {
		
		ArrayList<String>  str= new ArrayList<String>();
		String date=detail.getProperty(6).toString(); 
		weatherToday+="\n天气："+date.split(" ")[1];
		weatherToday+="\n气温："+detail.getProperty(5).toString();
		
		str.add(date.split(" ")[1]);
		str.add(detail.getProperty(5).toString());
		
		System.out.println("weatherToday is "+weatherToday);
		return str;
	}
	public static final String urlWeather_str="http://api.shop.example/Weather/?str=";
	/**
	 * Requires a "weatherinfo" object and copies fourteen string fields into a WeatherBean. It
	 * returns null when the body is null or empty or weatherinfo is absent; a missing later key
	 * makes getString throw after the bean exists, so the bean comes back holding only the fields
	 * set before that key.
	 */
	public static WeatherBean getWeatherJosn(String str,Context cxt){
		WeatherBean weatherBean = null;
		String urlWeather_s = urlWeather_str+str;
		String weatherJson;
		try {
			weatherJson = getHttpGep(urlWeather_s);
			if(weatherJson!=null&&!weatherJson.equals("")){
				System.out.println("json1  "+weatherJson);
				JSONObject jsonObject = new JSONObject(weatherJson);
				JSONObject	 JsonObject = jsonObject.getJSONObject("weatherinfo");
				System.out.println("json2  "+JsonObject);

				weatherBean =new WeatherBean();
				weatherBean.setCityName(JsonObject.getString("city"));
				weatherBean.setWeather(JsonObject.getString("weather1"));
				weatherBean.setTemp1(JsonObject.getString("temp1"));
				weatherBean.setTemp2(JsonObject.getString("temp2"));
				weatherBean.setTemp3(JsonObject.getString("temp3"));
				weatherBean.setImg1(JsonObject.getString("img1"));
				weatherBean.setImg2(JsonObject.getString("img2"));
				weatherBean.setImg3(JsonObject.getString("img3"));
				weatherBean.setWind(JsonObject.getString("wind1"));
				weatherBean.setSt(JsonObject.getString("st1"));
                weatherBean.setWeek(JsonObject.getString("week"));
                weatherBean.setImg_title1(JsonObject.getString("img_title1"));
                weatherBean.setImg_title2(JsonObject.getString("img_title2"));
                weatherBean.setImg_title3(JsonObject.getString("img_title3"));
				System.out.println("WeatherBean   "+weatherBean.toString());
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
		}					
        return weatherBean;
	}
	
	/**
	 * Builds a fresh client, sends a GET and decodes the body as UTF-8; any failure, including a
	 * timeout, is swallowed without logging and leaves null, so callers test for null and empty.
	 */
	public static String getHttpGep(String urlStr){
		 String jsonResult = null;
			try {
				HttpClient httpclient = getHttpClient();
				HttpGet httpget = new HttpGet(urlStr);
				HttpResponse httpResponse = httpclient.execute(httpget);
				jsonResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");

			} catch (Exception e) {
		
			}
			return jsonResult;
	}
	
	
	private static HttpClient getHttpClient() {		
		//超时设置
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, OVERTIME);
		HttpConnectionParams.setSoTimeout(httpParams, OVERTIME);
		return new DefaultHttpClient(httpParams);
	}
	

	/**
	 * Tests the weather text in a fixed order and the first match wins: "阵雨转多云" ends with "多云", so
	 * it gets the cloudy image before the shower check is reached. Text containing "雪" gets the
	 * snow image only if no earlier rain or cloud test matched; anything else falls back to the
	 * cloudy image.
	 */
	public static Drawable getWeatherImgId(String strs,Context cxt){
	     String str="";
	     if(strs!="")
		 str=strs;
	     Drawable weatherImg_bg;
			
			if (str.equals("晴")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.qing);
				
				System.out.println("===========0" + str);
		
	        }else if (str.equals("阴")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.yin);
				
				System.out.println("===========1" + str);
			
			} else if (str.startsWith("多云")||str.endsWith("多云")||str.equals("多云")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.duoyun);
				System.out.println("===========2" + str);
			} else if (str.equals("阵雨")||str.startsWith("阵雨")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.zhenyu);
				System.out.println("===========3" + str);
			}else if ( str.equals("雷阵雨")||str.startsWith("雷阵雨")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.leizhenyu);
				System.out.println("===========4" + str);
			}else if (str.equals("小雨")||str.startsWith("小雨")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.xiaoyu);
				System.out.println("===========5" + str);
			} else if (str.equals("中雨")||str.startsWith("中雨")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.zhongyu);
				System.out.println("===========6" + str);
			} else if (str.equals("大雨")||str.startsWith("大雨")) {
				weatherImg_bg = cxt.getResources().getDrawable(R.drawable.dayu);
				System.out.println("===========7" + str);
			}else if(str.contains("雪") ){
				
				weatherImg_bg =cxt.getResources().getDrawable(R.drawable.xue);
			}else {
				weatherImg_bg=cxt.getResources().getDrawable(R.drawable.duoyun);
			}
			
			 return weatherImg_bg;
		}
	
	/**
	 * Joins index 1 (temperature) and index 2 (city) of getWeatherInfo's list with a newline; a
	 * null list gives the fixed default in the same two-line form.
	 */
	public static String getTemp(ArrayList<String>  str){
		 String tempStr;
        if(str!=null){
    		tempStr =str.get(1).toString()+"\n"+str.get(2).toString();
    		
    	}else{
    		//默认杭州的天气
    		tempStr="13℃-18℃\n杭州";
    	}
		return tempStr;
	 
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so call this from a Looper thread such as
	 * the main thread; callBack.back then runs on that thread.
	 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				
				// Reads the shared field instead of the message, so it sees whatever the worker
				// stored last.
				callBack.back(AppShareData.weatherJsonBean);
			};
		};
		
		new Thread(new Runnable() {
			public void run() {
				String city = getCityByIp();
				WeatherJsonBean JsonBean = getNewWeatherJosn(city, "0", context);
				// The shared field is overwritten even with null, but the message is sent only for
				// a bean with weather0, so on failure callBack is never invoked.
				AppShareData.weatherJsonBean = JsonBean;
				if(JsonBean != null && JsonBean.getWeather0()!=null) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
		
	}
	
	public interface CallBack {
		void back(WeatherJsonBean bean);
	}
	
	private static	String mWeatherURL = "http://api.shop.example/Weather/Weather?city=";	
	/**
	 * Sends the city and the days value ("0" from loadNewWeatherInfo) as query parameters and
	 * decodes the body with Gson; returns null for an empty body or any network or parse error.
	 */
	private static WeatherJsonBean getNewWeatherJosn(String str,String days,Context cxt) {
		String weatherJson;
		WeatherJsonBean JsonBean = null;
		String url = mWeatherURL+str+"&days="+days;
		
		try {
			weatherJson = getHttpGep(url);
			if(weatherJson!=null&&!weatherJson.equals("")){
				Gson gson = new Gson();
				JsonBean = gson.fromJson(weatherJson, new TypeToken<WeatherJsonBean>(){}.getType());
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JsonBean;
	}
	
}
