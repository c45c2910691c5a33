/*
 * Holds one content string, readable only through its getter.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：帮助内容
 */
public class HcontentBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

}
