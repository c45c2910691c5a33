/*
 * Fetches a category's goods list for four arguments through RequestPort.getGoodsList and parses
 * it as one GoodsListBean object.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 获取分类下的商品列表
 */
public class ClassifyThirdTask extends BaseTask<GoodsListBean> {

    public ClassifyThirdTask(Callback<GoodsListBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected GoodsListBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<GoodsListBean>(){}.getType());
    }

    @Override
    protected GoodsListBean doInBackground(String... arg0) {
        // All four arguments are required and are passed in the order getGoodsList takes them.
        String url = RequestPort.getInstance().getGoodsList(arg0[0], arg0[1], arg0[2], arg0[3]);
        return getResult(url);
    }
}
