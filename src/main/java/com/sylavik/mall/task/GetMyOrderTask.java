/*
 * Builds a URL with RequestPort.myOrder from four caller strings and passes it to the inherited
 * getResult. A response is parsed into a list of OrderBaseInfoBean after null values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMyOrderTask extends BaseTask<List<OrderBaseInfoBean>> {

	public GetMyOrderTask(Callback<List<OrderBaseInfoBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<OrderBaseInfoBean> analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<List<OrderBaseInfoBean>>() {
		}.getType());
	}
	
	@Override
	protected List<OrderBaseInfoBean> doInBackground(String... params) {
		// All four of params[0] to params[3] are read, so at least four strings are required.
		String url = RequestPort.getInstance().myOrder(params[0], params[1], params[2], params[3]);
		return getResult(url);
	}

}
