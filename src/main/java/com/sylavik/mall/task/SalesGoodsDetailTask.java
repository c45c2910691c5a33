/*
 * Fetches one SubGoodsBean from RequestPort's salesGoodsDetail URL, built from params[0] to
 * params[2], via getResult; analysis blanks JSON nulls before parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class SalesGoodsDetailTask extends BaseTask<SubGoodsBean> {

	public SalesGoodsDetailTask(Callback<SubGoodsBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}
	
	@Override
	protected SubGoodsBean analysis(String result) {
		System.out.println("result = " + result);
		// The same SubGoodsBean that the list tasks read in arrays is parsed here as a single
		// object, so the reply must be a JSON object.
		Type type = new TypeToken<SubGoodsBean>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected SubGoodsBean doInBackground(String... params) {
		String url = RequestPort.getInstance().salesGoodsDetail(params[0],params[1],params[2]);
		return getResult(url);
	}
}
