/*
 * Holds a shop's address and its lng and lat as strings. GuideMapView shows them as the address
 * followed by "lng, lat".
 */
package com.sylavik.mall.bean;

/**
 * @类描述：店铺导航
 */
public class NavigBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String address;	//店铺地址

	private String lng;	//经度

	private String lat;	//纬度

	public String getAddress() {
		return address;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

}
