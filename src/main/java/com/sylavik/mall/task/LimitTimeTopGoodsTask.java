/*
 * Retrieves a SubGoodsBean list from RequestPort's limitTimeTopGoodsList URL, fetched through
 * getResult; analysis clears null values to empty strings before Gson parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class LimitTimeTopGoodsTask extends BaseTask<List<SubGoodsBean>> {

	public LimitTimeTopGoodsTask(Callback<List<SubGoodsBean>> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected List<SubGoodsBean> analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<List<SubGoodsBean>>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<SubGoodsBean> doInBackground(String... params) {
		// Only params[0] and params[1] are read; params[1] fills both the second and the third URL
		// argument.
		String url = RequestPort.getInstance().limitTimeTopGoodsList(params[0],params[1],params[1]);
		return getResult(url);
	}
}
