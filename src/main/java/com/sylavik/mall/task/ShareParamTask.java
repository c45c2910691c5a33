/*
 * Fetches a ShareUpdateBean from RequestPort's getShareParam URL for params[0], using getResult;
 * analysis turns null values into empty strings before Gson parses the object.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class ShareParamTask extends BaseTask<ShareUpdateBean> {

	public ShareParamTask(Callback<ShareUpdateBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected ShareUpdateBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<ShareUpdateBean>() {}.getType();
		// The regex patterns need no escaping: a colon, quotes and the letters of null are all
		// literal in Java regex.
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected ShareUpdateBean doInBackground(String... params) {
		String url = RequestPort.getInstance().getShareParam(params[0]);
		return getResult(url);
	}
}
