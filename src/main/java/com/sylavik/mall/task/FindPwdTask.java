/*
 * Builds a URL with RequestPort.findpwd from three caller strings and passes it to the inherited
 * getResult. A response is parsed into a BaseBean after quoted and bare null values become empty
 * strings.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

public class FindPwdTask extends BaseTask<BaseBean> {

	public FindPwdTask(Callback<BaseBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BaseBean analysis(String result) {
		System.out.println("result = " + result);
		// The two replacements never overlap, because `:"null"` has a quote where `:null` does
		// not, so either order gives the same text.
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<BaseBean>() {
		}.getType());
	}
	
	@Override
	protected BaseBean doInBackground(String... params) {
		//手机号，验证码， 密码
		String url = RequestPort.getInstance().findpwd(params[0], params[1], params[2]);
		return getResult(url);
	}

}
