/*
 * Runs the app's main screen: a tab host of five child activities switched by a row of radio
 * buttons, with a loading overlay that slides away after startup. onCreate first records the
 * screen size and scale factors in public static fields, then builds the views and tabs, then
 * starts a background login with the saved credentials and initializes the push client. A
 * successful login stores the user id in AppShareData.userId, where the message screens read it.
 * The back key asks for confirmation before the process exits.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.task.AppInfoTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.LoginTask;
import com.sylavik.mall.utils.AdapterUtils;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.UpdateSoft;

/**
 * Handles check changes for all five tab radio buttons itself, so each button's check state drives
 * the tab host directly.
 */
public class MallMainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Tab tags are used both when tabs are registered in setUpTabs and when onCheckedChanged
	 * switches tabs, so each tag must be the same string in both places.
	 */
	public static final String HOME = "home";
	public static final String SEARCH = "search";
	public static final String CLASSIFY = "classify";
	public static final String CART = "cart";
	public static final String PERSON = "person";
	private TabHost mainTabHost;
	private RadioButton radio_home;
	private RadioButton radio_search;
	private RadioButton radio_classify;
	private RadioButton radio_cart;
	private RadioButton radio_person;
	/**
	 * Vertical scale factor: screen height divided by a 960-pixel base, e.g. 1280 / 960 ≈ 1.333.
	 */
	public static double scaleRate;
	/**
	 * Horizontal scale factor: screen width divided by a 640-pixel base, e.g. 720 / 640 = 1.125;
	 * initViews reads it to size the tab buttons.
	 */
	public static double scaleRate_W;

	/**
	 * Pixel size of the default display, set once in getScreenMatrix and shared statically.
	 */
	public static int screenWidth;
	public static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		// Must run before initViews, which reads scaleRate_W to size the tab buttons.
		getScreenMatrix();
		initViews();
		// 登录
		doLogin(SPHelper.getUserName(), SPHelper.getPassword());
		// Push initialization takes the application context rather than the activity.
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * Does nothing when either saved credential is empty, and then the app-info request is also
	 * skipped. Otherwise the login runs only when the network check passes. The app-info request
	 * still starts right after, without waiting for the login result.
	 */
	private void doLogin(String account,
			String password) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			return;
		}
		if (Util.isNetworkAvailable(this)) {
			new LoginTask(new Callback<LoginBean>() {

				@Override
				public void onFinish(LoginBean bean) {
					// Only a status of "1" stores the returned user id; any other status, or a
					// null result, leaves AppShareData.userId unchanged.
					if (bean != null && bean.getStatus().equals("1")) {
						AppShareData.userId=bean.getUserid();
					}
				}

			}, this, true).execute(account.trim(), password.trim());
		}
		// 获取App信息
		getAppInfoTask("android");
	}

	/**
	 * 获取App更新信息
	 * 
	 * @param osType
	 */
	private void getAppInfoTask(String osType) {
		// Requests update information for the given platform ("android" from doLogin); a null
		// result is ignored, otherwise UpdateSoft gets the bean after its login field is set to
		// "1".
		new AppInfoTask(new Callback<ShareUpdateBean>() {

			@Override
			public void onFinish(ShareUpdateBean bean) {
				if (bean != null) {
					bean.setLogin("1");
					new UpdateSoft(MallMainActivity.this, true, bean, false);
				}
			}

		}, this, false).execute(osType);
	}

	/**
	 * 获取分辨率信息等
	 */
	private void getScreenMatrix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Multiplying by 1.0 forces floating-point division, so a 720 x 1280 screen gives 1.125
		// and about 1.333 instead of truncated integers.
		scaleRate_W = screenWidth * (1.0)/640.0;
		scaleRate = screenHeight * (1.0)/960.0;
		System.out.println("screenW=" + screenWidth + " screenH="
				+ screenHeight + " scaleRate_W=" + scaleRate_W
				 + " scaleRate_H=" + scaleRate);
	}

	private void initViews() {
		layout_loading = (LinearLayout) this.findViewById(R.id.layout_loading);

		// The loading overlay stays for 3000 ms after the views are built, then hideLoadingLayout
		// slides it out.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MallMainActivity.this.hideLoadingLayout(layout_loading);
			}
		}, 3000L);

		radio_home = (RadioButton) findViewById(R.id.radio_home);
		radio_search = (RadioButton) findViewById(R.id.radio_search);
		radio_classify = (RadioButton) findViewById(R.id.radio_classify);
		radio_cart = (RadioButton) findViewById(R.id.radio_cart);
		radio_person = (RadioButton) findViewById(R.id.radio_personal);

		radio_home.setOnCheckedChangeListener(this);
		radio_search.setOnCheckedChangeListener(this);
		radio_classify.setOnCheckedChangeListener(this);
		radio_cart.setOnCheckedChangeListener(this);
		radio_person.setOnCheckedChangeListener(this);

		// Tabs must exist before the next line checks a button, because that check fires
		// onCheckedChanged, which uses mainTabHost.
		setUpTabs();
		radio_home.setChecked(true);
		// Selected explicitly because setChecked fires no listener if the button is already
		// checked, and TabHost makes the first added tab (CART) current by default.
		mainTabHost.setCurrentTabByTag(HOME);
		ViewGroup.LayoutParams params_home = radio_home.getLayoutParams();
		ViewGroup.LayoutParams params_search = radio_search.getLayoutParams();
		ViewGroup.LayoutParams params_classify = radio_classify
				.getLayoutParams();
		ViewGroup.LayoutParams params_cart = radio_cart.getLayoutParams();
		ViewGroup.LayoutParams params_person = radio_person.getLayoutParams();

		// All five buttons share one width computed from scaleRate_W and a base of 128.
		int w = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, 128);
		params_person.width = w;
		params_cart.width = w;
		params_classify.width = w;
		params_search.width = w;
		params_home.width = w;

		ViewGroup.LayoutParams params_home_1 = radio_home.getLayoutParams();
		ViewGroup.LayoutParams params_search_1 = radio_search.getLayoutParams();
		ViewGroup.LayoutParams params_classify_1 = radio_classify
				.getLayoutParams();
		ViewGroup.LayoutParams params_cart_1 = radio_cart.getLayoutParams();
		ViewGroup.LayoutParams params_person_1 = radio_person.getLayoutParams();
		// The height also uses scaleRate_W, not scaleRate, so width and height are both scaled by
		// the same width-based factor.
		int h = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate_W, 98);
		params_person_1.height = h;
		params_cart_1.height = h;
		params_classify_1.height = h;
		params_search_1.height = h;
		params_home_1.height = h;

	}

	private LinearLayout layout_loading;

	/**
	 * Plays the slide-out animation over 1000 ms and hides the layout only in onAnimationEnd.
	 * Until then the view stays in place and keeps its space.
	 */
	private void hideLoadingLayout(final LinearLayout layout_loading) {
		Animation animationOut = AnimationUtils.loadAnimation(this,
				R.anim.push_top_out);
		animationOut.setDuration(1000);
		layout_loading.startAnimation(animationOut);
		animationOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_loading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected button also fires this callback; only the newly
		// checked button may switch tabs.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_home:
				mainTabHost.setCurrentTabByTag(HOME);
				break;
			case R.id.radio_search:
				mainTabHost.setCurrentTabByTag(SEARCH);
				break;
			case R.id.radio_classify:
				mainTabHost.setCurrentTabByTag(CLASSIFY);
				break;
			case R.id.radio_cart:
				mainTabHost.setCurrentTabByTag(CART);
				break;
			case R.id.radio_personal:
				mainTabHost.setCurrentTabByTag(PERSON);
				break;

			default:
				break;
			}
		}
	}

	private void setUpTabs() {
		// Tabs are added in the order cart, classify, search, home, person. This fixes their
		// indices, and any tag not matched here makes setCurrentTabByTag select nothing.
		mainTabHost = getTabHost();
		mainTabHost.addTab(buildTabSpec(CART, R.string.main_cart,
				R.drawable.bottom_cart, new Intent(this,
						TabCartActivity.class)));
		mainTabHost.addTab(buildTabSpec(CLASSIFY, R.string.main_classify,
				R.drawable.bottom_classfiy, new Intent(this,
						TabClassifyActivity.class)));
		mainTabHost.addTab(buildTabSpec(SEARCH, R.string.main_search,
				R.drawable.bottom_search, new Intent(this,
						TabSearchActivity.class)));
		mainTabHost.addTab(buildTabSpec(HOME, R.string.main_home,
				R.drawable.bottom_home,
				new Intent(this, TabHomeActivity.class)));
		mainTabHost.addTab(buildTabSpec(PERSON, R.string.main_personal,
				R.drawable.bottom_person, new Intent(this,
						TabPersonalActivity.class)));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The tag is what setCurrentTabByTag matches later, and the Intent starts the tab's child
		// activity when the tab is shown.
		return mainTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, so holding Back does not stack
		// several dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("亲，确定要退出独特卖吗？");
			b.setPositiveButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
					// Exits the whole process after finishing this activity, which also ends the
					// tab child activities.
					System.exit(0);
				}

			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();

				}
			}).show();

			// Returning true consumes Back so the activity is not closed before the user confirms.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
