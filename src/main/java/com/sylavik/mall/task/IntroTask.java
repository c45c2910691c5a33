/*
 * Fetches a single ShopBaseBean for params[0], using RequestPort's shopIntro URL and the inherited
 * getResult; analysis blanks JSON nulls before Gson parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ShopBaseBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class IntroTask extends BaseTask<ShopBaseBean> {

	public IntroTask(Callback<ShopBaseBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected ShopBaseBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<ShopBaseBean>() {}.getType();
		// Both replacements only match a colon directly followed by null, so "x": null with a
		// space between them is left unchanged.
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected ShopBaseBean doInBackground(String... params) {
		String url = RequestPort.getInstance().shopIntro(params[0]);
		return getResult(url);
	}
}
