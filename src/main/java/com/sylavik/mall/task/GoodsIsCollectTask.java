/*
 * Builds a URL with RequestPort.getGoodsIsCollect from two caller strings and passes it to the
 * inherited getResult. A response is parsed into a CollectBean after quoted and bare null values
 * are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.CollectBean;
import com.sylavik.mall.net.RequestPort;

public class GoodsIsCollectTask extends BaseTask<CollectBean> {

	public GoodsIsCollectTask(Callback<CollectBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected CollectBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<CollectBean>() {
		}.getType());
	}
	
	@Override
	protected CollectBean doInBackground(String... params) {
		// Both params[0] and params[1] are read, so callers must pass two strings.
		String url = RequestPort.getInstance().getGoodsIsCollect(params[0], params[1]);
		return getResult(url);
	}

}
