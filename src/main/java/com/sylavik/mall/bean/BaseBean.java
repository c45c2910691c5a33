/*
 * Base of every bean here. It makes them Serializable, so they can be put in Intent extras, and
 * gives each a status and showMessage pair with both getters and setters.
 */
package com.sylavik.mall.bean;

import java.io.Serializable;

/**
 * @类描述：返回结果基类，status 为状态（"1" 成功，"0" 失败），showMessage 为提示信息
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String showMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

}
