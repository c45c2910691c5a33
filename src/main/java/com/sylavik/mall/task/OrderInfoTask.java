/*
 * Fetches one OrderInfoBean from RequestPort's getOrderInfo URL for params[0], using getResult;
 * analysis converts null values to empty strings before Gson builds the bean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.OrderInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class OrderInfoTask extends BaseTask<OrderInfoBean> {

	public OrderInfoTask(Callback<OrderInfoBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected OrderInfoBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<OrderInfoBean>() {}.getType();
		// A field sent as :null or :"null" arrives at Gson as an empty string rather than null.
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected OrderInfoBean doInBackground(String... params) {
		String url = RequestPort.getInstance().getOrderInfo(params[0]);
		return getResult(url);
	}
}
