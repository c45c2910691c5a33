/*
 * Holds a shop's mdf value and name with two lists, one of ShopGoodsDetailBean goods and one of
 * MyMsgBean news, through plain getters and setters.
 */
package com.sylavik.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String mdf;
	private String name;
	/**
	 * Both lists start as empty ArrayLists, so their getters return a list rather than null until
	 * a setter replaces it. The getters hand back the live list, so adding to it changes this
	 * bean.
	 */
	private List<ShopGoodsDetailBean> goods = new ArrayList<ShopGoodsDetailBean>();
	private List<MyMsgBean> shopNews= new ArrayList<MyMsgBean>();
	
	public String getMdf() {
		return mdf;
	}
	public void setMdf(String mdf) {
		this.mdf = mdf;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ShopGoodsDetailBean> getGoods() {
		return goods;
	}
	/**
	 * Stores the passed reference as is, so passing null makes getGoods return null.
	 */
	public void setGoods(List<ShopGoodsDetailBean> goods) {
		this.goods = goods;
	}
	public List<MyMsgBean> getShopNews() {
		return shopNews;
	}
	public void setShopNews(List<MyMsgBean> shopNews) {
		this.shopNews = shopNews;
	}
}
