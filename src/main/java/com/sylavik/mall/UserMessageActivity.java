package com.sylavik.mall;

import android.os.Bundle;
import android.view.View;

import com.sylavik.mall.baseview.TitleBarView;

public class UserMessageActivity extends BaseActivity implements
		android.view.View.OnClickListener, TitleBarView.OnClickTitleListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	private void init() {
		titleBarView.bindTitleStrContent("个人资料", true);
		titleBarView.setOnClickTitleListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onClick(View v) {
	}

}
