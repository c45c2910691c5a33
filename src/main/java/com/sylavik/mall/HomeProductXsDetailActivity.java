/*
 * Shows one time-limited promotional item passed in the launching Intent: its prices, sale count,
 * an HTML description in a WebView and a picture strip loaded by two chained tasks. onCreate
 * parses the item's start and end times. If the sale has begun it runs a one-second countdown to
 * the end (MyThread posting to handler); if not, it waits for the start (StartThread posting to
 * startHandler), which then enables the buy button and hands over to MyThread. Buy and collect
 * clicks store the choice in chose and go through isLogin, which either shows the login view or
 * acts at once; onLoginSuccess completes the same choice after login. onDestroy sets stopped so
 * both tick loops end.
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
 * 商品详情界面
 */
public class HomeProductXsDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,View.OnClickListener,LoginView.OnLoginListener,RegisterView.OnRegisterListener,LoginView.OnRegisterClickListener{

	private View homeProductDetailView;
	private View registerView;
	private View loginView;
	private Button btn_title_left ;
	private Button btn_title_collect;
	private Button btn_title_share;
	private Button btn_submit_order;
	private TextView text_product_title;//商品名称
	private TextView text_product_title2;//原价
	private TextView text_product_price;//现价
	private TextView text_product_discount;//价格折扣
	private TextView text_product_buy_num;//购买人数
	private TextView tv_time;//开始结束  倒计时提示
	private TextView text_remain_time;//剩余时间
	private TextView tv_isfree;
	private WebView wv_product_details;
	private ImageScore is_pic;
	private ToastUtil toastUtil;
	private LinearLayout ll_btn;
	private FrameLayout frame_pro;
	private ImageView img_pro;
	/**
	 * Read by isLogin and onLoginSuccess, so an action chosen before logging in is still carried
	 * out once login succeeds.
	 */
	private int chose = 0;//0买  1收藏
	private SubGoodsBean subGoodsBean;
	private Date endDate;
	private Date nowDate;
	private Date startDate;
	/**
	 * endMillis and startMillis are set once in onCreate from the parsed dates; nowMillis is
	 * refreshed by every getTimes and getTimeToStart call.
	 */
	private Long endMillis;
	private Long nowMillis;
	private Long startMillis;
	/**
	 * Length of the sale in seconds and the denominator of the progress bar width; a sale from
	 * 10:00 to 12:00 gives 7200.
	 */
	private int total;
	/**
	 * Volatile so the tick threads see the write that onDestroy makes on the main thread.
	 */
	private volatile boolean stopped;// 页面销毁后倒计时线程退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three views sit in ll_container and only one is visible at a time; login and
		// register start hidden.
		homeProductDetailView = inflater.inflate(R.layout.view_home_product_xsdetail, null);
		registerView = inflater.inflate(R.layout.view_register, null);
		loginView = inflater.inflate(R.layout.view_login, null);
		ll_container.addView(homeProductDetailView);
		ll_container.addView(registerView);
		ll_container.addView(loginView);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
		// init and the time parsing below read subGoodsBean, so the Intent must carry a "bean"
		// extra; flag 2 later sends order type "1", any other value "2".
		if(getIntent().getExtras() != null){
			Intent intent = getIntent();
			flag = intent.getIntExtra("flag", 0);
			subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("bean");
		}
		toastUtil = new ToastUtil(this);
		init();
		
