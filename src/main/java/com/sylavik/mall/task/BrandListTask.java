/*
 * Fetches a brand's goods list for two arguments through RequestPort.brandGoodsList and parses it
 * as a JSON array of BrandBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BrandBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

/**
 * 获取品牌商品列表
 */
public class BrandListTask extends BaseTask<List<BrandBean>> {
    public BrandListTask(Callback<List<BrandBean>> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected List<BrandBean> analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null instead of a
        // list.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<List<BrandBean>>(){}.getType());
    }

    @Override
    protected List<BrandBean> doInBackground(String... arg0) {
        // Both arg0[0] and arg0[1] are required, in the order brandGoodsList takes them.
        String url = RequestPort.getInstance().brandGoodsList(arg0[0], arg0[1]);
        return getResult(url);
    }
}
