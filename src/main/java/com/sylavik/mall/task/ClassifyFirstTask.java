/*
 * Fetches every first-level goods category and parses the reply as a JSON array of
 * ClassifyFirstBean. It takes no arguments.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ClassifyFirstBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

/**
 * 获取商品的所有一级分类
 */
public class ClassifyFirstTask extends BaseTask<List<ClassifyFirstBean>> {

    public ClassifyFirstTask(Callback<List<ClassifyFirstBean>> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected List<ClassifyFirstBean> analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null instead of a
        // list.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<List<ClassifyFirstBean>>(){}.getType());
    }

    @Override
    protected List<ClassifyFirstBean> doInBackground(String... arg0) {
        // Any arguments passed to the task are ignored; the path is fixed.
        String url = RequestPort.getInstance().goodsClassifyFirst();
        return getResult(url);
    }
}
