/*
 * Holds one shift-handover record: which elder it concerns, what was handed over and of which
 * type, when, and by which staff member. It is Serializable, so it can be passed whole between
 * screens in an Intent or Bundle. toString prints every field.
 */
package com.dornenex.bean;

import java.io.Serializable;

/**
 * 交接班记录
 */
public class HandOverItem implements Serializable {

	/**
	 * Kept fixed so a recompiled class does not compute a different serialization id; change it
	 * only when old serialized records must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private long old_people_id;

	private String old_people_name;

	/**
	 * 交班内容
	 */
	private String content;

	/**
	 * 交班类型，见 HandOverType
	 */
	private int care_type;

	/**
	 * 交班时间（毫秒）
	 */
	private long inspect_time;

	/**
	 * The staff member who made the handover, paired with staff_name below.
	 */
	private long staff_id;

	private String staff_name;

	private long update_time;

	public long getOld_people_id() {
		return old_people_id;
	}

	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}

	public String getOld_people_name() {
		return old_people_name;
	}

	public void setOld_people_name(String old_people_name) {
		this.old_people_name = old_people_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCare_type() {
		return care_type;
	}

	public void setCare_type(int care_type) {
		this.care_type = care_type;
	}

	public long getInspect_time() {
		return inspect_time;
	}

	public void setInspect_time(long inspect_time) {
		this.inspect_time = inspect_time;
	}

	public long getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(long staff_id) {
		this.staff_id = staff_id;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	@Override
	public String toString() {
		// Lists every field, so a new field must be added here too before it shows up.
		return "HandOverItem [old_people_id=" + old_people_id
				+ ", old_people_name=" + old_people_name + ", content="
				+ content + ", care_type=" + care_type + ", inspect_time="
				+ inspect_time + ", staff_id=" + staff_id + ", staff_name="
				+ staff_name + ", update_time=" + update_time + "]";
	}

}
