/*
 * Builds a URL with RequestPort.myInquire from three caller strings and passes it to the inherited
 * getResult. A response is parsed into a list of MyConsultListBean after null values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.MyConsultListBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMyConsultTask extends BaseTask<List<MyConsultListBean>> {

	public GetMyConsultTask(Callback<List<MyConsultListBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<MyConsultListBean> analysis(String result) {
		System.out.println("result = " + result);
		// Because the replacement is textual, a value sent as the quoted text "null" also ends up
		// empty, so Gson sees it the same as a JSON null.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		List<MyConsultListBean> asList = stringToGson(result, new TypeToken<List<MyConsultListBean>>() {
		}.getType());
		
		return asList;
	}
	
	@Override
	protected List<MyConsultListBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().myInquire(params[0], params[1], params[2]);
		return getResult(url);
	}

}
