/*
 * Builds a URL with RequestPort.delOrderGoods from params[0] and params[1] and hands it to the
 * inherited getResult. Its analysis method blanks null values in a response string and parses the
 * result into a BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

public class DelSubOrderTask extends BaseTask<BaseBean> {

	public DelSubOrderTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		// Quoted "null" and bare null values both become "", so {"msg":null} reaches Gson as
		// {"msg":""}. A space after the colon, as in ": null", is not matched and stays as it is.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	@Override
	protected BaseBean doInBackground(String... params) {
		String url = RequestPort.getInstance().delOrderGoods(params[0], params[1]);
		return getResult(url);
	}

}
