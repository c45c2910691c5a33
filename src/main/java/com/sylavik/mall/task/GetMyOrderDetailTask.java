/*
 * Builds a URL with RequestPort.orderDetail from two caller strings and passes it to the inherited
 * getResult. A response is parsed into a single OrderDetailBean after quoted and bare null values
 * are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.OrderDetailBean;
import com.sylavik.mall.net.RequestPort;

public class GetMyOrderDetailTask extends BaseTask<OrderDetailBean> {

	public GetMyOrderDetailTask(Callback<OrderDetailBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OrderDetailBean analysis(String result) {
		System.out.println("result = " + result);
		// A null written with whitespace, as ": null", matches neither pattern and reaches Gson
		// unchanged.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<OrderDetailBean>() {
		}.getType());
	}
	
	@Override
	protected OrderDetailBean doInBackground(String... params) {
		String url = RequestPort.getInstance().orderDetail(params[0], params[1]);
		return getResult(url);
	}

}
