/*
 * Wraps the inquire list of ConsultReplyBean entries; getInquire returns that list directly, or
 * null.
 */
package com.sylavik.mall.bean;

import java.util.List;

/**
 * @类描述：商品咨询列表
 */
public class ConsultInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<ConsultReplyBean> inquire;

	public List<ConsultReplyBean> getInquire() {
		return inquire;
	}

}
