/*
 * Adds an item to the user's collection through RequestPort.addMyCollection and parses the reply
 * as a CollectBean.
 */
package com.sylavik.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.mall.bean.CollectBean;
import com.sylavik.mall.net.RequestPort;

/**
 *  加入收藏
 */
public class AddCollectTask extends BaseTask<CollectBean> {

    public AddCollectTask(Callback<CollectBean> callback, Context cxt, boolean isShowProgress) {
        super(callback, cxt, isShowProgress);
    }

    @Override
    protected CollectBean analysis(String result) {
        System.out.println("result = " + result) ;
        // Null values become empty strings before parsing; malformed JSON yields null.
        return stringToGson(result.replaceAll(":\"null\"", ":\"\"").replaceAll(":null", ":\"\""),
                new TypeToken<CollectBean>(){}.getType());
    }

    @Override
    protected CollectBean doInBackground(String... arg0) {
        // Both arguments, arg0[0] and arg0[1], are required; fewer throws
        // ArrayIndexOutOfBoundsException.
        String url = RequestPort.getInstance().addMyCollection(arg0[0], arg0[1]);
        return getResult(url);
    }
}
