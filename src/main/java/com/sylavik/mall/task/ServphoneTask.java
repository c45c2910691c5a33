/*
 * Fetches a ServphoneBean from RequestPort's getServphone URL, which takes no arguments, so params
 * is ignored; getResult performs the request and analysis blanks null values before Gson parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ServphoneBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class ServphoneTask extends BaseTask<ServphoneBean> {

	public ServphoneTask(Callback<ServphoneBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected ServphoneBean analysis(String result) {
		System.out.println("result = " + result);
		// For example {"x":"null"} becomes {"x":""} before parsing.
		Type type = new TypeToken<ServphoneBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected ServphoneBean doInBackground(String... params) {
		String url = RequestPort.getInstance().getServphone();
		return getResult(url);
	}
}
