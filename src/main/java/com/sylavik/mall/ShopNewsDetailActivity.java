/*
 * Shows the full text of one shop news item, passed in as a serialized MyMsgBean under "bean".
 * onCreate inflates the detail layout into the base container, then init sets up a WebView for the
 * HTML body, fills the title and time labels and binds the title bar.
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
import com.sylavik.mall.bean.MyMsgBean;

public class ShopNewsDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener {

	private View homeshopnewdetail;
	private WebView wv_product_details;
	private TextView tv_title;
	private TextView tv_time;
	
	private MyMsgBean  bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeshopnewdetail = inflater.inflate(R.layout.home_shop_detail, null);
		ll_container.addView(homeshopnewdetail);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		wv_product_details = (WebView) homeshopnewdetail
				.findViewById(R.id.wv_product_details);
		tv_title=(TextView) homeshopnewdetail.findViewById(R.id.tv_title);
		tv_time=(TextView) homeshopnewdetail.findViewById(R.id.tv_time);
		// A transparent page lets the layout background show through.
		wv_product_details.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		WebSettings webSettings = wv_product_details.getSettings();
		// JavaScript runs in the loaded HTML, file access is allowed and zoom controls are hidden.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		wv_product_details.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		// Any extras at all take this branch, which expects the "bean" extra to be present. With
		// no extras, only a fixed title is shown and the page stays empty.
		if(getIntent().getExtras()!=null){
			bean = (MyMsgBean) getIntent().getSerializableExtra("bean");
			titleBarView.bindTitleStrContent(bean.getTitle(), true);
			// The news body is rendered from a string rather than fetched, as UTF-8 HTML with
			// about:blank as its base URL.
			wv_product_details.loadDataWithBaseURL("about:blank",bean.getContent(), "text/html", "utf-8", null);		
			tv_title.setText(bean.getTitle());
			tv_time.setText(bean.getCreate_time());
		}else{
			titleBarView.bindTitleStrContent("店铺资讯详情", true);
		}
		
		titleBarView.setOnClickTitleListener(this);
	}


	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

}
