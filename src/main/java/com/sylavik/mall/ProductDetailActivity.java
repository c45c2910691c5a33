/*
 * Shows one product's detail screen with four tabs (base info, introduction, comments and
 * consultation). The shopper can add to cart, buy now, collect or ask a question, and an inline
 * login or register form replaces the detail view whenever an action needs a user. onCreate builds
 * a SubGoodsBean from the launching Intent, init inflates the detail, login and register views
 * into the inherited container and sends the detail request, and that request's callback
 * overwrites the bean with server values that the tab pages and cart calls read later. The
 * isShowLogin and isShowRegister flags record which form is showing, and the title bar's left
 * button and the back key both step register, then login, then detail, then finish.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.AddCartTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ProductDetailTask;
import com.sylavik.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every sub-view's listener itself, so the views built in init, in the detail callback
 * and in the tab clicks all call straight back into this activity.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, TitleBarView.OnClickTitleListener, LoginView.OnLoginListener,
		LoginView.OnRegisterClickListener, RegisterView.OnRegisterListener,
		ProductBaseInfoView.OnAddCartClickListener,
		ProductConsultListView.OnConsultListener, ProductBaseInfoView.OnCollectClickListener {

	/**
	 * The four tab headers. onClick gives the selected one the register_top_sel background and
	 * opaque white text, and the other three register_top and grey.
	 */
	private TextView text_base_info;
	private TextView text_product_intro;
	private TextView text_comment_count;
	private TextView text_product_consult;
	
	/**
	 * Parent of the tab pages. Every page is appended here, and after any tab click only the
	 * chosen page is VISIBLE.
	 */
	private LinearLayout layout_product_info;

	/**
	 * Tab page roots. baseInfoView is inflated in init, and the other three stay null until their
	 * tab is first clicked, which is why onClick null-checks them before hiding them.
	 */
	private View baseInfoView;
	private View productIntroView;
	private View commentInfoView;
	private View productConsultView;
	/**
	 * The whole detail layout, which is set GONE while the login or register form is showing.
	 */
	private View productDetailView;
	/**
	 * Product identity shared with every sub-view. It is seeded from the Intent and overwritten
	 * with server values once the detail loads.
	 */
	private SubGoodsBean subGoodsBean;

	/**
	 * Created only when the detail request returns non-null data, so it stays null until then.
	 */
	private ProductBaseInfoView baseView;
	/**
	 * Set on the first click of the consultation tab, and onConsult uses it once a user is logged
	 * in.
	 */
	private ProductConsultListView productConsultListView;

	// 登录信息
	private View loginView;
	/**
	 * Kept so onRegisterSuccess can call rememberUserInfo on it.
	 */
	private LoginView login_view;
	private View registerView;
	private ToastUtil toastUtil;
	private HorizontalScrollView horizontal_top;

	/**
	 * At most one of these flags is set at a time, and both false means the detail screen is
	 * showing.
	 */
	private boolean isShowLogin = false;
	private boolean isShowRegister = false;
	
	/**
	 * Filled only on the "goods" launch path, from the extras of the same names ("title" for
	 * adTitle).
	 */
	private String level;
	private String mainGoods;
	private String subGoods;
	private String adTitle;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();

		// Two launch forms are accepted. Flag "goods" passes mainGoods and subGoods strings and a
		// fresh bean is built from them; any other flag, or none, expects a serialized
		// SubGoodsBean under "bean".
		if (intent != null) {
			if(intent.getStringExtra("flag")!=null && intent.getStringExtra("flag").equals("goods")){
				level =intent.getStringExtra("flag");
				mainGoods=intent.getStringExtra("mainGoods");
				subGoods=intent.getStringExtra("subGoods");
				adTitle=intent.getStringExtra("title");
				subGoodsBean=new SubGoodsBean();
				subGoodsBean.setMainGoodsMdf(mainGoods);
				subGoodsBean.setSubGoodsMdf(subGoods);
			}else{
				// The cast yields null when no "bean" extra exists.
				subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("bean");
			}
		}
		 
		
		toastUtil = new ToastUtil(this);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// The product title and cart icon are bound only when a bean exists, while the listener
		// below is set in every case.
		if (subGoodsBean != null) {
			titleBarView.bindTitleContent("商品详情", true,
					R.drawable.comment_cart_icon);
		}
		titleBarView.setOnClickTitleListener(this);
		// Inflated with a null parent, so layout params come from addView. The detail, register
		// and login views are added to ll_container in that order, and the last two start GONE.
		productDetailView = inflater.inflate(
				R.layout.view_product_detail, null);
		ll_container.addView(productDetailView);
		layout_product_info = (LinearLayout) productDetailView
				.findViewById(R.id.layout_product_info);
		horizontal_top = (HorizontalScrollView) productDetailView
				.findViewById(R.id.hs_top);
		text_base_info = (TextView) productDetailView
				.findViewById(R.id.text_base_info);
		text_product_intro = (TextView) productDetailView
				.findViewById(R.id.text_product_intro);
		text_comment_count = (TextView) productDetailView
				.findViewById(R.id.text_comment_count);
		text_product_consult = (TextView) productDetailView
				.findViewById(R.id.text_product_consult);

		// Base info is the default tab, so its page is inflated and shown at once, before any tab
		// click.
		baseInfoView=inflater.inflate(R.layout.view_product_base_info, null);
		layout_product_info.addView(baseInfoView);
		

		registerView = inflater.inflate(R.layout.view_register,
				null);

		loginView = inflater.inflate(R.layout.view_login, null);
		
		ll_container.addView(registerView);
		ll_container.addView(loginView);

		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);

		// These wrap the inflated login and register layouts and report success and register
		// clicks back to this activity.
		login_view = new LoginView(this, loginView);
		login_view.setOnLoginListener(this);
		login_view.setOnRegisterClickListener(this);
		RegisterView register_view = new RegisterView(this, registerView);
		register_view.setOnRegisterListener(this);

		text_base_info.setOnClickListener(this);
		text_product_intro.setOnClickListener(this);
		text_comment_count.setOnClickListener(this);
		text_product_consult.setOnClickListener(this);

		// With no network the request is never sent, so baseView stays null and its add-cart and
		// collect callbacks are never wired.
		if (Util.isNetworkAvailable(this)) {// 有网络
			// 商品基本信息
			getProductBaseInfo(subGoodsBean.getMainGoodsMdf(),subGoodsBean.getSubGoodsMdf());
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}

		doAdapter();
	}

	/**
	 * Sends mainGoods and subGoods to ProductDetailTask. On non-null data it binds the base-info
	 * page and copies the server's ids, name, price and main picture into subGoodsBean. Collection
	 * state is queried only if AppShareData.userId is non-empty; otherwise onLoginSuccess queries
	 * it after login.
	 */
	private void getProductBaseInfo(String mainGoods,String subGoods) {
		// 加载商品基本信息详情
		new ProductDetailTask(new Callback<ProductDetailBean>() {
			@Override
			public void onFinish(ProductDetailBean data) {
				if (data != null) {

					// Built here rather than in init because it needs the loaded data.
					baseView = new ProductBaseInfoView(ProductDetailActivity.this, baseInfoView);
					baseView.setOnAddCartClickListener(ProductDetailActivity.this);
					baseView.setOnCollectClickListener(ProductDetailActivity.this);
					baseView.setProductBaseInfo(data);
					
					// Replaces the Intent-supplied ids with the server's, so later cart, order and
					// tab calls use the values the server returned.
					subGoodsBean.setMainGoodsMdf(data.getMainGoods());
					subGoodsBean.setSubGoodsMdf(data.getSubGoodsMdf());
					subGoodsBean.setSubGoodsName(data.getSubGoodsName());
					subGoodsBean.setPrice(data.getPrice());
					subGoodsBean.setPic(data.getGoodsMainPic());
					if (!TextUtils.isEmpty(AppShareData.userId)) {
						baseView.getCollection(
							AppShareData.userId, subGoodsBean.getMainGoodsMdf());
					}

				}
			}
		}, this, true).execute(mainGoods,subGoods);
	}

	/**
	 * Splits a comma-separated picture string into a list, and an empty string or "null" in any
	 * case gives an empty list. For example "a.jpg,b.jpg" gives [a.jpg, b.jpg], and "a.jpg," gives
	 * [a.jpg] because split drops trailing empty strings. A null argument passes both checks, so
	 * split throws and the caught exception leaves the list empty.
	 */
	private List<String> getPicList(String picString) {
		List<String> picList = new ArrayList<String>();
		String[] arr = new String[1];
		arr[0] = "";
		if ("".equalsIgnoreCase(picString) || "null".equalsIgnoreCase(picString)) {
		} else {
			try {
				arr = picString.split(",");
				for (int i = 0; i < arr.length; i++) {
					picList.add(arr[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return picList;
	}

	private void doAdapter() {
	}

	/**
	 * Each tab case inflates its page on first click, appends it to layout_product_info and builds
	 * its helper with subGoodsBean. It then restyles all four headers and hides the other pages.
	 * The first two tabs scroll the header strip back to x=0, and the last two scroll it right by
	 * one strip width.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_base_info:
			text_base_info.setBackgroundResource(R.drawable.register_top_sel);
			text_product_intro.setBackgroundResource(R.drawable.register_top);
			text_comment_count.setBackgroundResource(R.drawable.register_top);
			text_product_consult.setBackgroundResource(R.drawable.register_top);
			text_base_info.setTextColor(0xffffffff);
			text_product_intro.setTextColor(0xff666666);
			text_comment_count.setTextColor(0xff666666);
			text_product_consult.setTextColor(0xff666666);
			baseInfoView.setVisibility(View.VISIBLE);
			if (commentInfoView!=null) {
				commentInfoView.setVisibility(View.GONE);
			}
			if (productConsultView!=null) {
				productConsultView.setVisibility(View.GONE);
			}
			if (productIntroView!=null) {
				productIntroView.setVisibility(View.GONE);
			}
			horizontal_top.smoothScrollTo(0, 0);
			break;
		case R.id.text_product_intro:
			if (productIntroView == null) {
				// Created once. Later clicks only toggle visibility, so the page keeps what it
				// loaded, and the helper object is not stored.
				productIntroView = inflater.inflate(R.layout.product_intro, null);
				layout_product_info.addView(productIntroView);
				new ProductIntroView(this,productIntroView,subGoodsBean);
			} 
			text_base_info.setBackgroundResource(R.drawable.register_top);
			text_product_intro .setBackgroundResource(R.drawable.register_top_sel);
			text_comment_count.setBackgroundResource(R.drawable.register_top);
			text_product_consult.setBackgroundResource(R.drawable.register_top);
			text_base_info.setTextColor(0xff666666);
			text_product_intro.setTextColor(0xffffffff);
			text_comment_count.setTextColor(0xff666666);
			text_product_consult.setTextColor(0xff666666);
			productIntroView.setVisibility(View.VISIBLE);
			if (baseInfoView!=null) {
				baseInfoView.setVisibility(View.GONE);
			}
			if (productConsultView!=null) {
				productConsultView.setVisibility(View.GONE);
			}
			if (commentInfoView!=null) {
				commentInfoView.setVisibility(View.GONE);
			}
			horizontal_top.smoothScrollTo(0, 0);
			break;
		case R.id.text_comment_count:
			if (commentInfoView == null) {
				commentInfoView = inflater.inflate(R.layout.comment_info_view,
						null);
				layout_product_info.addView(commentInfoView);
				// The comment page helper also receives the comment tab header view.
				new ProductCommentInfoView(this,commentInfoView,subGoodsBean,text_comment_count);
			} 
			text_base_info.setBackgroundResource(R.drawable.register_top);
			text_product_intro .setBackgroundResource(R.drawable.register_top);
			text_comment_count.setBackgroundResource(R.drawable.register_top_sel);
			text_product_consult.setBackgroundResource(R.drawable.register_top);
			text_base_info.setTextColor(0xff666666);
			text_product_intro.setTextColor(0xff666666);
			text_comment_count.setTextColor(0xffffffff);
			text_product_consult.setTextColor(0xff666666);
			commentInfoView.setVisibility(View.VISIBLE);
			if (baseInfoView!=null) {
				baseInfoView.setVisibility(View.GONE);
			}
			if (productConsultView!=null) {
				productConsultView.setVisibility(View.GONE);
			}
			if (productIntroView!=null) {
				productIntroView.setVisibility(View.GONE);
			}
			horizontal_top.smoothScrollBy(horizontal_top.getWidth(), 0);
			break;
		case R.id.text_product_consult:
			if (productConsultView == null) {
				productConsultView = inflater.inflate(R.layout.view_product_consult, null);
				layout_product_info.addView(productConsultView);
				productConsultListView = new ProductConsultListView(this, productConsultView, subGoodsBean);
				productConsultListView.setOnConsultListener(ProductDetailActivity.this);
			} 
			text_base_info.setBackgroundResource(R.drawable.register_top);
			text_product_intro .setBackgroundResource(R.drawable.register_top);
			text_comment_count.setBackgroundResource(R.drawable.register_top);
			text_product_consult.setBackgroundResource(R.drawable.register_top_sel);
			text_base_info.setTextColor(0xff666666);
			text_product_intro.setTextColor(0xff666666);
			text_comment_count.setTextColor(0xff666666);
			text_product_consult.setTextColor(0xffffffff);
			productConsultView.setVisibility(View.VISIBLE);
			if (baseInfoView!=null) {
				baseInfoView.setVisibility(View.GONE);
			}
			if (commentInfoView!=null) {
				commentInfoView.setVisibility(View.GONE);
			}
			if (productIntroView!=null) {
				productIntroView.setVisibility(View.GONE);
			}
			horizontal_top.smoothScrollBy(horizontal_top.getWidth(), 0);
			break;
		}
	}

	/**
	 * Back navigation goes from login to detail, from register to login, and from the detail
	 * screen to finish.
	 */
	@Override
	public void onLeftButtonClick() {
		if (isShowLogin) {
			isShowLogin = false;
			isShowRegister = false;
			titleBarView.bindTitleContent("商品详情", true,
					R.drawable.comment_cart_icon);
			productDetailView.setVisibility(View.VISIBLE);
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
		} else {
			if (isShowRegister) {
				isShowLogin = true;
				isShowRegister = false;
				titleBarView.bindTitleStrContent("登录", true);
				productDetailView.setVisibility(View.GONE);
				loginView.setVisibility(View.VISIBLE);
				registerView.setVisibility(View.GONE);
			}else {
				finish();
			}
		}
	}

	/**
	 * Cart icon. Logged-out users get the login form instead, and a non-empty AppShareData.userId
	 * opens TabCartActivity with hasBack "1".
	 */
	@Override
	public void onRightButtonClick() {
		if (TextUtils.isEmpty(AppShareData.userId)) {
			isShowLogin = true;
			isShowRegister = false;
			titleBarView.bindTitleStrContent("登录", true);
			productDetailView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(this, TabCartActivity.class);
			intent.putExtra("hasBack", "1");
			startActivity(intent);
		}
	}

	/**
	 * Returns to the detail screen and, if the detail has loaded, queries collection state now
	 * that a userId exists.
	 */
	@Override
	public void onLoginSuccess() {
		isShowLogin = false;
		isShowRegister = false;
		titleBarView.bindTitleContent("商品详情", true,
				R.drawable.comment_cart_icon);
		productDetailView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
		if (baseView != null) {
			baseView.getCollection(AppShareData.userId,
					subGoodsBean.getMainGoodsMdf());
		}
	}

	@Override
	public void onRegisterClick() {
		isShowLogin = false;
		isShowRegister = true;
		titleBarView.bindTitleStrContent("注册", true);
		productDetailView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRegisterSuccess() {
		// Called before switching to the login form, so the login view can keep the newly
		// registered account's details.
		login_view.rememberUserInfo();
		isShowLogin = true;
		isShowRegister = false;
		titleBarView.bindTitleStrContent("登录", true);
		productDetailView.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
	}

	/**
	 * When isAddCart is true the chosen spec goes to the cart. When it is false this is buy-now: a
	 * one-item SubGoodsBean is built from the chosen spec and ConfirmOrderActivity opens with flag
	 * "1" and type "0".
	 */
	@Override
	public void onAddCartClick(boolean isAddCart,String quantity, String mdf,String price,String count,
			 String pic,String arrValue) {
		if (TextUtils.isEmpty(AppShareData.userId)) {
			isShowLogin = true;
			isShowRegister = false;
			titleBarView.bindTitleStrContent("登录", true);
			productDetailView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
		} else {
			if (isAddCart) {
			// The sub-goods id comes from the spec chosen in the base view, the main id from
			// subGoodsBean, and count fills addMyCart's arrValue slot.
			addMyCart(AppShareData.userId, subGoodsBean.getMainGoodsMdf(),
					mdf, quantity, count,isAddCart);
			}else{
				Intent intent = new Intent(this, ConfirmOrderActivity.class);
				
				// Name comes from the loaded product, while price, id, quantity, picture and
				// arrValue come from the chosen spec.
				SubGoodsBean bean = new SubGoodsBean();
				bean.setSubGoodsName(subGoodsBean.getSubGoodsName());
				bean.setPrice(price);
				bean.setSubGoodsMdf(mdf);
				bean.setSalecount(quantity);
				bean.setPic(pic);
				bean.setArrValue(arrValue);
			
				intent.putExtra("subGoodsBean",bean);
				intent.putExtra("flag","1");
				intent.putExtra("type","0");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	/**
	 * Forwards userid, mainGoods, subGoods, quantity and arrValue to AddCartTask in that order. On
	 * non-null data it toasts the server's show message, and a null result shows nothing.
	 */
	private void addMyCart(String userid, String mainGoods, String subGoods,
			String quantity, String arrValue,final boolean isAddCart) {
		// 购物车加商品
		new AddCartTask(new Callback<BaseBean>() {
			@Override
			public void onFinish(BaseBean data) {
				if (data != null) {
					toastUtil.showDefultToast(data.getShowMessage());
				}
			}
		}, this, true).execute(userid, mainGoods, subGoods, quantity, arrValue);
	}

	/**
	 * Raised from the consultation page, which exists only after its tab was opened. Without a
	 * user the login form is shown first.
	 */
	@Override
	public void onConsult() {
		if (TextUtils.isEmpty(AppShareData.userId)) {
			isShowLogin = true;
			isShowRegister = false;
			titleBarView.bindTitleStrContent("登录", true);
			productDetailView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
		} else {
			productConsultListView.showConsultView();
		}
	}

	/**
	 * Raised from the base-info page. A logged-in user's collection request carries the main goods
	 * id that the detail load stored.
	 */
	@Override
	public void onCollectClick() {
		if (TextUtils.isEmpty(AppShareData.userId)) {
			isShowLogin = true;
			isShowRegister = false;
			titleBarView.bindTitleStrContent("登录", true);
			productDetailView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
		} else {
			baseView.addCollection(AppShareData.userId,
					subGoodsBean.getMainGoodsMdf());
		}
	}
	
	/**
	 * On the first back press (repeat count 0) this does the same as onLeftButtonClick. Held-key
	 * repeats are consumed with no action because toReturn stays true, and other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowLogin) {
    			isShowLogin = false;
    			isShowRegister = false;
    			titleBarView.bindTitleContent("商品详情", true,
    					R.drawable.comment_cart_icon);
    			productDetailView.setVisibility(View.VISIBLE);
    			loginView.setVisibility(View.GONE);
    			registerView.setVisibility(View.GONE);
    		} else {
    			if (isShowRegister) {
    				isShowLogin = true;
    				isShowRegister = false;
    				titleBarView.bindTitleStrContent("登录", true);
    				productDetailView.setVisibility(View.GONE);
    				loginView.setVisibility(View.VISIBLE);
    				registerView.setVisibility(View.GONE);
    			}else {
    				finish();
    			}
    		}
        } else {
            toReturn = super.onKeyDown(keyCode, event);
        }
        return toReturn;
    }
}
