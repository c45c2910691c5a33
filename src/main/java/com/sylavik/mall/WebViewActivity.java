/*
 * Shows a web page in an embedded WebView, taking the address from the "webUrl" extra and the
 * title-bar text from "title". A title of "查看物流" also reveals the ll_trans panel and is replaced
 * by "物流详情". The WebView runs JavaScript with DOM storage, database and geolocation storage
 * enabled, and it keeps every link inside itself. It asks the user before a page gets the location
 * and swallows the page's own alert, confirm and prompt dialogs, while the title bar's back button
 * simply closes the screen.
 */
package com.sylavik.mall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sylavik.mall.baseview.TitleBarView;

/**
 * 外部链接该Activity
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
        TitleBarView.OnClickTitleListener {
    private View payView;
    private WebView webview_pay;
    private LinearLayout ll_trans;

    private String webUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
            title = intent.getStringExtra("title");
        }

        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        payView = inflater.inflate(R.layout.view_pay, null);
        ll_container.addView(payView);

        ll_trans = (LinearLayout) payView.findViewById(R.id.ll_trans);

        // equalsIgnoreCase returns false for a null title, so a missing extra leaves the panel
        // hidden.
        if ("查看物流".equalsIgnoreCase(title)) {
            ll_trans.setClickable(true);
            ll_trans.setVisibility(View.VISIBLE);
            title = "物流详情";
        }

        titleBarView.bindTitleStrContent(title, true);
        titleBarView.setOnClickTitleListener(this);
        webview_pay = (WebView) payView.findViewById(R.id.webview_pay);
        webview_pay.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // This plain client is replaced by the one set further down, which handles geolocation and
        // JavaScript dialogs.
        webview_pay.setWebChromeClient(new WebChromeClient());
        webview_pay.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置WebView属性，能够执行Javascript脚本
        webview_pay.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webview_pay.getSettings();
        webview_pay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_pay.getSettings().setSavePassword(false);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        webview_pay.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);

        // 启用数据库
        webview_pay.getSettings().setDatabaseEnabled(true);
        // 不允许访问本地文件
        webview_pay.getSettings().setAllowFileAccess(false);
        // 不显示内置缩放控件
        webview_pay.getSettings().setBuiltInZoomControls(false);
        // 开启Database storage API功能
        webview_pay.getSettings().setDatabaseEnabled(true);

        // 设置定位的数据库路径
        String dir = getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        // 启用地理定位
        webview_pay.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webview_pay.getSettings().setGeolocationDatabasePath(dir);
        webview_pay.getSettings().setDomStorageEnabled(true);

        webview_pay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 设置点击网页里面的链接还是在当前的webview里跳转
                // Returning true tells the WebView the URL was handled here, so no other app is
                // asked to open the link.
                return true;
            }
        });

        webview_pay.setWebChromeClient(new WebChromeClient() {

            // The dialog cannot be dismissed without a choice, so the user must pick one of the
            // two buttons; the final false means the decision is not retained and the page is
            // asked again next time.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // 由用户决定是否允许该网页获取位置
                new AlertDialog.Builder(WebViewActivity.this).setTitle("提示").setMessage(origin + " 请求获取您的位置")
                        .setCancelable(false).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        }).setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).show();
            }

            // 屏蔽网页弹出的alert、confirm和prompt对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Cancelling completes the page's call without showing anything, and returning
                // true keeps the WebView from showing its default dialog.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                // The page's confirm() receives false.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // The page's prompt() receives null.
                result.cancel();
                return true;
            }
        });

        // Focus is requested before loading so that key input, such as typing into form fields,
        // goes to the page.
        webview_pay.requestFocus();
        webview_pay.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onRightButtonClick() {

    }
}
