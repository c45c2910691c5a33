/*
 * Runs a goods search: RequestPort's goodsSearch URL is built from params[0] to params[3] and
 * fetched with getResult, and analysis parses the reply as one GoodsListBean after blanking nulls.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class SearchGoodListTask extends BaseTask<GoodsListBean> {

	public SearchGoodListTask(Callback<GoodsListBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected GoodsListBean analysis(String result) {
		System.out.println("result = " + result);
		// The result is a single GoodsListBean object, not a list, so the reply must be a JSON
		// object.
		Type type = new TypeToken<GoodsListBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected GoodsListBean doInBackground(String... params) {
		String url = RequestPort.getInstance().goodsSearch(params[0],params[1],params[2],params[3]);
		return getResult(url);
	}
}
