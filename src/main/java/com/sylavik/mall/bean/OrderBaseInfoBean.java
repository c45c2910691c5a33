/*
 * Holds one order's header strings and its list of OrderGoodsBean lines. Per the class comment,
 * the order's status comes from BaseBean's status field rather than from a field here.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：订单（status 为订单状态，用 BaseBean 的 status）
 */
public class OrderBaseInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String mdf;
	private String order_number;
	private String order_time;
	private String order_type;
	private String totalprice;
	/**
	 * Stays null unless filled from outside the class, since no initializer or setter here assigns
	 * it; check it before iterating.
	 */
	private List<OrderGoodsBean> goodsList;

	public String getMdf() {
		return mdf;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public List<OrderGoodsBean> getGoodsList() {
		return goodsList;
	}

}
