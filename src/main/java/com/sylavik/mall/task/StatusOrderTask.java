/*
 * Sends a status request in the background: RequestPort builds the URL from three string
 * arguments, getResult runs it, and analysis parses the JSON reply into a BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class StatusOrderTask extends BaseTask<BaseBean> {

	public StatusOrderTask(Callback<BaseBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		// Only matches with no space after the colon; {"a":"null"} and {"a":null} both become
		// {"a":""} before Gson reads them.
		result = result.replaceAll(":\"null\"", ":\"\"");
		result = result.replaceAll(":null", ":\"\"");
		Type type = new TypeToken<BaseBean>() {}.getType();
		return stringToGson(result, type);
	}

	@Override
	protected BaseBean doInBackground(String... args) {
		String url = RequestPort.getInstance().status(args[0], args[1], args[2]);
		return getResult(url);
	}

}
