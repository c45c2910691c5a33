/*
 * Holds a list of SubGoodsBean together with the classifyId, keywords, attrValIds and sort strings
 * stored beside it. The class only stores these values and does not filter or sort the goods
 * itself.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：商品列表
 */
public class GoodsListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String classifyId;
	private String keywords;
	/**
	 * attrValIds is a single String; any splitting into separate ids happens outside this class.
	 */
	private String attrValIds;
	private String sort;
	private List<SubGoodsBean> goods;

	public String getAttrValIds() {
		return attrValIds;
	}

	public void setAttrValIds(String attrValIds) {
		this.attrValIds = attrValIds;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public List<SubGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<SubGoodsBean> goods) {
		this.goods = goods;
	}

}
