/*
 * Carries one goods entry through plain getters and setters: main and sub mdf values, a sub-goods
 * name, a picture, a price and a comment count as strings, plus an int amount and an int shop id.
 */
package com.sylavik.mall.bean;

public class ShopGoodsDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String mainGoodsMdf;
	private String subGoodsMdf;
	private String subGoodsName;
	private String pic;
	/**
	 * Price and comment count are strings, so a caller that needs numbers must parse them and
	 * handle text that does not parse.
	 */
	private String price;
	private String commentCount;
	/**
	 * amount and shop_id are primitive ints and read as 0 until set. The String fields read as
	 * null until set.
	 */
	private int amount;
	private int shop_id;
	
	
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	
	
}
