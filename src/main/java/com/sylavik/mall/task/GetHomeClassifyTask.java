/*
 * Fetches a URL from RequestPort.getHomeClassify. In analysis, the "data" array is unwrapped from
 * the top-level JSON object before Gson turns it into a list of ClassifyHomeListBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ClassifyHomeListBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取分类
 */
public class GetHomeClassifyTask extends BaseTask<List<ClassifyHomeListBean>> {

	public GetHomeClassifyTask(Callback<List<ClassifyHomeListBean>> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected List<ClassifyHomeListBean> analysis(String result) {
		System.out.println("result = " + result);
		// Blanking runs before the unwrap, so {"data":null} turns into {"data":""}, and
		// getJSONArray then throws JSONException.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		
		JSONArray jsonObjs;
		try {
			JSONTokener jsonParser = new JSONTokener(result);
			// A top-level array instead of an object makes this cast throw ClassCastException,
			// which the catch does not cover.
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			jsonObjs = jsonObj.getJSONArray("data");
			// Re-serialising keeps only the array, e.g. {"code":0,"data":[{...}]} becomes [{...}].
			result = jsonObjs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return stringToGson(result, new TypeToken<List<ClassifyHomeListBean>>() {
		}.getType());
	}
	
	@Override
	protected List<ClassifyHomeListBean> doInBackground(String... params) {
		String url = RequestPort.getInstance().getHomeClassify(params[0], params[1]);
		return getResult(url);
	}

}
