/*
 * Fetches the ad list for one argument and parses the response as a JSON array of AdInfoBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.AdInfoBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

/**
 * 获取广告列表
 */
public class AdInfoTask extends BaseTask<List<AdInfoBean>> {

    public AdInfoTask(Callback<List<AdInfoBean>> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected List<AdInfoBean> analysis(String result) {
        System.out.println("result = " + result) ;
        // Null JSON values, quoted or bare, become empty strings before parsing, e.g.
        // {"title":null} turns into {"title":""}; a parse failure yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<List<AdInfoBean>>(){}.getType());
    }

    @Override
    protected List<AdInfoBean> doInBackground(String... arg0) {
        // Only arg0[0] is read; RequestPort builds the path that getResult appends to the server
        // address.
        String url = RequestPort.getInstance().getAdInfo(arg0[0]);
        return getResult(url);
    }
}
