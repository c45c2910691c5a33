/*
 * Shows a payment page in a WebView. onCreate reads the "url" extra into a field, then init builds
 * the title bar and layout, enables JavaScript and DOM storage, and loads that URL. Links clicked
 * inside the page stay in the same WebView, and the left title button closes the activity.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavik.mall.baseview.TitleBarView;

/**
 * 支付页面：在WebView中打开"url"传入的支付宝支付页
 */
public class PayActivity extends BaseActivity implements TitleBarView.OnClickTitleListener {
    private View payView;
    private WebView webview_pay;

    /**
     * Set from the intent before init runs, because init loads it; it stays null when there is no
     * intent or no such extra.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }

        init();
    }

    private void init() {
        titleBarView.bindTitleStrContent("支付", true);
        titleBarView.setOnClickTitleListener(this);

        payView = inflater.inflate(R.layout.view_pay, null);
        ll_container.addView(payView);

        webview_pay = (WebView) payView.findViewById(R.id.webview_pay);
        // 设置WebView属性，能够执行Javascript脚本
        webview_pay.getSettings().setJavaScriptEnabled(true);
        // 启用DOM存储
        webview_pay.getSettings().setDomStorageEnabled(true);
        webview_pay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter shadows the url field. Loading it here and returning true keeps
                // navigation inside this WebView instead of handing the link to another app.
                view.loadUrl(url);// 点击网页里面的链接还是在当前的webview里跳转
                return true;
            }
        });

        webview_pay.loadUrl(url);
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onRightButtonClick() {

    }
}
