/*
 * Builds a URL with RequestPort.goodsDetailComment from four caller strings and passes it to the
 * inherited getResult. A response is parsed into a CommentInfoBean once quoted and bare null
 * values are blanked.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.CommentInfoBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 商品评论
 * 
 */
public class GoodsCommentTask extends BaseTask<CommentInfoBean> {

	public GoodsCommentTask(Callback<CommentInfoBean> callback, Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected CommentInfoBean analysis(String result) {
		System.out.println("result = " + result);
		result = result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\"");
		return stringToGson(result, new TypeToken<CommentInfoBean>() {
		}.getType());
	}

	/**
	 * All four params are passed on positionally as strings, so at least four must be supplied,
	 * numeric ones included as text.
	 */
	@Override
	protected CommentInfoBean doInBackground(String... params) {
		// 店铺单品ID
		// page
		// rows
		// isAll
		String url = RequestPort.getInstance().goodsDetailComment(params[0], params[1], params[2], params[3]);
		return getResult(url);
	}

}
