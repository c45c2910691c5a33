/*
 * Holds one delivery address: id, recipient name, cellphone, address text, postcode, area and the
 * isdefault value. Every field is a string, readable only through getters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：收货地址
 */
public class AddressBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cellphone;
	private String address;
	private String postcode;
	private String isdefault;
	private String area;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getAddress() {
		return address;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public String getArea() {
		return area;
	}

}
