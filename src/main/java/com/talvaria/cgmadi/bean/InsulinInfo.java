/*
 * Serializable record of one insulin entry for a user: when it was logged, the insulin name, the
 * dose and how long it acts.
 */
package com.talvaria.cgmadi.bean;

import java.io.Serializable;
import java.util.Date;

public class InsulinInfo implements Serializable {

	private static final long serialVersionUID = 5245531250476190555L;

	private String userUid;
	private Date time;// 打胰岛素记录时间
	private String insulinName;// 胰岛素名称
	/**
	 * Dose and duration are ints, so fractional values cannot be stored; this class sets no time
	 * unit for the duration.
	 */
	private int insulinUnit;// 单位胰岛素
	private int insulinDuration;// 作用时长

	
	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getInsulinName() {
		return insulinName;
	}

	public void setInsulinName(String insulinName) {
		this.insulinName = insulinName;
	}

	public int getInsulinUnit() {
		return insulinUnit;
	}

	public void setInsulinUnit(int insulinUnit) {
		this.insulinUnit = insulinUnit;
	}

	public int getInsulinDuration() {
		return insulinDuration;
	}

	public void setInsulinDuration(int insulinDuration) {
		this.insulinDuration = insulinDuration;
	}

}
