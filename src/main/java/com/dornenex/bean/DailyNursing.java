/*
 * Holds one daily care item read from the server configuration, with its title and the two ids
 * described below, and has plain getters and setters only.
 */
package com.dornenex.bean;

/**
 * 日常护理项目（来自服务器配置）。
 * type 是护理项目 id（即 nursing_item_id），uid 为 0 表示普通护理项，非 0 表示对应的体征类型。
 */
public class DailyNursing {

	private int uid;

	private String title;

	private int type;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
