/*
 * Holds one reply's rtype, ycontent, rtime and replyname as Strings with getters and setters.
 * rtype is not mapped to any constants here, so its values are defined outside this class.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：回复内容信息
 */
public class ReplyInfoBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private String rtype;
	private String ycontent;
	private String rtime;
	private String replyname;
	
	public String getRtype() {
		return rtype;
	}
	public void setRtype(String rtype) {
		this.rtype = rtype;
	}
	public String getYcontent() {
		return ycontent;
	}
	public void setYcontent(String ycontent) {
		this.ycontent = ycontent;
	}
	public String getRtime() {
		return rtime;
	}
	public void setRtime(String rtime) {
		this.rtime = rtime;
	}
	public String getReplyname() {
		return replyname;
	}
	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}

}
