/*
 * Carries the isCollect value and collectId as strings. Both have setters, so callers can update
 * them in place.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：收藏
 */
public class CollectBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String isCollect;
	private String collectId;

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

}
