/*
 * Shows one order's details and lets the user act on it according to the order's status code.
 * onCreate reads an OrderBaseInfoBean from the intent, and init picks the bottom buttons from its
 * status and starts a chain of async tasks. First the order detail is fetched, then the delivery
 * address, then the text views and ProductAdapter are filled; for status 60, 70 or 80 the refund
 * reasons are fetched last. The main button then pays, cancels a refund, confirms receipt or posts
 * one comment per sub-order, and most server replies close the screen. detailBean, commentList and
 * count are shared between the task callbacks, the adapter's listeners and onClick.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.CommentDetailBean;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.bean.OrderDetailBean;
import com.sylavik.mall.bean.OrderGoodsInfoBean;
import com.sylavik.mall.bean.RefundBean;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.task.AddEvalOrderTask;
import com.sylavik.mall.task.ApplyRefundTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.CancelRefundTask;
import com.sylavik.mall.task.DelSubOrderTask;
import com.sylavik.mall.task.GetMyOrderDetailTask;
import com.sylavik.mall.task.GetRefundTask;
import com.sylavik.mall.task.GetSingleAddressTask;
import com.sylavik.mall.task.StatusOrderTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *Description: 普通订单详情
 */
public class CommonOrderDetailActivity extends BaseActivity implements View.OnClickListener ,TitleBarView.OnClickTitleListener{

	/**
	 * Root of the inflated order_common_detail layout; every view below is looked up under it
	 * rather than on the activity.
	 */
	private View order_common_detail;
	private ListView lv_order_common;
	private TextView tv_orderaddrs;
	private TextView tv_ordername;
	private TextView tv_ordertel;
	private TextView tv_ordernum;
	private TextView tv_transcmp;
	private TextView tv_invoice_head;
    private TextView tv_remark;
	private TextView tv_transtime;
	private TextView tv_transnum;
	private TextView tv_express;
	private TextView tv_totalprice;
	private TextView tv_reason;
	private TextView tv_reasonback;
	private TextView tv_orderdate;
	private TextView tv_totalpricetitle;
	private LinearLayout ll_reason;
	private LinearLayout ll_reasonback;
	private LinearLayout ll_bottom;
	private LinearLayout layout_consult;
	private Button btn_cancel;
	private Button btn_do_consult;
	private Button btn_sure;
	private Button btn_checktrans;
	private Button btn_back;
	
	private EditText edit_consult_content;
	
	/**
	 * Order summary passed in the intent extras. It stays null when there are no extras, and then
	 * init skips both the status setup and the detail request.
	 */
	private OrderBaseInfoBean orderBaseInfoBean;
	/**
	 * Set by the address callback, or to an empty AddressBean when the lookup returns nothing, so
	 * setOrderDetailInfo can always read it.
	 */
	private AddressBean addressBean;
	/**
	 * Null until the detail request answers, and set back to null before a reload after a goods
	 * item is deleted; onClick checks it before paying or showing logistics.
	 */
	private OrderDetailBean detailBean;
	private ToastUtil toastUtil;
	private ProductAdapter adapter ;
	
	/**
	 * One entry per sub-order when the status is "40", created by the adapter and filled by its
	 * rating and text listeners; onClick posts them in list order.
	 */
	private List<CommentDetailBean> commentList = new ArrayList<CommentDetailBean>();
	/**
	 * Index of the next comment to post. It advances only after the server accepts one, so a
	 * repeated submit resumes at the comment that failed.
	 */
	private int count = 0; //评论计数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflater and ll_container are not declared here; they come from BaseActivity.
		order_common_detail = inflater.inflate(R.layout.order_common_detail, null);
		ll_container.addView(order_common_detail);
		
		// Without extras the bean stays null and init leaves the screen empty.
		if (this.getIntent().getExtras()!=null) {
			orderBaseInfoBean =  (OrderBaseInfoBean) getIntent().getExtras().getSerializable("OrderBaseInfoBean");
		}
		
