package com.sylavik.mall.bean;

/**
 * @类描述：店铺导航
 */
public class NavigBean extends BaseBean {

	private static final long serialVersionUID = 1L;

}
