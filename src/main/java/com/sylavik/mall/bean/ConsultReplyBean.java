/*
 * One consultation entry: username, ctime and content strings, plus a list of ReplyInfoBean
 * replies. The list is returned as stored and can be null.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：商品咨询
 */
public class ConsultReplyBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String username;
	private String ctime;
	private String content;
	private List<ReplyInfoBean> reply;

	public String getUsername() {
		return username;
	}

	public String getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public List<ReplyInfoBean> getReply() {
		return reply;
	}

}
