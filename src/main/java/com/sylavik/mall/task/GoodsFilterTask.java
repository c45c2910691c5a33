/*
 * Builds a URL with RequestPort.goodsFilter from six caller strings and passes it to the inherited
 * getResult. A response is parsed into one GoodsListBean after null values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.net.RequestPort;

public class GoodsFilterTask extends BaseTask<GoodsListBean> {

	public GoodsFilterTask(Callback<GoodsListBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected GoodsListBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<GoodsListBean>() {
		}.getType());
	}
	
	@Override
	protected GoodsListBean doInBackground(String... params) {
		// Six entries, params[0] to params[5], are read, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String url = RequestPort.getInstance().goodsFilter(params[0], params[1], params[2], params[3], params[4], params[5]);
		return getResult(url);
	}

}
