/*
 * Adds an item to the cart by passing five arguments to RequestPort.addMyCart and parsing the
 * reply as a BaseBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.net.RequestPort;

/**
 * 加入购物车
 */
public class AddCartTask extends BaseTask<BaseBean> {

    public AddCartTask(Callback<BaseBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected BaseBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before Gson parses; malformed JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<BaseBean>(){}.getType());
    }

    @Override
    protected BaseBean doInBackground(String... arg0) {
        // All five arguments, arg0[0] to arg0[4], are required in the order addMyCart takes them.
        String url = RequestPort.getInstance().addMyCart(arg0[0], arg0[1], arg0[2], arg0[3], arg0[4]);
        return getResult(url);
    }
}
