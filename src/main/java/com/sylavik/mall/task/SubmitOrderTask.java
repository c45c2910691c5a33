/*
 * Submits an order by POSTing eleven form fields and parses the reply into a ConfirmOrderBean.
 * doInBackground maps the positional arguments onto named fields, posts them with NetManager and
 * passes the raw text to analysis, which blanks bare nulls before Gson parsing.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ConfirmOrderBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitOrderTask extends BaseTask<ConfirmOrderBean>{

	public SubmitOrderTask(Callback<ConfirmOrderBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ConfirmOrderBean analysis(String result) {
		System.out.println("result = " + result);
		// Only bare nulls are replaced here, so a quoted "null" value stays as the text null in
		// the bean.
		result=result.replaceAll(":null", ":\"\"");
		Type type = new TypeToken<ConfirmOrderBean>() {}.getType();
		return stringToGson(result, type);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected ConfirmOrderBean doInBackground(String... args) {
		// args must hold eleven values in this exact order, from userid at args[0] to remark at
		// args[10]; each is sent under the key named beside it, and fewer values throw
		// ArrayIndexOutOfBoundsException.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",args[0]));
		params.add(new BasicNameValuePair("addressid",args[1]));
		params.add(new BasicNameValuePair("sendMethod",args[2]));
		params.add(new BasicNameValuePair("payType",args[3]));
		params.add(new BasicNameValuePair("invoice_head",args[4]));
		params.add(new BasicNameValuePair("subgoodsmdf",args[5]));
		params.add(new BasicNameValuePair("subgoodsCount",args[6]));
		params.add(new BasicNameValuePair("price",args[7]));
		params.add(new BasicNameValuePair("promType",args[8]));
		params.add(new BasicNameValuePair("promId",args[9]));
		params.add(new BasicNameValuePair("remark",args[10]));
		String url = ConfigManager.SERVER + "app/order/smorder.do";
		String result = NetManager.getInstance().postData(url, params);
		return analysis(result);
	}
	
}
