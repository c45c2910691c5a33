/*
 * One message with title, create_time, content and introduction, all strings. Nothing here
 * converts create_time, so it stays in the text form it was stored in.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：消息
 */
public class MyMsgBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String create_time;
	private String content;
	private String introduction;

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public String getIntroduction() {
		return introduction;
	}

}
