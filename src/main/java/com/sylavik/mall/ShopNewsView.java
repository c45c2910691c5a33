/*
 * Loads a shop's news page by page into a pull-to-load XListView inside a view it is given. The
 * constructor fetches page 1 when the network is up, and each onLoadMore raises page and fetches
 * the next one. Every result is appended to one accumulating ShopGoodsBean, whose news list backs
 * a single NewsListAdapter. Tapping a row opens ShopNewsDetailActivity for that item.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.MyMsgBean;
import com.sylavik.mall.bean.ShopGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ShopNewsTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XListView;

import java.util.List;

/**
 * 店铺资讯列表结果
 */
public class ShopNewsView implements XListView.IXListViewListener {

	private View shopNewsView;
	private Context context;
	/** 放资讯列表的对象 */
	private XListView lv_order_common;
	/**
	 * The 1-based page of the last request. It is raised before each load-more request and lowered
	 * again when that request brings nothing back.
	 */
	private int page = 1;
	
	/**
	 * The page size as sent to the task. It is parsed back to an int to detect the last page.
	 */
	private String pageSize="10";
	private NewsListAdapter adapter;
	/**
	 * Accumulates news from all pages. Only its news list is used.
	 */
	private ShopGoodsBean shopGoodsBean = new ShopGoodsBean();
	private LayoutInflater inflater;
	/** 提示框 */
	private ToastUtil toastUtil;
	private String shopId;

	public ShopNewsView(final Context context, final View shopNewsView,String shopId) {
		this.context = context;
		this.shopNewsView = shopNewsView;
		this.shopId = shopId;
		toastUtil = new ToastUtil(context);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	private void initViews() {
		lv_order_common = (XListView) shopNewsView.findViewById(R.id.lv_order_common);
		lv_order_common.setXListViewListener(this);
		lv_order_common.setPullLoadEnable(true);
		lv_order_common.setDivider(context.getResources().getDrawable(R.drawable.line));
		// context must be an Activity, because it is cast for the network check here and in
		// onLoadMore.
		if (Util.isNetworkAvailable((Activity) context)) {
			getShopNewsList(shopId, page + "",pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	

	/**
	 * 查询店铺资讯
	 * @param shopid
	 * @param page
	 * @param pageSize
	 */
	private void getShopNewsList(String shopid, String page,final String pageSize) {

		ShopNewsTask task = new ShopNewsTask(new Callback<ShopGoodsBean>() {
			@Override
			public void onFinish(final ShopGoodsBean bean) {
				 // A non-empty result appends every item, then compares the result's size to
				 // pageSize. Example: 7 items with pageSize 10 gives 10 > 7, so the footer marks
				 // the end. Exactly 10 items only stops the loading indicator, so more can still
				 // be pulled.
				 if(bean!=null&&bean.getShopNews()!=null&&bean.getShopNews().size()>0){
					 for (int i = 0; i < bean.getShopNews().size(); i++) {
							shopGoodsBean.getShopNews().add(bean.getShopNews().get(i));
						}
					 if(Integer.parseInt(pageSize) > bean.getShopNews().size()){
						 lv_order_common.setFooterView();
					 }else{
						 lv_order_common.stopLoadMore();
					 }				 }else{
					// A null or empty result ends loading and undoes the page++ from onLoadMore.
					// Example: page 3 returns nothing, page goes back to 2, and the next pull asks
					// for page 3 again. Page 1 is never lowered.
					lv_order_common.stopLoadMoreEnd();
					if (ShopNewsView.this.page != 1) {
						ShopNewsView.this.page--;
					}
				}
				 // This runs in both branches, so the first response creates the adapter even when
				 // it is empty.
				 setListAdapter(shopGoodsBean);
			}
		}, context, true);
		task.execute(shopid, page,pageSize);
	}

	private void setListAdapter(ShopGoodsBean shopGoodsBean) {
		// Only the first call makes an adapter. Later calls notify the existing one instead of
		// replacing it.
		if (adapter == null) {
			adapter = new NewsListAdapter(shopGoodsBean.getShopNews());
			lv_order_common.setAdapter(adapter);
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable((Activity) context)) {
			page++;
			getShopNewsList(shopId, page + "",pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	public class NewsListAdapter extends BaseAdapter{
		private List<MyMsgBean> list;
	
		public NewsListAdapter(List<MyMsgBean> list) {
			this.list= list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			ViewHolder holder  = null;
			// Rows are recycled. A new row is inflated and its two labels are cached in a
			// ViewHolder tag, while a reused row gets its holder back from the tag.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.message_view_item, null);
				 holder= new  ViewHolder();
				 holder.text_title =  (TextView) convertView.findViewById(R.id.text_title);
				 holder.text_time =  (TextView) convertView.findViewById(R.id.text_time);
				 convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final MyMsgBean bean = list.get(pos);
			holder.text_title.setText(bean.getTitle());
			holder.text_time.setText(bean.getCreate_time());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//点击资讯跳转资讯详情 
					Intent intent = new Intent(context, ShopNewsDetailActivity.class);
					intent.putExtra("bean", bean);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}	
			});
			return convertView;
		}	
	}	
	
	static  class ViewHolder{
		TextView text_title;
		TextView text_time;
	}
}
