/*
 * Loads the first-level help category list: doInBackground passes a parameterless RequestPort URL
 * to the inherited getResult, and analysis rewrites JSON nulls before parsing the text into
 * HelpClassifyFirstBean items.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.HelpClassifyFirstBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class HelpClassifyFirstTask extends
		BaseTask<List<HelpClassifyFirstBean>> {

	public HelpClassifyFirstTask(
			Callback<List<HelpClassifyFirstBean>> callback,
			Context context, boolean isShowprogress) {
		super(callback, context, isShowprogress);
	}

	@Override
	protected List<HelpClassifyFirstBean> analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<List<HelpClassifyFirstBean>>() {
		}.getType();
		// Quoted "null" is cleared first, then bare null, so {"t":null} and {"t":"null"} both
		// become {"t":""}.
		return stringToGson(result.replaceAll(
				":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<HelpClassifyFirstBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().helpClassifyFirst();
		return getResult(url);
	}
}
