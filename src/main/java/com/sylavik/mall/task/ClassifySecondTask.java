/*
 * Fetches the second-level categories under one first-level category and parses them as a JSON
 * array of ClassifySecondBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ClassifySecondBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

/**
 * 获取商品下所有二级分类
 */
public class ClassifySecondTask extends BaseTask<List<ClassifySecondBean>> {

    public ClassifySecondTask(Callback<List<ClassifySecondBean>> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected List<ClassifySecondBean> analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null instead of a
        // list.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<List<ClassifySecondBean>>(){}.getType());
    }

    @Override
    protected List<ClassifySecondBean> doInBackground(String... arg0) {
        // Only arg0[0] is read and is passed to RequestPort.goodsClassifySec.
        String url = RequestPort.getInstance().goodsClassifySec(arg0[0]);
        return getResult(url);
    }
}
