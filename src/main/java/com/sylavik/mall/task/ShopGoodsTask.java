/*
 * Fetches a ShopGoodsBean from RequestPort's shopGoods URL built from params[0] to params[2], via
 * getResult, with its own null cleanup in analysis.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ShopGoodsBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class ShopGoodsTask extends BaseTask<ShopGoodsBean> {

	public ShopGoodsTask(Callback<ShopGoodsBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected ShopGoodsBean analysis(String result) {
		System.out.println("result = " + result);
		// The replacements run in order: if the general :null pass ran first, "amount":null would
		// become "amount":"" rather than "amount":0, so the amount and shop_id keys must be
		// rewritten before it.
		Type type = new TypeToken<ShopGoodsBean>() {}.getType();
		
		// numeric fields get 0 before the remaining nulls become empty strings
		return stringToGson(result.replaceAll("\"amount\":null", "\"amount\":0").replaceAll("\"shop_id\":null", "\"shop_id\":0").replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected ShopGoodsBean doInBackground(String... params) {
		String url = RequestPort.getInstance().shopGoods(params[0],params[1],params[2]);
		return getResult(url);
	}
}