		toastUtil = new ToastUtil(this);
		
		
		// Runs after the bean is read because init branches on its status.
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("订单详情", true);
		titleBarView.setOnClickTitleListener(this);
		
		ll_reason = (LinearLayout) order_common_detail.findViewById(R.id.ll_reason);
		ll_reasonback = (LinearLayout) order_common_detail.findViewById(R.id.ll_reasonback);
		lv_order_common = (ListView) order_common_detail.findViewById(R.id.lv_order_common);
		tv_orderaddrs = (TextView) order_common_detail.findViewById(R.id.tv_orderaddrs);
		tv_ordername = (TextView) order_common_detail.findViewById(R.id.tv_ordername);
		tv_ordertel = (TextView) order_common_detail.findViewById(R.id.tv_ordertel);
		tv_ordernum = (TextView) order_common_detail.findViewById(R.id.tv_ordernum); 
		tv_orderdate = (TextView) order_common_detail.findViewById(R.id.tv_orderdate); 
		tv_express = (TextView) order_common_detail.findViewById(R.id.tv_express); 
		tv_reason = (TextView) order_common_detail.findViewById(R.id.tv_reason); 
		tv_reasonback = (TextView) order_common_detail.findViewById(R.id.tv_reasonback);  
		tv_transcmp = (TextView) order_common_detail.findViewById(R.id.tv_transcmp); 
		tv_invoice_head = (TextView) order_common_detail.findViewById(R.id.tv_invoice_head); 
		tv_remark = (TextView) order_common_detail.findViewById(R.id.tv_remark); 
		tv_transtime = (TextView) order_common_detail.findViewById(R.id.tv_transtime); 
		tv_transnum = (TextView) order_common_detail.findViewById(R.id.tv_transnum); 
		tv_totalprice = (TextView) order_common_detail.findViewById(R.id.tv_totalprice); 
		tv_totalpricetitle = (TextView) order_common_detail.findViewById(R.id.tv_totalpricetitle); 
		layout_consult = (LinearLayout) order_common_detail.findViewById(R.id.layout_consult); 
		btn_cancel = (Button) order_common_detail.findViewById(R.id.btn_cancel); 
		btn_do_consult = (Button) order_common_detail.findViewById(R.id.btn_do_consult); 
		edit_consult_content = (EditText) order_common_detail.findViewById(R.id.edit_consult_content); 
		btn_sure = (Button) order_common_detail.findViewById(R.id.btn_sure); 
		btn_back = (Button) order_common_detail.findViewById(R.id.btn_back);
		btn_checktrans = (Button) order_common_detail.findViewById(R.id.btn_checktrans); 
		ll_bottom = (LinearLayout) order_common_detail.findViewById(R.id.ll_bottom); 
		
		
		
		// All five buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		btn_sure.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_checktrans.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_do_consult.setOnClickListener(this);
		