		// Drops the last two characters of each server time so the rest matches the sdf pattern; a
		// value shorter than two characters throws here.
		startTime = subGoodsBean.getStart_time().substring(0,subGoodsBean.getStart_time().length()-2);
		endTime = subGoodsBean.getEnd_time().substring(0,subGoodsBean.getEnd_time().length()-2);		
		// On a parse failure the stack trace is printed and the date stays null, so the getTime
		// call below throws.
		try {
			endDate=sdf.parse(endTime);
			startDate = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		endMillis = endDate.getTime();
		startMillis = startDate.getTime();
		// Must run before the check below: getTimes sets nowMillis to now and recLen to the
		// seconds left until the end.
		getTimes();
		
		// A negative difference means the sale has begun. If it began 30 s ago and ends in 3600 s,
		// total is 3630 and recLen 3600, so MyThread starts.
		if(startMillis-nowMillis < 0){
			total = (int)((endMillis-startMillis)/1000);
			if(recLen>0){
				new Thread(new MyThread()).start(); 
			}else{
				recLen = 0;
				text_remain_time.setText("已结束");
				// Ended sale: the progress bar is drawn at its full 600 width and the button is
				// disabled.
				UIResize.setFrameResizeUINew3(img_pro, 600, 28, 0, 0, 0, 0);
				btn_submit_order.setClickable(false);
				btn_submit_order.setEnabled(false);
				btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
				ll_btn.setClickable(true);
				btn_submit_order.setText("活动已结束");
			}
		}else{
			// Not started yet: startRecLen is set, the start time is shown instead of a countdown,
			// and StartThread polls until the start.
			getTimeToStart();
			tv_time.setText("开始时间:");
			btn_submit_order.setText("活动未开始");
			text_remain_time.setText(startTime);
			btn_submit_order.setClickable(false);
			btn_submit_order.setEnabled(false);
			btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
			ll_btn.setClickable(true);
			new Thread(new StartThread()).start(); 
		}
	}
		
	  /**
	   * Reads the Date header of an HTTP response from a remote page and prints it raw, as a Date
	   * and in sdf format; the network call runs on the caller's thread and any failure is thrown.
	   */
	  public void getNowTime() throws Exception{
		     URL url=new URL("http://open.baidu.com/special/time/");       //取得资源对象   
		     URLConnection uc=url.openConnection();                        //生成连接对象   
		     uc.connect();                                                 //发出连接   
		     long time=uc.getDate();                                      //取得网站日期时间（时间戳）  
		     System.out.println("long time:"+time);
		     Date date= new Date(time);                            //转换为标准时间对象  
		     System.out.println("date:"+date.toString());
		     System.out.println(sdf.format(date));
	   }
	
	 
	 private int recLen; 				// 记录剩余的时间和需要减去的时间
	 private int sec;
	 private int min;
	 private int hr;
	 private int day;
	 /**
	  * Whole seconds to the end, split into parts. For sec = 90061: min = 1501, hr = 25, day = 1,
	  * giving "1天1时1分1秒". It also sets nowMillis and recLen, and once the end has passed the parts
	  * are negative.
	  */
	 private String getTimes() {
		nowDate=new Date();
		nowMillis = nowDate.getTime();
		sec = (int) ((endMillis-nowMillis)/1000);
		min = sec/60;
		hr = sec/3600;
		day = sec/86400;
		nowDate = null;
		recLen = sec;
		if(day > 0){
			return day+"天"+(hr-day*24)+"时"+(min-hr*60)+"分"+(sec-min*60)+"秒";
		}else{
			return (hr-day*24)+"时"+(min-hr*60)+"分"+(sec-min*60)+"秒";
		}
	}
	/**
	 * Seconds until the start go into startRecLen. No text is built here.
	 */
	private void getTimeToStart() {
		nowDate=new Date();
		nowMillis = nowDate.getTime();
		// Integer division truncates toward zero, so startRecLen is already 0 when less than one
		// second remains before the start.
		secToStart = (int) ((startMillis-nowMillis)/1000);
		nowDate = null;
		startRecLen = secToStart;
	}
	/**
	 * Written only by getTimeToStart; read by StartThread's loop condition.
	 */
	private int startRecLen;		//记录剩余的时间和需要减去的时间   (活动开始时间)
	private int secToStart;

	private String startTime,endTime;
	
	 
	/**
	 * Posts a tick once a second while recLen > 0 and the screen is not destroyed. recLen is only
	 * updated by getTimes in the handler, on the main thread.
	 */
	public class MyThread implements Runnable{ 

	@Override 
	public void run() { 
	// Ticks keep coming until a handled message has brought recLen to 0 or below, so one or more
	// late ticks can arrive after the end; the handler's <= 0 check tolerates them.
	while (recLen>0 && !stopped){ 
	       			try { 
					// Any exception, including an interrupt during sleep, is swallowed and the
					// loop continues.
					Thread.sleep(1000); //线程暂停1秒，单位毫秒 
					Message message = new Message(); 
					message.what = 1; 
					handler.sendMessage(message);
					} catch (Exception e) { 
					} 
			} 
		 } 
		} 

