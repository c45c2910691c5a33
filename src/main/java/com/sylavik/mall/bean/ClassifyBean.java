/*
 * A category with an id and a cname. Unlike ClassifyFirstBean, both fields have setters, so it can
 * be built in code.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：分类
 */
public class ClassifyBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

}
