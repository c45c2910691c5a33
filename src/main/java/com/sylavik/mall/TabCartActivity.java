/*
 * Runs a shopping cart screen that shows, inside the shared container, a login form, a register
 * form or the cart list, depending on whether AppShareData.userId is set. Cart rows arrive a page
 * at a time from GetMyCartTask and are appended to cartList, the same list the inner adapter
 * reads, so onResume and doRefreshCartList clear it and reset page to 1 before reloading.
 * Selection and quantity changes edit the beans in place and recompute the total from checked rows
 * only. The pay button collects the checked cart ids and opens the order confirmation screen with
 * them.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.CartBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DeleteCartTask;
import com.sylavik.mall.task.GetMyCartTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TabCartActivity extends BaseActivity implements View.OnClickListener,
		TitleBarView.OnClickTitleListener, LoginView.OnLoginListener, LoginView.OnRegisterClickListener,
		RegisterView.OnRegisterListener, CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener {

	private XListView cart_product_list;
	private View loginView, registerView, cartView;
	private LoginView login_view;

	private CheckBox box_sel_all;
	private ArrayList<CartBean> cartList = new ArrayList<CartBean>();
	private CartAdapter adapter;
	private TextView text_product_all_price;
	private Button btn_pay;

	/**
	 * One-based index of the last page requested; onLoadMore raises it before fetching, and an
	 * empty result steps it back so the next pull asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Kept as a String because it goes straight to the task; getMyCart parses it to compare with
	 * the size of each result.
	 */
	private String pageSize = "10";
	private ToastUtil toastUtil;
	/**
	 * Reused on every pay click and cleared first, so it only ever holds the ids checked at that
	 * click.
	 */
	private ArrayList<String> listStr = new ArrayList<String>();
	/**
	 * Set in onCreate from the "hasBack" extra, or "" when that extra is absent or empty; the
	 * value "1" gives the title bar a back button and makes back finish this screen instead of
	 * asking to exit.
	 */
	private String hasBack;
	// 格式化文本，保留2位数
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			String backInfo = intent.getStringExtra("hasBack");
			if (TextUtils.isEmpty(backInfo)) {
				hasBack = "";
			} else {
				hasBack = backInfo;
			}
		}

		toastUtil = new ToastUtil(this);
		// Must run before onResume, which uses box_sel_all and the three views that init creates.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen drops the loaded rows and starts again from page 1. Without
		// this, the reload in showLoginOrCart would append duplicates to cartList. The list is told at
		// once, before any reload returns.
		if (cartList != null && cartList.size() != 0) {
			cartList.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		box_sel_all.setChecked(false);
		initView();
	}

	private void init() {
		// All three views are added once here; from then on only their visibility decides which
		// one is shown.
		ll_container.removeAllViews();
		if (hasBack.equals("1")) {
			titleBarView.bindTitleStrContent("购物车", true);
		} else {
			titleBarView.bindTitleStrContent("购物车");
		}
		titleBarView.setOnClickTitleListener(this);

		cartView = inflater.inflate(R.layout.tab_cart, null);
		ll_container.addView(cartView);

		// 注册
		registerView = inflater.inflate(R.layout.view_register, null);
		// 登录
		loginView = inflater.inflate(R.layout.view_login, null);
		ll_container.addView(registerView);
		ll_container.addView(loginView);
		RegisterView register_view = new RegisterView(this, registerView);
		register_view.setOnRegisterListener(this);

		// 购物车
		cart_product_list = (XListView) cartView
				.findViewById(R.id.cart_product_list);
		cart_product_list.setXListViewListener(this);
		// Pulling past the end calls onLoadMore, which fetches the next page.
		cart_product_list.setPullLoadEnable(true);

		box_sel_all = (CheckBox) cartView.findViewById(R.id.box_sel_all);
		// Unchecking this box clears every row's selection through unselectAllProduct, so the
		// reset in onResume also clears row selections when the box was checked.
		box_sel_all.setOnCheckedChangeListener(this);
		text_product_all_price = (TextView) cartView
				.findViewById(R.id.text_product_all_price);
		btn_pay = (Button) cartView.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
	}

	private void initView() {
		showLoginOrCart();
	}

	/**
	 * A new LoginView is built each time no user id is set; with a user id the cart is shown and
	 * the current page is fetched.
	 */
	private void showLoginOrCart() {
		if (TextUtils.isEmpty(AppShareData.userId)) {
			titleBarView.bindTitleStrContent("登录");
			login_view = new LoginView(this, loginView);
			login_view.setOnLoginListener(this);
			login_view.setOnRegisterClickListener(this);
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
			cartView.setVisibility(View.GONE);
		} else {
			if (hasBack.equals("1")) {
				titleBarView.bindTitleStrContent("购物车", true);
			} else {
				titleBarView.bindTitleStrContent("购物车");
			}
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
			cartView.setVisibility(View.VISIBLE);
			if (Util.isNetworkAvailable(this)) {
				getMyCart(AppShareData.userId, page + "", pageSize);
			} else {
				toastUtil.showDefultToast("无网络服务！");
			}
		}
	}

	/**
	 * The adapter is created on the first result and wraps the same cartList object, so later
	 * appends only need a notify.
	 */
	private void setListAdapter() {
		if (adapter == null) {
			adapter = new CartAdapter(cartList);
			cart_product_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		showTotalPrice();
	}

	/**
	 * The page parameter hides the field of the same name, which is why the callback writes
	 * TabCartActivity.this.page.
	 */
	private void getMyCart(String userId, String page, final String pageSize) {
		new GetMyCartTask(new Callback<List<CartBean>>() {
			@Override
			public void onFinish(List<CartBean> bean) {
				if (bean != null && bean.size() != 0) {
					for (CartBean cartBean : bean) {
						cartList.add(cartBean);
					}
					// With pageSize "10", a result of 7 rows is shorter than a page and marks the
					// end with the footer; exactly 10 rows keeps loading open for another page.
					if (Integer.parseInt(pageSize) > bean.size()) {
						cart_product_list.setFooterView();
					} else {
						cart_product_list.stopLoadMore();
					}
				} else {
					cart_product_list.stopLoadMoreEnd();
					// An empty answer to page 3 sets page back to 2, so the next pull asks for 3
					// again; page 1 is never lowered.
					if (TabCartActivity.this.page != 1) {
						TabCartActivity.this.page--;
					}
				}
				setListAdapter();
			}
		}, this, true).execute(userId, page, pageSize);
	}

	/**
	 * Asks for confirmation first; a status of "1" shows the server message and reloads from page
	 * 1, "0" only shows the message, and a null result or any other status does nothing.
	 */
	private void deleteCartProduct(final String userId, final String cartId) {
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage(
				"是否删除该商品");
		b.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				new DeleteCartTask(new Callback<BaseBean>() {
					@Override
					public void onFinish(BaseBean bean) {
						if (bean != null) { // 判断任务提交后获得的消息是否有误
							if (bean.getStatus().equals("0")) {
								toastUtil.showDefultToast(bean.getShowMessage());
							} else if (bean.getStatus().equals("1")) {
								toastUtil.showDefultToast(bean.getShowMessage());
								doRefreshCartList();
							}
						}
					}
				}, TabCartActivity.this, false).execute(userId, cartId);
			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Resets the list and page like onResume but leaves the select-all box and the login state
	 * untouched.
	 */
	private void doRefreshCartList() {
		if (cartList != null && cartList.size() != 0) {
			cartList.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		if (Util.isNetworkAvailable(this)) {
			getMyCart(AppShareData.userId, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * Binding a row sets its box after attaching the listener, so a recycled row may call this
	 * with the bean's own value, which leaves the bean as it was.
	 */
	private void selectProduct(int position, boolean isChecked) {
		CartBean bean = cartList.get(position);
		bean.setChecked(isChecked);
		cartList.set(position, bean);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		showTotalPrice();
	}

	/**
	 * Only the in-memory bean changes here. Decrement stops at 1. Increment is capped at amount
	 * when amount is non-empty, so quantity 3 with amount "3" stays 3. With null or empty amount
	 * there is no cap.
	 */
	private void modifyProductNum(int position, boolean isAdd, String amount) {
		CartBean bean = cartList.get(position);
		// The quantity must parse as an int, or parseInt throws NumberFormatException.
		int num = Integer.parseInt(bean.getQuantity());
		if (isAdd) {
			if (amount == null || "".equalsIgnoreCase(amount)) {
				num++;
			} else {
				if (num < Integer.parseInt(amount)) {
					num++;
				}
			}
		} else {
			if (num > 1) {
				num--;
			}
		}
		bean.setQuantity(String.valueOf(num));
		cartList.set(position, bean);
		showTotalPrice();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sums price times quantity over checked rows with a non-null price; checked rows 12.5 x 2 and
	 * 3 x 1 give 28.0, shown as "¥ 28.00". Unchecked rows and rows with a null price add nothing.
	 */
	private void showTotalPrice() {
		boolean isChecked;
		int quantity;
		float price, totalPrice = 0;
		for (CartBean bean : cartList) {
			isChecked = bean.isChecked();
			if (isChecked) {
				if (bean.getPrice() != null) {
					price = Float.parseFloat(bean.getPrice());
					quantity = Integer.parseInt(bean.getQuantity());
					totalPrice += (quantity * price);
				} else {
					continue;
				}
			}
		}
		// For 0.5 the format gives ".50", so the prefix makes "¥ 0.50"; an empty selection shows
		// "¥ 0.00".
		if (totalPrice < 1) {
			text_product_all_price.setText("¥ 0" + df.format(totalPrice));
		} else {
			text_product_all_price.setText("¥ " + df.format(totalPrice));
		}
	}

	/**
	 * Cuts the fraction to two digits without rounding and pads a single digit: "12.345" gives
	 * "12.34", "12.5" gives "12.50", and "12" comes back unchanged. The dot is escaped because
	 * split takes a regular expression.
	 */
	private String truncatePrice(String price) {
		String newPrice;
		String[] prices = price.split("\\.");
		if (prices != null && prices.length > 1) {
			if (prices[1].length() >= 2) {
				newPrice = prices[1].substring(0, 2);
			} else {
				newPrice = prices[1] + "0";
			}
			price = prices[0] + "." + newPrice;
		}
		return price;
	}

	private void selectAllProduct() {
		for (int i = 0; i < cartList.size(); i++) {
			CartBean bean = cartList.get(i);
			bean.setChecked(true);
			cartList.set(i, bean);
		}
		// The total is only recomputed once the adapter exists, that is after the first cart
		// result.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			showTotalPrice();
		}
	}

	private void unselectAllProduct() {
		for (int i = 0; i < cartList.size(); i++) {
			CartBean bean = cartList.get(i);
			bean.setChecked(false);
			cartList.set(i, bean);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// Shows the symbol with no amount, not the "¥ 0.00" that showTotalPrice would produce.
			text_product_all_price.setText("¥ ");
		}
	}

	/**
	 * Lets the pay button require at least one checked row.
	 */
	private boolean getIsSelectProduct() {
		for (CartBean bean : cartList) {
			if (bean.isChecked()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// 获取back键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (hasBack.equals("1")) {
				finish();
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("亲，确定要退出独特卖吗？");
				b.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
								// Ends the whole process after finishing this screen, not just
								// this activity.
								System.exit(0);
							}
						}).setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay: { // 提交订单
			if (getIsSelectProduct()) { // 判断是否选择商品
				listStr.clear();
				if (cartList != null && cartList.size() != 0) {
					for (int i = 0; i < cartList.size(); i++) {
						if (cartList.get(i).isChecked()) {
							listStr.add(cartList.get(i).getCartId());
						}
					}

					Intent intent = new Intent(this,
							ConfirmOrderActivity.class);
					intent.putStringArrayListExtra("listStr", listStr);
					// Passes the whole cartList, checked or not, alongside the checked ids in
					// listStr.
					intent.putExtra("cartList", cartList);
					intent.putExtra("flag", "0");
					startActivity(intent);
				}
			} else {
				toastUtil.showDefultToast("请选择订单商品");
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoginSuccess() { // 登录成功
		titleBarView.bindTitleStrContent("购物车");
		loginView.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
		cartView.setVisibility(View.VISIBLE);
		if (Util.isNetworkAvailable(this)) {
			// Fetches with page as it stands, without the reset that onResume does.
			getMyCart(AppShareData.userId, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	public void onRegisterClick() {
		titleBarView.bindTitleStrContent("注册", true);
		loginView.setVisibility(View.GONE);
		cartView.setVisibility(View.GONE);
		registerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRegisterSuccess() {
		// login_view is created in showLoginOrCart, and the register view can only be reached from the
		// login view.
		login_view.rememberUserInfo();
		titleBarView.bindTitleStrContent("登录");
		loginView.setVisibility(View.VISIBLE);
		registerView.setVisibility(View.GONE);
		cartView.setVisibility(View.GONE);
	}

	/**
	 * Without hasBack "1" the left button only appears after onRegisterClick, so it leads from the
	 * register form back to login.
	 */
	@Override
	public void onLeftButtonClick() {
		if (hasBack.equals("1")) {
			finish();
		} else {
			titleBarView.bindTitleStrContent("登录");
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
			cartView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // 全选
			selectAllProduct();
		} else {
			unselectAllProduct();
		}
	}

	/**
	 * page is raised only when the network is up, so a failed check does not skip a page.
	 */
	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable(this)) {
			++page;
			getMyCart(AppShareData.userId, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	class CartAdapter extends BaseAdapter {

		/**
		 * Refers to the activity's cartList object, so rows appended there show up after a notify.
		 */
		private List<CartBean> cartList;

		public CartAdapter(List<CartBean> cartList) {
			this.cartList = cartList;
		}

		@Override
		public int getCount() {
			return cartList.size();
		}

		@Override
		public Object getItem(int position) {
			return cartList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Views are looked up on each bind, and every listener is attached again so it captures
		 * this bind's position and bean instead of a recycled row's.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cart_view_item, null);
			}
			XImageView img_product_icon = (XImageView) convertView
					.findViewById(R.id.img_product_icon);
			XImageView img_product_icon_bg = (XImageView) convertView
					.findViewById(R.id.img_product_icon_bg);
			final Button btn_reduce_num = (Button) convertView
					.findViewById(R.id.btn_reduce_num);
			final Button btn_add_num = (Button) convertView
					.findViewById(R.id.btn_add_num);
			final EditText edit_product_num = (EditText) convertView
					.findViewById(R.id.edit_product_num);
			TextView product_title = (TextView) convertView
					.findViewById(R.id.product_title);
			TextView product_price = (TextView) convertView
					.findViewById(R.id.product_price);
			TextView product_order_id = (TextView) convertView
					.findViewById(R.id.product_order_id);
			TextView tv_arr = (TextView) convertView.findViewById(R.id.tv_arr);
			CheckBox box_sel = (CheckBox) convertView.findViewById(R.id.box_sel);
			final CartBean bean = cartList.get(position);
			img_product_icon.setBackgroundURL(getWap1Pic(bean.getGoods_pic()));
			UIResize.setRelativeResizeUINew3(img_product_icon, 160, 160);
			UIResize.setRelativeResizeUINew3(img_product_icon_bg, 160, 160);
			product_title.setText(bean.getGoodsname());
			product_price.setText("¥ " + bean.getPrice());
			product_order_id.setText(bean.getCargo_number());
			tv_arr.setText(bean.getAvalue());
			edit_product_num.setText(bean.getQuantity());
			// A long press deletes the row's cart entry after the confirm dialog.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					deleteCartProduct(AppShareData.userId, bean.getCartId());
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a SubGoodsBean from the row's fields for the product detail screen.
					SubGoodsBean beans = new SubGoodsBean();
					beans.setMainGoodsMdf(bean.getMainGoods());
					beans.setSubGoodsMdf(bean.getSubgoods());
					beans.setSubGoodsName(bean.getGoodsname());
					beans.setPrice(bean.getPrice());
					beans.setPic(bean.getGoods_pic());
					
					Intent intent = new Intent(TabCartActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("bean", beans);
					startActivity(intent);
				}
			});
			btn_reduce_num.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bean's amount is the upper limit for the quantity, and 1 is the lower
					// limit.
					modifyProductNum(position, false, bean.getAmount());
				}
			});
			btn_add_num.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					modifyProductNum(position, true, bean.getAmount());
				}
			});
			box_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					selectProduct(position, isChecked);
				}
			});
			// Runs after the listener above is attached, so it may call selectProduct for this
			// row.
			if (bean.isChecked()) {
				box_sel.setChecked(true);
			} else {
				box_sel.setChecked(false);
			}
			return convertView;
		}
	}

}
