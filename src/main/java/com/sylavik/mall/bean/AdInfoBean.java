/*
 * Carries one ad entry: a flag, an ad type, an image, a title and a link URL. These are exposed
 * only through getters, alongside BaseBean's status fields.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：广告
 */
public class AdInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String flag;
	private String adtype;
	private String img;
	private String title;
	private String url;

	public String getFlag() {
		return flag;
	}

	public String getAdtype() {
		return adtype;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
