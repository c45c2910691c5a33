/*
 * Fetches an item's inquiry list for three arguments through RequestPort.goodsInquire and parses
 * it as one ConsultInfoBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ConsultInfoBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 商品咨询信息列表
 */
public class ConsultListTask extends BaseTask<ConsultInfoBean> {
    public ConsultListTask(Callback<ConsultInfoBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected ConsultInfoBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<ConsultInfoBean>(){}.getType());
    }

    @Override
    protected ConsultInfoBean doInBackground(String... arg0) {
        // All three arguments are required, in the order goodsInquire takes them.
        String url = RequestPort.getInstance().goodsInquire(arg0[0], arg0[1], arg0[2]);
        return getResult(url);
    }
}
