/*
 * Fetches a goods list from the path the caller passes, appended to the server address, and parses
 * it as a GoodsListBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.GoodsListBean;

/**
 * 按传入的接口路径获取商品列表
 */
public class ClassifyThirdTaskNew extends BaseTask<GoodsListBean> {

    public ClassifyThirdTaskNew(Callback<GoodsListBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected GoodsListBean analysis(String result) {
        System.out.println("result = " + result) ;
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<GoodsListBean>(){}.getType());
    }

    @Override
    protected GoodsListBean doInBackground(String... arg0) {
        // The caller must pass the whole path, query included, with any encoding already done;
        // nothing is added here.
        String url = arg0[0];
        return getResult(url);
    }
}
