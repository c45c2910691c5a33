/*
 * Holds one comment's grade, content, user name, time, goods parameter text and sub-order id, all
 * as Strings. Unlike most beans here it extends nothing and declares no serialVersionUID.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：评价详情
 */
public class CommentDetailBean {
	
	/**
	 * grade stays a string, so any numeric use needs parsing by the caller.
	 */
	private String grade;
	private String content;
	private String username;
	private String commTime;
	private String subGoodsParm;
	private String subOrderid;
	
	public String getGrade() {
		return grade;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCommTime() {
		return commTime;
	}
	public void setCommTime(String commTime) {
		this.commTime = commTime;
	}
	public String getSubGoodsParm() {
		return subGoodsParm;
	}
	public void setSubGoodsParm(String subGoodsParm) {
		this.subGoodsParm = subGoodsParm;
	}
	public String getSubOrderid() {
		return subOrderid;
	}
	public void setSubOrderid(String subOrderid) {
		this.subOrderid = subOrderid;
	}

	

}
