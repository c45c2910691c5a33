/*
 * Fetches the NewsTypeBean list from RequestPort's storeNewsType URL, which takes no arguments, so
 * params is never read; getResult performs the request and analysis blanks nulls before Gson
 * parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.NewsTypeBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class NewsTypeTask extends BaseTask<List<NewsTypeBean>> {

	public NewsTypeTask(Callback<List<NewsTypeBean>> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected List<NewsTypeBean> analysis(String result) {
		System.out.println("result = " + result);
		// The TypeToken subclass keeps the List element type that Java erasure would drop.
		Type type = new TypeToken<List<NewsTypeBean>>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<NewsTypeBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().storeNewsType();
		return getResult(url);
	}
}
