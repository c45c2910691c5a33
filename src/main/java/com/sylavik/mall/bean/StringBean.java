/*
 * Holds one filter attribute value with its id and an ischeck flag. Only the flag is writable, so
 * callers can mark a selection.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：筛选属性值
 */
public class StringBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

}
