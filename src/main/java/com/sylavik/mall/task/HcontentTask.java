/*
 * Builds a URL with RequestPort.getHelpContent from a single param and passes it to the inherited
 * getResult. A response is parsed into an HcontentBean once quoted and bare null values become
 * empty strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.HcontentBean;
import com.sylavik.mall.net.RequestPort;

public class HcontentTask extends BaseTask<HcontentBean> {

	public HcontentTask(Callback<HcontentBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected HcontentBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<HcontentBean>() {
		}.getType());
	}
	
	@Override
	protected HcontentBean doInBackground(String... params) {
		// Only params[0] is read; any extra params are ignored.
		String url = RequestPort.getInstance().getHelpContent(params[0]);
		return getResult(url);
	}

}
