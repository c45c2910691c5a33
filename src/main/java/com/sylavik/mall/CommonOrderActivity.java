/*
 * Shows a user's orders as a paged list that loads more as the user pulls, filtered by a
 * comma-separated string of status codes held in status. The status comes from the launching
 * intent or from the filter dialog behind the title bar's right button. Every resume or filter
 * change clears orderList, resets page to 1 and calls getAllOrder, which appends the fetched batch
 * to orderList and hands that same list to ProductAdapter. A long press on an unpaid order offers
 * cancellation, and a cancel reply whose status is not "0" reloads from page 1.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DelMainOrderTask;
import com.sylavik.mall.task.GetMyOrderTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommonOrderActivity extends BaseActivity implements TitleBarView.OnClickTitleListener, XListView.IXListViewListener  {
	private View order_common;
	
	/**
	 * Paging list set up in init(), so it must not be used before onCreate has run init().
	 */
	private XListView lv_order_common;
	
	/**
	 * The one list shown on screen; the adapter keeps this same object, so clearing or appending
	 * here changes what the list view shows on the next notify.
	 */
	private ArrayList<OrderBaseInfoBean> orderList = new ArrayList<OrderBaseInfoBean>();
	private ProductAdapter adapter;
	
	/**
	 * Number of the last page requested, starting at 1; onLoadMore raises it before the request
	 * and an empty reply lowers it again.
	 */
	private int page = 1;
	/**
	 * Kept as a string because it is sent as a request argument; getAllOrder parses it to compare
	 * with the size of the reply.
	 */
	private String pageSize = "10";
	
	private AlertDialog dialog;
	private View view_dialog;
	
	/**
	 * Comma-separated status codes sent with every order request; also decides the title and
	 * whether a long press can cancel.
	 */
	private String status;
	private ToastUtil toastUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_common = inflater.inflate(R.layout.order_common, null);
		ll_container.addView(order_common);
		
		// If extras exist but hold no "status" key, getString gives null, and init then falls
		// through to the all-orders title.
		if(getIntent().getExtras() != null) {
			status = getIntent().getExtras().getString("status");
		} else {
			// Default filter lists every status code from 10 to 80, so all orders are requested.
			status = "10,20,30,40,50,60,70,80";
		}
		
		toastUtil = new ToastUtil(CommonOrderActivity.this);
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads from the first page, so changes made in the detail
		// screen show up here.
		if(orderList.size() != 0) {
			orderList.clear();
		}
		page = 1;
		if(Util.isNetworkAvailable(CommonOrderActivity.this)) {
			if(orderList.size() != 0) {
				orderList.clear();
			}
			getAllOrder(AppShareData.userId, status, page + "", pageSize);
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	private void init() {
		// Only exact matches pick a specific title; any other string, null included, gets the
		// general title plus the right-hand filter button.
		if(TextUtils.equals("10", status)) {
			titleBarView.bindTitleStrContent("待付款订单", true);
		}else if(TextUtils.equals("20,30", status)) {
			titleBarView.bindTitleStrContent("待收货订单", true);
		}else if(TextUtils.equals("40", status)) {
			titleBarView.bindTitleStrContent("待评价订单", true);
		} else if(TextUtils.equals("60", status)) {
			titleBarView.bindTitleStrContent("待退款订单", true);
		}else{
			titleBarView.bindTitleStrContent("全部订单", true, "筛选");
		}
		titleBarView.setOnClickTitleListener(this);

		lv_order_common = (XListView) order_common.findViewById(R.id.lv_order_common);
		lv_order_common.setXListViewListener(CommonOrderActivity.this);
		lv_order_common.setPullLoadEnable(true);
	}
	
	/**
	 * Asks for one page and appends it to orderList instead of replacing it, so callers that want
	 * a fresh list clear orderList first.
	 */
	private void getAllOrder(String userId, String status, String page, final String pageSize) {
		new GetMyOrderTask(new Callback<List<OrderBaseInfoBean>>() {
			@Override
			public void onFinish(List<OrderBaseInfoBean> list) {
				if(list != null && list.size() != 0) {
					for(int i = 0; i < list.size(); i++) {
						orderList.add(list.get(i));
					}
					// A short page means the server has no more rows: with pageSize 10, a reply of
					// 7 orders sets the footer, while a reply of exactly 10 only ends the loading
					// state so another page can be asked for.
					if(Integer.parseInt(pageSize) > list.size()) {
						lv_order_common.setFooterView();
					} else {
						lv_order_common.stopLoadMore();
					}
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					lv_order_common.stopLoadMoreEnd();
					// Undoes the increment from onLoadMore so the same page number is asked for
					// again next time; for example, an empty page 3 sets page back to 2, and the
					// next pull asks for 3 again.
					if(CommonOrderActivity.this.page != 1) {
						CommonOrderActivity.this.page--;
					}
				}
				// Runs on both branches, so the list refreshes even when nothing was added.
				setListAdapter(orderList);
			}
		}, CommonOrderActivity.this, true).execute(userId, status, page, pageSize);
	}
	
	private void setListAdapter(List<OrderBaseInfoBean> orderList) {
		// Built once with the activity's own list; later calls only invalidate, as the adapter
		// already holds the updated data.
		if (adapter == null) {
			adapter = new ProductAdapter(orderList);
			lv_order_common.setAdapter(adapter);
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		showFilterDialog();
	}
	
	/**
	 * Shows each order with its first goods entry as the sample product and the size of its goods
	 * list as the count.
	 */
	public class ProductAdapter extends BaseAdapter {
		private List<OrderBaseInfoBean> list;
		
		public ProductAdapter(List<OrderBaseInfoBean> list) {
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
			ViewHolder holder = null;
			// Standard view recycling: a new row caches its child views in a ViewHolder tag, and a
			// recycled row reads them back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_common, null);
				holder = new ViewHolder();
				holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
				holder.order_product_list = (LinearLayout) convertView.findViewById(R.id.order_product_list);

				holder.img_product_icon = (XImageView) convertView.findViewById(R.id.img_product_icon);
				holder.img_product_icon_bg = (XImageView) convertView.findViewById(R.id.img_product_icon_bg);
				
				holder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
				holder.text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.text_total_price = (TextView) convertView.findViewById(R.id.text_total_price);
				holder.text_total_count = (TextView) convertView.findViewById(R.id.text_total_count);
				
				holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
				holder.product_num = (TextView) convertView.findViewById(R.id.product_num);
				holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
				
				holder.text_order_status = (TextView) convertView.findViewById(R.id.text_order_status);
				
				holder.tv_org = (TextView) convertView.findViewById(R.id.tv_org);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception here, such as from an empty goods list or a status that is not a
			// number, stops filling the row at that step; the listeners below are still attached.
			try {
				holder.img_product_icon.setBackgroundURL(getWap1Pic(list.get(pos).getGoodsList().get(0).getPic()));

				UIResize.setRelativeResizeUINew3(holder.img_product_icon, 100, 100);
				UIResize.setRelativeResizeUINew3(holder.img_product_icon_bg, 100, 100);
				
				holder.text_order_number.setText(list.get(pos).getOrder_number());
				holder.text_order_time.setText(list.get(pos).getOrder_time());
				
				String type = list.get(pos).getOrder_type();
				
				// Type codes other than "0", "1" and "2" leave the label as it was.
				if("0".equalsIgnoreCase(type)){
					holder.tv_type.setText("普通订单");
				}else if("1".equalsIgnoreCase(type)){
					holder.tv_type.setText("聚优惠");
				}else if("2".equalsIgnoreCase(type)){
					holder.tv_type.setText("限时抢购");
				}
				
				holder.text_total_price.setText("￥" + list.get(pos).getTotalprice());
				holder.text_total_count.setText(list.get(pos).getGoodsList().size() + "个子订单");
				
				holder.product_title.setText(list.get(pos).getGoodsList().get(0).getGoodsname());
				holder.product_num.setText("共" + list.get(pos).getGoodsList().get(0).getQuantity() + "件");
				holder.product_price.setText("¥ " + list.get(pos).getGoodsList().get(0).getPrice());
				
				// The order's status string is parsed to an int and mapped by getOrderStatus;
				// codes it does not know give an empty label.
				holder.text_order_status.setText(getOrderStatus(Integer.parseInt(list.get(pos).getStatus())));
				
				if(list.get(pos).getGoodsList().size() != 0) {
					holder.tv_org.setText("...等" + list.get(pos).getGoodsList().size() + "件商品");
				}
			} catch (Exception e) {
				
			}
			holder.ll_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CommonOrderActivity.this, CommonOrderDetailActivity.class);
					// The tapped order bean is passed whole to the detail screen as an intent
					// extra.
					intent.putExtra("OrderBaseInfoBean", list.get(pos));
					// Needed because the start goes through the application context, not an
					// activity, and Android requires a new task flag for that.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			});
			holder.ll_order.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Cancelling is offered only when the screen is filtered to "10" or this
					// order's own status is "10". Offering it consumes the long press, so the
					// release does not also open the order.
					if(TextUtils.equals("10", status) || TextUtils.equals("10", list.get(pos).getStatus())) {
						onItemLongClick(list.get(pos).getMdf());
						return true;
					}
					return false;
				}
			});
			// Setting a listener makes this view clickable, so taps on it are consumed here and do
			// nothing.
			holder.order_product_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		LinearLayout ll_order;
		LinearLayout order_product_list;

		XImageView img_product_icon;
		XImageView img_product_icon_bg;
		TextView text_order_number;
		TextView text_order_time;
		TextView tv_type;
		TextView text_total_price;
		TextView text_total_count;
		TextView product_title;
		TextView product_num;
		TextView product_price;
		
		TextView text_order_status;
		TextView tv_org;
	}
	
	/**
	 * Maps a numeric order status to its label; 20 and 30 share one label, and any other code
	 * returns an empty string.
	 */
	private String getOrderStatus(int status) {
		String s = "";
		switch (status) {
		case 10:
			s = "待付款";
			break;
		case 20:
			s = "待收货";
			break;
		case 30:
			s = "待收货";
			break;
		case 40:
			s = "待评价";
			break;
		case 50:
			s = "已完结";
			break;
		case 60:
			s = "待退款";
			break;
		case 70:
			s = "已退款";
			break;
		case 80:
			s = "不受理";
			break;
		}
		return s;
	}
	
	/**
	 * Order matters: the position of each entry is turned into a status code in showFilterDialog,
	 * so adding or moving an entry changes which orders are requested.
	 */
	private List<String> getFilterItems(){
		List<String> data = new ArrayList<String>();
		data.add("全　部");
		data.add("待付款");
		data.add("待发货");
		data.add("待收货");
		data.add("待评价");
		data.add("已完结");
		data.add("待退款");
		data.add("已退款");
		data.add("不受理");
		return data;
	}
	
	/**
	 * The dialog and its list are built on the first call and reused after that, so the item
	 * listener is attached only once.
	 */
	private void showFilterDialog() {
		if(dialog != null) {
			dialog.show();
		}else{
			view_dialog = inflater.inflate(R.layout.item_dialog, null);
			
			dialog = new AlertDialog.Builder(CommonOrderActivity.this)
	         .setTitle("选择订单类型")
	         .setView(view_dialog)
	         .create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			final ListView lv_order = (ListView) view_dialog.findViewById(R.id.lv_order);
			lv_order.setAdapter(new ArrayAdapter<String>(CommonOrderActivity.this, android.R.layout.simple_expandable_list_item_1, getFilterItems()));
			lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	            	page = 1;
	            	// Item position maps to status code (position * 10); "待发货" and "待收货" share "20,30"
	            	if(position == 0) {
						status = "10,20,30,40,50,60,70,80";
					}else if(position == 2 || position == 3) {
						status = "20,30";
					}else{
						status = position + "" + 0;
					}
	            	if(orderList.size() != 0) {
	        			orderList.clear();
	        		}
	            	getAllOrder(AppShareData.userId, status, page + "", pageSize);
	            	dialog.dismiss();
	            }
			});
		}
	}
	
	/**
	 * Asks the user to confirm, then sends the cancel request with the user id and the given order
	 * id; a null reply does nothing.
	 */
	private void onItemLongClick(final String orderId){
		AlertDialog.Builder b = new AlertDialog.Builder(CommonOrderActivity.this).setTitle("取消订单").setMessage("是否取消当前订单？");
		b.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int whichButton) { 
			new DelMainOrderTask(new Callback<BaseBean>() {
				
				@Override
				public void onFinish(BaseBean bean) {
					if(bean != null) {
						// On status "0" only the message is shown. Otherwise the list is cleared
						// and reloaded from page 1.
						if(bean.getStatus().equals("0")) {
							toastUtil.showDefultToast(bean.getShowMessage());
						}else{
							toastUtil.showDefultToast(bean.getShowMessage());
							if(orderList.size() != 0) {
								orderList.clear();
							}
							page = 1;
							getAllOrder(AppShareData.userId, status, page + "", pageSize);
						}
					}
				}
			}, CommonOrderActivity.this, true).execute(AppShareData.userId, orderId);
		}}); 
		// The neutral button only closes the dialog without sending any request.
		b.setNeutralButton("取消", new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int whichButton) { 
			dialog.cancel(); 
		}}); 
		b.show();
	}

	@Override
	public void onLoadMore() {
		// Without a network the page number is left unchanged, so the next pull asks for the same
		// next page.
		if(Util.isNetworkAvailable(CommonOrderActivity.this)) {
			page++;
			getAllOrder(AppShareData.userId, status, page + "", pageSize);
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
}
