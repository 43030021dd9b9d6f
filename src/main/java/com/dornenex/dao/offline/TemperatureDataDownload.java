/*
 * Database row for a temperature reading received from the server, stored in the
 * TemperatureDataDownload table. It can be built from a TemperatureDataUpload by copying the
 * shared fields. Through BaseDataInterFace it exposes its local key _id, its server id, its
 * updateTime (which SyncUtil.downloadData sends as checkTime), the temperature as val1, and its
 * column names as strings.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @function 体温数据类
 */
@Table(name = "TemperatureDataDownload")
public class TemperatureDataDownload extends BaseData implements
		BaseDataInterFace {
	@Id(column = "_id")
	public int _id;
	/**
	 * Server-side id; it stays -1 unless setId or the copy constructor sets it.
	 */
	@Column
	public long id = -1;
	@Column
	public double temperature;

	public TemperatureDataDownload() {
	}

	/**
	 * Copies every field of the upload row except that row's own key mId. The upload's _id column
	 * becomes this row's key, and scode is assigned directly because no setter is called for it.
	 */
	public TemperatureDataDownload(TemperatureDataUpload data) {
		setId(data.getId());
		setOld_people_id(data.old_people_id);
		setOld_people_name(data.old_people_name);
		setAgency_id(data.agency_id);
		setAgency_name(data.agency_name);
		setTemperature(data.getTemperature());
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



	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	@Override
	public String toString() {
		return "TemperatureDataDownload [_id=" + _id + ", id=" + id
				+ ", temperature=" + temperature + "]";
	}

	@Override
	public int getBase_id() {
		return _id;
	}

	@Override
	public void setBase_id(int _id) {
		this._id=_id;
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
	 * These strings match field names used in this class and its parent, so they can serve as
	 * column names.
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

	@Override
	public double getVal1() {
		return temperature;
	}

	/**
	 * Temperature is a single reading, so the second value is always 0.
	 */
	@Override
	public double getVal2() {
		return 0;
	}
}
