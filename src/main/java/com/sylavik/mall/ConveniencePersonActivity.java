/*
 * Shows a grid of nine convenience-service image buttons and opens each service's web page in an
 * in-app browser. The page is inflated into ll_container from BaseActivity, and every image is
 * registered with this activity as its click listener. onClick maps the tapped view id to a URL
 * and a title. openWebPage passes that pair to WebViewActivity. The title bar's left button closes
 * the page.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.utils.UIResize;

/**
 * 便民工具
 */

public class ConveniencePersonActivity extends BaseActivity implements View.OnClickListener, TitleBarView.OnClickTitleListener {

	/**
	 * Root of the inflated view_convenience_person layout; all nine ImageView fields below are
	 * looked up inside it, so it must be inflated before any of them.
	 */
	private View conveniencePersonView ;

	// 缴水费
	private ImageView img_water_rate;
	// 缴电费
	private ImageView img_electric_rate;
	// 缴煤气费
	private ImageView img_gas_rate;
	// 公交查询
	private ImageView img_bus;
	// 火车查询
	private ImageView img_train;
	// 机票查询
	private ImageView img_plane;
	// 快递查询
	private ImageView img_express;
	// 违章查询
	private ImageView img_break_rules;
	//话费充值
	private ImageView img_phone_rate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The layout has to be inflated and attached before findViewById runs. Listeners and resizing
	 * come last because they dereference the looked-up views, and a missing id would fail there
	 * with a NullPointerException.
	 */
	private void init(){
		titleBarView.bindTitleStrContent("便民工具",true);
		titleBarView.setOnClickTitleListener(this);
		
		conveniencePersonView = inflater.inflate(R.layout.view_convenience_person, null);
		ll_container.addView(conveniencePersonView);
		img_water_rate = (ImageView) conveniencePersonView.findViewById(R.id.img_water_rate);
		img_electric_rate = (ImageView) conveniencePersonView.findViewById(R.id.img_electric_rate);
		img_gas_rate = (ImageView) conveniencePersonView.findViewById(R.id.img_gas_rate);
		img_bus = (ImageView) conveniencePersonView.findViewById(R.id.img_bus);
		img_train = (ImageView) conveniencePersonView.findViewById(R.id.img_train);
		img_plane = (ImageView) conveniencePersonView.findViewById(R.id.img_plane);
		img_express = (ImageView) conveniencePersonView.findViewById(R.id.img_express);
		img_break_rules = (ImageView) conveniencePersonView.findViewById(R.id.img_break_rules);
		img_phone_rate = (ImageView) conveniencePersonView.findViewById(R.id.img_phone_rate);

		img_water_rate.setOnClickListener(this);
		img_electric_rate.setOnClickListener(this);
		img_gas_rate.setOnClickListener(this);
		img_bus.setOnClickListener(this);
		img_train.setOnClickListener(this);
		img_plane.setOnClickListener(this);
		img_express.setOnClickListener(this);
		img_break_rules.setOnClickListener(this);
		img_phone_rate.setOnClickListener(this);

		doAdapters();
	}

	/**
	 * Passes the same 200 by 206 size to UIResize for all nine icons so the grid stays uniform; a
	 * new icon needs its own call here.
	 */
	private void doAdapters(){
		UIResize.setLinearResizeUINew3(img_water_rate, 200, 206);
		UIResize.setLinearResizeUINew3(img_electric_rate, 200, 206);
		UIResize.setLinearResizeUINew3(img_gas_rate, 200, 206);
		UIResize.setLinearResizeUINew3(img_bus, 200, 206);
		UIResize.setLinearResizeUINew3(img_train, 200, 206);
		UIResize.setLinearResizeUINew3(img_plane, 200, 206);
		UIResize.setLinearResizeUINew3(img_express, 200, 206);
		UIResize.setLinearResizeUINew3(img_break_rules, 200, 206);
		UIResize.setLinearResizeUINew3(img_phone_rate, 200, 206);
	}

	@Override
	public void onClick(View v) {
		// Each case pairs a fixed URL with the page title shown by WebViewActivity; ids not listed
		// here are ignored.
		switch (v.getId()) {
		case R.id.img_water_rate:// 缴水费
			openWebPage("https://mapp.alipay.com/puc/chargeManager.htm?awid=XjTf20N4pwaBSlx3vzBrXbEWUFUkiFwap&chargeType=water", "缴水费");
			break;

		case R.id.img_electric_rate:// 缴电费
			openWebPage("https://mapp.alipay.com/puc/chargeManager.htm?awid=mfZs2IkBefKWT5Q3z0dQ0KadfPSRcPwap&chargeType=electric", "缴电费");
			break;

		case R.id.img_gas_rate:// 缴煤气费
			openWebPage("https://mapp.alipay.com/puc/chargeManager.htm?awid=mfZs2IkBefKWT5Q3z0dQ0KadfPSRcPwap&chargeType=gas", "缴煤气费");

			break;

		case R.id.img_bus:// 公交查询
			openWebPage("http://m.8684.cn/bus_switch/",
					"公交查询");
			break;

		case R.id.img_train:// 火车查询
			openWebPage("http://touch.qunar.com/h5/train/",
					"火车查询");
			break;

		case R.id.img_plane:// 机票查询
			openWebPage("http://touch.qunar.com/h5/flight/",
					"机票查询");
			break;

		case R.id.img_express:// 快递查询
			openWebPage("http://wap.kuaidi100.com", "快递查询");
			break;

		case R.id.img_break_rules:// 违章查询
			openWebPage("http://m.weizhang8.cn/", "违章查询");
			break;

		// Unlike the other entries, this URL comes from ConfigManager rather than a literal, so it
		// can change without editing this switch.
		case R.id.img_phone_rate:// 话费充值
			openWebPage(ConfigManager.PHONE_CHARGE_URL, "话费充值");
			break;
		}
	}

	/**
	 * WebViewActivity reads the "webUrl" and "title" extras, so these key strings must match what
	 * that activity expects.
	 */
	private void openWebPage(String url , String title){
		Intent intent = new Intent(this , WebViewActivity.class) ;
		intent.putExtra("webUrl" , url) ;
		intent.putExtra("title",title);
		startActivity(intent);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	/**
	 * No right-hand title action exists on this page, so the callback does nothing.
	 */
	@Override
	public void onRightButtonClick() {

	}
}
