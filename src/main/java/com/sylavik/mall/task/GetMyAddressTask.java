/*
 * Builds a URL with RequestPort.getUserAddrs from a single param and passes it to the inherited
 * getResult. A response is parsed as a JSON array into a list of AddressBean after null values are
 * blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMyAddressTask extends BaseTask<List<AddressBean>> {

	public GetMyAddressTask(Callback<List<AddressBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<AddressBean> analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		// The anonymous TypeToken subclass keeps the element type AddressBean at runtime, which a
		// plain List.class could not carry.
		return stringToGson(result, new TypeToken<List<AddressBean>>() {
		}.getType());
	}
	
	@Override
	protected List<AddressBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().getUserAddrs(params[0]);
		return getResult(url);
	}

}
