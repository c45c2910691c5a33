/*
 * Fetches one NewsListBean from RequestPort's newsDetail URL for params[0] via getResult; analysis
 * blanks null values before Gson parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class NewsDetailTask extends BaseTask<NewsListBean> {

	public NewsDetailTask(Callback<NewsListBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected NewsListBean analysis(String result) {
		System.out.println("result = " + result);
		// The token is a plain NewsListBean, so the reply must be a single JSON object; an array
		// would not parse into it.
		Type type = new TypeToken<NewsListBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected NewsListBean doInBackground(String... params) {
		String url = RequestPort.getInstance().newsDetail(params[0]);
		return getResult(url);
	}
}
