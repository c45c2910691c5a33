/*
 * A first-level category: id, cname and an img string, readable only through getters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：一级分类
 */
public class ClassifyFirstBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cname;
	private String img;

	public String getId() {
		return id;
	}

	public String getCname() {
		return cname;
	}

	public String getImg() {
		return img;
	}

}
