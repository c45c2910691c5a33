/*
 * Shows one order's details. onCreate takes the order passed in the launching Intent, and init
 * builds the screen inside the base container and starts a fetch of the order's detail. That
 * fetch's callback stores the detail and then fetches the delivery address, using the address id
 * the detail carries. Only the address callback fills the header text and the goods list, so both
 * display methods can rely on detailBean and addressBean being set.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.bean.OrderDetailBean;
import com.sylavik.mall.bean.OrderGoodsInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetMyOrderDetailTask;
import com.sylavik.mall.task.GetSingleAddressTask;

import java.util.List;

/**
 * 描述：订单详情
 */
public class OrderDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener, View.OnClickListener {

	private View orderDetailView;
	/**
	 * The order handed over under the "orderBean" extra; init needs it, because its getMdf() value
	 * identifies the order to fetch.
	 */
	private OrderBaseInfoBean orderBean;
	private TextView text_order_address, text_order_name, text_order_phoneNum, text_order_number, text_order_time, text_product_all_price;
	private LinearLayout order_product_list;
	
	/**
	 * Set by the detail callback before the address fetch starts, so it is already present when
	 * the address callback displays it.
	 */
	private OrderDetailBean detailBean;
	private AddressBean addressBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent != null) {
			orderBean = (OrderBaseInfoBean) intent.getSerializableExtra("orderBean");			
		}
		
		init();
	}
	
	/**
	 * Views are looked up before the fetch starts, because the chained callbacks write straight
	 * into these fields.
	 */
	private void init() {
		titleBarView.bindTitleStrContent("订单详情", true);
		titleBarView.setOnClickTitleListener(this);
		
		orderDetailView = inflater.inflate(R.layout.view_order_detail, null);
		ll_container.addView(orderDetailView);
		
		order_product_list = (LinearLayout) orderDetailView.findViewById(R.id.order_product_list);
		
		text_order_address = (TextView) orderDetailView.findViewById(R.id.text_order_address);
		text_order_name = (TextView) orderDetailView.findViewById(R.id.text_order_name);
		text_order_phoneNum = (TextView) orderDetailView.findViewById(R.id.text_order_phoneNum);
		text_order_number = (TextView) orderDetailView.findViewById(R.id.text_order_number);
		text_order_time = (TextView) orderDetailView.findViewById(R.id.text_order_time);
		text_product_all_price = (TextView) orderDetailView.findViewById(R.id.text_product_all_price);
		
		getOrderDetailInfo(AppShareData.userId, orderBean.getMdf());
	}
	
	private void getOrderDetailInfo(String userid, String ordermdf) {
		new GetMyOrderDetailTask(new Callback<OrderDetailBean>() {
			@Override
			public void onFinish(OrderDetailBean bean) {
				// A null result ends the chain here: no address is fetched and the screen stays
				// empty.
				if(bean != null) {
					detailBean = bean;
					getAddressDetail(bean.getOrder_address());
				}
			}
		}, this, true).execute(userid, ordermdf);
		
	}
	
	/**
	 * Reads both beans, so it is called only from the address callback, after the detail has been
	 * stored.
	 */
	private void setOrderDetailInfo() {
		text_order_address.setText(addressBean.getAddress());
		text_order_name.setText(addressBean.getName());
		text_order_phoneNum.setText(addressBean.getCellphone());
		
		text_order_number.setText(detailBean.getOrder_number());
		text_order_time.setText(detailBean.getOrder_time());
		text_product_all_price.setText("¥ " + detailBean.getTotal_money());
	}
	
	private void getAddressDetail(String addressId) {
		new GetSingleAddressTask(new Callback<AddressBean>() {
			@Override
			public void onFinish(AddressBean bean) {
				// As with the detail, a null address leaves every field unset and no goods are
				// listed.
				if(bean != null) {
					addressBean = bean;
					setOrderDetailInfo();
					addOrderProductList();
				}
			}
		}, this, false).execute(AppShareData.userId, addressId);
	}
	
	
	/**
	 * Removes old rows first, so a repeated call rebuilds the list instead of appending
	 * duplicates. It then inflates one row per goods item; a quantity of 2 becomes "共2件", and each
	 * price is prefixed with "¥ ".
	 */
	private void addOrderProductList() {
		order_product_list.removeAllViews();
		List<OrderGoodsInfoBean> goods = detailBean.getGoods();
		for(int i=0; i<goods.size(); i++) {
			View view = inflater.inflate(R.layout.order_product_view_item, null);
			view.setBackgroundResource(R.drawable.list_bg_white);
			TextView text_order_product_title = (TextView) view.findViewById(R.id.text_order_product_title);
			TextView text_order_product_num = (TextView) view.findViewById(R.id.text_order_product_num);
			TextView text_order_product_price = (TextView) view.findViewById(R.id.text_order_product_price);
			
			OrderGoodsInfoBean bean = goods.get(i);
			text_order_product_title.setText(bean.getGoodsname());
			text_order_product_num.setText("共" + bean.getQuantity() + "件");
			text_order_product_price.setText("¥ " + bean.getPrice());
			
			order_product_list.addView(view);
		}
	}
	
	
	/**
	 * The title bar's left button closes the screen; the right button and view clicks do nothing.
	 */
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
