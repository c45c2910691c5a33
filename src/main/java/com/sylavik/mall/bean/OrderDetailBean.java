/*
 * Holds one order's details as Strings: its identifiers, total and express money, time, payment
 * method, shop, invoice head, addresses, transport fields, remark and comp_mark. It also holds a
 * list of OrderGoodsInfoBean line items. Money values stay strings and no totals are computed
 * here, so total_money is never checked against the line items.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：订单详情
 */
public class OrderDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String ordermdf;
	private String order_number;
	/**
	 * total_money and express_money are separate strings that this class never combines; any sum
	 * shown has to be parsed and added by the caller.
	 */
	private String total_money;
	private String order_time;
	private String pay_method;
	private String shopmdf;
	private String shopname;
	private String express_money;
	private String invoice_head;
	private String detail_address;
	/**
	 * detail_address and order_address are kept independently, and neither one is derived from the
	 * other.
	 */
	private String order_address;
	/**
	 * trans_comp, trans_time and trans_number are independent strings with no parsing, and each
	 * stays null until its setter is called.
	 */
	private String trans_comp;
	private String trans_time;
	private String trans_number;
	private String remark;
	private String comp_mark;

	/**
	 * The line items are kept by reference and are null until setGoods is called, so code
	 * iterating over them has to handle null.
	 */
	private List<OrderGoodsInfoBean> goods;

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public List<OrderGoodsInfoBean> getGoods() {
		return goods;
	}

	public void setGoods(List<OrderGoodsInfoBean> goods) {
		this.goods = goods;
	}

	public String getOrdermdf() {
		return ordermdf;
	}

	public void setOrdermdf(String ordermdf) {
		this.ordermdf = ordermdf;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getShopmdf() {
		return shopmdf;
	}

	public void setShopmdf(String shopmdf) {
		this.shopmdf = shopmdf;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getOrder_address() {
		return order_address;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	/**
	 * Overrides BaseBean's status accessors; they use BaseBean's status field (declaring a second
	 * one makes gson refuse the class).
	 */
	@Override
	public String getStatus() {
		return super.getStatus();
	}

	@Override
	public void setStatus(String status) {
		super.setStatus(status);
	}

	public String getExpress_money() {
		return express_money;
	}

	public void setExpress_money(String express_money) {
		this.express_money = express_money;
	}

	public String getTrans_comp() {
		return trans_comp;
	}

	public void setTrans_comp(String trans_comp) {
		this.trans_comp = trans_comp;
	}

	public String getTrans_time() {
		return trans_time;
	}

	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}

	public String getTrans_number() {
		return trans_number;
	}

	public void setTrans_number(String trans_number) {
		this.trans_number = trans_number;
	}

	public String getInvoice_head() {
		return invoice_head;
	}

	public void setInvoice_head(String invoice_head) {
		this.invoice_head = invoice_head;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getComp_mark() {
		return comp_mark;
	}

	public void setComp_mark(String comp_mark) {
		this.comp_mark = comp_mark;
	}

}
