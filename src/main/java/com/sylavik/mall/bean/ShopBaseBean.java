package com.sylavik.mall.bean;

/**
 * @类描述：店铺简介
 */
public class ShopBaseBean extends BaseBean {

	private static final long serialVersionUID = 1L;

}
