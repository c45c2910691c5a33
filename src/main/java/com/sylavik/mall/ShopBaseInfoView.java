/*
 * Loads a shop's introduction through IntroTask when the network is up and renders the returned
 * HTML content in a WebView, with about:blank as base URL and UTF-8 encoding. Offline it only
 * shows a toast.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.ShopBaseBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.IntroTask;
import com.sylavik.mall.utils.ToastUtil;

/**
 * 店铺简介
 */
public class ShopBaseInfoView {

    private WebView wv_shop_intro;

    public ShopBaseInfoView(Context context, View shopBaseInfoView, String shopId) {
        wv_shop_intro = (WebView) shopBaseInfoView.findViewById(R.id.wv_shop_intro);
        // The context must be an Activity because of this cast. A null bean leaves the WebView
        // empty.
        if (Util.isNetworkAvailable((Activity) context)) {
            new IntroTask(new Callback<ShopBaseBean>() {
                @Override
                public void onFinish(ShopBaseBean bean) {
                    if (bean != null) {
                        wv_shop_intro.loadDataWithBaseURL("about:blank", bean.getContent(), "text/html", "utf-8", null);
                    }
                }
            }, context, true).execute(shopId);
        } else {
            new ToastUtil(context).showDefultToast("无网络服务！");
        }
    }
}
