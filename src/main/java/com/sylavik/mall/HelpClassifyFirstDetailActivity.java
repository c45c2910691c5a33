/*
 * Shows one help-centre article. The item passed in the intent's "bean" extra supplies the
 * title-bar text and the id used to fetch the article. The article's HTML is loaded into a WebView
 * when HcontentTask finishes, and the title and time come from that same intent item.
 */
package com.sylavik.mall;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.HcontentBean;
import com.sylavik.mall.bean.HelpClassifySecondBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.HcontentTask;
import com.sylavik.mall.utils.ToastUtil;

/**
 * 第一层帮助中心新闻详情
 * 
 */
public class HelpClassifyFirstDetailActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener {

	private HelpClassifySecondBean bean;
	private View homeshopnewdetail;
	private WebView wv_product_details;
	private TextView tv_title;// 标题
	private TextView tv_time;
	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The detail layout must be added to ll_container before init() runs, because init() looks
		// up its views inside homeshopnewdetail.
		homeshopnewdetail = inflater.inflate(R.layout.home_shop_detail, null);
		ll_container.addView(homeshopnewdetail);
		toastUtil = new ToastUtil(this);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		wv_product_details = (WebView) homeshopnewdetail.findViewById(R.id.wv_product_details);
		tv_title = (TextView) homeshopnewdetail.findViewById(R.id.tv_title);
		tv_time = (TextView) homeshopnewdetail.findViewById(R.id.tv_time);
		wv_product_details.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		WebSettings webSettings = wv_product_details.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		wv_product_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		if (getIntent().getExtras() != null) {
			bean = (HelpClassifySecondBean) getIntent().getSerializableExtra("bean");
			// 标题栏*************************
			titleBarView.bindTitleStrContent(bean.getCname(), true);
		} else {
			// 标题栏*************************
			titleBarView.bindTitleStrContent("帮助中心详情", true);
		}
		titleBarView.setOnClickTitleListener(this);

		if (Util.isNetworkAvailable(this)) {
			// Without a bean the id is "", which getHcontent treats as nothing to fetch, so the
			// page keeps only the default title.
			getHcontent(bean == null ? "" : bean.getId());
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	private void getHcontent(String secClaId) {
		// An id that is empty after trimming sends no request at all.
		if (!TextUtils.isEmpty(secClaId.trim())) {
			HcontentTask hcontentTask = new HcontentTask(new Callback<HcontentBean>() {
				@Override
				public void onFinish(HcontentBean beans) {

					if (beans != null) {
						// Using "about:blank" as the base URL renders the returned HTML string
						// directly instead of navigating to a page.
						wv_product_details.loadDataWithBaseURL("about:blank", beans.getContent(),
								"text/html", "utf-8", null);
					}
					// Title and time come from the intent bean, not from the response, and are set
					// even when beans is null.
					tv_title.setText(bean.getCname());
					tv_time.setText(bean.getUpdate_time());
				}
			}, this, true);
			hcontentTask.execute(secClaId);
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

}
