/*
 * Changes a user's password by POSTing three form fields to the server's app/user/pwreset.do
 * endpoint and parsing the reply as a BaseBean. doInBackground calls NetManager.postData itself
 * and passes the text to analysis directly rather than going through getResult.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PwdResetTask extends BaseTask<BaseBean> {

	public PwdResetTask(Callback<BaseBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<BaseBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected BaseBean doInBackground(String... params) {
		// Field order follows params: params[0] is userid, params[1] curpw and params[2] newpw,
		// and all three are required.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();	
		paramList.add(new BasicNameValuePair("userid", params[0]));
		paramList.add(new BasicNameValuePair("curpw", params[1]));
		paramList.add(new BasicNameValuePair("newpw", params[2]));
		
		String urlStr = ConfigManager.SERVER + "app/user/pwreset.do";
		String result = NetManager.getInstance().postData(urlStr, paramList);
		return analysis(result);
	}
}
