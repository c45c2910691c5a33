/*
 * Builds the shop home tab: a search box, five shortcut buttons, a top ad banner, a row of
 * limited-time goods, category blocks and a weather badge, each opening another screen when
 * tapped. When the network is up, init starts two independent chains. In the first, getAdInfo's
 * callback calls getLimitTimeTopGoods, whose callback calls getClassify, so the sections load one
 * after another whether or not an earlier request returned data. In the second, requestLocation
 * passes the located city to loadNewWeatherInfo. The flag field is shared between an ad tap and
 * goTo, which runs later in a task callback, and the back key is intercepted to confirm exit.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.AdInfoBean;
import com.sylavik.mall.bean.ClassifyBean;
import com.sylavik.mall.bean.ClassifyHomeBean;
import com.sylavik.mall.bean.ClassifyHomeListBean;
import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.bean.WeatherJsonBean;
import com.sylavik.mall.task.AdInfoTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetHomeClassifyTask;
import com.sylavik.mall.task.LimitTimeTopGoodsTask;
import com.sylavik.mall.task.NewsDetailTask;
import com.sylavik.mall.task.SalesGoodsDetailTask;
import com.sylavik.mall.utils.GetWeatherByCity;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.AdView;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的描述：首页
 */
public class TabHomeActivity extends BaseActivity implements OnClickListener,OnEditorActionListener {

	/**
	 * Values sent as the int "flag" extra to HomeProductListActivity from onClick; the
	 * limited-time button and the banner above the limited-time row both send LIMIT_TIME_BUY, and
	 * the hot-sale button sends HOT_SALE.
	 */
	public static final int LIMIT_TIME_BUY=1;
	public static final int HOT_SALE=2;
	/**
	 * homeView
	 */
	private View homeView;
	/**
	 * 查询编辑框
	 */
	private EditText edit_home_search;
	/**
	 * ibtn_btn
	 */
	private ImageButton ibtn_limit_time_buy,ibtn_shop_news,ibtn_hot_sale,ibtn_brand_buy,ibtn_tools;
	/**
	 * Button
	 */
	private Button btn_title_left;
	/**
	 * ad_view
	 */
	private AdView ad_view;
	/**
	 * XImageView
	 */
	private XImageView img_qt_left, img_qt_right1, img_qt_right2,
							  img_dt_left, img_dt_right1, img_dt_right2,
							  img_tt_left1, img_tt_left2, img_tt_right;
	
	/**
	 * 标记：1表示限时，0表示团购
	 */
	private int flag = 0;
	/**
	 * 分页参数
	 */
	private String page = "1";
	/**
	 * Sent as the page and page-size strings to both the limited-time and the category requests;
	 * nothing in this class changes them, so each request asks for page 1 with 15 items.
	 */
	private String pageSize = "15";
	/**
	 * ToastUtil
	 */
	private ToastUtil toastUtil;

	private LinearLayout ll_classify;
	private ImageView iv_limittime_top;
	
	/**
	 * Filled by the limited-time callback and then drawn in full by setLimitTimeLayout; nothing
	 * here clears it.
	 */
	private List<SubGoodsBean> goods = new ArrayList<SubGoodsBean>();
	private LinearLayout ll_limittime;
	
	/**
	 * Holds only the banner ads whose flag is "index_ad_toppic"; it is created in onCreate before
	 * init so setAdInfo has a list to add to.
	 */
	private List<AdInfoBean> adInfoBeanlist;
	
