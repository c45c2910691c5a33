/*
 * Builds a URL with RequestPort.getSingleUserAddrs from two caller strings and passes it to the
 * inherited getResult. A response is parsed as one AddressBean, whereas GetMyAddressTask expects
 * an array of them.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.net.RequestPort;

public class GetSingleAddressTask extends BaseTask<AddressBean> {

	public GetSingleAddressTask(Callback<AddressBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected AddressBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		// The TypeToken names AddressBean itself, so a response must be a JSON object, not an
		// array.
		return stringToGson(result, new TypeToken<AddressBean>() {
		}.getType());
	}
	
	@Override
	protected AddressBean doInBackground(String... params) {
		String url = RequestPort.getInstance().getSingleUserAddrs(params[0], params[1]);
		return getResult(url);
	}

}
