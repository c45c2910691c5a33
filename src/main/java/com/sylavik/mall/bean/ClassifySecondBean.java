/*
 * Adds a list of ClassifyBean children to ClassifyFirstBean; the list is stored and returned by
 * reference and is null until set.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：二级分类
 */
public class ClassifySecondBean extends ClassifyFirstBean{

	private static final long serialVersionUID = 1L;

	private List<ClassifyBean> subclassify;

	public List<ClassifyBean> getSubclassify() {
		return subclassify;
	}

	public void setSubclassify(List<ClassifyBean> subclassify) {
		this.subclassify = subclassify;
	}

	
	
	
}
