/*
 * Posts an item review to addeval.do and parses the reply as a BaseBean. The review is made of a
 * user id, a sub-order id, a grade and content. It sends the request directly instead of through
 * getResult.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  商品评论
 */
public class AddEvalOrderTask extends BaseTask<BaseBean> {

    public AddEvalOrderTask(Callback<BaseBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected BaseBean analysis(String result) {
        System.out.println("result = " + result) ;
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<BaseBean>(){}.getType());
    }

    @Override
    protected BaseBean doInBackground(String... arg0) {
        // Arguments map by position: arg0[0] userid, arg0[1] subOrderid, arg0[2] grade, arg0[3]
        // content; passing fewer than four throws ArrayIndexOutOfBoundsException.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", arg0[0]));
        params.add(new BasicNameValuePair("subOrderid", arg0[1]));
        params.add(new BasicNameValuePair("grade", arg0[2]));
        params.add(new BasicNameValuePair("content", arg0[3]));
        String url = ConfigManager.SERVER + "app/order/addeval.do";
        String result = NetManager.getInstance().postData(url, params);
        // A null or empty response reaches analysis directly, with no empty check in between.
        return analysis(result);
    }
}
