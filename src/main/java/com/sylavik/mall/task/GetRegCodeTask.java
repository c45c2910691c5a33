/*
 * Builds a URL with RequestPort.getRegCode from two caller strings and passes it to the inherited
 * getResult. A response is parsed into a BaseBean after null values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

public class GetRegCodeTask extends BaseTask<BaseBean> {

	public GetRegCodeTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	/**
	 * Two strings are read, params[0] and params[1], so callers must pass both.
	 */
	@Override
	protected BaseBean doInBackground(String... params) {
		//手机号
		String url = RequestPort.getInstance().getRegCode(params[0], params[1]);
		return getResult(url);
	}

}
