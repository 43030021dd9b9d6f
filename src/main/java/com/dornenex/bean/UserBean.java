/*
 * Holds the logged-in user's details returned by login, with every field, including ids and dates,
 * kept as a string.
 */
package com.dornenex.bean;

/**
 * 登录用户信息（登录返回的 data），整体以 JSON 保存在配置 "user" 中
 */
public class UserBean {

	/**
	 * A string here, while StaffBean keeps user_id as a long, so matching the two needs a
	 * conversion such as Long.parseLong.
	 */
	private String user_id;

	private String user_name;

	private String user_type;

	private String agency_id;

	/**
	 * Kept as the text the server sent; its format is not parsed here.
	 */
	private String create_dt;

	private String mobile;

	private String mailbox;

	/**
	 * 用户类别："200" 机构用户，"1" 非机构用户
	 */
	private String typeList;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	/**
	 * The values "200" and "1" are strings, so a check must use equals, not ==.
	 */
	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}

}
