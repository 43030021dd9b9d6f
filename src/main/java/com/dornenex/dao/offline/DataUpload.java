package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Outbox row for defecation (type 5) and breathing (type 6) records, the upload twin of
 * DataDownload. mId is this table's own key; _id is a plain column holding the _id of the
 * download row it came from.
 */
@Table(name = "DataUpload")
public class DataUpload extends BaseData {

	@Column
	public int _id;

	@Id
	public int mId = 0;

	/**
	 * Server id; -1 until the server has numbered the record.
	 */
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

	public DataUpload() {

	}

	/**
	 * Copies a DataDownload field by field, including its _id, type and scode. mId is left at 0.
	 */
	public DataUpload(DataDownload data) {
		super();
		this.setId(data.getId());
		this.setOld_people_id(data.old_people_id);
		this.setOld_people_name(data.old_people_name);
		this.setAgency_id(data.agency_id);
		this.setAgency_name(data.agency_name);
		this.setBreathing_times(data.getBreathing_times());
		this.setDefecation_times(data.getDefecation_times());
		this.data = data.getData();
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

	public void set_id(int _id) {
		this._id = _id;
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

	@Override
	public String toString() {
		return "DataUpload [mId=" + mId + ", _id=" + _id + ", id=" + id + ", defecation_times="
				+ defecation_times + ", breathing_times=" + breathing_times + ", type=" + type + "]";
	}

}
