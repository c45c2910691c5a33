/*
 * Builds a URL with RequestPort.delMyCart from params[0] and params[1] and passes it to the
 * inherited getResult. A response is parsed into a BaseBean after quoted and bare null values are
 * turned into empty strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

public class DeleteCartTask extends BaseTask<BaseBean> {

	public DeleteCartTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	@Override
	protected BaseBean doInBackground(String... params) {
		// Callers must pass at least two strings; with fewer, reading params[1] throws
		// ArrayIndexOutOfBoundsException.
		String url = RequestPort.getInstance().delMyCart(params[0], params[1]);
		return getResult(url);
	}

}
