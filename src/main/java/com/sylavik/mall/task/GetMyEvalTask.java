/*
 * Builds a URL with RequestPort.orderEval from three caller strings and passes it to the inherited
 * getResult. A response is parsed into a list of OrderBaseInfoBean, the same element type
 * GetMyOrderTask yields.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMyEvalTask extends BaseTask<List<OrderBaseInfoBean>> {

	public GetMyEvalTask(Callback<List<OrderBaseInfoBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<OrderBaseInfoBean> analysis(String result) {
		System.out.println("result = " + result);
		// Nulls are blanked first, e.g. {"price":null} becomes {"price":""} before Gson maps the
		// fields.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<List<OrderBaseInfoBean>>() {
		}.getType());
	}
	
	@Override
	protected List<OrderBaseInfoBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().orderEval(params[0], params[1], params[2]);
		return getResult(url);
	}

}
