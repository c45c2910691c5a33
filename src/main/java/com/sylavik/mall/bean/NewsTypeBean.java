/*
 * Holds a news category's name and model strings, exposed only through getters, with no setters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：资讯类型
 */
public class NewsTypeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String model;

	public String getName() {
		return name;
	}

	public String getModel() {
		return model;
	}

}
