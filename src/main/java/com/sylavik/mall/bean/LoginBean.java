/*
 * Carries the userid string alongside BaseBean's status fields.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：登录
 */
public class LoginBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userid;

	public String getUserid() {
		return userid;
	}

}
