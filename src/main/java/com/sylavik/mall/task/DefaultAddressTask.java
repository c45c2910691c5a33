/*
 * Marks one saved address as the default through RequestPort.setDefaultAddress and parses the
 * reply as a BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

/**
 *  设置默认收货地址
 */
public class DefaultAddressTask extends BaseTask<BaseBean> {

    public DefaultAddressTask(Callback<BaseBean> callback, Context cxt, boolean isShowProgress) {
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
        // Both arg0[0] and arg0[1] are required; fewer throws ArrayIndexOutOfBoundsException.
        String url = RequestPort.getInstance().setDefaultAddress(arg0[0], arg0[1]);
        return getResult(url);
    }
}
