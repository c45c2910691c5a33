/*
 * Holds one collected goods entry: a colletid, goods references, name, picture, time and price as
 * Strings. It also has a boolean isChecked that starts false and changes only through setChecked.
 */
package com.sylavik.mall.bean;

public class CollectInfoBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String colletid;
	private String subgoods;
	private String main_goodsmdf;
	private String subgood_name;
	private String goods_pic;
	/**
	 * collet_time is kept as the string it was set with; no date parsing happens here.
	 */
	private String collet_time;
	private String price;
	private boolean isChecked;
	
	public String getMain_goodsmdf() {
		return main_goodsmdf;
	}
	public void setMain_goodsmdf(String main_goodsmdf) {
		this.main_goodsmdf = main_goodsmdf;
	}
	/**
	 * The getter is named isChecked and the setter setChecked, following the JavaBeans boolean
	 * pattern, so the property name is checked.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getColletid() {
		return colletid;
	}
	public void setColletid(String colletid) {
		this.colletid = colletid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSubgoods() {
		return subgoods;
	}
	public void setSubgoods(String subgoods) {
		this.subgoods = subgoods;
	}
	public String getSubgood_name() {
		return subgood_name;
	}
	public void setSubgood_name(String subgood_name) {
		this.subgood_name = subgood_name;
	}
	public String getGoods_pic() {
		return goods_pic;
	}
	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}
	public String getCollet_time() {
		return collet_time;
	}
	public void setCollet_time(String collet_time) {
		this.collet_time = collet_time;
	}

	
	
}
