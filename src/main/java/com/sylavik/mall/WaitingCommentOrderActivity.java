/*
 * Lists orders as tappable rows in a LinearLayout. onCreate reads the mode from the "flag" extra
 * and an order list from the "orderList" extra, and only the ALL_ORDER mode renders rows, each
 * with number, time, price and a status label. A tap opens a screen chosen by the mode. A long
 * press offers to delete the order through DelMainOrderTask; after a delete the server accepts,
 * the first page of up to fifty orders is fetched again with GetMyOrderTask and the rows are
 * rebuilt from it.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DelMainOrderTask;
import com.sylavik.mall.task.GetMyOrderTask;
import com.sylavik.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitingCommentOrderActivity extends BaseActivity implements TitleBarView.OnClickTitleListener, View.OnClickListener {
/**
 * Mode values passed in the "flag" extra; a missing extra gives 0, which matches none of them, so
 * no title is set and no rows are drawn.
 */
public static final int WAIT_COMMENT = 1;
public static final int WAIT_RECEIVE = 2;
public static final int ALL_ORDER = 3;

private View waitCommentView;

private ArrayList<OrderBaseInfoBean> orderList;
/**
 * Holds the orders from the latest reload and is replaced wholesale on each fetch.
 */
private ArrayList<OrderBaseInfoBean> allOrderList = new ArrayList<OrderBaseInfoBean>();
private int flag;
private LinearLayout product_list;

private ToastUtil toastUtil;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	Intent intent = getIntent();
	if (intent != null)
	{
		flag = intent.getIntExtra("flag", 0);
		orderList = (ArrayList<OrderBaseInfoBean>) intent.getSerializableExtra("orderList");
	}
	
	toastUtil = new ToastUtil(this);
	
	init();
}

private void initTitle(int flag) {
	switch (flag) {
	case WAIT_COMMENT:
		titleBarView.bindTitleStrContent("待评价订单", true);
		break;
	case WAIT_RECEIVE:
		titleBarView.bindTitleStrContent("待收货订单", true);
		break;
	case ALL_ORDER:
		titleBarView.bindTitleStrContent("全部订单", true);
		break;
	default:
		break;
	}
}

private void init() {
	initTitle(flag);
	titleBarView.setOnClickTitleListener(this);

	waitCommentView = inflater.inflate(R.layout.waiting_comment_view, null);
	ll_container.addView(waitCommentView);
	product_list = (LinearLayout) waitCommentView.findViewById(R.id.product_list);
	showOrders(flag, orderList);
}

/**
 * WAIT_COMMENT and WAIT_RECEIVE draw nothing; only ALL_ORDER passes the list on.
 */
private void showOrders(int flag, List<OrderBaseInfoBean> orderList) {
	switch (flag) {
	case WAIT_COMMENT:
		break;
	case WAIT_RECEIVE:
		break;
	case ALL_ORDER:
		addOrders(orderList, ALL_ORDER);
		break;
	default:
		break;
	}
}

/**
 * The flag parameter shadows the field and is captured by each row's click listener, where it
 * decides what a tap opens.
 */
private void addOrders(List<OrderBaseInfoBean> orderList, int flag) {
	// Clearing first makes a reload replace the rows instead of appending below the old ones.
	product_list.removeAllViews();
	for (int i = 0; i < orderList.size(); i++) {
		View orderItemView = inflater.inflate(R.layout.waiting_order_view_item, null);
		final OrderBaseInfoBean orderBean = orderList.get(i);

		TextView text_order_number = (TextView) orderItemView.findViewById(R.id.text_order_number);
		TextView text_order_time = (TextView) orderItemView.findViewById(R.id.text_order_time);
		TextView text_total_price = (TextView) orderItemView.findViewById(R.id.text_total_price);
		TextView text_order_status = (TextView) orderItemView.findViewById(R.id.text_order_status);

		text_order_number.setText(orderBean.getOrder_number());
		text_order_time.setText(orderBean.getOrder_time());
		text_total_price.setText("¥" + orderBean.getTotalprice());
		// The status string is parsed to an int; for example, "30" becomes 30 and shows "待收货".
		setOrderStatus(Integer.parseInt(orderBean.getStatus()), text_order_status);

		orderItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick(orderBean, flag);
			}
		});
		orderItemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The value from getMdf is what the delete task receives as the order id.
				onItemLongClick(orderBean.getMdf());
				return true;
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Gap below each row, in pixels.
		params.bottomMargin = 30;
		product_list.addView(orderItemView, params);
	}
}

private void setOrderStatus(int status, TextView text_order_status) {
	// Codes run from 10 to 80 in steps of ten; any other code leaves the label's layout text in
	// place.
	switch (status) {
	case 10:
		text_order_status.setText("待付款");
		break;
	case 20:
		text_order_status.setText("待发货");
		break;
	case 30:
		text_order_status.setText("待收货");
		break;
	case 40:
		text_order_status.setText("待评价");
		break;
	case 50:
		text_order_status.setText("已完结");
		break;
	case 60:
		text_order_status.setText("待退款");
		break;
	case 70:
		text_order_status.setText("已退款");
		break;
	case 80:
		text_order_status.setText("不受理");
		break;
	}
}

private void onItemLongClick(final String orderId) {
	new AlertDialog.Builder(this).setTitle("删除")
			.setMessage("是否删除当前订单？")
			.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					new DelMainOrderTask(new Callback<BaseBean>() {

						@Override
						public void onFinish(BaseBean bean) {
							if (bean != null) {
								// Status "0" only toasts the server message; any other status also
								// reloads the list so that the deleted row disappears.
								if (bean.getStatus().equals("0")) {
									toastUtil.showDefultToast(bean.getShowMessage());
								} else {
									toastUtil.showDefultToast(bean.getShowMessage());
									getAllOrder(AppShareData.userId, "1", "50");
								}
							}
						}
					}, WaitingCommentOrderActivity.this, true)
							.execute(AppShareData.userId, orderId);
				}
			})
			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			})
			.show();
}

private void getAllOrder(String userId, String page, String pageSize) {
	// A new list per call keeps the reload from appending to older results.
	allOrderList = new ArrayList<OrderBaseInfoBean>();
	new GetMyOrderTask(new Callback<List<OrderBaseInfoBean>>() {

		@Override
		public void onFinish(List<OrderBaseInfoBean> bean) {
			if (bean != null) {
				for (OrderBaseInfoBean orderBean : bean) {
					allOrderList.add(orderBean);
				}

				// Uses the field flag; rows, and so long presses, exist only in ALL_ORDER mode, so
				// the rebuilt rows keep the same tap behaviour.
				addOrders(allOrderList, flag);
			}
		}
	}, this, false).execute(userId, "", page, pageSize);
}

public void onItemClick(OrderBaseInfoBean bean, int flag) {
	// WAIT_COMMENT opens CommentActivity with no extras, WAIT_RECEIVE does nothing, and ALL_ORDER
	// passes the tapped bean to OrderDetailActivity under "orderBean".
	if (flag == WAIT_COMMENT) {
		Intent intent = new Intent(this, CommentActivity.class);
		startActivity(intent);
	} else if (flag == WAIT_RECEIVE) {
	} else if (flag == ALL_ORDER) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderBean", bean);
		startActivity(intent);
	}
}

@Override
public void onLeftButtonClick() {
	finish();
}

@Override
public void onRightButtonClick() {

}

@Override
public void onClick(View v) {
	int id = v.getId();
	switch (id) {

	default:
		break;
	}
}

}
