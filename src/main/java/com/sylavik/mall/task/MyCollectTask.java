/*
 * Fetches a CollectInfoBean list from RequestPort's getMyCollection URL, built from three params,
 * through getResult; analysis rewrites null values to empty strings before Gson parses the array.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.CollectInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.lang.reflect.Type;
import java.util.List;

public class MyCollectTask extends BaseTask<List<CollectInfoBean>>{

	public MyCollectTask(Callback<List<CollectInfoBean>> callback, Context context,boolean isShowprogress) {
		super(callback, context,isShowprogress);
	}
	
	@Override
	protected List<CollectInfoBean> analysis(String result) {
		System.out.println("result = " + result);
		Type type = new TypeToken<List<CollectInfoBean>>() {}.getType();
		return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""), type);
	}

	@Override
	protected List<CollectInfoBean> doInBackground(String... params) {
		// All of params[0] to params[2] are required; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String url = RequestPort.getInstance().getMyCollection(params[0], params[1], params[2]);
		return getResult(url);
	}

}
