/*
 * Serializable holder for one item of an elder's tasks, carried inside AcceptNursingTaskBean and
 * shown by AcceptOrderItemAdapter. It has no logic, so each setter changes only its own field.
 */
package com.dornenex.sendorders;

import java.io.Serializable;

/**
 * 一位老人的一个护理项目的任务情况
 */
public class SursingOption implements Serializable {

	/**
	 * Kept at 1 so saved or passed instances still match after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 本地任务表的 mId
	 */
	private int _id;

	/**
	 * 任务 id（来自服务器的数据为护理项目 id）
	 */
	private long id;

	private int nursing_item_id;

	/**
	 * 护理项目名称
	 */
	private String name;

	/**
	 * 完成情况文字，"完成数/总数"，如 "2/3"
	 */
	private String num;

	/**
	 * 已完成次数
	 */
	private long finashNum;

	/**
	 * 总次数
	 */
	private long allNum;

	private String remark;

	private int save_type;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * An int id kept next to the long id; the two are stored separately.
	 */
	public int getNursing_item_id() {
		return nursing_item_id;
	}

	public void setNursing_item_id(int nursing_item_id) {
		this.nursing_item_id = nursing_item_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	/**
	 * Not derived from finashNum and allNum; whoever sets those must set this text too, or the
	 * grid shows stale progress.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public long getFinashNum() {
		return finashNum;
	}

	public void setFinashNum(long finashNum) {
		this.finashNum = finashNum;
	}

	public long getAllNum() {
		return allNum;
	}

	public void setAllNum(long allNum) {
		this.allNum = allNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSave_type() {
		return save_type;
	}

	public void setSave_type(int save_type) {
		this.save_type = save_type;
	}

}
