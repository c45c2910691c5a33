/*
 * Holds a refund's stated reason and its acceptance reason as read-only strings.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：退款
 */
public class RefundBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String reason;
	private String acceptance_reason;

	public String getReason() {
		return reason;
	}

	public String getAcceptance_reason() {
		return acceptance_reason;
	}

}
