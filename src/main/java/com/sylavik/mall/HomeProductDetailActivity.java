/*
 * Shows one sub-goods item passed in the intent, in a mode chosen by the "flag" extra: 1 is a
 * flash sale with a live countdown and progress bar, and 2 is a regular item with a fixed end
 * time. The detail, login and register views are stacked in one container, and only one of them is
 * shown at a time. Buying or collecting goes through isLogin, which either shows the login view or
 * acts at once; onLoginSuccess later resumes the action remembered in chose. Loading is chained:
 * the HTML intro is fetched first, and its callback requests the base info that fills the image
 * gallery.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.CartBean;
import com.sylavik.mall.bean.CollectBean;
import com.sylavik.mall.bean.GoodsDetailIntroBean;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.AddCollectTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GoodsDetailIntroTask;
import com.sylavik.mall.task.ProductDetailTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.ImageScore;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页商品详情
 * 
 */
public class HomeProductDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		View.OnClickListener, LoginView.OnLoginListener, RegisterView.OnRegisterListener,
		LoginView.OnRegisterClickListener {

	/** 我的购物车 */
	private ArrayList<CartBean> cartList;
	private LinearLayout ll_limittimeline;
	private LinearLayout ll_limittime;
	private TextView text_product_title;
	private TextView text_product_title2;
	private TextView text_product_price;
	private TextView text_product_discount;
	private TextView text_product_buy_num;// 已购
	private TextView text_product_buy_num1;// 已成交数
	private TextView text_remain_time;
	private TextView tv_endtime;// 活动截止时间
	private WebView wv_product_details;
	private ToastUtil toastUtil;
	private ImageScore is_pic;

	private Button btn_title_left;
	private Button btn_title_share;
	private Button btn_title_collect;
	private Button btn_submit_order;
	private SubGoodsBean subGoodsBean;// 传递的子商品详情信息
	private TextView tv_ordercount;

	private String endTime, startTime;
	private Date endDate, nowDate, startDate;
	/**
	 * Boxed Longs set from the parsed dates; getTimes() unboxes endMillis, so it must be set
	 * before that call.
	 */
	private Long endMillis, nowMillis, startMillis;
	/**
	 * These are whole totals of the same remaining span, not remainders; getTimes() subtracts them
	 * to get display parts.
	 */
	private int day, hr, min, sec;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private View homeProductDetailView;
	private View registerView;
	private View loginView;
	/**
	 * Seconds left until endMillis, refreshed by every getTimes() call; MyThread's loop reads it
	 * to decide when to stop.
	 */
	private int recLen;
	private volatile boolean stopped;// 页面销毁后倒计时线程退出

	private FrameLayout frame_pro;
	private ImageView img_pro;
	/**
	 * Length of the sale in seconds, used as the denominator of the progress-bar width.
	 */
	private int total;

	private int flag = 0;// 1请求抢购2请求普通商品
	private LinearLayout ll_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		homeProductDetailView = inflater.inflate(R.layout.view_home_product_detail, null);
		registerView = inflater.inflate(R.layout.view_register, null);
		loginView = inflater.inflate(R.layout.view_login, null);
		ll_container.addView(homeProductDetailView);
		ll_container.addView(registerView);
		ll_container.addView(loginView);
		// All three views stay in the container; hiding login and register leaves only the details
		// visible at start.
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);

		// Without extras, flag stays 0, which matches neither mode branch below and is sent as
		// type "2" when buying.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			flag = intent.getIntExtra("flag", 0);// 1抢购2普通
			subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("bean");
		}

		toastUtil = new ToastUtil(this);
		// init() runs after flag and subGoodsBean are read, because it uses both.
		init();

		if (flag == 1) {
			endTime = subGoodsBean.getEnd_time();
			startTime = subGoodsBean.getStart_time();
			try {
				endDate = sdf.parse(endTime);
				startDate = sdf.parse(startTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			endMillis = endDate.getTime();
			startMillis = startDate.getTime();
			// Called here only to set recLen; the returned text is discarded.
			getTimes();
			// Example: a sale from 10:00:00 to 11:00:00 gives total = 3600.
			total = (int) ((endMillis - startMillis) / 1000);
			// The countdown thread starts only while time remains; otherwise the ended state is
			// shown at once.
			if (recLen > 0) {
				new Thread(new MyThread()).start();
			} else {// 如果时间已经超过
				recLen = 0;
				text_remain_time.setText("已结束");

				// Width 600 fills the whole 600-wide frame_pro track, so a finished sale shows a
				// full bar.
				UIResize.setFrameResizeUINew3(img_pro, 600, 28, 0, 0, 0, 0);
				btn_submit_order.setClickable(false);
				btn_submit_order.setEnabled(false);
				ll_btn.setClickable(true);
				btn_submit_order.setText("活动已结束");
			}
		} else if (flag == 2) {// 普通
			// Regular mode shows the end time and the deal count, and hides the countdown rows.
			tv_endtime.setVisibility(View.VISIBLE);
			tv_ordercount.setVisibility(View.GONE);
			text_product_buy_num.setVisibility(View.GONE);
			text_product_buy_num1.setVisibility(View.VISIBLE);

			ll_limittime.setVisibility(View.GONE);
			ll_limittimeline.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a connection and takes the server's Date response header in milliseconds, printing it
	 * as a number, a Date and an sdf string; the network I/O runs on the calling thread.
	 */
	public void getNowTime() throws Exception {
		URL url = new URL("http://open.baidu.com/special/time/");
		URLConnection uc = url.openConnection();
		uc.connect();
		long time = uc.getDate();
		System.out.println("long time:" + time);
		Date date = new Date(time);
		System.out.println("date:" + date.toString());
		System.out.println(sdf.format(date));
	}

	/**
	 * Example: 90061 seconds left gives min=1501, hr=25, day=1, so the parts are 25-24=1 h,
	 * 1501-1500=1 min and 90061-90060=1 s, shown as 1天1时1分1秒.
	 */
	private String getTimes() {
		nowDate = new Date();
		nowMillis = nowDate.getTime();
		// Once the end time has passed this is negative, so recLen drops to zero or below.
		sec = (int) ((endMillis - nowMillis) / 1000);
		min = sec / 60;
		hr = sec / 3600;
		day = sec / (24 * 60 * 60);
		nowDate = null;
		recLen = sec;
		// Under one day, day is 0 and the day part is left out of the text.
		if (day > 0) {
			return day + "天" + (hr - day * 24) + "时" + (min - hr * 60) + "分" + (sec - min * 60)
					+ "秒";
		} else {
			return (hr - day * 24) + "时" + (min - hr * 60) + "分" + (sec - min * 60) + "秒";
		}
	}

	/**
	 * Sleeps before each post, so the first refresh comes one second after the thread starts.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			// handleMessage refreshes recLen through getTimes() on each tick. The loop ends once
			// recLen drops to 0 or below, or when the screen is destroyed.
			while (recLen > 0 && !stopped) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					// The handler was created with the activity's looper, so handleMessage, and
					// with it every view update, runs on the main thread.
					handler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Each tick recomputes the text, applies the ended state if needed, and resizes the progress
	 * bar.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				text_remain_time.setText(getTimes());
				// The ended state is applied once a tick sees recLen at 1 or below, also when a
				// late tick skips 1.
				if (recLen <= 1) {
					btn_submit_order.setClickable(false);
					btn_submit_order.setEnabled(false);
					ll_btn.setClickable(true);
					btn_submit_order.setText("活动已结束");
					text_remain_time.setText("已结束");
				}
				// Example: total 3600 and recLen 900 give (3600-900)*600/3600 = 450 of the
				// 600-wide track.
				UIResize.setFrameResizeUINew3(img_pro, (total - recLen) * 600 / total, 28, 0, 0, 0,
						0);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Splits the comma-separated picture string and maps each part through getWap2Pic. An empty
	 * string yields an empty list, and an exception returns whatever was added before it.
	 */
	private List<String> getPicList(String subGoodsPic) {
		List<String> pics = new ArrayList<String>();
		String urlpic[] = { "" };
		if (!"".equalsIgnoreCase(subGoodsPic)) {
			try {
				String a[] = subGoodsPic.split(",");
				int i = 0;
				for (i = 0; i < a.length; i++) {
					pics.add(getWap2Pic(a[i]));
				}
				return pics;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pics;
	}

	private void init() {
		// The detail layout carries its own back, collect and share buttons; the shared title bar
		// appears only for the login and register screens.
		titleBarView.setVisibility(View.GONE);
		titleBarView.setOnClickTitleListener(this);

		// These wrappers report back through this activity's onLoginSuccess, onRegisterClick and
		// onRegisterSuccess.
		LoginView login_view = new LoginView(this, loginView);
		login_view.setOnLoginListener(this);
		login_view.setOnRegisterClickListener(this);
		RegisterView register_view = new RegisterView(this, registerView);
		register_view.setOnRegisterListener(this);

		ll_limittime = (LinearLayout) homeProductDetailView.findViewById(R.id.ll_limittime);
		ll_limittimeline = (LinearLayout) homeProductDetailView.findViewById(R.id.ll_limittimeline);
		ll_btn = (LinearLayout) homeProductDetailView.findViewById(R.id.ll_btn);

		is_pic = (ImageScore) homeProductDetailView.findViewById(R.id.is_pic);
		UIResize.setRelativeResizeUINew3(is_pic, 640, 480);
		text_product_title = (TextView) homeProductDetailView.findViewById(R.id.text_product_title);
		text_product_title.setText(subGoodsBean.getSubGoodsName());
		text_product_price = (TextView) homeProductDetailView.findViewById(R.id.text_product_price);
		text_product_price.setText("¥ " + subGoodsBean.getProm_price());
		text_product_title2 = (TextView) homeProductDetailView.findViewById(R.id.text_product_title2);
		text_product_title2.setText("¥ " + subGoodsBean.getPrice());
		tv_endtime = (TextView) homeProductDetailView.findViewById(R.id.tv_endtime);// 活动截止时间
		tv_ordercount = (TextView) homeProductDetailView.findViewById(R.id.tv_ordercount);// 已报名人数

		if (flag == 2) {// 普通商品才显示
			// Drops the last two characters of getEndtime() before showing it.
			tv_endtime.setText("活动截止时间:"
					+ subGoodsBean.getEndtime().substring(0, subGoodsBean.getEndtime().length() - 2));
		}
		// 为目原价加上横线
		TextPaint p = text_product_title2.getPaint();
		p.setAntiAlias(true);// 去除锯齿
		// setFlags replaces every paint flag, so anti-alias is included again alongside the
		// strike-through.
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 添加中划线
		text_product_discount = (TextView) homeProductDetailView.findViewById(R.id.text_product_discount);
		// Example: prom 59 and price 100 give 0.59*100 = 59, rounded to 59, divided by 10.0f =
		// 5.9, shown as "/5.9折".
		String mbdisc = Math
				.round((Float.valueOf(subGoodsBean.getProm_price()) / Float.valueOf(subGoodsBean
						.getPrice())) * 100) / 10.0f + "";
		text_product_discount.setText("/" + mbdisc + "折");

		text_product_discount.setVisibility(View.GONE);

		text_product_buy_num = (TextView) homeProductDetailView.findViewById(R.id.text_product_buy_num);// 已购
		text_product_buy_num1 = (TextView) homeProductDetailView.findViewById(R.id.text_product_buy_num1);
		// Flash items show the sold count; every other flag shows the order count.
		if (flag == 1) {
			text_product_buy_num.setText(subGoodsBean.getSalecount() + "人已购买");
		} else {
			text_product_buy_num1.setText("已成交人数:" + subGoodsBean.getOrderCount());
		}
		text_remain_time = (TextView) homeProductDetailView.findViewById(R.id.text_remain_time);
		wv_product_details = (WebView) homeProductDetailView.findViewById(R.id.wv_product_details);

		wv_product_details.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		wv_product_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_product_details.getSettings().setJavaScriptEnabled(true);
		// Starts at 25% scale; overview mode and zoom controls let the user zoom in on the HTML.
		wv_product_details.setInitialScale(25);
		wv_product_details.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_product_details.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		wv_product_details.getSettings().setJavaScriptEnabled(true);
		wv_product_details.getSettings().setSavePassword(false);
		wv_product_details.getSettings().setAppCacheEnabled(false);
		wv_product_details.getSettings().setAllowFileAccess(true);
		wv_product_details.getSettings().setSupportZoom(true);
		wv_product_details.getSettings().setUseWideViewPort(false);
		wv_product_details.getSettings().setLoadWithOverviewMode(true);
		wv_product_details.getSettings().setBuiltInZoomControls(true);

		btn_title_left = (Button) homeProductDetailView.findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);
		btn_title_collect = (Button) homeProductDetailView.findViewById(R.id.btn_title_collect);
		btn_title_collect.setOnClickListener(this);
		btn_title_share = (Button) homeProductDetailView.findViewById(R.id.btn_title_share);
		btn_title_share.setOnClickListener(this);
		btn_submit_order = (Button) homeProductDetailView.findViewById(R.id.btn_submit_order);
		btn_submit_order.setOnClickListener(this);

		// Regular mode checks the end once and disables buying if it has passed; no countdown
		// thread runs.
		if (flag == 2) {
			endTime = subGoodsBean.getEndtime();// 结束时间
			try {
				endDate = sdf.parse(endTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			endMillis = endDate.getTime();
			getTimes();
			if (recLen <= 0) {
				btn_submit_order.setClickable(false);
				btn_submit_order.setEnabled(false);
				ll_btn.setClickable(true);
				btn_submit_order.setText("活动已结束");
			}
		}

		frame_pro = (FrameLayout) homeProductDetailView.findViewById(R.id.frame_pro);
		// frame_pro is the fixed 600x28 track, and img_pro is the fill whose width the handler
		// changes each tick.
		UIResize.setLinearResizeUINew3(frame_pro, 600, 28);
		img_pro = (ImageView) homeProductDetailView.findViewById(R.id.img_pro);
		UIResize.setFrameResizeUINew3(img_pro, 100, 28, 0, 0, 0, 0);

		// 网络请求
		if (Util.isNetworkAvailable(this)) {
			// Starts the load chain; the gallery request follows in the intro callback.
			getGoodsDetailIntroTask(subGoodsBean.getMainGoodsMdf());
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * 获取商品详情介绍
	 */
	public void getGoodsDetailIntroTask(String mainGoods) {
		GoodsDetailIntroTask goodsDetailIntroTask = new GoodsDetailIntroTask(
				new Callback<GoodsDetailIntroBean>() {
					@Override
					public void onFinish(GoodsDetailIntroBean bean) {
						if (bean != null) {
							if (bean.getDetails() != null) {
								wv_product_details.loadDataWithBaseURL("about:blank",
										bean.getDetails(), "text/html", "utf-8", null);
							}
						}
						// Base info is requested even when the intro response was null.
						getProductBaseInfo(subGoodsBean.getMainGoodsMdf(),
								subGoodsBean.getSubGoodsMdf());
					}
				}, this, false);
		goodsDetailIntroTask.execute(mainGoods);
	}

	/**
	 * 获取商品基本信息
	 */
	private void getProductBaseInfo(String mainGoodsMdf, String subGoodsMdf) {
		ProductDetailTask productDetailTask = new ProductDetailTask(
				new Callback<ProductDetailBean>() {
					@Override
					public void onFinish(ProductDetailBean bean) {
						if (bean != null) {
							is_pic.initUI(HomeProductDetailActivity.this,
									getPicList(bean.getSubGoodsPic()));
						}
					}
				}, this, true);
		productDetailTask.execute(mainGoodsMdf, subGoodsMdf);
	}

	/** 添加收藏 */
	public void addCollection(String usermdf, String subgoods) {
		AddCollectTask addCollectTask = new AddCollectTask(new Callback<CollectBean>() {
			@Override
			public void onFinish(CollectBean bean) {
				if (bean != null) {
					// Shows the server's message whether or not collecting succeeded.
					toastUtil.showDefultToast(bean.getShowMessage());
				}
			}
		}, this, true);
		addCollectTask.execute(usermdf, subgoods);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_submit_order:// 点击直接购买
			// chose is stored before isLogin so that onLoginSuccess can repeat the same action
			// after a login.
			chose = 0;
			isLogin();
			break;
		case R.id.btn_title_collect:// 点击收藏
			chose = 1;
			isLogin();
			break;
		case R.id.btn_title_share:// 点击分享
			Intent shareIntent = new Intent(HomeProductDetailActivity.this, ShareActivity.class);
			shareIntent.putExtra("bean", subGoodsBean);
			startActivity(shareIntent);
			break;
		}
	}

	/**
	 * Creates the list lazily on first access and returns the same instance afterwards.
	 */
	private ArrayList<CartBean> getCartList() {
		if (cartList == null) {
			cartList = new ArrayList<CartBean>();
		}
		return cartList;
	}

	private int chose = 0;// 0直接购买1点击收藏

	/** 是否登陆成功 */
	private void isLogin() {
		// TextUtils.isEmpty treats both a null and an empty userId as logged out.
		if (TextUtils.isEmpty(AppShareData.userId)) {
			titleBarView.setVisibility(View.VISIBLE);
			titleBarView.bindTitleStrContent("登录");
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
			homeProductDetailView.setVisibility(View.GONE);
		} else {
			// 如果已经登录 直接购买 进入订单,收藏则请求网络
			titleBarView.setVisibility(View.GONE);
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
			homeProductDetailView.setVisibility(View.VISIBLE);
			// 直接购买进入订单
			if (chose == 0) {
				Intent orderintent = new Intent(HomeProductDetailActivity.this,
						ConfirmOrderActivity.class);
				// Changes the shared bean itself, so ConfirmOrderActivity receives the promo price
				// as the price and a quantity of 1.
				subGoodsBean.setPrice(subGoodsBean.getProm_price());// 购买时使用prom_price
				subGoodsBean.setSalecount("1"); // 默认一份
				orderintent.putExtra("subGoodsBean", subGoodsBean);
				orderintent.putExtra("flag", "1");
				// Only regular mode sends type "1"; flash mode and flag 0 both send "2".
				if (flag == 2) {// 特殊
					orderintent.putExtra("type", "1");// 1普通内容跳转不一样
				} else {
					orderintent.putExtra("type", "2");// 2抢购
				}
				startActivity(orderintent);
			} else {// 添加到收藏
				addCollection(AppShareData.userId, subGoodsBean.getMainGoodsMdf());
			}
		}
	}

	@Override
	public void onRegisterClick() {
		// Switches to the register view; its title-bar left button leads back to login through
		// onLeftButtonClick.
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("注册", true);
		loginView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);
		registerView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onRegisterSuccess() {
		// After registering, the user returns to the login view rather than to the details.
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("登录");
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);
	}

	@Override
	public void onLoginSuccess() {
		// Repeats isLogin's logged-in branch, so the purchase or collect the user tapped goes
		// ahead after login.
		titleBarView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.VISIBLE);
		// 直接购买进入订单
		if (chose == 0) {
			Intent orderintent = new Intent(HomeProductDetailActivity.this,
					ConfirmOrderActivity.class);
			subGoodsBean.setPrice(subGoodsBean.getProm_price());// 购买时使用prom_price
			subGoodsBean.setSalecount("1"); // 默认一份
			orderintent.putExtra("subGoodsBean", subGoodsBean);
			orderintent.putExtra("flag", "1");
			if (flag == 2) {// 特殊
				orderintent.putExtra("type", "1");// 1普通内容跳转不一样
			} else {
				orderintent.putExtra("type", "2");// 2抢购
			}
			startActivity(orderintent);
		} else {// 添加到收藏
			addCollection(AppShareData.userId, subGoodsBean.getMainGoodsMdf());
		}
	}

	@Override
	public void onLeftButtonClick() {
		// The title bar is visible only on the login and register screens, and its left button
		// always leads to the login view.
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("登录");
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	protected void onDestroy() {
		// stopped is volatile, so MyThread sees it on its next loop check; it exits after its
		// current sleep and may post one last tick.
		stopped = true;// 停止倒计时线程
		super.onDestroy();
	}

}
