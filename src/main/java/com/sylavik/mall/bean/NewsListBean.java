/*
 * Holds one news item as four string fields: id, title, content and creation time. Only getters
 * expose them, and nothing in the class sets them.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：资讯
 */
public class NewsListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String create_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

}
