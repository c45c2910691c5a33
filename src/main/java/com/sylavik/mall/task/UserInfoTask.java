/*
 * Loads user info in the background: RequestPort builds the URL from one argument, getResult runs
 * it, and analysis parses the reply into a UserInfoBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.UserInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class UserInfoTask extends BaseTask<UserInfoBean> {

	public UserInfoTask(Callback<UserInfoBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected UserInfoBean analysis(String result) {
		System.out.println("result = " + result);
		// Quoted "null" strings and bare nulls both become empty strings, e.g. {"a":null} to
		// {"a":""}.
		result = result.replaceAll(":\"null\"", ":\"\"");
		result = result.replaceAll(":null", ":\"\"");
		Type type = new TypeToken<UserInfoBean>() {}.getType();
		return stringToGson(result, type);
	}

	@Override
	protected UserInfoBean doInBackground(String... args) {
		String url = RequestPort.getInstance().userinfo(args[0]);
		return getResult(url);
	}

}
