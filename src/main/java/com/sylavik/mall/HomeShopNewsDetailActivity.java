/*
 * Shows one news item from the list screen, with its title and time in text views and its HTML
 * content in a WebView. The item arrives as the serializable extra "bean"; when the intent has no
 * extras, only the title bar is set.
 */
package com.sylavik.mall;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.NewsListBean;

/**
 * 商城资讯详情
 *
 */
public class HomeShopNewsDetailActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener {

	private View homeshopnewdetail;
	
	private NewsListBean bean;
	private TextView tv_time,tv_title;
	private WebView wv_product_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		homeshopnewdetail = inflater.inflate(R.layout.home_shop_detail, null);
		ll_container.addView(homeshopnewdetail);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		wv_product_details =(WebView)homeshopnewdetail.findViewById(R.id.wv_product_details);
		tv_title = (TextView)homeshopnewdetail.findViewById(R.id.tv_title);
		tv_time = (TextView) homeshopnewdetail.findViewById(R.id.tv_time);
		
		// A transparent background lets the layout behind the WebView show through the page.
		wv_product_details.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = wv_product_details.getSettings();
		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置是否保存密码
		webSettings.setSavePassword(false);
		// 设置webview是否可以访问文件
		webSettings.setAllowFileAccess(false);
		// 是否可以缩放，默认true
		 webSettings.setBuiltInZoomControls(false);
		wv_product_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		// With no extras bundle at all, only the title is bound and the title, time and content
		// views stay empty.
		if (null == getIntent().getExtras()) {
			titleBarView.bindTitleStrContent("资讯详情", true);
		} else {
			bean = (NewsListBean) getIntent().getSerializableExtra("bean");
				bean.getTitle();
				titleBarView.bindTitleStrContent("资讯详情", true);
			// The content is loaded as a UTF-8 HTML string with about:blank as its base URL and no
			// history URL.
			wv_product_details.loadDataWithBaseURL("about:blank", bean.getContent(), "text/html", "utf-8", null);
			tv_title.setText(bean.getTitle());
			tv_time.setText(bean.getCreate_time());
		}
		// The listener is set after both branches, so the back button closes the screen either
		// way.
		titleBarView.setOnClickTitleListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}
}
