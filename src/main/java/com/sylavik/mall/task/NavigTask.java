/*
 * Fetches one NavigBean from RequestPort's shopNavig URL for params[0], using getResult; analysis
 * converts null and "null" values to "" before Gson parses the object.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.NavigBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;

public class NavigTask extends BaseTask<NavigBean> {

	public NavigTask(Callback<NavigBean> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}

	@Override
	protected NavigBean analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<NavigBean>() {}.getType();
		// Quoted "null" is replaced before bare null, and both end up as "".
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected NavigBean doInBackground(String... params) {
		String url = RequestPort.getInstance().shopNavig(params[0]);
		return getResult(url);
	}
}
