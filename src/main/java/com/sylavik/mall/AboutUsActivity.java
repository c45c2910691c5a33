/*
 * Shows a static about page inside the shared base layout: the title bar gets a back button that
 * closes the activity, and the inflated content view is added to the base container before its
 * icon, title, version and description are filled in. The version line is read from the package
 * manager during setup.
 */
package com.sylavik.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

public class AboutUsActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener {
	private View aboutusView;
	private TextView tv_title,tv_version,tv_content;
	private XImageView xiv_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses titleBarView, inflater and ll_container, which BaseActivity.onCreate sets, so
		// it must run after the super call.
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("关于我们", true);
		titleBarView.setOnClickTitleListener(this);
		aboutusView = inflater.inflate(R.layout.aboutus, null);
		ll_container.addView(aboutusView);
		
		xiv_icon = (XImageView)aboutusView.findViewById(R.id.xiv_icon);
		xiv_icon.setBackgroundResource(R.drawable.ic_launcher);
		UIResize.setLinearResizeUINew2(xiv_icon, 100, 100);
		
		tv_title = (TextView)aboutusView.findViewById(R.id.tv_title);
		tv_version = (TextView)aboutusView.findViewById(R.id.tv_version);
		tv_content = (TextView)aboutusView.findViewById(R.id.tv_content);
		
		tv_title.setText("独特卖");
		
		try {
			// If the package lookup throws, the exception is only printed and the version text
			// keeps whatever the layout gave it.
			tv_version.setText("版本号：　"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_content.setText("　　示例集团坐落在幅员辽阔、物产丰富的东北吉林省。"
				+"公司成立于2013年，注册资本1000万元，位于示例市示例路100号示例大厦，是一家集生态农业种植、研发、生产、销售为一体，"
				+"通过示例集团专业化的电子商务平台，经销全国土特、独特名优产品的高科技实体公司。");

	}

	private String getVersionName() throws Exception
	{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

		
	}

}
