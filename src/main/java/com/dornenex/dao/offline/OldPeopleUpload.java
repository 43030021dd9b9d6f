package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Outbox row for a change made to an elder on this device (the observation level). mId is this
 * table's own key; _id is a plain column holding the _id of the OldPeople row it came from.
 */
@Table(name = "OldPeopleUpload")
public class OldPeopleUpload {

	@Id
	public int mId = 0;
	@Column
	public int _id;
	@Column
	private long id;
	@Column
	private long agency_id;
	@Column
	private String elderly_name;
	@Column
	private int monitor_level;
	@Column
	private long update_time;
	@Column
	private int scode;

	public OldPeopleUpload() {
	}

	/**
	 * Copies the elder's keys, name and observation level; mId stays 0.
	 */
	public OldPeopleUpload(OldPeople old) {
		_id = old.get_id();
		id = old.getId();
		agency_id = old.getAgency_id();
		elderly_name = old.getElderly_name();
		monitor_level = old.getMonitor_level();
		update_time = old.getUpdate_time();
		scode = old.getScode();
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

}
