package com.sylavik.mall.bean;

/**
 * @类描述：用户信息
 */
public class UserInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String username;	//用户名

	private String head_img;	//头像

	public String getUsername() {
		return username;
	}

	public String getHead_img() {
		return head_img;
	}

}
