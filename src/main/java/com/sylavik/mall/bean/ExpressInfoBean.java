/*
 * Carries a single totalFee string, with a getter only.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：运费
 */
public class ExpressInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String totalFee;

	public String getTotalFee() {
		return totalFee;
	}

}
