/*
 * Holds an assessment's basic record: which template and elder it belongs to, who assessed, when,
 * the total score, the question list as JSON and the paging values. The fields state, createTime,
 * inspectTime, nursing_level, agency_id, inspect_user_id, cellphone, pageNo, pageSize and startRow
 * have no getter or setter here and are reached as fields. The class is Serializable, so a record
 * can be passed whole between screens.
 */
package com.dornenex.bean.estimate;

import java.io.Serializable;

/**
 * 评估表的基本信息。字段为 protected，子类 EstimateTable 直接读取。
 * 新建评估时 id 是评估模板 id；历史记录中 id 是记录 id，examination_paper_id 是模板 id。
 */
public class BaseEstimateTable implements Serializable {

	/**
	 * Fixed serialization version, so a recompiled class keeps the same serialization id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * When opening a record from history, use examination_paper_id, not id, to find the template.
	 */
	protected long id;

	protected int state;

	protected long createTime;

	protected long updateTime;

	/**
	 * 评估模板 id
	 */
	protected long examination_paper_id;

	/**
	 * 老人身份证号
	 */
	protected String old_people_card_number;

	protected long inspectTime;

	protected int nursing_level;

	/**
	 * A long here, while UserBean and OrgInfo keep agency_id as a string.
	 */
	protected long agency_id;

	protected String title;

	protected long inspect_user_id;

	protected String inspect_user_name;

	protected long old_people_id;

	protected String old_people_name;

	/**
	 * 备注
	 */
	protected String reserved;

	/**
	 * 总分
	 */
	protected int sum;

	protected String cellphone;

	/**
	 * The paging values are ints and stay 0 until set.
	 */
	protected int pageNo;

	protected int pageSize;

	protected int startRow;

	/**
	 * 题目列表的 JSON
	 */
	protected String content;

	protected String desc;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getExamination_paper_id() {
		return examination_paper_id;
	}

	public void setExamination_paper_id(long examination_paper_id) {
		this.examination_paper_id = examination_paper_id;
	}

	public String getOld_people_card_number() {
		return old_people_card_number;
	}

	public void setOld_people_card_number(String old_people_card_number) {
		this.old_people_card_number = old_people_card_number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInspect_user_name() {
		return inspect_user_name;
	}

	public void setInspect_user_name(String inspect_user_name) {
		this.inspect_user_name = inspect_user_name;
	}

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

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the raw JSON text, and parsing the questions is left to the caller.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