		if (orderBaseInfoBean!=null) {
			// Status "10" (unpaid) only relabels the main button as pay; the goods list and total
			// price stay visible.
			if (TextUtils.equals("10", orderBaseInfoBean.getStatus())) {//未付款
				btn_sure.setText("付款");
				btn_sure.setVisibility(View.VISIBLE);
				
			}else if (TextUtils.equals("60", orderBaseInfoBean.getStatus())) {//退款中
				// Refund reason panels are shown now and filled later by getRefund, once the
				// detail and address have loaded.
				ll_reason.setVisibility(View.VISIBLE);
				ll_reasonback.setVisibility(View.VISIBLE);
				btn_sure.setText("取消退款");
				btn_sure.setVisibility(View.VISIBLE);
				tv_totalpricetitle.setVisibility(View.GONE);
			    tv_totalprice.setVisibility(View.GONE);
				
			}else if (TextUtils.equals("40", orderBaseInfoBean.getStatus())) {//待评价
				// Here btn_sure posts the comments and btn_back opens the refund request form
				// instead of acting directly.
				btn_sure.setText("发表评论");
				btn_back.setText("申请退款");
				btn_sure.setVisibility(View.VISIBLE);
				btn_back.setVisibility(View.VISIBLE);
				tv_totalpricetitle.setVisibility(View.GONE);
			    tv_totalprice.setVisibility(View.GONE);
			    
			}else if (TextUtils.equals("20", orderBaseInfoBean.getStatus())
					|| TextUtils.equals("30", orderBaseInfoBean.getStatus())) {
				// Both "20" and "30" show the logistics button and confirm button; "20" then greys
				// out the first and hides the second below.
				btn_checktrans.setVisibility(View.VISIBLE);
				btn_sure.setText("确认收货");
				btn_sure.setVisibility(View.VISIBLE);
				tv_totalpricetitle.setVisibility(View.GONE);
			    tv_totalprice.setVisibility(View.GONE);
			    
			    if (TextUtils.equals("20", orderBaseInfoBean.getStatus())) {//不能查看物流，也不能确认收货
			    	// Made unclickable rather than hidden, so the button stays visible in grey.
			    	btn_checktrans.setClickable(false);
			    	btn_checktrans.setTextColor(Color.LTGRAY);
			    	btn_checktrans.setBackgroundResource(R.drawable.bg_btn_checktransgray);
			    	btn_sure.setVisibility(View.GONE);
				}
			}else if (TextUtils.equals("70", orderBaseInfoBean.getStatus())
					|| TextUtils.equals("80", orderBaseInfoBean.getStatus())) {
				// Statuses "70" and "80" show the refund reason panels with no action buttons.
				ll_reason.setVisibility(View.VISIBLE);
				ll_reasonback.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
			}else {
				// Any other status, including a null one, hides the whole button bar.
				ll_bottom.setVisibility(View.GONE);
			}
			
			// The detail request is the only start of the loading chain; without a network only a
			// toast appears and nothing is filled.
			if (Util.isNetworkAvailable(this)) {
				getOrderDetailInfo(AppShareData.userId, orderBaseInfoBean.getMdf());
			}else {
				toastUtil.showDefultToast("无网络服务！");
			}
			
		}
		
		
		
		
		
	}

	  /**退款理由*/
	private void getRefund(String userid, String ordermdf) {
		// Last step of the loading chain. A null reply leaves both reason texts empty.
		new GetRefundTask(new Callback<RefundBean>() {

			@Override
			public void onFinish(RefundBean bean) {
				if (bean != null) {
					tv_reason.setText(bean.getReason());
					tv_reasonback.setText(bean.getAcceptance_reason());
				}
			}

		}, this, true).execute(userid, ordermdf);
	}
	
	
	private void getOrderDetailInfo(String userid, String ordermdf) {
		// First step of the loading chain. On success it stores the detail and asks for the
		// address by its order_address id; on a null reply it shows the no-data toast and the
		// chain stops.
		new GetMyOrderDetailTask(new Callback<OrderDetailBean>() {

			@Override
			public void onFinish(OrderDetailBean bean) {
				if (bean != null) {
					detailBean = bean;
					getAddressDetail(bean.getOrder_address());
				}else {
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
				}
			}
			
		}, this, true).execute(userid,ordermdf);
		
	}
	
	   /**列表适配器*/
      private void setListAdapter() {
    	  // A new adapter is built on each load, including the reload after a goods item is
    	  // deleted.
    	  adapter = null;
          adapter = new ProductAdapter(detailBean.getGoods()); 
    	  lv_order_common.setAdapter(adapter);
    	  // The list is resized to hold every row at once, at 530 per row when rows carry the
    	  // comment form and 150 otherwise; three items give 640 by 1590 in status "40" and 640 by
    	  // 450 elsewhere.
    	  if (TextUtils.equals("40", orderBaseInfoBean.getStatus())) {
    		  UIResize.setLinearResizeUI(lv_order_common, 640, 530*adapter.getCount());
		   }else{
    		   UIResize.setLinearResizeUI(lv_order_common, 640, 150*adapter.getCount());
		   }
		
	 }
	
	    /**订单详细信息*/
	    private void setOrderDetailInfo() {
	        // Needs both detailBean and addressBean, so it is called only from the address
	        // callback. The address text comes from the order detail, but name and phone come from
	        // the address record.
	        tv_orderaddrs.setText(detailBean.getDetail_address());
            tv_ordername.setText(addressBean.getName());
            tv_ordertel.setText(addressBean.getCellphone());
            tv_ordernum.setText(detailBean.getOrder_number());
            tv_transcmp.setText(detailBean.getTrans_comp());
            tv_invoice_head.setText(detailBean.getInvoice_head());
            tv_remark.setText(detailBean.getRemark());
            tv_transtime.setText(detailBean.getTrans_time());
            tv_transnum.setText(detailBean.getTrans_number());
            tv_orderdate.setText(detailBean.getOrder_time());
            // An empty amount or "0.00" shows the free-shipping text; "12.00" shows "¥ 12.00".
            if (!"".equalsIgnoreCase(detailBean.getExpress_money()) && !"0.00".equalsIgnoreCase(detailBean.getExpress_money())) {
            	tv_express.setText("¥ " + detailBean.getExpress_money());
			}else {
				tv_express.setText("¥ " + "免运费");
			}
            tv_totalprice.setText("¥ " + detailBean.getTotal_money());
        }
    
    private void getAddressDetail(String addressId){
    	// Second step of the loading chain; it runs only after detailBean has been set.
    	new GetSingleAddressTask(new Callback<AddressBean>() {

			@Override
			public void onFinish(AddressBean bean) {
				// 收货地址已删除或请求失败时，订单信息照常显示，只是没有收货人
				addressBean = bean != null ? bean : new AddressBean();
				setOrderDetailInfo(); 
				// With no goods the list adapter is not set or replaced.
				if (detailBean.getGoods()!=null && detailBean.getGoods().size() !=0) {
					setListAdapter(); 
				}
				// Only the statuses whose reason panels init made visible request the refund
				// reasons.
				if (TextUtils.equals("60", orderBaseInfoBean.getStatus())
						|| TextUtils.equals("70", orderBaseInfoBean.getStatus())
						|| TextUtils.equals("80", orderBaseInfoBean.getStatus())) {
					getRefund(AppShareData.userId, orderBaseInfoBean.getMdf());
				}
			}
		}, this,false).execute(AppShareData.userId,addressId);
    }


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_checktrans:
			
			// Taps before the detail arrives are ignored.
			if (detailBean != null) {// 订单详情返回之前不能查看
				showLogistics(detailBean.getComp_mark(), detailBean.getTrans_number(), "查看物流");
			}
			
			break;
			
		case R.id.btn_sure:
			
			// The meaning of the main button follows the same status codes init used to label it.
			if (TextUtils.equals("10", orderBaseInfoBean.getStatus())) {
				if (detailBean != null) {// 订单详情返回之前不能付款
					String names = getGoodsName();
					skipToPay(detailBean.getOrder_number(), names, detailBean.getTotal_money());
				}
			}else if (TextUtils.equals("60", orderBaseInfoBean.getStatus())) {//退款中
				cancelRefund(AppShareData.userId, orderBaseInfoBean.getMdf());
			}else if (TextUtils.equals("40", orderBaseInfoBean.getStatus())) {//待评价
				// Posting starts at commentList[count] and chains through the rest. Only the first
				// character of the grade is sent, so "4.0" becomes "4".
				if (isCommented()) {
					postComment(AppShareData.userId, commentList.get(count).getSubOrderid(), commentList.get(count).getGrade().substring(0, 1), commentList.get(count).getContent());
				}else {
					toastUtil.showDefultToast("请评论所有商品");
					return;
				}
			} else if (TextUtils.equals("20", orderBaseInfoBean.getStatus())
					|| TextUtils.equals("30", orderBaseInfoBean.getStatus())) {
				// Confirming receipt moves the order to status "40", the status that asks for
				// comments.
				postStatusOrder(AppShareData.userId, orderBaseInfoBean.getMdf(), "40");
			}else {
				// Other statuses only hide the bar.
				ll_bottom.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.btn_back: //申请退款
			
			// Shows the refund reason form; btn_do_consult submits it and btn_cancel hides it
			// again.
			layout_consult.setVisibility(View.VISIBLE);
			
			break;
			
		case R.id.btn_do_consult:
			
			// The typed reason is passed as is; applyRefund rejects it when empty.
			applyRefund(AppShareData.userId, orderBaseInfoBean.getMdf(), edit_consult_content.getText().toString());
			
			break;
		case R.id.btn_cancel: //取消申请退款
			
			layout_consult.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
	}
	
	//查看物流
	private void showLogistics(String type,String postid, String titlename) {
		// Carrier mark and tracking number are URL-encoded, and a null becomes an empty parameter.
		// The page opens in WebViewActivity under the given title.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("webUrl", "http://m.kuaidi100.com/index_all.html?type="+encodeParam(type)+"&postid="+encodeParam(postid));
		intent.putExtra("title", titlename);
		startActivity(intent);
	}
	
	private void applyRefund(String userid, String mainOrderid, String reason){
		//申请退款
		if(TextUtils.isEmpty(reason)){
			toastUtil.showDefultToast("请输入申请退款理由");
		}else{
			new ApplyRefundTask(new Callback<BaseBean>() {

				@Override
				public void onFinish(BaseBean bean) {
					if (bean != null) {
						// Status "1" counts as success: the form is hidden and the screen closes.
						// Any other status shows the server's message, and a null reply does
						// nothing.
						if ("1".equalsIgnoreCase(bean.getStatus())) {
							toastUtil.showDefultToast("退款申请提交成功");
							layout_consult.setVisibility(View.GONE);
							finish();
						 }else {
							toastUtil.showDefultToast(bean.getShowMessage());
						 }
					}
				}
			},this, false).execute(userid,mainOrderid,reason);
		}
		
	}


	private void skipToPay(String orderNum, String productName, String orderMoney ) {
		// Builds the payment page URL from ConfigManager.SERVER and three encoded parameters:
		// order number, comma-joined goods names and total. For example, names "A,B" are sent as
		// "A%2CB".
		String payUrl = ConfigManager.SERVER + "view/pay/alipay/alipayapi.jsp"+"?WIDout_trade_no="+encodeParam(orderNum)+"&WIDsubject="+encodeParam(productName)+"&WIDtotal_fee="+encodeParam(orderMoney);
		Intent intent = new Intent(this, PayActivity.class);
    	intent.putExtra("url", payUrl);
    	startActivity(intent);
		
	}

	/**
	 * Returns "" for null, otherwise the UTF-8 form encoding, where "a b" becomes "a+b".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * True only when the list is not empty and every entry has non-empty text. An empty list gives
	 * false, so the user is told to comment on all goods. Grades are not checked here.
	 */
	private boolean isCommented(){
		if (commentList.size() != 0) {
			for (int i = 0; i < commentList.size(); i++) {
				if (commentList.get(i).getContent()!=null && !"".equalsIgnoreCase(commentList.get(i).getContent())) {
					continue;
				}else {
					return false;
				}
				
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Posts one comment. Its callback then posts the next one, so comments go to the server one at
	 * a time and in list order.
	 */
	private void postComment(String userId,String subOrderid, String grade, String content){
		new AddEvalOrderTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				// 一条上传失败时停下，订单仍待评价，再次提交从这一条开始
				if (bean == null || bean.getStatus().equals("0")) {
					if (bean != null) {
						toastUtil.showDefultToast(bean.getShowMessage());
					}
					return;
				}
				// With two comments: post 0, count becomes 1, post 1, count becomes 2, then the
				// order is set to status "50".
				count++;
				if (commentList.size()>count) {
					postComment(AppShareData.userId, commentList.get(count).getSubOrderid(), commentList.get(count).getGrade().substring(0, 1), commentList.get(count).getContent());
				}else {
					postStatusOrder(AppShareData.userId, orderBaseInfoBean.getMdf(), "50");
				}
			}

			
		}, this, true).execute(userId,subOrderid,grade,content);
	}
	
	//取消退款
	private void cancelRefund(String userId,String ordermdf){
		// Any non-null reply shows the server message and closes the screen, whatever its status;
		// a null reply leaves the screen open.
		new CancelRefundTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					toastUtil.showDefultToast(bean.getShowMessage());
					finish();
				}
			}
		}, this, true).execute(userId,ordermdf);
	}
    //更新订单
	private void postStatusOrder(String userId,String ordermdf,String statusid) {
		// Used with "40" after confirming receipt and with "50" after the last comment; any
		// non-null reply closes the screen.
		new StatusOrderTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					toastUtil.showDefultToast(bean.getShowMessage());
					finish();
				}
			}
		}, this, true).execute(userId,ordermdf,statusid);
		
	}
	

	/**
     * Listview适配器
     */
    public class ProductAdapter extends BaseAdapter {
            /**
             * Goods of the loaded order. The adapter is an inner class so its rows can read the
             * order status and write to commentList.
             */
            private List<OrderGoodsInfoBean> list;

            public ProductAdapter(List<OrderGoodsInfoBean> list) {
                    this.list = list;
            }

            public int getCount() {
                    return list.size();
            }

            public Object getItem(int arg0) {
                    return list.get(arg0);
            }

            public long getItemId(int arg0) {
                    return arg0;
            }

            /**
             * Reuses recycled rows through the ViewHolder stored in the view's tag, so
             * findViewById runs only when a row is first inflated.
             */
            public View getView(final int pos, View convertView, ViewGroup parent) {

                    ViewHolder holder;
                    if (convertView == null) {
                            convertView = inflater.inflate(R.layout.item_orderdetail_common,
                                            null);
                            holder = new ViewHolder();

                            holder.img_product_icon = (XImageView) convertView
                                            .findViewById(R.id.img_product_icon);
                            holder.img_product_icon_bg = (XImageView) convertView
                                    .findViewById(R.id.img_product_icon_bg);
                            holder.product_title = (TextView) convertView
                                    .findViewById(R.id.product_title);
                            holder.tv_avalue = (TextView) convertView
                                    .findViewById(R.id.tv_avalue);
                            holder.product_num = (TextView) convertView
                                    .findViewById(R.id.product_num);
                            holder.product_price = (TextView) convertView
                                    .findViewById(R.id.product_price);
                            // The comment views are looked up only in status "40"; in any other
                            // status those holder fields stay null and are not used.
                            if (TextUtils.equals("40", orderBaseInfoBean.getStatus())) {
                                holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                            	holder.ll_comment.setVisibility(View.VISIBLE); 
                            	holder.rg_comment = (RadioGroup) convertView.findViewById(R.id.rg_comment);
                              	holder.rb_point = (RatingBar) convertView.findViewById(R.id.rb_point);
                              	holder.et_comment = (EditText) convertView.findViewById(R.id.et_comment);
                            }
                            
                            convertView.setTag(holder);
                    } else {
                            holder = (ViewHolder) convertView.getTag();
                    }

                    final OrderGoodsInfoBean bean = list.get(pos);
                    // Any exception while filling the row is swallowed, so a row can show partly
                    // filled.
                    try {

                         holder.img_product_icon.setBackgroundURL(getWap1Pic(bean.getPic_url()));
					     // Both the product image and its background are sized to 100 by 100.
					     UIResize.setRelativeResizeUINew3(holder.img_product_icon, 100, 100);
						 UIResize.setRelativeResizeUINew3(holder.img_product_icon_bg, 100, 100);

					      holder.product_title.setText(bean.getGoodsname());
						  // A null or empty spec shows the label alone.
						  if (bean.getAvalue()!=null && !TextUtils.isEmpty(bean.getAvalue())) {
							  holder.tv_avalue.setText("商品规格: "+bean.getAvalue());
						  }else {
							  holder.tv_avalue.setText("商品规格: "+"");
						  }
						  
						  holder.product_num.setText("共"+bean.getQuantity()+"件");
						  holder.product_price.setText("¥ " + bean.getPrice());

                    } catch (Exception e) {
                    }
                    
                    // Each bind appends an entry for this row's sub-order and then removes later
                    // entries with the same sub-order id, keeping the earliest. Binding a row
                    // again when it scrolls back does not grow the list; for example [A, B, A]
                    // becomes [A, B].
                    if (TextUtils.equals("40", orderBaseInfoBean.getStatus())) {
                    	CommentDetailBean commentbean = new CommentDetailBean();
                    	commentbean.setSubOrderid(bean.getSubOrderid());
                    	commentList.add(commentbean);
                    	// 去掉子订单号重复的评论项
                    	for(int i=0; i<commentList.size()-1; i++)
                    	       {
                    	           for(int j=commentList.size()-1; j>i; j--)
                    	           {
                    	              if(commentList.get(j).getSubOrderid().equals(commentList.get(i).getSubOrderid()))
                    	              {
                    	            	  commentList.remove(j);
                    	              }
                    	           }
                    	       }
                    	
                    	// The radio buttons map to ratings: radio0 gives 5 stars, radio1 gives 3
                    	// and radio2 gives 2.
                    	holder.rg_comment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    						
    						@Override
    						public void onCheckedChanged(RadioGroup group, int checkedId) {
    							// A star choice checks its button and keeps its stars; a tap on a button sets them.
    							float rating = holder.rb_point.getRating();
    							// When the rating listener below checks the radio that matches the
    							// current stars, this return keeps those stars. For example, 4
    							// stars check radio0, and without this return radio0 would reset
    							// the rating to 5.
    							if (rating > 0 && checkedId == (rating > 3 ? R.id.radio0 : rating > 2 ? R.id.radio1 : R.id.radio2)) {
    								return;
    							}
    							if (checkedId ==  R.id.radio0) {
    								holder.rb_point.setRating(5);
    							}else if (checkedId == R.id.radio1) {
    								holder.rb_point.setRating(3);
    							}else if (checkedId == R.id.radio2) {
    								holder.rb_point.setRating(2);
    							}
    							  
    						}
    					});
                    	
                    	
                    	// A star change stores the grade as text, so 4.0 becomes "4.0", and checks
                    	// the matching radio. That check calls the radio listener above, which
                    	// then returns early.
                    	holder.rb_point.setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
                            
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
                            	
                                // The entry is chosen by row position, so commentList order has to
                                // match the adapter's rows.
                                commentList.get(pos).setGrade(rating+"");
                                if (rating > 3) {
                                    holder.rg_comment.check(R.id.radio0);
                                }else if (rating > 2) {
                                    holder.rg_comment.check(R.id.radio1);
                                }else {
                                    holder.rg_comment.check(R.id.radio2);
                                }
                            }
                        });
                    	
                    	// Each keystroke copies the row's text into its entry and then removes
                    	// duplicate sub-order entries again.
                    	holder.et_comment.addTextChangedListener(new TextWatcher() {
                            
                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                   commentList.get(pos).setContent(holder.et_comment.getText().toString());
                                   // The grade is copied as well, so an entry whose stars were
                                   // never touched still gets a grade string from the current bar.
                                   commentList.get(pos).setGrade(holder.rb_point.getRating()+"");
                                   for(int i=0; i<commentList.size()-1; i++)
                               	       {
                               	           for(int j=commentList.size()-1; j>i; j--)
                               	           {
                               	              if(commentList.get(j).getSubOrderid().equals(commentList.get(i).getSubOrderid()))
                               	              {
                               	            	commentList.remove(j);
                               	              }
                               	           }
                               	       }
                            }
                            
                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                
                            }
                            
                            @Override
                            public void afterTextChanged(Editable arg0) {
                                
                            }
                        });
                    } 
                    
                    // Long press does something only in status "10" (unpaid), where it offers to
                    // delete this sub-order. It returns false, so the event is not consumed.
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
					
					       @Override
					       public boolean onLongClick(View v) {
						    	if (TextUtils.equals("10", orderBaseInfoBean.getStatus())) {
						    		//删除订单商品
						    		onItemLongClick(bean.getSubOrderid());
								}
					        	return false;
					        }
				    });

                    return convertView;
            }
    }
    
    /**
     * Caches one row's views. The four comment fields are set only in status "40".
     */
    class ViewHolder {

            public XImageView img_product_icon,img_product_icon_bg;
			public TextView product_title;
			public TextView tv_avalue;
			public TextView product_num;
			public TextView product_price;
			public LinearLayout ll_comment;
	        public RatingBar rb_point;
	        public EditText et_comment;
	        public RadioGroup rg_comment;
    }
    
    @Override
    public void onLeftButtonClick() {
            this.finish();
    }

    @Override
    public void onRightButtonClick() {

    }
    
    /**
     * Asks for confirmation, then deletes the sub-order by its id. A reply with status "0" only
     * shows the message. Other replies show it and then either close the screen or reload the
     * whole detail chain, which rebuilds the list.
     */
    private void onItemLongClick(final String orderId) {
		
		AlertDialog.Builder b = new AlertDialog.Builder(this)
		  //设置对话框标题  
		  .setTitle("删除")
		  //设置显示的内容  
		  .setMessage("是否删除当前商品？");
		  //添加确定按钮  
		  b.setPositiveButton("删除", new DialogInterface.OnClickListener() {  
		  
		   @Override  
		   public void onClick(DialogInterface dialog, int which) {  
		   //确定按钮事件处理  
			    new DelSubOrderTask(new Callback<BaseBean>() {

					@Override
					public void onFinish(BaseBean bean) {
						if (bean != null) {
							 if (bean.getStatus().equals("0")) {
								toastUtil.showDefultToast(bean.getShowMessage());
							} else {
								toastUtil.showDefultToast(bean.getShowMessage());
								// The goods count is still the one from before the deletion, so 1
								// means the order now has no goods left.
								if (detailBean.getGoods()!=null && detailBean.getGoods().size() == 1) {//只有一个商品的时候，直接关闭页面
									finish();
								}else {
									// Cleared so pay and logistics taps are ignored until the
									// reload finishes.
									detailBean = null;
									getOrderDetailInfo(AppShareData.userId, orderBaseInfoBean.getMdf());
								}
								
						    }
						}
					}
				}, CommonOrderDetailActivity.this, true).execute(AppShareData.userId,orderId);
		   }
		  
		  }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
		  
		   @Override  
		   public void onClick(DialogInterface dialog, int which) {  
		   //取消按钮事件处理  
		    dialog.cancel();
		   }  
		  
		  }).show();
		
	 }
    
    /**
     * Joins the goods names with commas; ["Tea", "Cup"] gives "Tea,Cup". Null or empty goods give
     * "".
     */
    private String getGoodsName(){
    	String name = "";
    	if (detailBean.getGoods()!=null && detailBean.getGoods().size() !=0) {
        	for (int i = 0; i < detailBean.getGoods().size(); i++) {
				if (i == 0) {
					name += detailBean.getGoods().get(i).getGoodsname();
				}else {
					name += "," + detailBean.getGoods().get(i).getGoodsname();
				}
			}
        	return name;
    	}
    	
    	return name;
    }
	
 
	
}
