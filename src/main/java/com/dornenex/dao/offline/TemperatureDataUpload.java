/*
 * Database row for a temperature reading waiting to be sent, stored in the TemperatureDataUpload
 * table under its own key mId. The copy constructor fills it from a TemperatureDataDownload, and
 * the _id column keeps that download row's local key.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @function 体温数据类
 */
@Table(name = "TemperatureDataUpload")
public class TemperatureDataUpload extends BaseData {
	/**
	 * Key of this table; it is never copied from a download row, and _id below holds the download
	 * row's key instead.
	 */
	@Id
	public int mId = 0;
	@Column
	private long id = -1;
	@Column
	private double temperature;
	@Column
	public int _id;

	public TemperatureDataUpload() {
	}

	/**
	 * Mirrors TemperatureDataDownload's copy constructor, copying the same fields in the same
	 * order and assigning scode directly.
	 */
	public TemperatureDataUpload(TemperatureDataDownload data) {
		setId(data.getId());
		setOld_people_id(data.old_people_id);
		setOld_people_name(data.old_people_name);
		setAgency_id(data.agency_id);
		setAgency_name(data.agency_name);
		setTemperature(data.getTemperature()
				);
		setInspect_dt(data.inspect_dt);
		setInspect_user_id(data.inspect_user_id);
		setInspect_user_name(data.inspect_user_name);
		setEntry_user_id(data.entry_user_id);
		setEntry_user_name(data.entry_user_name);
		setEntry_dt(data.entry_dt);
		setScene(data.scene);
		setApproval_status(data.approval_status);
		setReserved(data.reserved);
		setCreateTime(data.createTime);
		setUpdateTime(data.updateTime);
		set_id(data._id);
		this.scode = data.scode;
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}



	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		return "TemperatureDataUpload [_id=" + _id + ", id=" + id
				+ ", temperature=" + temperature + "]";
	}

}
