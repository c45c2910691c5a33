/*
 * Fetches a ProductDetailBean from a URL the caller supplies whole, then parses the reply with
 * null values blanked to empty strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ProductDetailBean;

import java.lang.reflect.Type;

public class ProductDetailADTask  extends BaseTask<ProductDetailBean>{

	public ProductDetailADTask(Callback<ProductDetailBean> callback,Context context,boolean isShowprogress) {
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
		// No RequestPort lookup happens here: params[0] must already be the complete request URL.
		String url=params[0];
		return getResult(url);
	}
}
