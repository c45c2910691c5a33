/*
 * Logs a user in by POSTing form fields to the server's app/user/login.do endpoint and parsing the
 * reply as a LoginBean. doInBackground calls NetManager.postData itself and then hands the text
 * straight to analysis instead of going through getResult.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends BaseTask<LoginBean> {

	public LoginTask(Callback<LoginBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected LoginBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<LoginBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected LoginBean doInBackground(String... params) {
		// params[0] is sent as username and params[1] as password, so both must be present.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();	
		paramList.add(new BasicNameValuePair("username", params[0]));
		paramList.add(new BasicNameValuePair("password", params[1]));
		
		String urlStr = ConfigManager.SERVER + "app/user/login.do";
		String result = NetManager.getInstance().postData(urlStr, paramList);
		return analysis(result);
	}
}
