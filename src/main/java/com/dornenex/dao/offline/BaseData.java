package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;

/**
 * Fields shared by every sign-data record (temperature, pressure, sugar, pulse, defecation,
 * breathing), in both the download and the upload tables. The names are the JSON keys of the
 * server's sign-data records and the column names of the local tables.
 */
public class BaseData {

	/**
	 * 老人id
	 */
	@Column
	public int old_people_id;
	/**
	 * 老人姓名
	 */
	@Column
	public String old_people_name;
	/**
	 * 机构id
	 */
	@Column
	public int agency_id;
	/**
	 * 机构名称
	 */
	@Column
	public String agency_name;
	/**
	 * 检测时间
	 */
	@Column
	public long inspect_dt;
	/**
	 * 检测人id
	 */
	@Column
	public long inspect_user_id;
	/**
	 * 检测人姓名
	 */
	@Column
	public String inspect_user_name;
	/**
	 * 录入人id
	 */
	@Column
	public int entry_user_id;
	/**
	 * 录入人姓名
	 */
	@Column
	public String entry_user_name;
	/**
	 * 录入时间
	 */
	@Column
	public long entry_dt;
	/**
	 * 测量场景
	 */
	@Column
	public int scene;
	/**
	 * 审核状态：0 待审核，1 通过，2 驳回
	 */
	@Column
	public int approval_status;
	/**
	 * 备注
	 */
	@Column
	public String reserved;
	/**
	 * 服务器创建时间
	 */
	@Column
	public long createTime;
	/**
	 * 服务器更新时间
	 */
	@Column
	public long updateTime;
	/**
	 * 1 marks a record deleted on the server; such rows are purged after a sync.
	 */
	@Column
	public int scode;

	public int getOld_people_id() {
		return old_people_id;
	}

	public void setOld_people_id(int old_people_id) {
		this.old_people_id = old_people_id;
	}

	public String getOld_people_name() {
		return old_people_name;
	}

	public void setOld_people_name(String old_people_name) {
		this.old_people_name = old_people_name;
	}

	public int getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(int agency_id) {
		this.agency_id = agency_id;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public long getInspect_dt() {
		return inspect_dt;
	}

	public void setInspect_dt(long inspect_dt) {
		this.inspect_dt = inspect_dt;
	}

	public void setInspect_user_id(long inspect_user_id) {
		this.inspect_user_id = inspect_user_id;
	}

	public String getInspect_user_name() {
		return inspect_user_name;
	}

	public void setInspect_user_name(String inspect_user_name) {
		this.inspect_user_name = inspect_user_name;
	}

	public void setEntry_user_id(int entry_user_id) {
		this.entry_user_id = entry_user_id;
	}

	public void setEntry_user_name(String entry_user_name) {
		this.entry_user_name = entry_user_name;
	}

	public long getEntry_dt() {
		return entry_dt;
	}

	public void setEntry_dt(long entry_dt) {
		this.entry_dt = entry_dt;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public int getApproval_status() {
		return approval_status;
	}

	public void setApproval_status(int approval_status) {
		this.approval_status = approval_status;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
