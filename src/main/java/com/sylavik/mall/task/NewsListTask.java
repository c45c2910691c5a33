/*
 * Fetches a NewsListBean list from RequestPort's storeNewsList URL, built from params[0] to
 * params[2], via getResult; analysis rewrites JSON nulls to empty strings before parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class NewsListTask extends BaseTask<List<NewsListBean>> {

	public NewsListTask(Callback<List<NewsListBean>> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected List<NewsListBean> analysis(String result) {
		System.out.println("result = " + result);
		// Here the token wraps the same bean in a List, so this task expects a JSON array.
		Type type = new TypeToken<List<NewsListBean>>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<NewsListBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().storeNewsList(params[0], params[1], params[2]);
		return getResult(url);
	}
}
