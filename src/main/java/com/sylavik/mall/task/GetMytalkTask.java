/*
 * Builds a URL with RequestPort.getMytalk from three caller strings and passes it to the inherited
 * getResult. A response is parsed as a JSON array into a list of MytalkInfoBean once null values
 * are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.MytalkInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

public class GetMytalkTask extends BaseTask<List<MytalkInfoBean>> {

	public GetMytalkTask(Callback<List<MytalkInfoBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<MytalkInfoBean> analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		// The anonymous TypeToken subclass records List<MytalkInfoBean>, so Gson builds beans
		// rather than generic maps.
		List<MytalkInfoBean> asList = stringToGson(result, new TypeToken<List<MytalkInfoBean>>() {
		}.getType());
		
		return asList;
	}
	
	@Override
	protected List<MytalkInfoBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().getMytalk(params[0], params[1], params[2]);
		return getResult(url);
	}

}
