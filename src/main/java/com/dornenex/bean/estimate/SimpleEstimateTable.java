/*
 * A lightweight list row for templates; unlike the question and option beans it is not
 * Serializable.
 */
package com.dornenex.bean.estimate;

/**
 * 评估模板列表项：只有 id 和名称
 */
public class SimpleEstimateTable {

	private long id;

	private String title;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