		/**
		 * Built during activity construction on the main thread, so handleMessage runs there and
		 * may touch views.
		 */
		final Handler handler = new Handler() { 
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				text_remain_time.setText(getTimes()); 
				// 0 or below switches the button to the ended state, also when a late tick skips 0.
				if(recLen <= 0){
					btn_submit_order.setClickable(false);
					btn_submit_order.setEnabled(false);
					ll_btn.setClickable(true);
					btn_submit_order.setBackgroundResource(R.drawable.btn_login_select);
					btn_submit_order.setText("活动已结束");
					text_remain_time.setText("已结束");
				}
				// Bar width is the elapsed share of the sale scaled to 600; with total 3600 and
				// recLen 900 it is 2700*600/3600 = 450.
				UIResize.setFrameResizeUINew3(img_pro, (total-recLen)*600/total, 28, 0, 0, 0, 0);
				break; 
			} 
			super.handleMessage(msg);
		} 
	}; 
			
	/**
	 * Ticks while startRecLen >= 0 and the screen is not destroyed, so one more message is sent after
	 * the start is reached.
	 */
	public class StartThread implements Runnable{ 

		@Override 
		public void run() { 
		while (startRecLen>=0 && !stopped){ 
		       			try { 
						// As in MyThread, exceptions are swallowed and the loop goes on to the
						// next tick.
						Thread.sleep(1000); //线程暂停1秒，单位毫秒 
						Message message = new Message(); 
						message.what = 1; 
						startHandler.sendMessage(message);
						} catch (Exception e) { 
						} 
				} 
			 } 
			} 

			/**
			 * Also bound to the main thread, so the switch to sale mode below runs alongside the
			 * view code.
			 */
			final Handler startHandler = new Handler() { 
			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: 
					getTimeToStart();
					// Reaching the start flips the page into sale mode once: startRecLen stays 0 for
					// about two ticks, and only the first, while the button is still disabled,
					// starts MyThread. getTimes must set recLen before MyThread starts, or its loop
					// would exit at once.
					if(startRecLen <= 0 && !btn_submit_order.isEnabled()){
						btn_submit_order.setClickable(true);
						btn_submit_order.setEnabled(true);
						ll_btn.setClickable(false);
						btn_submit_order.setBackgroundResource(R.drawable.button_submit_order);
						tv_time.setText("剩余时间:");
						btn_submit_order.setText("抢购");
						// Recomputed here because this branch skipped the total assignment in
						// onCreate.
						total = (int)((endMillis-startMillis)/1000);
						getTimes();
						new Thread(new MyThread()).start(); 
					}
					break; 
				} 
				super.handleMessage(msg);
			} 
		};
		
	/**
	 * Splits a comma-separated list and maps each entry through getWap2Pic. An empty string gives
	 * an empty list. A null input makes split throw inside the try, so the empty list is returned;
	 * a failure partway returns the entries converted so far.
	 */
	private List<String> getPicList(String subGoodsPic) {
		List<String> pics = new ArrayList<String>();
		String[] arr = "".split(",");
		if(!"".equalsIgnoreCase(subGoodsPic)){
			try {
				String[] a = subGoodsPic.split(",");
				for (int i = 0; i < a.length; i++) {
					pics.add(getWap2Pic(a[i]));
				}
				return pics;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pics;
	}
	
	/*
	 * 初始化UI以及事件
	 */
	private void init() {
		// The title bar stays hidden while the detail view is shown; LoginView and RegisterView
		// wrap the inflated views and call back into this activity.
		titleBarView.setVisibility(View.GONE);
		titleBarView.setOnClickTitleListener(this);
		LoginView login_view = new LoginView(this, loginView);
		login_view.setOnLoginListener(this);
		login_view.setOnRegisterClickListener(this);
		RegisterView register_view = new RegisterView(this, registerView);
		register_view.setOnRegisterListener(this);
		
		ll_btn = (LinearLayout) homeProductDetailView.findViewById(R.id.ll_btn);
		
		tv_isfree = (TextView) homeProductDetailView.findViewById(R.id.tv_isfree);
		if(TextUtils.equals("1", subGoodsBean.getIsfree())){//0: 不包邮    1: 包邮
			tv_isfree.setText("包邮");
		}else{
			tv_isfree.setText("");
			tv_isfree.setVisibility(View.GONE);
		}
		
		is_pic = (ImageScore) homeProductDetailView.findViewById(R.id.is_pic);
		UIResize.setRelativeResizeUINew3(is_pic, 640, 480);
		
		text_product_title = (TextView)  homeProductDetailView.findViewById(R.id.text_product_title);
		text_product_title.setText(subGoodsBean.getSubGoodsName());
		text_product_price = (TextView)  homeProductDetailView.findViewById(R.id.text_product_price);
		text_product_price.setText("¥ "+subGoodsBean.getProm_price());
		text_product_title2 = (TextView)  homeProductDetailView.findViewById(R.id.text_product_title2);
		text_product_title2.setText("¥ "+subGoodsBean.getPrice());
		// Strikes through the original price so it reads as the old price next to the promotional
		// one.
		TextPaint p=	text_product_title2.getPaint(); 
		p.setAntiAlias(true);//抗锯齿
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
		
		text_product_discount = (TextView)  homeProductDetailView.findViewById(R.id.text_product_discount);
		// Promotional price over original, times 100, rounded, then divided by 10 gives one
		// decimal; 59 over 100 gives 59, shown as "/5.9折". Non-numeric prices throw
		// NumberFormatException.
		text_product_discount.setText("/"+Math.round(Float.valueOf(subGoodsBean.getProm_price())/Float.valueOf(subGoodsBean.getPrice())*100)/10f+"折");
		text_product_discount.setVisibility(View.GONE);
		text_product_buy_num = (TextView)  homeProductDetailView.findViewById(R.id.text_product_buy_num);
		text_product_buy_num.setText(subGoodsBean.getSalecount()+"人已购买");
		text_remain_time = (TextView)  homeProductDetailView.findViewById(R.id.text_remain_time);
		tv_time = (TextView) homeProductDetailView.findViewById(R.id.tv_time);
		/*WebView的Setting*/
		wv_product_details = (WebView) homeProductDetailView.findViewById(R.id.wv_product_details);
		wv_product_details.setBackgroundColor(Color.TRANSPARENT); 
		wv_product_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_product_details.getSettings().setJavaScriptEnabled(true);
		// A 25 percent initial scale together with overview mode fits wide description HTML into
		// the view.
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
		
		
		/*Title Icon*/
		btn_title_left = (Button) homeProductDetailView.findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);
		btn_title_collect = (Button) homeProductDetailView.findViewById(R.id.btn_title_collect);
		btn_title_collect.setOnClickListener(this);
		btn_title_share = (Button) homeProductDetailView.findViewById(R.id.btn_title_share);
		btn_title_share.setOnClickListener(this);
		
		btn_submit_order = (Button) homeProductDetailView.findViewById(R.id.btn_submit_order);
		btn_submit_order.setOnClickListener(this);
		
		// The frame is the 600-wide track; img_pro starts at width 0 and the handler widens it as
		// time passes.
		frame_pro = (FrameLayout) homeProductDetailView.findViewById(R.id.frame_pro);
		UIResize.setLinearResizeUINew3(frame_pro, 600, 28);
		img_pro =  (ImageView) homeProductDetailView.findViewById(R.id.img_pro);
		UIResize.setFrameResizeUINew3(img_pro, 0, 28, 0, 0, 0, 0);
		
		// Without a network neither task runs, so the description and pictures stay empty.
		if(Util.isNetworkAvailable(HomeProductXsDetailActivity.this))
			getGoodsDetailIntroTask(subGoodsBean.getMainGoodsMdf());
		else
			toastUtil.showDefultToast("无网络服务！");
	}

	/**
	 * Loads the HTML description first, then starts the picture request from its callback,
	 * whatever the result, so the two requests never overlap.
	 */
	public void getGoodsDetailIntroTask(String mainGoods) {
		new GoodsDetailIntroTask(new com.sylavik.mall.task.Callback<GoodsDetailIntroBean>() {

			@Override
			public void onFinish(GoodsDetailIntroBean result) {
				if(result != null){
					if(result.getDetails() != null)
						wv_product_details.loadDataWithBaseURL("about:blank", result.getDetails(),"text/html", "utf-8", null);
				}
				getProductBaseInfo(subGoodsBean.getMainGoodsMdf(),subGoodsBean.getSubGoodsMdf());
			}
		}, this, false).execute(mainGoods);
	}
	
	
	/**
	 * A null result leaves the picture strip uninitialised.
	 */
	private void getProductBaseInfo(String mainGoods, String subGoods) {
		new ProductDetailTask(new com.sylavik.mall.task.Callback<ProductDetailBean>() {
			@Override
			public void onFinish(ProductDetailBean result) {
				if(result != null){
					is_pic.initUI(HomeProductXsDetailActivity.this,getPicList(result.getSubGoodsPic()));
				}
			}
		}, this, true).execute(mainGoods,subGoods);
	}
	
	/**
	 * Shows the server's message as a toast; a null result shows nothing.
	 */
	public void addCollection(String userid, String subgoods) {
		new AddCollectTask(new com.sylavik.mall.task.Callback<CollectBean>() {
			@Override
			public void onFinish(CollectBean result) {
				if(result != null){
					toastUtil.showDefultToast(result.getShowMessage());
				}
			}
		}, this, true).execute(userid,subgoods);
	}
	
	@Override
	public void onClick(View view) {
		// Buy and collect share isLogin and are told apart only by chose.
		switch (view.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_submit_order:
			chose = 0;
			isLogin();
			break;
		case R.id.btn_title_collect:
			chose = 1;
			isLogin();
			break;
		case R.id.btn_title_share:
			// Passes the whole item bean so the share screen can build its content.
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra("bean", subGoodsBean);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private ArrayList<CartBean> cartList;
	
	/**
	 * Created on first call; later calls return the same instance.
	 */
	private ArrayList<CartBean> getCartList() {
		if(cartList == null)
			cartList = new ArrayList<CartBean>();
		return cartList;
	}

	/**
	 * A null or empty userId shows the login view; otherwise the stored choice runs at once.
	 * Before ordering, the bean is changed in place (price becomes the promotional price and
	 * salecount "1"), so the order screen receives a single unit at the sale price.
	 */
	private void isLogin() {
		if(TextUtils.isEmpty(AppShareData.userId)){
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
				subGoodsBean.setPrice(subGoodsBean.getProm_price());
				subGoodsBean.setSalecount("1");
				subGoodsBean.setPromId(subGoodsBean.getPromId());
				intent.putExtra("subGoodsBean",subGoodsBean);
				intent.putExtra("flag", "1");
				if(flag == 2){
					intent.putExtra("type", "1");
				}else{
					intent.putExtra("type", "2");
				}
				startActivity(intent);
				
			}
			else {
				addCollection(AppShareData.userId, subGoodsBean
						.getMainGoodsMdf());
			}
		}
	}

	private int flag;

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
			subGoodsBean.setPromId(subGoodsBean.getPromId());
			intent.putExtra("subGoodsBean",subGoodsBean);
			intent.putExtra("flag", "1");
			if(flag == 2){
				intent.putExtra("type", "1");
			}else{
				intent.putExtra("type", "2");
			}
			startActivity(intent);
		}
		else {
			addCollection(AppShareData.userId,subGoodsBean.getMainGoodsMdf());
		}
	}
	
	@Override
	public void onLeftButtonClick() {
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.bindTitleStrContent("登录");
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
		homeProductDetailView.setVisibility(View.GONE);
	}

	/**
	 * Field initialisers run before onCreate, so this format is ready for parsing the start and
	 * end times there.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	protected void onDestroy() {
		// The loops check stopped only at the top of each pass, so a thread may sleep up to a
		// second and post one more message before exiting.
		stopped = true;// 停止倒计时线程
		super.onDestroy();
	}
	
}
