/*
 * Holds one record as strings through getters and setters with no logic between them: ids, mdf
 * values, a name, quantity, prices, amounts, a cargo number, spv, an attribute id and value, and a
 * picture. It also carries a boolean selection flag.
 */
package com.sylavik.mall.bean;

public class SubBean extends BaseBean {

	private static final long serialVersionUID = 1L;	
	/**
	 * Every field below except isSelect is a String with no initial value, so each getter returns
	 * null until its setter runs. Numeric-looking values such as quantity, price and amount must
	 * be parsed by callers.
	 */
	private String id;
	private String mdf;
	/**
	 * main_id and main_mdf are kept apart from id and mdf. Nothing in this class links them or
	 * checks them against each other.
	 */
	private String main_id;
	private String main_mdf;
	private String gname;
	private String quantity;
	private String price;
	private String promotion_price;
	private String amount;
	private String alarm_amount;
	private String cargo_number;
	private String spv;
	private String attr_id;
	private String avalue;
	private String pic;
	/**
	 * Starts false, so a new bean reads as unselected until setSelect(true) is called.
	 */
	private boolean isSelect = false;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMdf() {
		return mdf;
	}
	public void setMdf(String mdf) {
		this.mdf = mdf;
	}
	public String getMain_id() {
		return main_id;
	}
	public void setMain_id(String main_id) {
		this.main_id = main_id;
	}
	public String getMain_mdf() {
		return main_mdf;
	}
	public void setMain_mdf(String main_mdf) {
		this.main_mdf = main_mdf;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPromotion_price() {
		return promotion_price;
	}
	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAlarm_amount() {
		return alarm_amount;
	}
	public void setAlarm_amount(String alarm_amount) {
		this.alarm_amount = alarm_amount;
	}
	public String getCargo_number() {
		return cargo_number;
	}
	public void setCargo_number(String cargo_number) {
		this.cargo_number = cargo_number;
	}
	public String getSpv() {
		return spv;
	}
	public void setSpv(String spv) {
		this.spv = spv;
	}
	public String getAttr_id() {
		return attr_id;
	}
	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}
	public String getAvalue() {
		return avalue;
	}
	public void setAvalue(String avalue) {
		this.avalue = avalue;
	}
	
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Under JavaBeans naming for a boolean, isSelect and setSelect together form the property
	 * "select", not "isSelect".
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
