/*
 * Updates a user's profile by POSTing five form fields and parsing the reply into a BaseBean.
 * doInBackground sends the request through NetManager and passes the raw response to analysis,
 * which blanks null values before Gson reads them.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateUserTask extends BaseTask<BaseBean> {

	public UpdateUserTask(Callback<BaseBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		// Example: {"a":"null"} and {"a":null} both become {"a":""}; a space after the colon stops
		// the match.
		result = result.replaceAll(":\"null\"", ":\"\"");
		result = result.replaceAll(":null", ":\"\"");
		Type type = new TypeToken<BaseBean>() {}.getType();
		return stringToGson(result, type);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected BaseBean doInBackground(String... args) {
		// Expects five args in order, userid, head_img, name, sex, birthday, each sent as a form
		// field of that name.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",args[0]));
		params.add(new BasicNameValuePair("head_img",args[1]));
		params.add(new BasicNameValuePair("name",args[2]));
		params.add(new BasicNameValuePair("sex",args[3]));
		params.add(new BasicNameValuePair("birthday",args[4]));
		String url = ConfigManager.SERVER + "app/user/updateUser.do";
		String result = NetManager.getInstance().postData(url, params);
		return analysis(result);
	}
	
}
