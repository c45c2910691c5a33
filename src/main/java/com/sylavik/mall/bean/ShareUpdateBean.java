/*
 * Holds version-check data: a version string, a login flag and a download URL. AccountTest fills
 * it from JSON with Gson.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：版本更新
 */
public class ShareUpdateBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String version;
	private String login;
	private String downurl;

	public String getVersion() {
		return version;
	}

	public String getLogin() {
		return login;
	}

	/**
	 * The only setter here, so login is the one value that can change after parsing.
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	public String getDownurl() {
		return downurl;
	}

}
