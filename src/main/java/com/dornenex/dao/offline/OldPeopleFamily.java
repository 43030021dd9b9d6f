package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A relative of an elder, downloaded from the server. _id is the local key; id is the server id.
 */
@Table(name = "OldPeopleFamily")
public class OldPeopleFamily implements BaseDataInterFace {

	@Id(column = "_id")
	public int _id;
	@Column
	private long id;
	@Column
	private long agency_id;
	@Column
	private long old_people_id;
	/**
	 * 家属姓名
	 */
	@Column
	private String relatives_name;
	/**
	 * 手机
	 */
	@Column
	private String mobile;
	/**
	 * 固定电话
	 */
	@Column
	private String telephone;
	@Column
	private long update_dt;
	/**
	 * 1 marks a row deleted on the server.
	 */
	@Column
	private int scode;

	public String getRelatives_name() {
		return relatives_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public long getUpdate_dt() {
		return update_dt;
	}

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
		return update_dt;
	}

	/**
	 * The server sends no creation time for a relative, so 0 is returned and every downloaded row
	 * is matched by id against the stored ones.
	 */
	@Override
	public long getBaseCreaTime() {
		return 0;
	}

	@Override
	public String getBaseIDStr() {
		return "id";
	}

	@Override
	public String getBaseUpdateTimeStr() {
		return "update_dt";
	}

	/**
	 * No creation-time column; see getBaseCreaTime.
	 */
	@Override
	public String getBaseCreateTimeStr() {
		return null;
	}

	/**
	 * Relatives are not audited, so there is no approval column.
	 */
	@Override
	public String getBaseApproval_statusStr() {
		return null;
	}

	/**
	 * A relative carries no measured value.
	 */
	@Override
	public double getVal1() {
		return 0;
	}

	@Override
	public double getVal2() {
		return 0;
	}

}
