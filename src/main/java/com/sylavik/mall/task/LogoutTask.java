/*
 * Logs out using RequestPort's logout URL built from AppShareData.userId; getResult fetches it and
 * analysis parses the reply as a LoginBean after blanking nulls.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class LogoutTask  extends BaseTask<LoginBean> {

	public LogoutTask(Callback<LoginBean> callback, Context context,boolean isShowprogress) {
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
		// params is not read, so the id must already be set in AppShareData before the task runs.
		String url = RequestPort.getInstance().logout(AppShareData.userId);
		return getResult(url);
	}
}
