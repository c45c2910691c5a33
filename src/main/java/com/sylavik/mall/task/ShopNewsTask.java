/*
 * Fetches shop goods data in the background: doInBackground builds a request URL from three string
 * arguments and passes it to getResult, and analysis parses the JSON reply into a ShopGoodsBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ShopGoodsBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class ShopNewsTask extends BaseTask<ShopGoodsBean> {

	public ShopNewsTask(Callback<ShopGoodsBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ShopGoodsBean analysis(String result) {
		System.out.println("result = " + result);
		// Turns quoted "null" strings and bare JSON nulls into empty strings, e.g. {"a":null}
		// becomes {"a":""}.
		result = result.replaceAll(":\"null\"", ":\"\"");
		result = result.replaceAll(":null", ":\"\"");
		Type type = new TypeToken<ShopGoodsBean>() {}.getType();
		return stringToGson(result, type);
	}

	@Override
	protected ShopGoodsBean doInBackground(String... args) {
		String url = RequestPort.getInstance().shopNews(args[0], args[1], args[2]);
		return getResult(url);
	}

}
