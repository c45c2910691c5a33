/*
 * Carries one goods item through plain getters and setters, with no logic between them. It holds
 * main and sub mdf values, a name, a price and a promotion price, and a comment count, sale count
 * and order count. It also holds start and end times, a minimum people value, an isfree flag, a
 * promotion id, pictures, details and arrValue. Every field is a String with no initial value, so
 * each getter returns null until its setter runs.
 */
package com.sylavik.mall.bean;

public class SubGoodsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String mainGoodsMdf;
	private String subGoodsMdf;
	private String subGoodsName;
	private String price;
	private String commentCount;
	/**
	 * prom_price is stored beside price with no relation enforced. Which one applies is left to
	 * callers, and both are text that must be parsed for arithmetic.
	 */
	private String prom_price;
	/**
	 * end_time and endtime are two distinct fields, each with its own getter and setter. Setting
	 * one leaves the other unchanged, so callers must read the same one they wrote.
	 */
	private String end_time;
	private String pic;
	private String salecount;
	private String details;
	/**
	 * minpeople is a String, so a caller comparing it with a count must parse it first.
	 */
	private String minpeople;
	private String endtime;
	/**
	 * start_time and the end time fields are plain strings with no format or ordering check here.
	 */
	private String start_time;
	private String orderCount;
	/**
	 * isfree is a String rather than a boolean. Its meaning depends on whatever text the caller
	 * stores and compares.
	 */
	private String isfree;
	private String promId;
	private String indexImg;
	private String arrValue;
	/**
	 * arrValue is declared last, but its accessors come first in the class. The order of members
	 * has no effect on behavior.
	 */
	public String getArrValue() {
		return arrValue;
	}
	public void setArrValue(String arrValue) {
		this.arrValue = arrValue;
	}
	public String getMainGoodsMdf() {
		return mainGoodsMdf;
	}
	public void setMainGoodsMdf(String mainGoodsMdf) {
		this.mainGoodsMdf = mainGoodsMdf;
	}
	public String getSubGoodsMdf() {
		return subGoodsMdf;
	}
	public void setSubGoodsMdf(String subGoodsMdf) {
		this.subGoodsMdf = subGoodsMdf;
	}
	public String getSubGoodsName() {
		return subGoodsName;
	}
	public void setSubGoodsName(String subGoodsName) {
		this.subGoodsName = subGoodsName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getProm_price() {
		return prom_price;
	}
	public void setProm_price(String prom_price) {
		this.prom_price = prom_price;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSalecount() {
		return salecount;
	}
	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getMinpeople() {
		return minpeople;
	}
	public void setMinpeople(String minpeople) {
		this.minpeople = minpeople;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getIsfree() {
		return isfree;
	}
	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}
	public String getPromId() {
		return promId;
	}
	public void setPromId(String promId) {
		this.promId = promId;
	}
	public String getIndexImg() {
		return indexImg;
	}
	public void setIndexImg(String indexImg) {
		this.indexImg = indexImg;
	}
	
	
}
