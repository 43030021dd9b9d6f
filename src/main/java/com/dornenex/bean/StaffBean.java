/*
 * Holds one staff member's user id and name; the id is a long here, while UserBean keeps user_id
 * as a string.
 */
package com.dornenex.bean;

/**
 * 机构员工
 */
public class StaffBean {

	private long user_id;

	private String staff_name;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

}
