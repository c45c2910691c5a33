/*
 * Sends five caller strings to RequestPort.getExpressInfo to build a URL and runs it through the
 * inherited getResult. A response is parsed into an ExpressInfoBean once null values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ExpressInfoBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 查询物流轨迹
 * 
 */
public class ExpressPriceTask extends BaseTask<ExpressInfoBean> {

	public ExpressPriceTask(Callback<ExpressInfoBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ExpressInfoBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		// The anonymous TypeToken subclass keeps the full target type at runtime so Gson knows
		// which class to build.
		return stringToGson(result, new TypeToken<ExpressInfoBean>() {
		}.getType());
	}

	/**
	 * doInBackground reads params[0] through params[4], so at least five strings are required.
	 */
	@Override
	protected ExpressInfoBean doInBackground(String... params) {
		// 快递公司ID
		// 快递单号
		String url = RequestPort.getInstance().getExpressInfo(params[0], params[1], params[2], params[3], params[4]);
		return getResult(url);
	}

}
