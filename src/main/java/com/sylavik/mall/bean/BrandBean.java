/*
 * Holds a brand's logo, brand_name and a shopid, all strings with getters only.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：品牌
 */
public class BrandBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String logo;
	private String brand_name;
	private String shopid;

	public String getLogo() {
		return logo;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getShopid() {
		return shopid;
	}

}
