/*
 * Sends a bind request with four arguments through RequestPort.bind and parses the reply as a
 * BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 绑定
 */
public class BindTask extends BaseTask<BaseBean> {

    public BindTask(Callback<BaseBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected BaseBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<BaseBean>(){}.getType());
    }

    @Override
    protected BaseBean doInBackground(String... arg0) {
        // Arguments arg0[0] to arg0[3] are all required, in the order bind takes them.
        String url = RequestPort.getInstance().bind(arg0[0], arg0[1], arg0[2], arg0[3]);
        return getResult(url);
    }
}
