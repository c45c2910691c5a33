/*
 * Fetches a ProductDetailBean from RequestPort's goodsDetailBase URL built from params[0] and
 * params[1], through getResult; analysis turns null values into empty strings before Gson parses
 * the object.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class ProductDetailTask extends BaseTask<ProductDetailBean> {

	public ProductDetailTask(Callback<ProductDetailBean> callback,Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected ProductDetailBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<ProductDetailBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected ProductDetailBean doInBackground(String... params) {
		// Unlike ProductDetailADTask, which takes a ready URL, this task composes the URL from two
		// arguments.
		String url = RequestPort.getInstance().goodsDetailBase(params[0],params[1]);
		return getResult(url);
	}
}
