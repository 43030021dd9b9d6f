/*
 * Holds one shift-handover group with its id and name, and is Serializable so it can travel whole
 * in an Intent or Bundle.
 */
package com.dornenex.bean;

import java.io.Serializable;

/**
 * 交接班分组
 */
public class HandOverGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String group_name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

}
