/*
 * Shows a paged list of goods for one category, built from either an id and title passed in the
 * intent or a serialized category bean. Four sort tabs, pull-up load-more and a filter screen all
 * work on one shared state: the tab index flag, the price direction isUp, the page counter and the
 * goods list that the adapter reads directly. Every request goes through getGoodsList or
 * getGoodsFilterList. Their callbacks append the returned page to goods, update the list footer
 * and refresh the adapter. Changing tab or applying a filter clears goods and resets page to 1
 * before the first page is asked for again.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.ClassifyBean;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ClassifyThirdTask;
import com.sylavik.mall.task.GoodsFilterTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表
 *
 */
public class ClassifyThirdActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
					View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * Request code for the filter screen; onActivityResult ignores results that come back under
	 * any other code.
	 */
	public static final int REQUEST_FILTER = 6;
	
	private View classifyThirdView; 
	private XListView classify_list;
	private TextView text_default_list,text_sales_list,text_price_list,text_comment_list;

	private ClassifyBean classifyBean;
	/**
	 * Selected sort tab: 0 default, 1 sales, 2 price, 3 comment. onLoadMore and onActivityResult
	 * read it to pick the sort code, and the adapter reads it to show sales count instead of
	 * comment count when it is 1.
	 */
	private int flag = 0;
	private ClassifyAdapter adapter;
	/**
	 * Shared backing list. The adapter holds this same instance, so callbacks append to it, clear
	 * empties it in place, and setListAdapter only has to notify.
	 */
	private List<SubGoodsBean>goods = new ArrayList<SubGoodsBean>();
	/**
	 * Number of the last requested page, starting at 1. onLoadMore increments it before
	 * requesting, and an empty reply steps it back.
	 */
	private int page = 1;
	private String pageSize = "10";
	private ToastUtil toastUtil;
	/**
	 * Direction of the price sort: true sends "2_1", false sends "2_0". It flips only when the
	 * price tab is tapped while already selected.
	 */
	private boolean isUp = true;
	/**
	 * A non-empty param (set by every applied filter) makes load-more and the sort tabs use the
	 * filter task, so later pages and other sorts keep the filter.
	 */
	private String curAttr,param;
	/**
	 * level holds the intent's "flag" extra, which chooses how classifyBean is built; classifyId
	 * and adTitle hold the extras of the "adLevel" entry.
	 */
	private String level,classifyId,adTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastUtil = new ToastUtil(this);
		Intent intent = getIntent();
		// "adLevel" builds a bean from the id and title extras and "lastLevel" takes the
		// serialized bean; any other value leaves classifyBean null.
		if(intent != null){
			level = intent.getStringExtra("flag");
			if(level.equals("adLevel")){
				classifyId = intent.getStringExtra("classifyId");
				adTitle = intent.getStringExtra("title");
				classifyBean = new ClassifyBean();
				classifyBean.setId(classifyId);
				classifyBean.setCname(adTitle);
			}else if(level.equals("lastLevel")){
				classifyBean = (ClassifyBean)intent.getSerializableExtra("bean");
			}
		}
		// init must run after classifyBean is set, because it reads the title and the category id
		// from it.
		init();
	}

	private void init(){
		// The title falls back to adTitle when no bean was built.
		if(classifyBean != null){
			titleBarView.bindTitleStrContent(classifyBean.getCname(), true,"筛选");
		}else{
			titleBarView.bindTitleStrContent(adTitle, true,"筛选");
		}
		titleBarView.setOnClickTitleListener(this);
		classifyThirdView = inflater.inflate(R.layout.classify_third_view, null);
		ll_container.addView(classifyThirdView);
		
		classify_list = (XListView)classifyThirdView.findViewById(R.id.classify_third_list);
		classify_list.setXListViewListener(this);
		classify_list.setPullLoadEnable(true); //加上上划加载
		text_default_list = (TextView)classifyThirdView.findViewById(R.id.text_default_list);
		text_sales_list = (TextView)classifyThirdView.findViewById(R.id.text_sales_list);
		text_price_list = (TextView)classifyThirdView.findViewById(R.id.text_price_list);
		text_comment_list = (TextView)classifyThirdView.findViewById(R.id.text_comment_list);
		
		text_default_list.setOnClickListener(this);
		text_sales_list.setOnClickListener(this);
		text_price_list.setOnClickListener(this);
		text_comment_list.setOnClickListener(this);
		
		// The first load uses sort code "0_0" and page 1. With no network only a toast appears and
		// the list stays empty.
		if(Util.isNetworkAvailable(this))
			getGoodsList(classifyBean.getId(), "0_0"/*默认排序*/, page+"", pageSize);
		else
			toastUtil.showDefultToast("无网络服务！");
	}
	
	/**
	 * 获取商品列表
	 */
	private void getGoodsList(String classifyId, String sort, String page, final String pageSize){
		// With an active filter the request is handed over and this method returns, so only one
		// request is sent per call.
		if(param != null && !"".equalsIgnoreCase(param)){
			getGoodsFilterList(classifyId, curAttr, sort, param, page, pageSize);
			return;
		}
		// The reply is appended, not swapped in, so pages build up in goods. On an empty or
		// missing reply it shows the no-data toast, ends loading and steps page back unless it is
		// 1. For example, an empty page 3 sets page to 2, so the next pull asks for page 3 again.
		ClassifyThirdTask classifyThirdTask = new ClassifyThirdTask(new Callback<GoodsListBean>() {
			
			@Override
			public void onFinish(GoodsListBean bean) {
				if(bean != null && bean.getGoods()!=null && bean.getGoods().size()>0){
					for(int i=0;i<bean.getGoods().size();i++){
						goods.add(bean.getGoods().get(i));
					}
					// A page shorter than pageSize ends the list: with pageSize 10, a page of 7
					// calls setFooterView, a full page of 10 calls stopLoadMore.
					if(Integer.parseInt(pageSize)>bean.getGoods().size()){
						classify_list.setFooterView();
					}else{
						classify_list.stopLoadMore();
					}
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					classify_list.stopLoadMoreEnd();
					if(ClassifyThirdActivity.this.page != 1){
						ClassifyThirdActivity.this.page--;
					}
				}
				// The adapter is refreshed in both branches, so the first reply creates the
				// adapter even when it is empty.
				setListAdapter(goods);
			}
		}, this, true);
		
		// Arguments go by position: category id, sort code, page and page size, all as strings.
		classifyThirdTask.execute(classifyId, sort, page, pageSize);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		
		// Opens the filter screen for this category's id and waits for its result under
		// REQUEST_FILTER.
		Intent intent = new Intent(this, ProductFilterActivity.class);
		intent.putExtra("classifyId", classifyBean.getId());
		startActivityForResult(intent, REQUEST_FILTER);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_FILTER){
			// Both extras must be present and param must be non-empty; otherwise the current
			// filter and list are left unchanged, so an empty filter result does not drop an
			// earlier filter.
			if(data != null && data.getStringExtra("curAttr") != null && data.getStringExtra("param") != null){
				if(!"".equalsIgnoreCase(data.getStringExtra("param"))){
					// Paging is reset and goods is cleared before the first filtered page, so
					// filtered results are not appended after unfiltered ones.
					page = 1;
					curAttr = data.getStringExtra("curAttr");
					param = data.getStringExtra("param");
					if(goods != null && goods.size() != 0){
						goods.clear();					
						setListAdapter(goods);
					}
					// Asks again under the current tab's sort code, with the same flag-to-code
					// mapping as onLoadMore.
					if(flag == 0){
						getGoodsFilterList(classifyBean.getId(), curAttr, "0_0", param,
								page+"", pageSize);
					}else if(flag == 1){
						getGoodsFilterList(classifyBean.getId(), curAttr, "1_1", param,
								page+"", pageSize);
					}else if(flag == 2){
						if(isUp){
							getGoodsFilterList(classifyBean.getId(), curAttr, "2_1", param,
									page+"", pageSize);
						}else{
							getGoodsFilterList(classifyBean.getId(), curAttr, "2_0", param,
									page+"", pageSize);
						}
					}else if(flag == 3){
						getGoodsFilterList(classifyBean.getId(), curAttr, "3_1", param,
								page+"", pageSize);
					}
				}
			}

		}
	}
	
	/**
	 * Uses the same callback logic as getGoodsList but also sends curAttr and param. It is called
	 * directly from the filter paths, so it never checks param itself.
	 */
	private void getGoodsFilterList(String cateId, String curAttr, String sort, String param, String page,
			final String pageSize){
		GoodsFilterTask goodsFilterTask = new GoodsFilterTask(new Callback<GoodsListBean>() {
		
			@Override
			public void onFinish(GoodsListBean bean) {
				if(bean != null && bean.getGoods()!=null && bean.getGoods().size()>0){
					for(int i=0;i<bean.getGoods().size();i++){
						goods.add(bean.getGoods().get(i));
					}
					if(Integer.parseInt(pageSize)>bean.getGoods().size()){
						classify_list.setFooterView();
					}else{
						classify_list.stopLoadMore();
					}
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					classify_list.stopLoadMoreEnd();
					if(ClassifyThirdActivity.this.page != 1){
						ClassifyThirdActivity.this.page--;
					}
				}
				setListAdapter(goods);
			}
		}, this, true);
		
		// Arguments go by position: category id, curAttr, sort code, param, page and page size.
		goodsFilterTask.execute(cateId, curAttr, sort, param, page, pageSize);
	}

	@Override
	public void onClick(View arg0) {
		// Paging restarts at 1 only where the list is cleared and reloaded; tapping the tab
		// already selected keeps the list and its page.
		switch(arg0.getId()){
		case R.id.text_default_list:
			text_default_list.setBackgroundResource(R.drawable.register_top_sel);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top);
			
			text_default_list.setTextColor(0xffffffff);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xff666666);
			
			/**
			 * 如果类型不同
			 * 则是重新获取数据
			 * 相同，则沿用当前的数据
			 */
			if(flag != 0){
				page = 1; //初始化当前页
				if(goods != null && goods.size() != 0){
					goods.clear();
					setListAdapter(goods);
				}
				// Going through getGoodsList means an active filter still applies under the new
				// sort.
				getGoodsList(classifyBean.getId(), "0_0", page+"", pageSize);
			}
			
			flag = 0;
			
			break;
		case R.id.text_sales_list:
			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top_sel);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top);
			
			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xffffffff);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xff666666);
			
			if(flag != 1){
				page = 1; //初始化当前页
				if(goods != null && goods.size() != 0){
					goods.clear();					
					setListAdapter(goods);
				}
				getGoodsList(classifyBean.getId(), "1_1", page+"", pageSize);
			}
			
			flag = 1;
			
			break;
		case R.id.text_price_list:
			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top_sel);
			text_comment_list.setBackgroundResource(R.drawable.register_top);
			
			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xffffffff);
			text_comment_list.setTextColor(0xff666666);
			
			// The first tap on the price tab keeps the earlier isUp direction. A second tap clears
			// the list and flips isUp, so repeated taps alternate: from isUp true, the first tap
			// sends "2_1" and the next sends "2_0".
			if(flag != 2){
				page = 1; //初始化当前页
				if(goods != null && goods.size() != 0){
					goods.clear();					
					setListAdapter(goods);
				}
				if(isUp){
					getGoodsList(classifyBean.getId(), "2_1", page+"", pageSize);
				}else{
					getGoodsList(classifyBean.getId(), "2_0", page+"", pageSize);					
				}
			}else{
				page = 1; //初始化当前页
				if(goods != null && goods.size() != 0){
					goods.clear();					
					setListAdapter(goods);
				}
				// Flips the price direction before the request so that the new code is sent.
				isUp = isUp?false:true;
				if(isUp){
					getGoodsList(classifyBean.getId(), "2_1", page+"", pageSize);
				}else{
					getGoodsList(classifyBean.getId(), "2_0", page+"", pageSize);					
				}
			}
			
			flag = 2;
			
			break;
		case R.id.text_comment_list:
			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top_sel);
			
			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xffffffff);
			
			if(flag != 3){
				page = 1; //初始化当前页
				if(goods != null && goods.size() != 0){
					goods.clear();					
					setListAdapter(goods);
				}
				// The comment tab always sends "3_1"; unlike price, it has no direction toggle.
				getGoodsList(classifyBean.getId(), "3_1", page+"", pageSize);
			}
			flag = 3;
			
			break;
		}
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// page is incremented before the request; if the reply is empty, the callback undoes this.
		// flag maps to the same sort codes as the tabs, and a non-empty param routes the request
		// to the filter task.
		page++;
		if(param != null && !"".equalsIgnoreCase(param)){
			if(flag == 0){
				getGoodsFilterList(classifyBean.getId(), curAttr, "0_0", param,
						page+"", pageSize);
			}else if(flag == 1){
				getGoodsFilterList(classifyBean.getId(), curAttr, "1_1", param,
						page+"", pageSize);
			}else if(flag == 2){
				if(isUp){
					getGoodsFilterList(classifyBean.getId(), curAttr, "2_1", param,
							page+"", pageSize);
				}else{
					getGoodsFilterList(classifyBean.getId(), curAttr, "2_0", param,
							page+"", pageSize);
				}
			}else if(flag == 3){
				getGoodsFilterList(classifyBean.getId(), curAttr, "3_1", param,
						page+"", pageSize);
			}
		}else{
			if(flag == 0){
				getGoodsList(classifyBean.getId(), "0_0", page+"", pageSize);
			}else if(flag == 1){
				getGoodsList(classifyBean.getId(), "1_1", page+"", pageSize);
			}else if(flag == 2){
				if(isUp){
					getGoodsList(classifyBean.getId(), "2_1", page+"", pageSize);
				}else{
					getGoodsList(classifyBean.getId(), "2_0", page+"", pageSize);
				}
			}else if(flag == 3){
				getGoodsList(classifyBean.getId(), "3_1", page+"", pageSize);
			}
		}
	}

	/**
	 * Creates the adapter with the list on the first call; after that it only notifies, because
	 * the adapter holds the same list object. The parameter shadows the field, and every caller
	 * passes the field.
	 */
	private void setListAdapter(List<SubGoodsBean> goods){
		if(adapter == null){
			adapter = new ClassifyAdapter(goods);
			classify_list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Reads the activity's goods list, and also uses the outer inflater and flag while building
	 * rows.
	 */
	public class ClassifyAdapter extends BaseAdapter{
		 private List<SubGoodsBean> goods;
		
		public ClassifyAdapter(List<SubGoodsBean> goods){
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int arg0) {
			return goods.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Recycled row views are reused. Every field and the click listener are rewritten on
			// each call, so a reused row shows no data from its earlier position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.classify_third_view_item, null);
			}
			XImageView img_classify_icon = (XImageView)convertView.findViewById(R.id.img_classify_icon);
			TextView classify_title = (TextView)convertView.findViewById(R.id.goods_title);
			TextView goods_price = (TextView)convertView.findViewById(R.id.goods_price);
			TextView goods_comment_num = (TextView)convertView.findViewById(R.id.goods_comment_num);
			
			final SubGoodsBean bean = goods.get(position);
			//加载图片
			if(TextUtils.isEmpty(bean.getPic())){
				img_classify_icon.setImageResource(R.drawable.default_nopic);
			}else{
				img_classify_icon.setImageURL(bean.getPic());
			}
			// The icon is resized to 100 by 100 through UIResize on every bind.
			UIResize.setRelativeResizeUINew3(img_classify_icon, 100, 100);
			// The price is prefixed with the yen sign and a space.
			goods_price.setText("\u00A5 "+bean.getPrice());
			// On the sales tab the row shows the order count; on every other tab it shows the
			// comment count.
			if(flag == 1){
				goods_comment_num.setText("已售"+bean.getOrderCount());
			}else{
				goods_comment_num.setText(bean.getCommentCount()+"条评论");
			}
			
			classify_title.setText(bean.getSubGoodsName());
			// The listener captures this position's bean, so a tap opens the detail screen for
			// that exact item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ClassifyThirdActivity.this, ProductDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	
	}
}
