/*
 * Pairs an attribute name with its value as two strings, with getters only and no setters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：商品属性（ProductDetailBean.attrValue 的元素）
 */
public class AttrValueBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String attrName;
	private String attrValue;

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

}
