/*
 * Holds five count strings: allCount plus styPay, styTake, styComm and styRefund. They are never
 * summed or cross-checked, so nothing here makes allCount equal the other four added together.
 */
package com.sylavik.mall.bean;

public class OrderInfoBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String allCount;	//全部订单
	
	private String styPay;
	
	private String styTake;
	
	private String styComm;
	
	private String styRefund;

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getStyPay() {
		return styPay;
	}

	public void setStyPay(String styPay) {
		this.styPay = styPay;
	}

	public String getStyTake() {
		return styTake;
	}

	public void setStyTake(String styTake) {
		this.styTake = styTake;
	}

	public String getStyComm() {
		return styComm;
	}

	public void setStyComm(String styComm) {
		this.styComm = styComm;
	}

	public String getStyRefund() {
		return styRefund;
	}

	public void setStyRefund(String styRefund) {
		this.styRefund = styRefund;
	}

	
	

}
