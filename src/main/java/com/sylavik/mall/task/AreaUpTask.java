/*
 * Fetches the next higher level of address regions for one argument and parses the reply as a JSON
 * array of AreaBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.AreaBean;
import com.sylavik.mall.net.RequestPort;

import java.util.List;

/**
 * 查询上一级地址信息
 */
public class AreaUpTask extends BaseTask<List<AreaBean>> {
    public AreaUpTask(Callback<List<AreaBean>> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected List<AreaBean> analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null instead of a
        // list.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<List<AreaBean>>(){}.getType());
    }

    @Override
    protected List<AreaBean> doInBackground(String... arg0) {
        // Only arg0[0] is read and is passed to RequestPort.getUpArea.
        String url = RequestPort.getInstance().getUpArea(arg0[0]);
        return getResult(url);
    }
}
