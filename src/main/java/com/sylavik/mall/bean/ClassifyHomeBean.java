/*
 * Data holder with getter and setter pairs around ten String fields describing a goods entry under
 * a classifyId. No validation or conversion happens, so numeric values such as price and
 * orderCount stay as the text they were set with.
 */
package com.sylavik.mall.bean;

/** 
 * @类描述：分类主页
 */
public class ClassifyHomeBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String submdf;
	private String classifyId;
	private String mainGoodsMdf;
	private String goodsName;
	/**
	 * price and promotion_price are separate plain strings, so choosing which one to show, or
	 * comparing them, needs parsing by the caller.
	 */
	private String price;
	private String promotion_price;
	private String pic;
	private String orderCount;
	/**
	 * flag is stored as given; this class defines no values for it.
	 */
	private String flag;
	private String index_img;
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public String getMainGoodsMdf() {
		return mainGoodsMdf;
	}
	public void setMainGoodsMdf(String mainGoodsMdf) {
		this.mainGoodsMdf = mainGoodsMdf;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getSubmdf() {
		return submdf;
	}
	public void setSubmdf(String submdf) {
		this.submdf = submdf;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getIndex_img() {
		return index_img;
	}
	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}

}
