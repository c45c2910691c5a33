/*
 * Builds a URL with RequestPort.goodsSelect from two caller strings and passes it to the inherited
 * getResult. A response is parsed as a JSON array into a list of GoodsSelectBean after null values
 * are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsSelectBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GoodsSelectTask extends BaseTask<List<GoodsSelectBean>> {

	public GoodsSelectTask(Callback<List<GoodsSelectBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<GoodsSelectBean> analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		// The anonymous TypeToken subclass keeps the element type GoodsSelectBean at runtime for
		// Gson.
		return stringToGson(result, new TypeToken<List<GoodsSelectBean>>() {
		}.getType());
	}
	
	@Override
	protected List<GoodsSelectBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().goodsSelect(params[0], params[1]);
		return getResult(url);
	}

}
