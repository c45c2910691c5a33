/*
 * Shows the evaluated orders for AppShareData.userId as a paged list with load-more. init requests
 * page 1 through GetMyEvalTask when the network is up, and each onLoadMore raises page before
 * asking for the next one. The callback appends results to orderList, sets the list footer state
 * and, through setListAdapter, either creates ProductAdapter over that same list or notifies it.
 * Tapping an order row opens MyCommentDetailActivity with the order passed as a serializable
 * extra.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetMyEvalTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @todo 我的评论
 */
public class MyCommentActivity extends BaseActivity implements TitleBarView.OnClickTitleListener, XListView.IXListViewListener{
	private View order_common;
	private ProductAdapter adapter;
	private XListView lv_order_common;
	
	private ToastUtil toastUtil;		//提示语
	
	/**
	 * 1-based number of the last requested page; onLoadMore raises it before the request and the
	 * empty-result branch lowers it again.
	 */
	private int page = 1;			//第几页
	/**
	 * Kept as a string because it goes straight to the task; the callback parses it back to an int
	 * to detect the last page.
	 */
	private String pageSize = "10";	//每页个数 
	
	/**
	 * Collects every loaded page; the adapter holds this same list, so appended items show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderBaseInfoBean> orderList = new ArrayList<OrderBaseInfoBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_common = inflater.inflate(R.layout.order_common, null);
		ll_container.addView(order_common);
		toastUtil = new ToastUtil(this);
		
		init();
	}
	
	private void init(){
		titleBarView.bindTitleStrContent("我的评论", true);
		titleBarView.setOnClickTitleListener(this);
		
		lv_order_common = (XListView)order_common.findViewById(R.id.lv_order_common);
		lv_order_common.setXListViewListener(this);
		lv_order_common.setPullLoadEnable(true);
		
		// Without network only a toast is shown and no adapter is attached yet.
		if (Util.isNetworkAvailable(this)) {
			getMyEvalOrder(AppShareData.userId, page +"", pageSize);
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	/**
	 * @todo 我的评论列表
	 * @param userid
	 * @param page
	 * @param pageSize
	 */
	private void getMyEvalOrder(String userid, String page, String pageSize){
		new GetMyEvalTask(new Callback<List<OrderBaseInfoBean>>() {
			@Override
			public void onFinish(List<OrderBaseInfoBean> result) {
				// A null result and an empty result both take the else branch.
				if (result != null && result.size() != 0) {
					for (int i = 0; i < result.size(); i++) {
						orderList.add(result.get(i));
					}
					
					// A short page marks the end: with pageSize 10, a result of 7 calls
					// setFooterView, while exactly 10 only stops the loading indicator so another
					// load-more can follow.
					if (Integer.parseInt(pageSize) > result.size())
						lv_order_common.setFooterView();
					else
						lv_order_common.stopLoadMore();
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					lv_order_common.stopLoadMoreEnd();
					// Undoes the increment from onLoadMore so a later load-more asks for the same
					// page again: an empty page 3 leaves page at 2, and the next request is page 3
					// again. Page 1 is never lowered.
					if (MyCommentActivity.this.page != 1)
						MyCommentActivity.this.page -= 1;
				}
				// Runs on both branches, so the first response attaches the adapter even when it
				// is empty.
				setListAdapter(orderList);
			}
		}, this, true).execute(userid, page, pageSize);
	}
	
	private void setListAdapter(List<OrderBaseInfoBean> orderList){
		if (adapter == null) {
			adapter = new ProductAdapter(orderList);
			lv_order_common.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable(this)) {
			// Raised before the request; the callback rolls it back if that page comes back empty.
			page += 1;
			getMyEvalOrder(AppShareData.userId, page +"", pageSize);
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
    /**
     * Binds each order to a row that shows only its first goods item plus the number of goods;
     * get(0) is called on every bind, so each order needs at least one goods entry.
     */
    public class ProductAdapter extends BaseAdapter{
    	private List<OrderBaseInfoBean> list;

    	public ProductAdapter(List<OrderBaseInfoBean> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.item_order_common,null);
				holder = new ViewHolder();
				holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
				holder.order_product_list = (LinearLayout) convertView.findViewById(R.id.order_product_list);
				holder.img_product_icon_bg = (XImageView) convertView.findViewById(R.id.img_product_icon_bg);
				holder.img_product_icon = (XImageView) convertView.findViewById(R.id.img_product_icon);
				holder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
				holder.text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
				holder.text_total_price = (TextView) convertView.findViewById(R.id.text_total_price);
				holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
				holder.product_num = (TextView) convertView.findViewById(R.id.product_num);
				holder.tv_org = (TextView) convertView.findViewById(R.id.tv_org);
				holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img_product_icon.setBackgroundURL(getWap1Pic(list.get(pos).getGoodsList().get(0).getPic()));
			UIResize.setRelativeResizeUINew3(holder.img_product_icon, 100, 100);
			UIResize.setRelativeResizeUINew3(holder.img_product_icon_bg, 100, 100);
			holder.text_order_number.setText(list.get(pos).getOrder_number());
			holder.text_order_time.setText(list.get(pos).getOrder_time());
			holder.text_total_price.setText("\u00A5 "+list.get(pos).getTotalprice());
			holder.product_title.setText(list.get(pos).getGoodsList().get(0).getGoodsname());
			holder.product_num.setText("共"+ list.get(pos).getGoodsList().get(0).getQuantity() +"件");
			holder.product_price.setText("\u00A5 "+list.get(pos).getGoodsList().get(0).getPromotion_price());
			holder.tv_org.setText("...共"+ list.get(pos).getGoodsList().size() +"件商品");
			// Listeners are set on every bind, not only at inflation, so a recycled row opens the
			// order now at pos.
			holder.ll_order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//我的评论详情
					Intent intent = new Intent(MyCommentActivity.this, MyCommentDetailActivity.class);
					intent.putExtra("OrderBaseInfoBean", list.get(pos));
					// The activity is started from the application context, and starting one from
					// outside an Activity requires FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
					
				}
			});
			holder.order_product_list.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
				}
			});
			return convertView;
		}
    	
    }
    
    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    static class ViewHolder {
    	LinearLayout ll_order;
    	LinearLayout order_product_list;
    	XImageView img_product_icon_bg;
    	XImageView img_product_icon;
    	TextView text_order_number,text_order_time,text_total_price,product_title,product_num,tv_org,product_price;
	}
}
