/*
 * Carries one elder's nursing tasks between the worker's screens: elder id and name, a saved flag,
 * one SursingOption per item, and a checked flag that the order list sets and AcceptOrdersActivity
 * reads to pick the elders it sends. The static id-to-name map is shared by every instance.
 */
package com.dornenex.sendorders;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 护工端一位老人当天的护理任务：老人信息和各护理项目的完成情况。
 */
public class AcceptNursingTaskBean implements Serializable {

	/**
	 * Fixed at 1 so that a serialized bean stays readable after changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 护理项目 id 到项目名称的对照表，取自任务列表的表头（第一次解析时填入）
	 */
	public static Map<String, String> map;

	private long old_people_id;

	private String old_people_name;

	/**
	 * 保存类型，0 未保存，1 已保存
	 */
	private int save_type;

	/**
	 * 列表中是否勾选
	 */
	private boolean checked;

	/**
	 * 各护理项目
	 */
	private List<SursingOption> options;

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

	public int getSave_type() {
		return save_type;
	}

	public void setSave_type(int save_type) {
		this.save_type = save_type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List<SursingOption> getOptions() {
		return options;
	}

	public void setOptions(List<SursingOption> options) {
		this.options = options;
	}

}
