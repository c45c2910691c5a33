/*
 * Builds a URL with RequestPort.getRefund from two caller strings and passes it to the inherited
 * getResult. A response is parsed into a RefundBean after quoted and bare null values become empty
 * strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.RefundBean;
import com.sylavik.mall.net.RequestPort;

public class GetRefundTask extends BaseTask<RefundBean> {

	public GetRefundTask(Callback<RefundBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected RefundBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<RefundBean>() {
		}.getType());
	}
	
	@Override
	protected RefundBean doInBackground(String... params) {
		// Both params[0] and params[1] must be present, or indexing throws
		// ArrayIndexOutOfBoundsException.
		String url = RequestPort.getInstance().getRefund(params[0], params[1]);
		return getResult(url);
	}

}
