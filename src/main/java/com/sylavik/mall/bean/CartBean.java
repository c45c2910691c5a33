/*
 * Holds one shopping-cart line: cartId, mainGoods, subgoods, name, picture, price, quantity,
 * amount, cargo_number and avalue, all as strings. Only quantity and the isChecked flag have
 * setters, so they are the fields that can change after the bean is filled.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：购物车商品
 */
public class CartBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String cartId;
	private String mainGoods;
	private String subgoods;
	private String goodsname;
	private String goods_pic;
	private String price;
	private String quantity;
	private String amount;
	private String cargo_number;
	private String avalue;
	/**
	 * Defaults to false and is changed only through setChecked.
	 */
	private boolean isChecked;

	public String getCartId() {
		return cartId;
	}

	public String getMainGoods() {
		return mainGoods;
	}

	public String getSubgoods() {
		return subgoods;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getAmount() {
		return amount;
	}

	public String getCargo_number() {
		return cargo_number;
	}

	public String getAvalue() {
		return avalue;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
