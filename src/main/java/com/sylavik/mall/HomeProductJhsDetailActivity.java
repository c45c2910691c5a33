/*
 * Shows a time-limited sale item passed in the launching Intent, with a countdown that decides
 * whether the buy button can be used. init fills the views from the bean, parses its start and end
 * times and picks one of three button states. Before the start it launches MyThread, which posts a
 * message every second; the handler then recomputes the remaining seconds through getTimes and
 * switches the button when the sale starts or ends. Two chained background tasks load the HTML
 * description and then the picture gallery. Buying and collecting both go through isLogin, which
 * either switches to the inline login view or carries out the action recorded in chose.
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

//聚惠商品
public class HomeProductJhsDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		View.OnClickListener, LoginView.OnLoginListener, RegisterView.OnRegisterListener,
		LoginView.OnRegisterClickListener {
	private Button btn_title_left, btn_title_collect, btn_title_share, btn_submit_order;// 标题栏

	private FrameLayout frame_pro;
	private TextView text_product_title, text_product_price, text_product_discount, text_product_buy_num, text_product_title2, tv_endtime,tv_isfree;

	/**
	 * Three sibling children of ll_container. Every handler that switches screens sets all three,
	 * so exactly one of login, register or detail is visible at a time.
	 */
	private View homeProductDetailView, registerView, loginView;

	private WebView wv_product_details;
	private ImageScore is_pic;

	private ImageView img_pro;
	private ToastUtil toastUtil;
	private SubGoodsBean subGoodsBean;
	private ArrayList<CartBean> cartList;
	/**
	 * Bean time strings with their last two characters removed, so the rest can be parsed by sdf.
	 */
	private String startTime, endTime;
	private Date endDate;
	private Date nowDate;
	private Date startDate;
	/**
	 * endMillis and startMillis are fixed once in init; nowMillis is refreshed on every getTimes
	 * call and read by init's state branch.
	 */
	private Long endMillis;
	private Long nowMillis;
	private Long startMillis;
	/**
	 * Seconds until the end and until the start. Each goes negative once its moment has passed.
	 */
	private int sec, secToStart;
	/**
	 * Holds secToStart or sec, whichever getTimes is counting toward. The thread loop also reads
	 * it as its stop condition.
	 */
	private int recLen;// 倒计时开始时间
	private volatile boolean stopped;// 页面销毁后倒计时线程退出
	private LinearLayout ll_btn;
	/**
	 * Read from the Intent extra and defaults to 0. Only the value 2 changes the order type sent
	 * to ConfirmOrderActivity.
	 */
	private int flag;// 判断是聚惠还是闪购

	private int chose = 0;// 判断是进入抢购片面还是收藏片面 0代表抢购 1代表收藏

	/**
	 * 格式化日期
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All three screens are inflated up front and stacked in one container, and visibility
		// alone switches between them.
		homeProductDetailView = inflater.inflate(R.layout.view_home_product_jhsdetail, null);
		registerView = inflater.inflate(R.layout.view_register, null);
		loginView = inflater.inflate(R.layout.view_login, null);
		ll_container.addView(homeProductDetailView);
		ll_container.addView(registerView);
		ll_container.addView(loginView);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);

		// Without extras, flag stays 0 and subGoodsBean stays null. init reads the bean straight
		// away, so the "bean" extra is required.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			flag = intent.getIntExtra("flag", 0);
			subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("bean");
		}

		toastUtil = new ToastUtil(this);

		// toastUtil is created first because init can show the no-network toast.
		init();
	}

	public void getNowTime() throws Exception {
		URL url = new URL("http://open.baidu.com/special/time/");
		URLConnection uc = url.openConnection();// 生成连接对象
		uc.connect(); // 发出连接
		long time = uc.getDate(); // 去读网站日期时间

		System.out.println("long time:" + time);
		Date date = new Date(time);
		System.out.println("date:" + date.toString()); // 显示读取到的日期时间
		System.out.println(sdf.format(date));
	}

	/**
	 * Returns the start countdown while the start is still ahead, and the end countdown after
	 * that. Example: start 10:00:00, end 12:00:00, now 11:00:00 gives secToStart -3600 and sec
	 * 3600, so recLen is 3600.
	 */
	private int getTimes() {
		nowDate = new Date();
		nowMillis = nowDate.getTime();

		// The times are in milliseconds. Integer division drops
		// fractions: with a start of 10:00:00 and a current time of 09:59:30.4, secToStart is 29.
		sec = (int) ((endMillis - nowMillis) / (1000));
		secToStart = (int) ((startMillis - nowMillis) / (1000));

		nowDate = null;

		// Zero or more means the start has not passed yet. Once secToStart goes negative, the
		// end time becomes the target.
		if (secToStart >= 0) {
			recLen = secToStart;
		} else {
			recLen = sec;
		}
		return recLen;

	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates it. Here
	 * that is the main thread that constructs the activity, so handleMessage can update views
	 * posted from MyThread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				getTimes();

				// The start arrives (secToStart at 0 or below, the end still ahead): the button
				// switches once from "not started" to the enabled buy state, also when a late tick
				// skips 0.
				if (secToStart <= 0 && sec > 0 && !btn_submit_order.isEnabled()) {
					btn_submit_order.setClickable(true);
					btn_submit_order.setEnabled(true);
					ll_btn.setClickable(false);
					btn_submit_order.setBackgroundResource(R.drawable.button_submit_order);
					btn_submit_order.setText("抢购");
					tv_endtime.setText("活动截止时间:"
							+ subGoodsBean.getEndtime().substring(0, subGoodsBean.getEndtime().length() - 2));
				} else if (sec <= 0) {// 活动已结束
					btn_submit_order.setClickable(false);
					btn_submit_order.setEnabled(false);
					btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
					ll_btn.setClickable(true);
					btn_submit_order.setText("活动已结束");
				}

				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Started only from init's "not started" branch, so the handler never runs while the sale is
	 * already in progress at open time.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			// Posts message 1 once per second. recLen is only updated on the main thread by the
			// handler, so this loop keeps running until the end time has passed and getTimes
			// returns a negative value, or until the screen is destroyed.
			while (recLen >= 0 && !stopped) {
				try {
					Thread.sleep(1000);
					// Only the what field is read by the handler; 1 means one countdown tick.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Splits a comma-separated picture string and converts each part with getWap2Pic. "a,b" gives
	 * two entries and "" gives an empty list. A null string fails in split, the exception is
	 * caught, and the list returned is empty.
	 */
	private List<String> getPicList(String pic) {
		List<String> pics = new ArrayList<String>();
		String[] a = new String[] { "" };
		if (!"".equalsIgnoreCase(pic)) {
			try {
				a = pic.split(",");
				for (int i = 0; i < a.length; i++) {
					pics.add(getWap2Pic(a[i]));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pics;
	}

	private void init() {
		titleBarView.setVisibility(View.GONE);
		titleBarView.setOnClickTitleListener(this);

		LoginView login_view = new LoginView(this, loginView);
		login_view.setOnLoginListener(this);
		login_view.setOnRegisterClickListener(this);
		RegisterView register_view = new RegisterView(this, registerView);
		register_view.setOnRegisterListener(this);

		ll_btn = (LinearLayout) homeProductDetailView.findViewById(R.id.ll_btn);//抢购按钮布局
		is_pic = (ImageScore) homeProductDetailView.findViewById(R.id.is_pic);//商品图片
		UIResize.setRelativeResizeUINew3(is_pic, 640, 480);

		text_product_title = (TextView) homeProductDetailView.findViewById(R.id.text_product_title);
		text_product_title.setText(subGoodsBean.getSubGoodsName());

		text_product_price = (TextView) homeProductDetailView.findViewById(R.id.text_product_price);
		text_product_price.setText("¥ " + subGoodsBean.getProm_price());

		text_product_title2 = (TextView) homeProductDetailView.findViewById(R.id.text_product_title2);
		text_product_title2.setText("¥ " + subGoodsBean.getPrice());
		tv_endtime = (TextView) homeProductDetailView.findViewById(R.id.tv_endtime);

		// setFlags replaces the paint's flags, so the original price is drawn struck through and
		// anti-aliased with no other flags kept.
		TextPaint p = text_product_title2.getPaint();
		p.setAntiAlias(true);
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		text_product_discount = (TextView) homeProductDetailView.findViewById(R.id.text_product_discount);
		// Example: promotion price 59 and price 100 give 0.59 * 100 = 59, rounded to 59, then
		// divided by 10 to give "/5.9折". The view is hidden right after being filled.
		text_product_discount.setText("/"
				+ (float) Math.round(Float.valueOf(subGoodsBean.getProm_price())
						/ (Float.valueOf(subGoodsBean.getPrice())) * 100)
				/ 10 + "折");
		text_product_discount.setVisibility(View.GONE);
		
		
		//包邮
		tv_isfree = (TextView) homeProductDetailView.findViewById(R.id.tv_isfree);
		// TextUtils.equals accepts null, so a missing isfree value hides the label instead of
		// throwing.
		if (TextUtils.equals("1", subGoodsBean.getIsfree())) {

			tv_isfree.setText("包邮");
		} else {
			tv_isfree.setText("");
			tv_isfree.setVisibility(View.GONE);
		}

		text_product_buy_num = (TextView) homeProductDetailView.findViewById(R.id.text_product_buy_num);

		text_product_buy_num.setText("已成交人数:" + subGoodsBean.getOrderCount());

		wv_product_details = (WebView) homeProductDetailView.findViewById(R.id.wv_product_details);
		wv_product_details.setBackgroundColor(Color.TRANSPARENT); // 背景色
		wv_product_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = wv_product_details.getSettings();
		wv_product_details.getSettings().setJavaScriptEnabled(true);

		// setInitialScale takes a percentage, so the description starts at a quarter of its size.
		wv_product_details.setInitialScale(25);// 固定缩放比例

		wv_product_details.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 缩放比例
		wv_product_details.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

		wv_product_details.getSettings().setJavaScriptEnabled(true);
		wv_product_details.getSettings().setSavePassword(false);// 保存密码
		wv_product_details.getSettings().setAppCacheEnabled(false);// 缓存
		webSettings.setAllowFileAccess(true);
		wv_product_details.getSettings().setSupportZoom(true);
		wv_product_details.getSettings().setUseWideViewPort(false);
		wv_product_details.getSettings().setLoadWithOverviewMode(true);
		// 设置可以支持缩放
		wv_product_details.getSettings().setBuiltInZoomControls(true);

		btn_title_left = (Button) homeProductDetailView.findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);

		btn_title_collect = (Button) homeProductDetailView.findViewById(R.id.btn_title_collect);
		btn_title_collect.setOnClickListener(this);

		btn_title_share = (Button) homeProductDetailView.findViewById(R.id.btn_title_share);
		btn_title_share.setOnClickListener(this);

		btn_submit_order = (Button) homeProductDetailView.findViewById(R.id.btn_submit_order);
		btn_submit_order.setOnClickListener(this);

		// Assumes both strings are at least two characters long. What remains must match
		// yyyy-MM-dd HH:mm:ss or parse throws.
		startTime = subGoodsBean.getStart_time().substring(0, subGoodsBean.getStart_time().length() - 2);
		endTime = subGoodsBean.getEndtime().substring(0, subGoodsBean.getEndtime().length() - 2);
		try {

			endDate = sdf.parse(endTime);
			startDate = sdf.parse(startTime);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Requires both times to have parsed; after a ParseException one of the dates stays null.
		endMillis = endDate.getTime();
		startMillis = startDate.getTime();

		// Sets nowMillis, recLen and the second counts that the following branch reads.
		getTimes();

		// Three states. recLen at or below 0 means ended. A start still in the future means not
		// started, and only then is the countdown thread launched. Otherwise the sale is running
		// and the button keeps its layout state.
		if (recLen <= 0) {
			btn_submit_order.setClickable(false);
			btn_submit_order.setEnabled(false);
			btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
			ll_btn.setClickable(true);

			btn_submit_order.setText("活动已结束");
			tv_endtime.setText("活动截止时间:"
					+ subGoodsBean.getEndtime().substring(0, subGoodsBean.getEndtime().length() - 2));
		} else if (startMillis - nowMillis > 0) {
			btn_submit_order.setClickable(false);
			btn_submit_order.setEnabled(false);

			ll_btn.setClickable(true);
			btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
			btn_submit_order.setText("活动未开始");

			tv_endtime.setText("活动开始时间:"
					+ subGoodsBean.getStart_time().substring(0, subGoodsBean.getStart_time().length() - 2));
			new Thread(new MyThread()).start();
		} else {
			// The button is not disabled here; it stays clickable with the buy background.
			btn_submit_order.setBackgroundResource(R.drawable.button_submit_order);

			tv_endtime.setText("活动截止时间:"
					+ subGoodsBean.getEndtime().substring(0, subGoodsBean.getEndtime().length() - 2));
		}

		// With no network, neither the description nor the pictures are requested, so the gallery
		// stays empty.
		if (Util.isNetworkAvailable(this)) {
			getGoodsDetailIntroTask(subGoodsBean.getMainGoodsMdf());
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}

	}

	/**
	 * 加载商品详情
	 * 
	 * @param mainGoods
	 */
	public void getGoodsDetailIntroTask(String mainGoods) {
		// The picture request is chained from this callback, so pictures load only after the
		// description task finishes.
		new GoodsDetailIntroTask(new Callback<GoodsDetailIntroBean>() {

			@Override
			public void onFinish(GoodsDetailIntroBean bean) {
				if (bean != null && bean.getDetails() != null) {
					wv_product_details.loadDataWithBaseURL("about:blank", bean.getDetails(), "text/html", "utf-8", null);
				}
				// Runs even when the description result is null, so a failed description does not
				// block the gallery.
				getProductBaseInfo(subGoodsBean.getMainGoodsMdf(), subGoodsBean.getSubGoodsMdf());
			}
		}, this, false).execute(mainGoods);
	}

	/**
	 * 加载商品主标题、副标题、图片
	 * 
	 * @param mainGoods
	 * @param subGoods
	 */
	private void getProductBaseInfo(String mainGoods, String subGoods) {
		new ProductDetailTask(new Callback<ProductDetailBean>() {

			@Override
			public void onFinish(ProductDetailBean bean) {
				if (bean != null) {
					is_pic.initUI(HomeProductJhsDetailActivity.this, getPicList(bean.getSubGoodsPic()));
				}
			}
		}, this, true).execute(mainGoods, subGoods);
	}

	/**
	 * Shows whatever message the server returned in the bean. A null result shows nothing.
	 */
	public void addCollection(String userid, String subgoods) {
		new AddCollectTask(new Callback<CollectBean>() {

			@Override
			public void onFinish(CollectBean bean) {
				if (bean != null) {
					toastUtil.showDefultToast(bean.getShowMessage());
				}
			}
		}, this, true).execute(userid, subgoods);
	}

	@Override
	public void onLeftButtonClick() {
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
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// This is the detail layout's own back button, not the hidden base title bar's button.
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_title_share:// 分享
			intent = new Intent(this, ShareActivity.class);
			intent.putExtra("bean", subGoodsBean);
			startActivity(intent);

			break;
		case R.id.btn_submit_order:
			// chose is recorded before isLogin so that onLoginSuccess can resume the same action
			// after the user signs in.
			chose = 0;

			isLogin();

			break;

		case R.id.btn_title_collect:

			chose = 1;
			isLogin();

			break;

		default:
			break;
		}
	}

	private ArrayList<CartBean> getCartList() {
		if (cartList == null) {
			cartList = new ArrayList<CartBean>();
		}
		return cartList;
	}

	/**
	 * An empty or null AppShareData.userId counts as logged out and switches to the login screen.
	 * Otherwise it shows the detail screen and either starts the order or adds the item to
	 * collections, depending on chose.
	 */
	private void isLogin() {

		if (TextUtils.isEmpty(AppShareData.userId)) {
			titleBarView.setVisibility(View.VISIBLE);
			titleBarView.bindTitleStrContent("登录");
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
			homeProductDetailView.setVisibility(View.GONE);
		} else {
			titleBarView.setVisibility(View.GONE);
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
			homeProductDetailView.setVisibility(View.VISIBLE);

			if (chose == 0) {
				Intent intent = new Intent(this, ConfirmOrderActivity.class);
				// Overwrites the shared bean's price with the promotion price so the order screen
				// gets the sale price. The struck-through text was set in init and does not
				// change.
				subGoodsBean.setPrice(subGoodsBean.getProm_price());
				subGoodsBean.setSalecount("1");
				subGoodsBean.setPromId(subGoodsBean.getPromId());
				intent.putExtra("subGoodsBean", subGoodsBean);
				intent.putExtra("flag", "1");
				// flag 2 maps to type "1"; any other value, including the default 0, maps to type
				// "2".
				if (flag == 2) {
					intent.putExtra("type", "1");
				} else {
					intent.putExtra("type", "2");
				}
				startActivity(intent);
			} else {
				addCollection(AppShareData.userId, subGoodsBean.getMainGoodsMdf());
			}
		}
	}

	@Override
	public void onRegisterClick() {
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("注册", true);
		loginView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);
		registerView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onRegisterSuccess() {
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("登录");
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);

	}

	@Override
	public void onLoginSuccess() {
		titleBarView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.VISIBLE);
		if (chose == 0) {
			Intent intent = new Intent(this, ConfirmOrderActivity.class);
			subGoodsBean.setPrice(subGoodsBean.getProm_price());
			subGoodsBean.setSalecount("1");
			intent.putExtra("subGoodsBean", subGoodsBean);
			intent.putExtra("flag", "1");
			if (flag == 2) {
				intent.putExtra("type", "1");
			} else {
				intent.putExtra("type", "2");
			}
			startActivity(intent);
		} else {
			addCollection(AppShareData.userId, subGoodsBean.getMainGoodsMdf());
		}

	}

	@Override
	protected void onDestroy() {
		// The countdown thread checks stopped only between sleeps, so it may post one more tick
		// before it exits.
		stopped = true;// 停止倒计时线程
		super.onDestroy();
	}
}
