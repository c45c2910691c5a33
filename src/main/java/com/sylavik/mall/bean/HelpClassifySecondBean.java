/*
 * Holds an id, a cname and an update_time, all kept as strings with getters only.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：帮助二级分类
 */
public class HelpClassifySecondBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cname;
	private String update_time;

	public String getId() {
		return id;
	}

	public String getCname() {
		return cname;
	}

	public String getUpdate_time() {
		return update_time;
	}

}
