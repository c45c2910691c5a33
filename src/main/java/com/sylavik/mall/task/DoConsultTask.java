/*
 * Posts a four-field form to the addInquire.do path under ConfigManager.SERVER through NetManager
 * and parses the reply into a BaseBean. Unlike the URL-only tasks, doInBackground makes the
 * request itself and calls analysis directly instead of getResult.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoConsultTask extends BaseTask<BaseBean> {

	public DoConsultTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	@Override
	protected BaseBean doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The args map in order to userid, mainGoods, subGoods and content, so callers must pass
		// at least four strings in that order.
		params.add(new BasicNameValuePair("userid", args[0]));
		params.add(new BasicNameValuePair("mainGoods", args[1]));
		params.add(new BasicNameValuePair("subGoods", args[2]));
		params.add(new BasicNameValuePair("content", args[3]));
		
		String url = ConfigManager.SERVER + "app/goods/addInquire.do";
		String data = NetManager.getInstance().postData(url, params);
		// If postData returns null, the first replaceAll in analysis throws NullPointerException.
		return analysis(data);
	}

}
