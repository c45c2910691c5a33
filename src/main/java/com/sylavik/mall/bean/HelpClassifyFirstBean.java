/*
 * Holds an id and a cname string. It has the same fields as ClassifyBean but no setters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：帮助一级分类
 */
public class HelpClassifyFirstBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cname;

	public String getId() {
		return id;
	}

	public String getCname() {
		return cname;
	}

}
