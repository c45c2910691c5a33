/*
 * Groups a classifyId and cname with a list of ClassifyHomeBean goods. getGoods returns the stored
 * list itself, which is null if never set.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：首页分类楼层
 */
public class ClassifyHomeListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String classifyId;
	private String cname;
	private List<ClassifyHomeBean> goods;

	public String getClassifyId() {
		return classifyId;
	}

	public String getCname() {
		return cname;
	}

	public List<ClassifyHomeBean> getGoods() {
		return goods;
	}

}
