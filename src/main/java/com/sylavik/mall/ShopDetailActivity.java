/*
 * Shows one shop's page under a title bar, with four tabs: base info, all products, map guide and
 * shop news. The activity gets the shop either as a full ProductDetailBean extra or, in brand
 * mode, as just a shop id and a title, then builds the detail layout into the base container. The
 * products tab is built at once and shown first. The other three tab views are inflated and added
 * to the same layout only on their first click, each handed to its own helper class with the shop
 * id. A navigation lookup runs in the background from init, and its result is shared with the map
 * tab whenever it arrives.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.NavigBean;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.NavigTask;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener,TitleBarView.OnClickTitleListener {

	private LinearLayout layout_shop_info;
	private TextView text_shop_base_info;
	private TextView text_all_product;
	private TextView text_map_guide;
	private TextView text_shopnews;
	private ProductDetailBean shopBean;
	/**
	 * All launch extras, passed to GuideMapView whenever the map tab is built.
	 */
	private Bundle extras;
	private View shopBaseInfoView;
	private View  allProductsView;
	private View  mapGuideView;
	private View  shopNewsView;
	private String shopid;
	private View shopDetailView;
	private String adTitle;
	/**
	 * Holds "brand" only when launched in brand mode and stays null otherwise, which is how init
	 * picks the title.
	 */
	private String level;
	/**
	 * Latest navigation result. It is null until getNavigTask's callback gets a non-null bean, so
	 * the map tab may be built without it.
	 */
	private NavigBean navigBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent =getIntent();
		if(intent!=null){
			// Brand mode needs a non-null "flag" extra equal to "brand". The shop bean is then
			// made here with only its id set.
			if(intent.getStringExtra("flag")!=null&&intent.getStringExtra("flag").equals("brand")){
				level =intent.getStringExtra("flag");
				shopid = intent.getStringExtra("shopid");
				adTitle=intent.getStringExtra("title");
				shopBean = new ProductDetailBean();
				shopBean.setShopId(shopid);
			}else{
				// Any other launch expects a serialized ProductDetailBean under "shopBean". init
				// dereferences it, so callers must supply it.
				shopBean = (ProductDetailBean) intent.getSerializableExtra("shopBean");
			}			
		}
		extras = getIntent().getExtras();
		init(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	private void init(Bundle savedInstanceState) {
		// Brand mode titles the page with the passed title, because its bean was given only an id.
		// Otherwise the shop name from the bean is used.
		if(level!=null&&level.equals("brand")){
			titleBarView.bindTitleStrContent(adTitle, true);
		}else{
			titleBarView.bindTitleStrContent(shopBean.getShopName(),true);
		}	
		titleBarView.setOnClickTitleListener(this);
		shopDetailView = inflater.inflate(R.layout.view_shop_detail, null);
		ll_container.addView(shopDetailView);
		layout_shop_info=(LinearLayout) shopDetailView.findViewById(R.id.layout_shop_info);
		// The products tab is the only tab built here, so it is the visible one at start and
		// allProductsView is never null in onClick.
		allProductsView =inflater.inflate(R.layout.view_brand_product, null);
		layout_shop_info.addView(allProductsView);
        new ShopAllProductsView(this, allProductsView,shopBean.getShopId());
        
        text_shop_base_info =  (TextView) shopDetailView.findViewById(R.id.text_shop_base_info);
        text_all_product =  (TextView) shopDetailView.findViewById(R.id.text_all_product);
        text_map_guide =  (TextView) shopDetailView.findViewById(R.id.text_map_guide);
        text_shopnews =  (TextView) shopDetailView.findViewById(R.id.text_shopnews);
        
        text_shop_base_info.setOnClickListener(this);
        text_all_product.setOnClickListener(this);
        text_map_guide.setOnClickListener(this);
        text_shopnews.setOnClickListener(this);
		doAdapter();
		
		// Starts the navigation lookup for the same shop id the tabs use. The result comes back
		// asynchronously, so the map tab may be opened before navigBean is set.
		getNavigTask(shopBean.getShopId());
		
		
	}
	
	

	private void doAdapter() {
		
	}
	
	/**
	 * 获取店铺导航信息
	 * @param shopid
	 */
	private void getNavigTask(String shopid){
		NavigTask task = new NavigTask(new Callback<NavigBean>() {
			@Override
			public void onFinish(NavigBean bean) {
				// A null result keeps any earlier navigBean rather than clearing it. A map tab opened
				// before the result came is built again with it.
				if(bean!=null){
					navigBean = bean;
					if(mapGuideView!=null){
						new GuideMapView(ShopDetailActivity.this, mapGuideView, extras,navigBean);
					}
				}				
			}
		},ShopDetailActivity.this,false);
		
		// The shop id is the only parameter sent to the task.
		task.execute(shopid);
	}
	
	
	

	@Override
	public void onClick(View view) {
		// Each case creates its tab view once and then restyles all four labels: the chosen one
		// gets register_top_sel and white text, the rest get register_top and grey 0xFF666666.
		// Only the chosen view is shown, and views not yet inflated are null and are skipped when
		// hiding.
		switch (view.getId()) {
		case R.id.text_shop_base_info:
			// The first click on base info inflates and adds its view and lets ShopBaseInfoView
			// fill it for this shop. Later clicks reuse that view.
			if(shopBaseInfoView==null){
				shopBaseInfoView = inflater.inflate(R.layout.view_shop_base_info,null);
				layout_shop_info.addView(shopBaseInfoView);
				new ShopBaseInfoView(this, shopBaseInfoView,shopBean.getShopId());
			}
			text_shop_base_info.setBackgroundResource(R.drawable.register_top_sel);
			text_all_product.setBackgroundResource(R.drawable.register_top);
			text_map_guide.setBackgroundResource(R.drawable.register_top);
			text_shopnews.setBackgroundResource(R.drawable.register_top);
			text_shop_base_info.setTextColor(0xFFFFFFFF);
			text_all_product.setTextColor(0xFF666666);
			text_map_guide.setTextColor(0xFF666666);
			text_shopnews.setTextColor(0xFF666666);
			
			shopBaseInfoView.setVisibility(View.VISIBLE);
			allProductsView.setVisibility(View.GONE);
			if(mapGuideView!=null){
				mapGuideView.setVisibility(View.GONE);
			}	
			if(shopNewsView!=null){
				shopNewsView.setVisibility(View.GONE);
			}	
			break;
		case R.id.text_all_product:	
			text_shop_base_info.setBackgroundResource(R.drawable.register_top);
			text_all_product.setBackgroundResource(R.drawable.register_top_sel);
			text_map_guide.setBackgroundResource(R.drawable.register_top);
			text_shopnews.setBackgroundResource(R.drawable.register_top);
			text_shop_base_info.setTextColor(0xFF666666);
			text_all_product.setTextColor(0xFFFFFFFF);
			text_map_guide.setTextColor(0xFF666666);
			text_shopnews.setTextColor(0xFF666666);
			
			if(shopBaseInfoView!=null){
				shopBaseInfoView.setVisibility(View.GONE);
			}
			// allProductsView needs no null check because init always creates it.
			allProductsView.setVisibility(View.VISIBLE);
			if(mapGuideView!=null){
				mapGuideView.setVisibility(View.GONE);
			}
			if(shopNewsView!=null){
				shopNewsView.setVisibility(View.GONE);
			}	
			break;
		case R.id.text_map_guide:
			if(mapGuideView==null){
				mapGuideView = inflater.inflate(R.layout.mapview_info, null);
				layout_shop_info.addView(mapGuideView);
				// GuideMapView is created with whatever navigBean holds at that moment. A navigation
				// result that arrives later builds it again (see getNavigTask).
				new GuideMapView(this, mapGuideView, extras,navigBean);
			}
			text_shop_base_info.setBackgroundResource(R.drawable.register_top);
			text_all_product.setBackgroundResource(R.drawable.register_top);
			text_map_guide.setBackgroundResource(R.drawable.register_top_sel);
			text_shopnews.setBackgroundResource(R.drawable.register_top);
			text_shop_base_info.setTextColor(0xFF666666);
			text_all_product.setTextColor(0xFF666666);
			text_map_guide.setTextColor(0xFFFFFFFF);
			text_shopnews.setTextColor(0xFF666666);
			
			if(shopBaseInfoView!=null){
				shopBaseInfoView.setVisibility(View.GONE);
			}
			allProductsView.setVisibility(View.GONE);
			// No null check is needed here, since mapGuideView was assigned above on the first
			// click.
			mapGuideView.setVisibility(View.VISIBLE);
			if(shopNewsView!=null){
				shopNewsView.setVisibility(View.GONE);
			}	
			break;
		
		case R.id.text_shopnews:
			if(shopNewsView==null){
				// The news tab uses the order_common layout. ShopNewsView finds its list by id
				// inside it and starts loading page 1.
				shopNewsView = inflater.inflate(R.layout.order_common, null);
				layout_shop_info.addView(shopNewsView);
				new ShopNewsView(this, shopNewsView, shopBean.getShopId());
			}
			text_shop_base_info.setBackgroundResource(R.drawable.register_top);
			text_all_product.setBackgroundResource(R.drawable.register_top);
			text_map_guide.setBackgroundResource(R.drawable.register_top);
			text_shopnews.setBackgroundResource(R.drawable.register_top_sel);
			text_shop_base_info.setTextColor(0xFF666666);
			text_all_product.setTextColor(0xFF666666);
			text_map_guide.setTextColor(0xFF666666);
			text_shopnews.setTextColor(0xFFFFFFFF);
			
			if(shopBaseInfoView!=null){
				shopBaseInfoView.setVisibility(View.GONE);
			}
			allProductsView.setVisibility(View.GONE);
					
			if(mapGuideView!=null){
				mapGuideView.setVisibility(View.GONE);
			}
			if(shopBaseInfoView!=null){
				shopBaseInfoView.setVisibility(View.GONE);
			}	
			shopNewsView.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		// The title bar's left button closes the screen, and the right button does nothing.
		finish();
	}
	
}
