/*
 * Fills a product introduction panel inside a view the caller supplies. The constructor finds the
 * WebView, configures it and then, if the network is up, fetches the introduction HTML for the
 * bean's main goods id and loads it. The context must be an Activity, because the network check
 * casts it to one.
 */
package com.sylavik.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.GoodsDetailIntroBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GoodsDetailIntroTask;
import com.sylavik.mall.utils.ToastUtil;

public class ProductIntroView {

	private Context context;

	private WebView wv_product_intro;
	
	private View productIntroView;
	
	private ToastUtil toastUtil;
	
	private SubGoodsBean subGoodsBean;
	
	public ProductIntroView(Context context, View view, SubGoodsBean bean){
		this.subGoodsBean = bean;
		this.context = context;
		this.productIntroView = view;
		toastUtil = new ToastUtil(context);
		initViews();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initViews() {
		int mDensity = context.getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
		// Screen densities other than low, medium and high keep the MEDIUM default.
		switch (mDensity) {
			case DisplayMetrics.DENSITY_LOW:
				density = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				density = WebSettings.ZoomDensity.FAR;
				break;
		}
		wv_product_intro 	= (WebView) productIntroView.findViewById(R.id.wv_product_intro);
		// A transparent background lets the surrounding layout show behind the HTML.
		wv_product_intro.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = wv_product_intro.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		wv_product_intro.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置使支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// Throws ClassCastException if the context is not an Activity.
		if (Util.isNetworkAvailable((Activity) context)){
			getGoodsDetailIntroTask(subGoodsBean.getMainGoodsMdf());
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	// 商品详情介绍
	public void getGoodsDetailIntroTask(String mainGoods){
		new GoodsDetailIntroTask(new Callback<GoodsDetailIntroBean>() {
			
			@Override
			public void onFinish(GoodsDetailIntroBean result) {
				// A null result or missing details leaves the WebView blank; the HTML is loaded as
				// UTF-8 with about:blank as its base.
				if(result != null && result.getDetails() != null){
					wv_product_intro.loadDataWithBaseURL("about:blank", result.getDetails(), "text/html", "utf-8", null);
				}
			}
		}, context, false).execute(mainGoods);
	}
}
