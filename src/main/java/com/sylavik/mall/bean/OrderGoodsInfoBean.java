/*
 * Holds one goods line of an order as Strings with plain accessors: picture url, sub-order id,
 * goods reference and name, cargo number, quantity, price, promotion price, subtotal, promotion
 * scheme text and avalue. Like CommentDetailBean, it extends nothing and declares no
 * serialVersionUID.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：订单商品信息
 */
public class OrderGoodsInfoBean {

	private String pic_url;
	private String subOrderid;
	private String subgoodsmdf;
	private String goodsname;
	private String cargo_number;
	private String quantity;
	private String price;
	private String promotion_price;
	/**
	 * subtotal is stored as given and is never computed from quantity and price, so a mismatch
	 * between them goes unnoticed here.
	 */
	private String subtotal;
	/**
	 * The field keeps the spelling promoton_scheme, and its accessors follow that spelling.
	 */
	private String promoton_scheme;
	private String avalue;

	public String getAvalue() {
		return avalue;
	}

	public void setAvalue(String avalue) {
		this.avalue = avalue;
	}

	public String getSubOrderid() {
		return subOrderid;
	}

	public void setSubOrderid(String subOrderid) {
		this.subOrderid = subOrderid;
	}

	public String getSubgoodsmdf() {
		return subgoodsmdf;
	}

	public void setSubgoodsmdf(String subgoodsmdf) {
		this.subgoodsmdf = subgoodsmdf;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getCargo_number() {
		return cargo_number;
	}

	public void setCargo_number(String cargo_number) {
		this.cargo_number = cargo_number;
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

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getPromoton_scheme() {
		return promoton_scheme;
	}

	public void setPromoton_scheme(String promoton_scheme) {
		this.promoton_scheme = promoton_scheme;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

}
