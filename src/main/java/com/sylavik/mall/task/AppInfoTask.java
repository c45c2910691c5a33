/*
 * Fetches app version information for one argument through RequestPort.getAppInfo and parses it as
 * a ShareUpdateBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 获取app版本信息
 */
public class AppInfoTask extends BaseTask<ShareUpdateBean> {

    public AppInfoTask(Callback<ShareUpdateBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected ShareUpdateBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Quoted and bare null values become empty strings, e.g. {"url":null} turns into
        // {"url":""}; bad JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<ShareUpdateBean>(){}.getType());
    }

    @Override
    protected ShareUpdateBean doInBackground(String... arg0) {
        // Only arg0[0] is read; getResult prefixes the server address.
        String url = RequestPort.getInstance().getAppInfo(arg0[0]);
        return getResult(url);
    }
}
