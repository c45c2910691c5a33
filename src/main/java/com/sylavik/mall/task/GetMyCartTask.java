/*
 * Builds a URL with RequestPort.getMyCart from three caller strings and passes it to the inherited
 * getResult. A response is parsed as a list of CartBean once quoted and bare null values become
 * empty strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.CartBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMyCartTask extends BaseTask<List<CartBean>> {

	public GetMyCartTask(Callback<List<CartBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<CartBean> analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<List<CartBean>>() {
		}.getType());
	}
	
	@Override
	protected List<CartBean> doInBackground(String... params) {
		// Fewer than three params throws ArrayIndexOutOfBoundsException here before any URL is
		// built.
		String url = RequestPort.getInstance().getMyCart(params[0], params[1], params[2]);
		return getResult(url);
	}

}
