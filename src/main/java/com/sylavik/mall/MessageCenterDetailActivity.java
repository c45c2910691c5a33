/*
 * Shows one message in full: it inflates its layout into the base screen's container, then takes
 * the title-bar text and body from a serialized MyMsgBean passed under "bean". It falls back to a
 * fixed title when the intent has no extras, and the left title button closes the screen.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.MyMsgBean;

public class MessageCenterDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener{

	private View homeshopnewdetail;
	private TextView tv_detail;
	private MyMsgBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeshopnewdetail=inflater.inflate(R.layout.homeshopnewdetail, null);
		ll_container.addView(homeshopnewdetail);
		init();
	}

	/**
	 * Must run after the layout is inflated, because tv_detail is looked up inside that view.
	 */
	private void init() {
		tv_detail=(TextView) homeshopnewdetail.findViewById(R.id.tv_detail);
		if(getIntent().getExtras()!=null){
			bean=(MyMsgBean) getIntent().getSerializableExtra("bean");
			titleBarView.bindTitleStrContent(bean.getTitle(), true);
			tv_detail.setText(bean.getIntroduction());
		}else{
			titleBarView.bindTitleStrContent("消息中心详情", true);
		}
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
