/*
 * Builds a URL with RequestPort.deleteAddress from the first two params and passes it to the
 * inherited getResult. Its analysis method parses a response into a BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

public class DeleteAddressTask extends BaseTask<BaseBean> {

	public DeleteAddressTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		// Only bare null is blanked here, so {"msg":null} becomes {"msg":""} but {"msg":"null"}
		// keeps the four-letter string.
		result = result.replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	@Override
	protected BaseBean doInBackground(String... params) {
		String url = RequestPort.getInstance().deleteAddress(params[0], params[1]);
		return getResult(url);
	}

}