	/**
	 * Obtained in onCreate and used once by requestLocation; the location listener sets it to null
	 * after its first callback.
	 */
	private  LocationManagerProxy mLocationManger;
	private ImageView mWeatherImage;
	private TextView mWeatherText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastUtil = new ToastUtil(this);
		adInfoBeanlist = new ArrayList<AdInfoBean>();
		mLocationManger = LocationManagerProxy.getInstance(this);
		// init runs last because it needs toastUtil when offline, adInfoBeanlist through the ad
		// callback and mLocationManger through requestLocation.
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent(R.string.main_home);
		titleBarView.setVisibility(View.GONE);
		// The tab layout is inflated into ll_container from BaseActivity, and the base title bar
		// is hidden just before, so the layout's own title button is the one used.
		homeView = inflater.inflate(R.layout.tab_home, null);
		ll_container.addView(homeView);
		ad_view = (AdView) homeView.findViewById(R.id.ad_view);
		UIResize.setLinearResizeUINew3(ad_view, 640, 320);
		btn_title_left = (Button) homeView.findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);
		edit_home_search = (EditText) homeView.findViewById(R.id.edit_home_search);
		edit_home_search.setOnEditorActionListener(this);
		ibtn_limit_time_buy=(ImageButton) homeView.findViewById(R.id.ibtn_limit_time_buy);
		ibtn_shop_news=(ImageButton) homeView.findViewById(R.id.ibtn_shop_news);
		ibtn_hot_sale=(ImageButton) homeView.findViewById(R.id.ibtn_hot_sale);
		ibtn_brand_buy=(ImageButton) homeView.findViewById(R.id.ibtn_brand_buy);
		ibtn_tools=(ImageButton) homeView.findViewById(R.id.ibtn_tools);
		mWeatherImage = (ImageView)homeView.findViewById(R.id.mWeatherImage);
		mWeatherText = (TextView)homeView.findViewById(R.id.mWeatherText);
		ibtn_limit_time_buy.setOnClickListener(this);
		ibtn_shop_news.setOnClickListener(this);
		ibtn_hot_sale.setOnClickListener(this);
		ibtn_brand_buy.setOnClickListener(this);
		ibtn_tools.setOnClickListener(this);
		
		ll_classify = (LinearLayout) homeView.findViewById(R.id.ll_classify);
		ll_limittime = (LinearLayout) homeView.findViewById(R.id.ll_limittime);
		iv_limittime_top = (ImageView) homeView.findViewById(R.id.iv_limittime_top);
		iv_limittime_top.setOnClickListener(this);
		
		// doAdapter resizes the five shortcut buttons, so it must run after they are looked up
		// above.
		doAdapter();
		// When offline, only the toast shows. The ad, limited-time and category requests all start
		// from getAdInfo, the weather from the location, so none of them run.
		if (Util.isNetworkAvailable(this)) {
			getAdInfo("index_ad");
			requestLocation();
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	/**
	 * 获取顶部广告图
	 */
	private void getAdInfo(String flag){
		new AdInfoTask(new Callback<List<AdInfoBean>>() {
			@Override
			public void onFinish(List<AdInfoBean> bean) {
				// A null or empty ad list hides the banner instead of filtering it.
				if (null != bean && bean.size()>0) {
					getEveryAd(bean);
				}else{
					ad_view.setVisibility(View.GONE);
				}
				// Called outside the if, so the limited-time row is requested even when no ads
				// came back.
				getLimitTimeTopGoods(page, pageSize);
			}
		}, this,false).execute(new String[]{flag});
	}
	/**
	 * 判断每一个广告
	 * @param adList
	 */
	private void getEveryAd( List<AdInfoBean> adList) {
		// Beans with a null or empty flag are skipped before setAdInfo calls equals on the flag.
		// initTopAdInfo runs once after the loop with whatever was collected, which is an empty
		// list if no bean carries the top-picture flag.
		for (AdInfoBean bean : adList) {
			String flag = bean.getFlag();
			if (TextUtils.isEmpty(flag)) {
				continue;
			}
			setAdInfo(flag,bean);
		}
		initTopAdInfo();
	}
	
	private void setAdInfo(String flag, AdInfoBean bean) {
		// Every other non-empty flag is dropped.
		if (flag.equals("index_ad_toppic")) {
			adInfoBeanlist.add(bean);
		}
	}
	
	/**
	 * 顶部广告图
	 */
	private void initTopAdInfo(){
		ad_view.initUI(this, adInfoBeanlist);
	}

	/**
	 * 请求限时汇限时商品top商品
	 */
	private void getLimitTimeTopGoods(String page,String pageSizes) {
		new LimitTimeTopGoodsTask(new Callback<List<SubGoodsBean>>() {
			@Override
			public void onFinish(List<SubGoodsBean> list) {
				// Items are appended to the goods field and the row is built only when the list
				// has entries; getClassify runs either way, which chains the category request
				// after this one.
				if (null != list && list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						goods.add(list.get(i));
					}
					setLimitTimeLayout();
				}
				getClassify();
			}
		}, this, true).execute(new String[]{page,pageSizes});
	}
	
	private void setLimitTimeLayout() {
		// Null entries are skipped. Each item is a freshly inflated view with a right margin of 2
		// pixels, appended to ll_limittime in list order.
		for (int i = 0; i < goods.size(); i++) {
			// Final so each item's click listener captures its own bean.
			final SubGoodsBean listBean =goods.get(i);
			if (listBean==null) {
				continue;
			}
			View itemView = inflater.inflate(R.layout.item_home_limittime, null);
			XImageView xiv_icon = (XImageView) itemView.findViewById(R.id.xiv_icon);
			xiv_icon.setBackgroundURL(listBean.getIndexImg());
			UIResize.setRelativeResizeUINew3(xiv_icon, 212, 320);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//这里设置margin        
			params.setMargins(0, 0, 2, 0);
			itemView.setLayoutParams(params);
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(TabHomeActivity.this,HomeProductXsDetailActivity.class);
					// Int 1 is the same value goTo uses to mean a limited-time item.
					intent.putExtra("flag", 1);
					intent.putExtra("bean", listBean);
					startActivity(intent);
	
				}
			});
			ll_limittime.addView(itemView);
		}
	}
	
	/**
	 * 请求分类商品
	 */
	private void getClassify() {
		new GetHomeClassifyTask(new Callback<List<ClassifyHomeListBean>>() {
			@Override
			public void onFinish(List<ClassifyHomeListBean> list) {
				// Nothing is drawn when the list is null or empty, leaving ll_classify without
				// children.
				if(null != list && list.size()>0) {
					setClassifyLayout(list);
				}
			}
		}, this, false).execute(new String[]{page,pageSize});
	}
	/**
	 * 设置分类的layout
	 */
	private void setClassifyLayout(List<ClassifyHomeListBean> list) {
		for (int i = 0; i < list.size(); i++) {
			final ClassifyHomeListBean listBean =list.get(i);
			// A category whose goods list is null or empty gets no block at all.
			if (listBean==null || listBean.getGoods()==null ||listBean.getGoods().size()==0) {
				continue;
			}
			View itemView = inflater.inflate(R.layout.item_hone_class, null);
			TextView tv_class_title = (TextView) itemView.findViewById(R.id.tv_class_title);
			XImageView xiv_home_left1 = (XImageView) itemView.findViewById(R.id.xiv_home_left1);
			XImageView xiv_home_left2 = (XImageView) itemView.findViewById(R.id.xiv_home_left2);
			XImageView xiv_home_right = (XImageView) itemView.findViewById(R.id.xiv_home_right);
			tv_class_title.setText(listBean.getCname());
			tv_class_title.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only the category id and name are copied into the bean sent to the category
					// screen, with flag "lastLevel".
					ClassifyBean beans = new ClassifyBean();
					beans.setId(listBean.getClassifyId());
					beans.setCname(listBean.getCname());
					Intent intent = new Intent(TabHomeActivity.this,ClassifyThirdActivity.class);
					intent.putExtra("bean", beans);
					intent.putExtra("flag", "lastLevel");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			// Each goods bean is matched to a slot by its flag, ignoring case, so "LEFT1" also
			// fills the first left image. Flags other than left1, left2 and right are ignored, and
			// a later bean with the same flag replaces the image and click listener set by an
			// earlier one.
			for (int j = 0; j < listBean.getGoods().size(); j++) {
				final ClassifyHomeBean bean = listBean.getGoods().get(j);
				if (bean.getFlag()!=null&&"left1".equalsIgnoreCase(bean.getFlag())) {
					xiv_home_left1.setBackgroundURL(bean.getIndex_img());
					setOnClickEvent(xiv_home_left1,bean);
				}else if (bean.getFlag()!=null&&"left2".equalsIgnoreCase(bean.getFlag())) {
					xiv_home_left2.setBackgroundURL(bean.getIndex_img());
					setOnClickEvent(xiv_home_left2,bean);
				}else if (bean.getFlag()!=null&&"right".equalsIgnoreCase(bean.getFlag())) {
					xiv_home_right.setBackgroundURL(bean.getIndex_img());
					setOnClickEvent(xiv_home_right,bean);
				}
			}
			// Sizes are applied to all three slots, including any slot that no bean filled.
			UIResize.setLinearResizeUINew3(xiv_home_left1, 389, 197);
			UIResize.setLinearResizeUINew3(xiv_home_left2, 389, 197);
			UIResize.setLinearResizeUINew3(xiv_home_right, 249, 396);
			ll_classify.addView(itemView);
		}
	}
	
	/**
	 * A tap opens ProductDetailActivity with flag "goods", the bean's main and sub goods values
	 * and an empty title.
	 */
	private void setOnClickEvent(XImageView view,final ClassifyHomeBean bean) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TabHomeActivity.this,ProductDetailActivity.class);
				intent.putExtra("flag","goods");
				intent.putExtra("mainGoods", bean.getMainGoodsMdf());
				intent.putExtra("subGoods", bean.getSubmdf());
				intent.putExtra("title","");
				startActivity(intent);
			}
		});
	}
	
	//根据url得到map
	public static Map<String, String> StringToMap(String str) 
	 {
	  Map<String, String> map=null;
	  // Null or empty input returns null, not an empty map.
	  if(str==null||str.equals("")){
		  return map;
	  }
	  // Only text after the first '?' is kept; with no '?' indexOf gives -1 and substring(0) keeps
	  // the whole string. For "p?classifyId=7&x" the query is "classifyId=7&x", which splits into
	  // "classifyId=7" and "x"; only the first becomes an entry.
	  int n =str.indexOf("?");
	  str = str.substring(n + 1);
	  map = new HashMap<String, String>();
	  String s[] = str.split("\\&");
	  if (s == null || s.length <= 0) {
	   return map;
	  }
	  for (String str2 : s) {
	   // A pair needs text after '=' to be stored, so "x" and "a=" are skipped. Only the part
	   // between the first and second '=' is kept, so "a=1=2" maps a to "1", and a repeated key
	   // keeps its last value.
	   String[] s2 = str2.split("=");
	   if(s2.length<=1){
		   continue;
	   }
	   String key = s2[0];
	   String value = s2[1];
	   map.put(key, value);
	  } 
	  return map;
	 }
	
	/**
	 * The target is chosen by adtype using ids from the ad url's query. classify, goods and brand
	 * open a screen directly; article and the two sale types first fetch details through a task;
	 * any other adtype does nothing.
	 */
	private void adViewInfo( final XImageView imgAd,final AdInfoBean bean) {
			imgAd.setBackgroundURL(bean.getImg());
			imgAd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String adType = bean.getAdtype();
					Map<String, String> map=StringToMap(bean.getUrl());
					if (adType.equals("classify")) {//分类
						Intent intent=new Intent(TabHomeActivity.this, ClassifyThirdActivity.class); 
						intent.putExtra("flag", "adLevel");
						intent.putExtra("classifyId", map.get("classifyId"));
						intent.putExtra("title", bean.getTitle());
						startActivity(intent);
					} else if (adType.equals("goods")) {//商品详情
						Intent intent=new Intent(TabHomeActivity.this, ProductDetailActivity.class); 
						intent.putExtra("flag","goods");
						intent.putExtra("mainGoods", map.get("mainGoods"));
						intent.putExtra("subGoods", map.get("subGoods"));
						intent.putExtra("title",bean.getTitle());
						startActivity(intent);
					} else if (adType.equals("brand")) {//品牌店详情
						Intent intent=new Intent(TabHomeActivity.this, ShopDetailActivity.class); 
						intent.putExtra("flag", "brand");
						intent.putExtra("shopid", map.get("shopid"));
						intent.putExtra("title",bean.getTitle());
						startActivity(intent);
					} else if (adType.equals("article")) {//新闻详情
						getNewsDetail(map.get("newsId"));
					} else if (adType.equals("gathersale")) {//团购
						// flag is set before the request so that goTo, run from the task's
						// callback, opens the group-buy screen for 0 and the limited-time screen
						// for 1.
						flag = 0;
						getSalesGoodsDetail(map.get("mainGoods"), map.get("subGoods"),"gathersale");
					} else if (adType.equals("limtime")) {//限时购
						flag = 1;
						getSalesGoodsDetail(map.get("mainGoods"), map.get("subGoods"),"limtime");
					}
					
				}
			});
	}
	/**
	 * 获取新闻详情
	 * @param newsId
	 */
	private void getNewsDetail(String newsId) {
		new NewsDetailTask(new Callback<NewsListBean>() {
			@Override
			public void onFinish(NewsListBean bean) {
				// Navigation needs a non-null bean whose id is not the empty string; otherwise a
				// toast says no target could be found.
				if (null != bean && !"".equalsIgnoreCase(bean.getId())) {
					Intent intent = new Intent(TabHomeActivity.this,HomeShopNewsDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				} else {
					toastUtil.showDefultToast("无法获取跳转地址");
				}
			}
		}, this,false).execute(new String[]{newsId});
	}
	
	/**
	 * 根据主附表的ID获取商品的详情
	 */
	private void getSalesGoodsDetail(String mainGoods,String subGoods, String type) {
		new SalesGoodsDetailTask(new Callback<SubGoodsBean>() {
			@Override
			public void onFinish(SubGoodsBean bean) {
				// The same rule applies here, checked on the bean's main goods value.
				if (null != bean && !"".equalsIgnoreCase(bean.getMainGoodsMdf())) {
					goTo(bean);
				} else {
					toastUtil.showDefultToast("无法获取跳转地址");
				}
			}
		}, this,false).execute(new String[]{mainGoods, subGoods,  type});
	}
	/**限时购或商城团购的跳转*/
	private void goTo(SubGoodsBean bean) {
		Intent intent;
		// flag is read when the callback runs, so it holds the value set by the most recent ad
		// tap. It is also forwarded as the "flag" extra.
		if(flag == 1) {//限时
			intent =new Intent(this,HomeProductXsDetailActivity.class);
		} else {//团购
			intent = new Intent(this,HomeProductJhsDetailActivity.class);
		}
		intent.putExtra("flag", flag);
		intent.putExtra("bean", bean);
		startActivity(intent);
	}

	private void doAdapter() {
		// The same 154 by 156 size is applied to all five shortcut buttons.
		UIResize.setLinearResizeUINew3(ibtn_limit_time_buy, 154, 156);
		UIResize.setLinearResizeUINew3(ibtn_shop_news, 154, 156);
		UIResize.setLinearResizeUINew3(ibtn_hot_sale, 154, 156);
		UIResize.setLinearResizeUINew3(ibtn_brand_buy, 154, 156);
		UIResize.setLinearResizeUINew3(ibtn_tools, 154, 156);
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_title_left://头像按钮
			intent = new Intent(this, TabPersonalActivity.class);
			intent.putExtra("hasBack", true);
			startActivity(intent);

			break;
		case R.id.ibtn_limit_time_buy://限时购
			intent = new Intent(this, HomeProductListActivity.class);
			intent.putExtra("flag", LIMIT_TIME_BUY);
			startActivity(intent);
			break;
		case R.id.ibtn_shop_news://店家新闻
			intent = new Intent(this, HomeShopNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.ibtn_hot_sale://热销商品
			intent = new Intent(this, HomeProductListActivity.class);
			intent.putExtra("flag", HOT_SALE);
			startActivity(intent);
			break;
		case R.id.ibtn_brand_buy://品牌店
			intent = new Intent(this, BrandProductListActivity.class);
			startActivity(intent);
			break;
		case R.id.ibtn_tools://便民工具
			intent = new Intent(this, ConveniencePersonActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_limittime_top://限时汇或限时商品top
			intent = new Intent(TabHomeActivity.this,HomeProductListActivity.class);
			intent.putExtra("flag",LIMIT_TIME_BUY);
			startActivity(intent);
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press, with repeat count 0, opens the dialog. Returning
		// true stops the default back handling from finishing the activity. Choosing exit calls
		// finish and then System.exit(0), ending the process; cancel only dismisses the dialog.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {				
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("亲，确定要退出独特卖吗？");			
			b.setPositiveButton("退出", new DialogInterface.OnClickListener() {						
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();		                	 
					System.exit(0);		                    
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {		                
				public void onClick(DialogInterface dialog, int whichButton) {		                	
					dialog.cancel();		                
				}		            
			}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts on the keyboard search action or on an Enter key release. An Enter key-down skips
		// this block, yet it is still consumed because the method returns true.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) 
	            || ( event!=null && event.getAction() == KeyEvent.ACTION_UP
	                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
			if (null != v) {
				String searchKey = v.getText().toString().trim();
				// The text is trimmed, so input of only spaces counts as empty and shows the
				// prompt toast instead of searching.
				if (!TextUtils.isEmpty(searchKey)) {
					Intent intent = new Intent(this, SearchGoodsListActivity.class);
					intent.putExtra("key", searchKey);
					startActivity(intent);
					return true;
				}
			}
			toastUtil.showDefultToast("请输入搜索关键字");
        }
		return true;
	}
/**
 * Of the listener's methods, only the AMapLocation overload does any work.
 */
private AMapLocationListener mLocationListener = new AMapLocationListener() {
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        
        @Override
        public void onProviderEnabled(String provider) {}
        
        @Override
        public void onProviderDisabled(String provider) {}
        
        @Override
        public void onLocationChanged(Location location) {}
        
        @Override
        public void onLocationChanged(AMapLocation location) {
                // A location counts only when its error code is 0; then its city goes to
                // loadNewWeatherInfo, otherwise a toast says the current city could not be
                // located.
                if(location != null && location.getAMapException().getErrorCode() == 0){
                	loadNewWeatherInfo(location.getCity());
                } else{
                	toastUtil.showDefultToast("无法定位当前城市");
                }
                // The manager reference is dropped after the first result, whatever its outcome.
                mLocationManger = null;
        }
};

	/**
	 * Starts the location request that drives the weather badge; it needs mLocationManger as set
	 * in onCreate and not yet cleared by the listener.
	 */
	private void requestLocation() {
		mLocationManger.requestLocationData("lbs",
				-1, 0, mLocationListener);
	}

	private void loadNewWeatherInfo(String city) {
		GetWeatherByCity.loadNewWeatherInfo(city, this,
				new GetWeatherByCity.CallBack() {
					@Override
					public void back(WeatherJsonBean weatherJsonBean) {
						// Shows the temperature on the first line and the city name on the second.
						mWeatherText.setText(weatherJsonBean.getWeather0()
								.getTemperature()
								+ "\n" + weatherJsonBean.getCity().getCity());

						// The weather logo name is looked up as a raw resource of this package,
						// and its numeric id is put into an android.resource URI for the image
						// view.
						int id = getResources().getIdentifier(
								weatherJsonBean.getWeather0().getLogo(), "raw",
								getPackageName());
						Uri uri = Uri.parse("android.resource://"
								+ getPackageName() + "/" + id);
						mWeatherImage.setImageURI(uri);
						// The chained assignment gives height and width the same value, a square
						// of 28 dp converted to pixels.
						mWeatherImage.getLayoutParams().height = mWeatherImage
								.getLayoutParams().width = dip2px(28);
						mWeatherImage.invalidate();
					}

				});
	}
	/**
	 * Converts dp to pixels with the screen density, and adding 0.5 before the int cast rounds to
	 * the nearest pixel. For 28 dp at density 1.5, 42.0 + 0.5 = 42.5 gives 42; at density 2.0 it
	 * gives 56.
	 */
	public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
	}
}
