/*
 * Links one elder, by numeric id and name, to a numeric group id. The fields are only set and read
 * through plain getters and setters, with no checks.
 */
package com.dornenex.bean;

public class GroupOldPeople {
	
	//老人id
	private long old_people_id;
	//分组id
	private long group_id;
	//老人姓名
	private String old_people_name;
	
	public String getOld_people_name() {
		return old_people_name;
	}
	public void setOld_people_name(String old_people_name) {
		this.old_people_name = old_people_name;
	}
	public long getOld_people_id() {
		return old_people_id;
	}
	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}
	public long getGroup_id() {
		return group_id;
	}
	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}
}
