/*
 * Holds a product's detail data: main and sub goods identifiers, names, pictures, price, shop id,
 * shop name and shop phone, brand, number and amount strings, plus lists of SubBean and
 * AttrValueBean entries. Only shopId and shopName have setters, so those two can be replaced after
 * the rest is filled; every other field is read-only.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：商品详情
 */
public class ProductDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String mainGoods;
	private String subGoodsMdf;
	private String subGoodsName;
	private String goodsMainPic;
	private String price;
	private String subGoodsPic;
	private String shopId;
	private String shopName;
	private String shopPhone;
	private String brand_name;
	private String mainGoodsNumber;
	private String amount;
	/**
	 * Both lists stay null unless filled from outside; no initializer here creates them, so
	 * callers must check before iterating.
	 */
	private List<SubBean> subList;
	private List<AttrValueBean> attrValue;

	public String getMainGoods() {
		return mainGoods;
	}

	public String getSubGoodsMdf() {
		return subGoodsMdf;
	}

	public String getSubGoodsName() {
		return subGoodsName;
	}

	public String getGoodsMainPic() {
		return goodsMainPic;
	}

	public String getPrice() {
		return price;
	}

	public String getSubGoodsPic() {
		return subGoodsPic;
	}

	public String getShopId() {
		return shopId;
	}

	/**
	 * One of only two setters in the class; it lets a caller overwrite the shop id after the
	 * object is filled.
	 */
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getMainGoodsNumber() {
		return mainGoodsNumber;
	}

	public String getAmount() {
		return amount;
	}

	public List<SubBean> getSubList() {
		return subList;
	}

	public List<AttrValueBean> getAttrValue() {
		return attrValue;
	}

}
