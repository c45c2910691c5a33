/*
 * Holds one goods line of an order: picture, name, quantity, price, promotion price, and the
 * avalue, grade and content strings, all read-only.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：订单商品
 */
public class OrderGoodsBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String pic;
	private String goodsname;
	/**
	 * Quantity and both prices are kept as strings, so any arithmetic needs the caller to parse
	 * them first.
	 */
	private String quantity;
	private String price;
	private String promotion_price;
	private String avalue;
	private String grade;
	private String content;

	public String getPic() {
		return pic;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public String getPromotion_price() {
		return promotion_price;
	}

	public String getAvalue() {
		return avalue;
	}

	public String getGrade() {
		return grade;
	}

	public String getContent() {
		return content;
	}

}
