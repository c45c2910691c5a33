/*
 * Calls RequestPort's register URL built from params[0] to params[3], fetching it with getResult;
 * the reply is parsed as a BaseBean after nulls are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class RegisterTask extends BaseTask<BaseBean>{

	public RegisterTask(Callback<BaseBean> callback,Context context,boolean isShowprogress) {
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
		// A params array shorter than four throws ArrayIndexOutOfBoundsException before any
		// request is made.
		String url = RequestPort.getInstance().register(params[0],params[1],params[2],params[3]);
		return getResult(url);
	}
}
