/*
 * Holds an ordernumber, totleMoney and subgoodsname as Strings with plain accessors; totleMoney is
 * kept as text and is never parsed here.
 */
package com.sylavik.mall.bean;

public class ConfirmOrderBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String ordernumber;

	private String totleMoney;

	private String subgoodsname;

	public String getTotleMoney() {
		return totleMoney;
	}

	public String getSubgoodsname() {
		return subgoodsname;
	}

	public void setSubgoodsname(String subgoodsname) {
		this.subgoodsname = subgoodsname;
	}

	public void setTotleMoney(String totleMoney) {
		this.totleMoney = totleMoney;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

}
