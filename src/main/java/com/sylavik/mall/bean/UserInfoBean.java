/*
 * Holds the user's profile strings: account name, avatar, bound phone and bound email, real name,
 * sex code and birthday. Every field is read-only. The field comments give the sex codes and the
 * date format that callers must follow.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：用户信息
 */
public class UserInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String username;	//用户名

	private String head_img;	//头像

	private String phone;	//绑定的手机

	private String email;	//绑定的邮箱

	private String name;	//姓名

	private String sex;	//性别："1" 男，"2" 女，"" 未填

	private String birthday;	//生日，yyyy-MM-dd

	public String getUsername() {
		return username;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

}
