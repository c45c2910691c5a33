/*
 * Wraps a single customer_server_phone string, stored exactly as set, with no formatting or
 * validation.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：服务电话
 */
public class ServphoneBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String customer_server_phone;

	public String getCustomer_server_phone() {
		return customer_server_phone;
	}

	public void setCustomer_server_phone(String customer_server_phone) {
		this.customer_server_phone = customer_server_phone;
	}
	
	

}
