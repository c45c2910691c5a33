package com.sylavik.mall.bean;

/**
 * @类描述：用户信息
 */
public class UserInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

}
