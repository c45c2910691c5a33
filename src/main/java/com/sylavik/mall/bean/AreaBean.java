/*
 * Holds one area entry: an id, aname and nlevel, all strings, readable only through getters.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：地区
 */
public class AreaBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String aname;
	private String nlevel;

	public String getId() {
		return id;
	}

	public String getAname() {
		return aname;
	}

	public String getNlevel() {
		return nlevel;
	}

}
