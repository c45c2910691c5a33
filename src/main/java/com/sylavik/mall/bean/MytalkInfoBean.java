/*
 * One message-board entry: type, username, create_time, content and reply_username, all strings
 * readable only through getters. type is kept as a raw string with no mapping here.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：留言
 */
public class MytalkInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String type;
	private String username;
	private String create_time;
	private String content;
	private String reply_username;

	public String getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public String getReply_username() {
		return reply_username;
	}

}
