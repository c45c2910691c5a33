/*
 * Shows a paged list of promotion goods whose kind comes from the "flag" extra: 1 uses
 * LimitTimeGoodsTask and 2 uses JhsTask, and any other value sets no title and fetches nothing.
 * Each fetched page is appended to the goods list, which the adapter holds by reference, so
 * setListAdapter only has to signal a change. Loading more moves the page forward, and the right
 * title button restarts from page 1. Each row works out its campaign state from its start and end
 * times against the current clock, and a tap opens the detail screen that matches the flag.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.JhsTask;
import com.sylavik.mall.task.LimitTimeGoodsTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeProductListActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,View.OnClickListener,XListView.IXListViewListener{

	/**
	 * One-based page number; it is raised before a load-more fetch and lowered again when that
	 * fetch returns nothing.
	 */
	private int page=1;
	/**
	 * Kept as a String because the tasks take string arguments; it is parsed back to an int to
	 * compare with the reply size.
	 */
	private String pageSize="10";
	private int flag;//判断是限时抢购还是聚划算
	/**
	 * The same list instance is handed to ProductAdapter, so clearing or appending here changes
	 * what the rows show.
	 */
	private List<SubGoodsBean> goods=new ArrayList<SubGoodsBean>();
	
	private XListView home_product_list;
	private View homeProductsView;
	private ProductAdapter adapter;
	private ToastUtil toastUtil;
	
	/**
	 * Shared scratch fields that every getView call overwrites; they are only meaningful within
	 * one row's binding.
	 */
	private Date endDate, nowDate, startDate;// 定义时间类型
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定义格式，不显示毫秒
	private Long endMillis, nowMillis, startMillis;// 定义long型时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			flag=intent.getIntExtra("flag", 0);
		}
		// inflater, ll_container and titleBarView are inherited, so super.onCreate must run before
		// these lines.
		homeProductsView=inflater.inflate(R.layout.view_home_column_info, null);
		ll_container.addView(homeProductsView);
		toastUtil=new ToastUtil(this);
		init();
	}
	
	private void init(){
		if(flag==1){
			titleBarView.bindTitleStrContent("限时抢购", true, "刷新");
		}else if(flag==2){
			titleBarView.bindTitleStrContent("聚划算", true, "刷新");
		}
		titleBarView.setOnClickTitleListener(this);
		home_product_list=(XListView) homeProductsView.findViewById(R.id.home_product_list);
		home_product_list.setXListViewListener(this);
		home_product_list.setPullLoadEnable(true);
		// Only the first page is requested here; when offline nothing loads until a refresh or
		// load-more succeeds.
		if(Util.isNetworkAvailable(this)){
			if(flag==1){
				getLimitTimeGoods(page+"", pageSize);
			}else if(flag==2){
				getJhs(page+"", pageSize);
			}
		}else{
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	private void getLimitTimeGoods(String page, String pageSizes) {
		new LimitTimeGoodsTask(new Callback<List<SubGoodsBean>>() {

			@Override
			public void onFinish(List<SubGoodsBean> list) {
				if (list!=null&&list.size()>0) {
					for(int i=0; i < list.size(); i++){
						goods.add(list.get(i));
					}
					// A reply shorter than a page marks the last page: with a page size of 10, 7
					// items gives 10 > 7 and the footer is set, while exactly 10 items leaves
					// load-more open.
					if(Integer.parseInt(pageSize)>list.size()){
						home_product_list.setFooterView();
					}else{
						home_product_list.stopLoadMore();
					}
					
				}else {
					toastUtil.showDefultToast(getApplicationContext()
							.getResources().getString(R.string.nodata));
					home_product_list.stopLoadMoreEnd();
					// Rolling back means the next load-more asks for the same page again: if page
					// 3 comes back empty, page returns to 2 and the next scroll requests 3. Page 1
					// is never lowered.
					if(HomeProductListActivity.this.page!=1){
						HomeProductListActivity.this.page--;
					}
				}
				// This runs on empty replies too, so the first reply always creates the adapter
				// even with no items.
				setListAdapter();
			}
		}, this, true).execute(page, pageSizes);
	}

	private void getJhs(String page, String pageSizes) {
		new JhsTask(new Callback<List<SubGoodsBean>>() {

			@Override
			public void onFinish(List<SubGoodsBean> list) {
				if (list!=null&&list.size()>0) {
					for(int i=0; i < list.size(); i++){
						goods.add(list.get(i));
					}
					// Here the adapter is only created or refreshed when items arrive; an empty
					// reply leaves the list as it was.
					setListAdapter();
				if(Integer.parseInt(pageSize)>list.size()){
					home_product_list.setFooterView();
				}else{
					home_product_list.stopLoadMore();
				}
			}else {
				toastUtil.showDefultToast(getApplicationContext()
							.getResources().getString(R.string.nodata));
				home_product_list.stopLoadMoreEnd();
				if(HomeProductListActivity.this.page!=1){
					HomeProductListActivity.this.page--;
				}
			}
			}
		}, this, true).execute(page, pageSizes);
	}
	
	private void setListAdapter(){
		// The first call binds the shared list; later calls use notifyDataSetInvalidated so every
		// row is rebound.
		if(adapter==null){
			adapter=new ProductAdapter(goods);
			home_product_list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		if(Util.isNetworkAvailable(this)){
			// Restarting at page 1 and emptying the list makes a refresh replace the shown items
			// instead of appending to them. The emptied list is shown at once, so the list view
			// keeps no stale count while the reply is awaited or when it brings nothing.
			page=1;
			if(goods==null||goods.size()==0){
			}else{
				goods.clear();
				setListAdapter();
			}
			if(flag==1){
				getLimitTimeGoods(page+"", pageSize);
			}else if(flag==2){
				getJhs(page+"", pageSize);
			}
		}else{
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onLoadMore() {
		if(Util.isNetworkAvailable(this)){
			// The page is raised before the fetch, and the callback lowers it again if the reply
			// is empty.
			page++;
			if(flag==1){
				getLimitTimeGoods(page+"", pageSize);
			}else if(flag==2){
				getJhs(page+"", pageSize);
			}
		}else{
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	public class ProductAdapter extends BaseAdapter{

		/**
		 * Same list object as the activity's goods field, not a copy.
		 */
		private List<SubGoodsBean> goods;

		public ProductAdapter(List<SubGoodsBean> goods) {
			super();
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, so every view is looked up and every field is set again on
			// each bind.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.view_home_column_info_item, null);
			}
			XImageView img_product_icon=(XImageView) convertView.findViewById(R.id.img_product_icon);
			TextView text_home_product_price=(TextView) convertView.findViewById(R.id.text_home_product_price);
			TextView text_home_product_promotion_price=(TextView) convertView.findViewById(R.id.text_home_product_promotion_price);
			TextView text_home_product_title=(TextView) convertView.findViewById(R.id.text_home_product_title);
			TextView tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			TextPaint p = null; 
			p= text_home_product_price.getPaint();
			p.setAntiAlias(true);
			// setFlags replaces all paint flags with strike-through and anti-aliasing, which
			// crosses out the original price.
			p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
			final SubGoodsBean bean=goods.get(position);
			// Flag 1 rows read the end time from getEnd_time and all other flags from getEndtime;
			// each ".0" is removed so the text fits the pattern without milliseconds.
			if(flag==1){
				try {
					endDate = sdf.parse(bean.getEnd_time().replace(".0", ""));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				try {
					endDate=sdf.parse(bean.getEndtime().replace(".0", ""));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			try {
				startDate = sdf.parse(bean.getStart_time().replace(".0", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			endMillis = endDate.getTime();
			startMillis = startDate.getTime();
			nowDate =new Date();
			nowMillis = nowDate.getTime();
			// Both bounds are inclusive, so a clock exactly at the end time still shows the
			// campaign as running; later than the end shows it as ended, and earlier than the
			// start shows it as not started.
			if (((endMillis - nowMillis) >= 0)&&((nowMillis - startMillis) >= 0)) {
				tv_state.setText("活动中");
			} else if ((nowMillis - endMillis) > 0) {
				tv_state.setText("活动已结束");
			} else if((startMillis - nowMillis) > 0){
				tv_state.setText("活动未开始");
			} 
			img_product_icon.setBackgroundURL(getWap1Pic(bean.getPic()));
			UIResize.setRelativeResizeUINew3(img_product_icon, 100, 100);
			text_home_product_price.setText("¥ "+bean.getPrice());
			text_home_product_promotion_price.setText("¥ "+bean.getProm_price());
			text_home_product_title.setText(bean.getSubGoodsName());
			// The listener is attached again on each bind so that it captures this row's bean;
			// flag 1 opens the Xs detail screen, and any other flag opens the Jhs screen.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=null;
					if(flag==1){
						intent = new Intent(HomeProductListActivity.this, HomeProductXsDetailActivity.class);
					}else{
						intent = new Intent(HomeProductListActivity.this,HomeProductJhsDetailActivity.class);
					}
					intent.putExtra("flag", flag);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}
}
