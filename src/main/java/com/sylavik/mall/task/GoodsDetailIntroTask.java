/*
 * Builds a URL with RequestPort.goodsDetailIntro from a single param and passes it to the
 * inherited getResult. A response is parsed into a GoodsDetailIntroBean after quoted and bare null
 * values become empty strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsDetailIntroBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 商品介绍
 * 
 */
public class GoodsDetailIntroTask extends BaseTask<GoodsDetailIntroBean> {

	public GoodsDetailIntroTask(Callback<GoodsDetailIntroBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected GoodsDetailIntroBean analysis(String result) {
		System.out.println("result = " + result);
		// Blanking turns {"intro":"null"} into {"intro":""}, so a field sent as the text null
		// reads as empty.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<GoodsDetailIntroBean>() {
		}.getType());
	}
	
	@Override
	protected GoodsDetailIntroBean doInBackground(String... params) {
		//店铺单品ID
		String url = RequestPort.getInstance().goodsDetailIntro(params[0]);
		return getResult(url);
	}

}
