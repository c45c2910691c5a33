/*
 * Pairs a mainGoods value with a details string; both are plain Strings with getters and setters
 * and no processing.
 */
package com.sylavik.mall.bean;

public class GoodsDetailIntroBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	private String mainGoods;
	private String details;
	
	public String getMainGoods() {
		return mainGoods;
	}
	public void setMainGoods(String mainGoods) {
		this.mainGoods = mainGoods;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}

	
	

}
