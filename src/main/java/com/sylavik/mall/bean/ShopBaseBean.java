/*
 * Wraps a shop's introduction, kept as one HTML string in content.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：店铺简介
 */
public class ShopBaseBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;	//店铺简介(HTML)

	public String getContent() {
		return content;
	}

}
