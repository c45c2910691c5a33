/*
 * Groups the comments for one mainGoods value: a list of score strings and a list of
 * CommentDetailBean. Both lists are stored and returned by reference and are null until set.
 */
package com.sylavik.mall.bean;

import java.util.List;

public class CommentInfoBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	private String mainGoods;
	
	private List<String> scores;
	
	private List<CommentDetailBean> comments;

	public String getMainGoods() {
		return mainGoods;
	}
	public void setMainGoods(String mainGoods) {
		this.mainGoods = mainGoods;
	}
	public List<String> getScores() {
		return scores;
	}
	public void setScores(List<String> scores) {
		this.scores = scores;
	}
	public List<CommentDetailBean> getComments() {
		return comments;
	}
	public void setComments(List<CommentDetailBean> comments) {
		this.comments = comments;
	}
	
	

}
