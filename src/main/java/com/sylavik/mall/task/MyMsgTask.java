/*
 * Fetches a MyMsgBean list from RequestPort's getMyMsg URL, built from params[0] to params[2], via
 * getResult; analysis blanks nulls before parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.MyMsgBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class MyMsgTask extends BaseTask<List<MyMsgBean>> {

	public MyMsgTask(Callback<List<MyMsgBean>> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected List<MyMsgBean> analysis(String result) {
		System.out.println("result = " + result);
		// Example of the cleanup: [{"title":null}] becomes [{"title":""}], so that value reaches
		// Gson as an empty string.
		Type type = new TypeToken<List<MyMsgBean>>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<MyMsgBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().getMyMsg(params[0],params[1],params[2]);
		return getResult(url);
	}
}
