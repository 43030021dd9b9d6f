/*
 * Inspection reading stored by the xUtils ORM in the dataDownload table, built either empty or
 * copied from a DataUpload. On top of BaseData it adds an id, defecation and breathing counts,
 * data and type, all starting at -1. Through BaseDataInterFace it exposes its ids, timestamps and
 * one reading.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "dataDownload")
public class DataDownload extends BaseData implements BaseDataInterFace {
	/**
	 * 数据id
	 */
	@Id(column = "_id")
	public int _id;
	@Column
	public long id = -1;
	@Column
	public int defecation_times = -1;// 巡检大便数据
	@Column
	public int breathing_times = -1;// 呼吸 心跳 数据
	@Column
	public int data = -1;
	@Column
	public int type = -1;

	public DataDownload() {

	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Copies the upload's fields, including its local _id and scode, so the copy keeps the same
	 * row key. data is not copied and stays -1.
	 */
	public DataDownload(DataUpload data) {
		super();
		this.setId(data.getId());
		this.setOld_people_id(data.old_people_id);
		this.setOld_people_name(data.old_people_name);
		this.setAgency_id(data.agency_id);
		this.setAgency_name(data.agency_name);
		this.setBreathing_times(data.getBreathing_times());
		this.setDefecation_times(data.getDefecation_times());
		this.setInspect_dt(data.inspect_dt);
		this.setInspect_user_id(data.inspect_user_id);
		this.setInspect_user_name(data.inspect_user_name);
		this.setEntry_user_id(data.entry_user_id);
		this.setEntry_user_name(data.entry_user_name);
		this.setEntry_dt(data.entry_dt);
		this.setScene(data.scene);
		this.setApproval_status(data.approval_status);
		this.setReserved(data.reserved);
		this.setCreateTime(data.createTime);
		this.setUpdateTime(data.updateTime);
		this.set_id(data._id);
		this.setType(data.getType());
		this.scode = data.scode;

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public int getDefecation_times() {
		return defecation_times;
	}

	public void setDefecation_times(int defecation_times) {
		this.defecation_times = defecation_times;
	}

	public int getBreathing_times() {
		return breathing_times;
	}

	public void setBreathing_times(int breathing_times) {
		this.breathing_times = breathing_times;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Local ORM row key, while getBaseId returns the id column.
	 */
	@Override
	public int getBase_id() {
		return _id;
	}

	@Override
	public void setBase_id(int base_id) {
		_id = base_id;
	}

	@Override
	public long getBaseId() {
		return id;
	}

	@Override
	public long getBaseUpdateTime() {
		return updateTime;
	}

	@Override
	public long getBaseCreaTime() {
		return createTime;
	}

	/**
	 * These return the names of the fields behind getBaseId, getBaseUpdateTime and
	 * getBaseCreaTime, plus approval_status.
	 */
	@Override
	public String getBaseIDStr() {
		return "id";
	}

	@Override
	public String getBaseUpdateTimeStr() {
		return "updateTime";
	}

	@Override
	public String getBaseCreateTimeStr() {
		return "createTime";
	}

	@Override
	public String getBaseApproval_statusStr() {
		return "approval_status";
	}

	/**
	 * The count is widened to double, so a count still at -1, such as type 5 with no defecation
	 * count set, comes back as -1.0.
	 */
	@Override
	public double getVal1() {
		// type 5 holds defecation data, the other types breathing data
		return type == 5 ? defecation_times : breathing_times;
	}

	/**
	 * Always 0, so only getVal1 carries a reading for this type.
	 */
	@Override
	public double getVal2() {
		return 0;
	}

	@Override
	public String toString() {
		return "DataDownload [_id=" + _id + ", id=" + id + ", defecation_times=" + defecation_times
				+ ", breathing_times=" + breathing_times + ", data=" + data + ", type=" + type + "]";
	}

}
