/*
 * One consultation of the user: ctime and content strings and a ReplyInfoBean list. It matches
 * ConsultReplyBean except that it has no username.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：我的咨询
 */
public class MyConsultListItemBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String ctime;
	private String content;
	private List<ReplyInfoBean> reply;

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
