/*
 * Holds an inquireId and goods fields (mainGoods, goodsname, price, pic, subGoods) together with a
 * list of MyConsultListItemBean entries under inquire. Every value is stored as received, with no
 * conversion.
 */
package com.sylavik.mall.bean;

import java.util.List;

public class MyConsultListBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String inquireId;
	private String mainGoods;
	private String goodsname;
	private String price;
	private String pic;
	private String subGoods;
	
	/**
	 * The setter and getter share one list object, so changes a caller makes to the returned list
	 * show up in every later getInquire call. The list is null until setInquire runs.
	 */
	private List<MyConsultListItemBean> inquire;
	
	public String getInquireId() {
		return inquireId;
	}
	public void setInquireId(String inquireId) {
		this.inquireId = inquireId;
	}
	public String getMainGoods() {
		return mainGoods;
	}
	public void setMainGoods(String mainGoods) {
		this.mainGoods = mainGoods;
	}
	public List<MyConsultListItemBean> getInquire() {
		return inquire;
	}
	public void setInquire(List<MyConsultListItemBean> inquire) {
		this.inquire = inquire;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSubGoods() {
		return subGoods;
	}
	public void setSubGoods(String subGoods) {
		this.subGoods = subGoods;
	}
	

}
