/*
 * Shows the order confirmation screen for a single "buy now" item or for the checked items of a
 * cart, then submits the order and opens payment. onCreate reads the mode flag and the goods from
 * the intent, and init builds the views, requests the default address and fills the product rows,
 * which set the goods subtotal in prices. Choosing an address, either the default or one returned
 * by the address screen, requests the shipping fee, and its callback adds the fee to the shown
 * total. Submitting checks the address and invoice fields, sends the order, deletes the ordered
 * cart entries when cart ids were passed in, and then opens the payment page.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.CartBean;
import com.sylavik.mall.bean.ConfirmOrderBean;
import com.sylavik.mall.bean.ExpressInfoBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DeleteCartTask;
import com.sylavik.mall.task.ExpressPriceTask;
import com.sylavik.mall.task.GetMyAddressTask;
import com.sylavik.mall.task.SubmitOrderTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfirmOrderActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private View confirmOrderView;
	private LinearLayout layout_address;
	private TextView text_order_address;
	private TextView text_order_name;
	private LinearLayout order_product_list;
	private TextView text_express_price;
	private TextView tv_product_all_price;
	private CheckBox cb_order_bill;
	private EditText edit_bill_title;
	private EditText edit_append_info;
	private TextView text_order_phoneNum;
	
	private Button btn_submit_order;
    
    private ToastUtil toastUtil;
    
    /**
     * Goods subtotal without shipping. The product-row methods set it, and the shipping-fee
     * callback adds the fee to it only for display, so the stored value stays the goods-only sum.
     */
    private double prices = 0.00;
    /**
     * The "#.00" pattern drops the leading zero for values under 1, so 0.5 formats as ".50". That
     * is why every display of a price below 1 prefixes "0", giving "¥ 0.50". The US locale keeps
     * the decimal separator a dot, so the text can be parsed back with Double.parseDouble.
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    
    /**
     * The full cart passed in cart mode. Only its checked entries are copied into selectedList,
     * and the getGoods* joins read selectedList.
     */
    private ArrayList<CartBean> cartList; 
    private ArrayList<CartBean> selectedList; 
    
    /**
     * "1" means a single sub-goods bought directly and "0" means an order from the cart. Most
     * later branches switch on this value.
     */
    private String flag;
    
	private SubGoodsBean subGoodsBean;
	private AddressBean addressBean;
	
	/**
	 * Set by the submit callback before the cart deletion starts, because the deletion callback
	 * reads it to open payment.
	 */
	private ConfirmOrderBean confirmOrderBean;
	
	
	/**
	 * Cart ids to delete once the order is accepted. An empty list sends a successful order
	 * straight to payment.
	 */
	private ArrayList<String> listStr = new ArrayList<String>();
	
	
	/**
	 * Request code used when opening the address picker.
	 */
	public static final int SELECT_ADDRESS = 100;
	
	/**
	 * type and promId are sent with both the shipping-fee and the submit requests. type is "0" in
	 * cart mode and comes from the intent in buy-now mode.
	 */
	private String type = "";
	private String promId = "";
    
	/**
	 * Reads the mode and goods from the intent before init, because init and its helpers branch on
	 * flag and use subGoodsBean or cartList. promId is set to "" when null so the task argument
	 * arrays never carry null for it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.toastUtil = new ToastUtil(this);
		Intent intent = getIntent();
		if(intent != null){
			flag = intent.getStringExtra("flag");
			if (flag.equals("1")) {
				subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("subGoodsBean");
				type = intent.getStringExtra("type");
				promId = subGoodsBean.getPromId();
			} else if (flag.equals("0")) {
				if (intent.getStringArrayListExtra("listStr") != null) {
					listStr = intent.getStringArrayListExtra("listStr");
				}
				type = "0";
				cartList = (ArrayList<CartBean>) intent
						.getSerializableExtra("cartList");
			}
		}
		if (promId == null) {
			promId = "";
		}
		this.toastUtil = new ToastUtil(this);
		init();
	}
	
	/**
	 * 得到要删除的购物车id
	 * @param listStr
	 * @return
	 */
	private String getDeleteId(ArrayList<String> listStr) {
		String result = "";
		int size = listStr.size();
		if (size == 1) {
			result = listStr.get(0);
		} else if (size > 1) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				if (i < size - 1) {
					sb.append(listStr.get(i) + ",");
				} else {
					sb.append(listStr.get(i));
				}
			}
			result = sb.toString();
		} else {
			result = "";
		}
		return result;
	}
	
	/**
	 * 删除购物车
	 * @param cart_id
	 */
	private void deleteList(String cart_id) {
		new DeleteCartTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean t) {
				if (confirmOrderBean != null) {//订单已生成，删除购物车失败也跳转支付
					skipToPay(confirmOrderBean.getOrdernumber(), confirmOrderBean.getSubgoodsname(), confirmOrderBean.getTotleMoney());
				}
			}
			
		}, this,false).execute(new String[]{AppShareData.userId,cart_id});
	}
    

	/**
	 * Inflates the confirmation layout into the base container and wires the address row, invoice
	 * checkbox and submit button. The shipping label starts as "快递 " until a fee arrives.
	 */
	private void init() {
		titleBarView.bindTitleStrContent("确认订单", true);
		titleBarView.setOnClickTitleListener(this);
		confirmOrderView = inflater.inflate(R.layout.view_confirm_order, null);
		ll_container.addView(confirmOrderView);
		layout_address = (LinearLayout) confirmOrderView.findViewById(R.id.layout_address);
		layout_address.setOnClickListener(this);
		text_order_address = (TextView) confirmOrderView.findViewById(R.id.text_order_address);
		text_order_name = (TextView) confirmOrderView.findViewById(R.id.text_order_name);
		text_order_phoneNum = (TextView) confirmOrderView.findViewById(R.id.text_order_phoneNum);
		order_product_list = (LinearLayout) confirmOrderView.findViewById(R.id.order_product_list);
		text_express_price = (TextView) confirmOrderView.findViewById(R.id.text_express_price);
		tv_product_all_price = (TextView) confirmOrderView.findViewById(R.id.tv_product_all_price);
		cb_order_bill = (CheckBox) confirmOrderView.findViewById(R.id.cb_order_bill);
		edit_bill_title = (EditText) confirmOrderView.findViewById(R.id.edit_bill_title);
		edit_append_info = (EditText) confirmOrderView.findViewById(R.id.edit_append_info);
		cb_order_bill.setOnCheckedChangeListener(this);
		btn_submit_order = (Button) confirmOrderView.findViewById(R.id.btn_submit_order);
		btn_submit_order.setOnClickListener(this);
		text_express_price.setText("快递 ");
		// The default address is requested only when the network is up. Without it, no address is
		// set and submitting stops at the address check.
		if (Util.isNetworkAvailable(this)) {
			getDefaultAddress(AppShareData.userId);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
		// Cart mode shows only the checked entries. If none are checked, no rows are added and
		// prices stays 0.
		if (cartList != null && cartList.size() > 0) {
			selectedList = getSelectedProduct(cartList);
			if (selectedList != null && selectedList.size() > 0) {
				setProductList(selectedList);
			}
		}
		if (flag.equals("1")) {
			setProductInfo();
		}
	}
	
	/**
     * 设置商品图片等信息
     */
    private void setProductInfo() {
    	this.order_product_list.removeAllViews();
    	View v = inflater.inflate(R.layout.order_product_view_item, null);
    	TextView text_order_product_title = (TextView) v.findViewById(R.id.text_order_product_title);
    	TextView tv_avalue = (TextView)v.findViewById(R.id.tv_avalue);
    	TextView text_order_product_num = (TextView) v.findViewById(R.id.text_order_product_num);
    	TextView text_order_product_price = (TextView) v.findViewById(R.id.text_order_product_price);
    	XImageView img_product_icon = (XImageView) v.findViewById(R.id.img_product_icon);
    	
		img_product_icon.setBackgroundURL(getWap1Pic(subGoodsBean.getPic()));
		UIResize.setRelativeResizeUINew3(img_product_icon, 100, 100);
		text_order_product_title.setText(subGoodsBean.getSubGoodsName());
		if (subGoodsBean.getArrValue() != null && !TextUtils.isEmpty(subGoodsBean.getArrValue())) {
			tv_avalue.setText("商品规格: " + subGoodsBean.getArrValue());
		} else {
			tv_avalue.setText("商品规格: ");
		}
		text_order_product_num.setText("共" + subGoodsBean.getSalecount() + "件");
		// Prices below 1 need the "0" prefix because of the "#.00" pattern.
		if(Float.parseFloat(subGoodsBean.getPrice()) < 1){
			text_order_product_price.setText("¥ 0"
					+ df.format(Float.parseFloat(subGoodsBean.getPrice())));
		}else{
			text_order_product_price.setText("¥ "
					+ df.format(Float.parseFloat(subGoodsBean.getPrice())));
		}
		prices = Double.parseDouble(df.format(Float.parseFloat(subGoodsBean.getPrice())
				* Integer.parseInt(subGoodsBean.getSalecount())));
		if(prices < 1){
			tv_product_all_price.setText("¥ 0" + df.format(prices));
		}else{
			tv_product_all_price.setText("¥ " + df.format(prices));
		}
		order_product_list.addView(v);
	}

	/**
	 * Adds one row per selected cart entry and adds each line total (price × quantity, rounded
	 * through df) to prices. Items at 1.2 × 2 and 0.3 × 1 give 2.40 + 0.30, shown as "¥ 2.70".
	 */
	private void setProductList(ArrayList<CartBean> selectedList) {
		this.order_product_list.removeAllViews();
		for (CartBean bean : selectedList) {
			View v = inflater.inflate(R.layout.order_product_view_item, null);
			TextView text_order_product_title = (TextView) v.findViewById(R.id.text_order_product_title);
			TextView text_order_product_num = (TextView) v.findViewById(R.id.text_order_product_num);
			TextView tv_avalue = (TextView)v.findViewById(R.id.tv_avalue);
			TextView text_order_product_price = (TextView) v.findViewById(R.id.text_order_product_price);
			XImageView img_product_icon = (XImageView) v.findViewById(R.id.img_product_icon);
			img_product_icon.setBackgroundURL(getWap1Pic(bean.getGoods_pic()));
			UIResize.setRelativeResizeUINew3(img_product_icon, 100, 100);
			text_order_product_title.setText(bean.getGoodsname());
			text_order_product_num.setText("共" + bean.getQuantity() + "件");
			if (bean.getAvalue() != null && !TextUtils.isEmpty(bean.getAvalue())) {
				tv_avalue.setText("商品规格: " + bean.getAvalue());
			} else {
				tv_avalue.setText("商品规格: ");
			}
			if(Float.parseFloat(bean.getPrice()) < 1){
				text_order_product_price.setText("¥ 0"+ df.format(Float.parseFloat(bean.getPrice())));
			}else{
				text_order_product_price.setText("¥ "+ df.format(Float.parseFloat(bean.getPrice())));
			}
			// The += adds to whatever prices already holds, since this method does not reset it.
			prices += Double.parseDouble(df.format(Float.parseFloat(bean.getPrice())
					* Integer.parseInt(bean.getQuantity())));	
			order_product_list.addView(v);
		}
		if(prices < 1){
			tv_product_all_price.setText("¥ 0" + df.format(prices));
		}else{
			tv_product_all_price.setText("¥ " + df.format(prices));
		}
	}

	/**
	 * List adapter over cart entries that fills the same row layout, showing the raw price string
	 * after "¥ " with no df formatting.
	 */
	class OrderProductAdapter extends BaseAdapter {
		
		private ArrayList<CartBean> cartList;
		public OrderProductAdapter(ArrayList<CartBean> cartList) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_product_view_item, null);
			}
			XImageView img_product_icon = (XImageView) convertView.findViewById(R.id.img_product_icon);
			TextView text_order_product_title = (TextView) convertView.findViewById(R.id.text_order_product_title);
			TextView text_order_product_num = (TextView) convertView.findViewById(R.id.text_order_product_num);
			TextView text_order_product_price = (TextView) convertView.findViewById(R.id.text_order_product_price);
			CartBean cartBean = cartList.get(position);
			img_product_icon.setBackgroundURL(getWap1Pic(cartBean.getGoods_pic()));
			UIResize.setRelativeResizeUINew3(img_product_icon, 100, 100);
			text_order_product_title.setText(cartBean.getGoodsname());
			text_order_product_num.setText("共" + cartBean.getQuantity() + "件");
			text_order_product_price.setText("¥ " + cartBean.getPrice());
			return convertView;
		}

	}
	

	/**
	 * 得到选中的商品
	 * @param cartList
	 * @return
	 */
	private ArrayList<CartBean> getSelectedProduct(ArrayList<CartBean> cartList) {
		ArrayList<CartBean> selectedList = new ArrayList<CartBean>();
		for (CartBean bean : cartList) {
			if (bean.isChecked()) {
				selectedList.add(bean);
			}
		}
		return selectedList;
	}
	
	/**
	 * 得到运费信息
	 * @param subGoodsMdf
	 * @param quantity
	 * @param area
	 */
	private void getExpressFeeInfo(String subGoodsMdf, String quantity, String area) {
		new ExpressPriceTask(new Callback<ExpressInfoBean>() {
			@Override
			public void onFinish(ExpressInfoBean t) {
				if (t != null) {
					String priceStr = t.getTotalFee();
					// A fee of exactly "0" shows free shipping and the goods-only total. Any other
					// string is parsed as a number and added, so prices 7.5 and fee "10" show "¥
					// 17.50".
					if(priceStr.equals("0")){
						text_express_price.setText("快递 - 免运费");
						if(prices < 1){
							tv_product_all_price.setText("¥ 0" + df.format(prices));
						}else{
							tv_product_all_price.setText("¥ " + df.format(prices));
						}
					}else{
						text_express_price.setText("快递 - ¥ " + t.getTotalFee());
						if((prices + Double.parseDouble(priceStr)) < 1){
							tv_product_all_price.setText("¥ 0" + df.format(prices + Double.parseDouble(priceStr)));
						}else{
							tv_product_all_price.setText("¥ " + df.format(prices + Double.parseDouble(priceStr)));
						}
					}
				} else {
					// No fee result is shown as free shipping, and the total keeps its previous
					// text.
					text_express_price.setText("快递 - 免运费");
				}
			}
			
		}, this, false).execute(new String[]{subGoodsMdf, quantity, area,type,promId});
	}
    

	@Override
	public void onLeftButtonClick() {
		this.finish();
		
	}

	@Override
	public void onRightButtonClick() {
		
	}

	/**
	 * The address row opens the address list in order mode and expects a result; the submit button
	 * starts submission.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			Intent intent = new Intent(this,MyAddressActivity.class);
			intent.putExtra("isOrder", true);
			startActivityForResult(intent, SELECT_ADDRESS);
			break;
		case R.id.btn_submit_order:
			submitOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交订单
	 */
	private void submitOrder() {
		String buyerid = AppShareData.userId;//买家ID
		String addressId = "";//收货地址
		String sendtype = "0";//配送方式
		String paymenttype = "0";//支付方式
		String invoice = "";//发票抬头
		String subgoodsmdf = "";//商品MDF
		String subgoodscount = "";//商品数量
		String subgoodsprice = "";//商品单价
		String promType = "";
		String promLimit = "";
		promType = type;
		
		String remark = edit_append_info.getText().toString();

		// An address with a non-empty id is required. Without it, the user is asked to add one and
		// nothing is sent.
		if (addressBean != null && addressBean.getId() != null && !"".equalsIgnoreCase(addressBean.getId())) {
			addressId = addressBean.getId();
		}else{
			toastUtil.showDefultToast("请点击地址栏添加地址");
			return;
		}
		
		// The invoice title is checked only when the invoice box is ticked. Otherwise invoice
		// stays "".
		if (cb_order_bill.isChecked()) {
			invoice = edit_bill_title.getText().toString().trim();
			if ("".equalsIgnoreCase(invoice)) {
				toastUtil.showDefultToast("请输入发票抬头");
				return;
			}
		}
		if (flag.equals("0")) {
			subgoodscount = getGoodsQuantity();
			subgoodsprice = getGoodsPrice();
			subgoodsmdf = getGoodsMdf();
		} else if (flag.equals("1")) {
			subgoodscount = subGoodsBean.getSalecount();
			subgoodsprice = subGoodsBean.getPrice();
			subgoodsmdf = subGoodsBean.getSubGoodsMdf();
		}
		promLimit = promId;
		// The eleven arguments are positional, so their order in this array must not change.
		new SubmitOrderTask(new Callback<ConfirmOrderBean>() {

			@Override
			public void onFinish(ConfirmOrderBean t) {
				if (t != null) {
					// Status "1" means the order was created. Any other status only shows the
					// server message.
					if (t.getStatus().equals("1")) {
						confirmOrderBean = t;
						// Cart orders delete the ordered cart entries first, and payment opens
						// from the deletion callback. Other orders go to payment directly.
						if (listStr.size() != 0) {//购物车提交订单则删除购物车
							String cart_id = getDeleteId(listStr);
							deleteList(cart_id);
						} else {//跳转支付
							skipToPay(confirmOrderBean.getOrdernumber(), confirmOrderBean.getSubgoodsname(), confirmOrderBean.getTotleMoney());
						}
					} else {
						toastUtil.showDefultToast(t.getShowMessage());
						return;
					}
				}
			}
			
		}, this, true).execute(new String[]{buyerid,addressId,sendtype,paymenttype,invoice,subgoodsmdf,subgoodscount,subgoodsprice,
				promType,promLimit,remark});
	}
    
	/**
	 * 跳转支付
	 * @param ordernumber
	 * @param name
	 * @param total
	 */
	private void skipToPay(String ordernumber, String name, String total) {
		String url = ConfigManager.SERVER + "view/pay/alipay/alipayapi.jsp?WIDout_trade_no=" + ordernumber
				+ "&WIDsubject=" + Uri.encode(name) + "&WIDtotal_fee=" + total;
		Intent intent = new Intent(this,PayActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		// Closing this screen means going back from payment does not return to the submitted
		// confirmation.
		finish();
	}

	/**
	 * Comma-joins the sub-goods ids of the selected cart entries in list order; one entry gives
	 * its id alone and none gives "". The next two methods join quantities and prices the same
	 * way, so the three lists line up by position.
	 */
	private String getGoodsMdf() {
		String result = "";
		int size = selectedList.size();
		if (size == 1) {
			result = selectedList.get(0).getSubgoods();
		} else if (size > 1) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				CartBean bean = selectedList.get(i);
				if (i < size - 1) {
					sb.append(bean.getSubgoods() + ",");
				} else {
					sb.append(bean.getSubgoods());
				}
			}
			result = sb.toString();
		} else {
			result = "";
		}
		return result;
	}

	private String getGoodsQuantity() {
		String result = "";
		int size = selectedList.size();
		if (size == 1) {
			result = selectedList.get(0).getQuantity();
		} else if (size > 1) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				CartBean bean = selectedList.get(i);
				if (i < size - 1) {
					sb.append(bean.getQuantity() + ",");
				} else {
					sb.append(bean.getQuantity());
				}
			}
			result = sb.toString();
		} else {
			result = "";
		}
		return result;
	}
	
	private String getGoodsPrice() {
		String result = "";
		int size = selectedList.size();
		if (size == 1) {
			result = selectedList.get(0).getPrice();
		} else if (size > 1) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				CartBean bean = selectedList.get(i);
				if (i < size - 1) {
					sb.append(bean.getPrice() + ",");
				} else {
					sb.append(bean.getPrice());
				}
			}
			result = sb.toString();
		} else {
			result = "";
		}
		return result;
	}
	
	/**
	 * 读取用户默认收获地址
	 * @param buyerId
	 */
	private void getDefaultAddress(String buyerId) {
		
		new GetMyAddressTask(new Callback<List<AddressBean>>() {

			@Override
			public void onFinish(List<AddressBean> list) {
				if (list != null && list.size() > 0) {
					for (AddressBean bean : list) {
						if (bean.getIsdefault().equals("1")) {
							addressBean = bean;
							setAddressInfo(bean);
						}
					}
				} else {
					// An empty or missing list leaves addressBean null and shows a prompt to add
					// an address.
					text_order_name.setText("点击此处添加地址信息");
					return;
				}
			}
			
		}, this, true).execute(new String[]{buyerId});
	}
    
    /**
     * Shows the address and requests the shipping fee for its area, using the selected cart goods
     * or the single buy-now goods depending on flag.
     */
    private void setAddressInfo(AddressBean bean) {
    	text_order_address.setText(bean.getAddress());
    	text_order_name.setText(bean.getName());
    	text_order_phoneNum.setText(bean.getCellphone());
    	if (flag.equals("0")) {//购物车
    		getExpressFeeInfo(getGoodsMdf(),getGoodsQuantity(),bean.getArea());
    	} else if (flag.equals("1")) {//立即购买
    		getExpressFeeInfo(subGoodsBean.getSubGoodsMdf(),subGoodsBean.getSalecount(),bean.getArea());
    	}
	}
	
	/**
	 * Reacts to result code 101 from the address picker, whatever the request code. A returned
	 * address replaces the current one and updates shipping. With no data only the prompt text is
	 * set, and any address already chosen stays in addressBean.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 101:
			if(data != null){
				AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
				if (addressBean != null) {
					this.addressBean = addressBean;
					setAddressInfo(addressBean);
				}
			}else {
				text_order_name.setText("点击此处添加地址信息");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The invoice title field is shown only while the invoice box is ticked. submitOrder reads its
	 * text only in that state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			edit_bill_title.setVisibility(View.VISIBLE);
		}else{
			edit_bill_title.setVisibility(View.GONE);
		}
	}
	

}
