/*
 * Loads second-level help categories for the value in params[0]: that value goes into
 * RequestPort's helpClassifySec URL, which getResult fetches, and analysis blanks JSON nulls
 * before parsing a HelpClassifySecondBean list.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.HelpClassifySecondBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class HelpClassifySecondTask extends
		BaseTask<List<HelpClassifySecondBean>> {

	public HelpClassifySecondTask(
			Callback<List<HelpClassifySecondBean>> callback, Context context,
			boolean isShowprogress) {
		super(callback, context, isShowprogress);
	}

	@Override
	protected List<HelpClassifySecondBean> analysis(String result) {
		System.out.println("result = " + result);
		// The anonymous TypeToken subclass preserves the List<HelpClassifySecondBean> element
		// type, which erasure would otherwise lose at runtime.
		Type type = new TypeToken<List<HelpClassifySecondBean>>() {
		}.getType();
		return stringToGson(result.replaceAll(
				":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<HelpClassifySecondBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().helpClassifySec(params[0]);
		return getResult(url);
	}
}
