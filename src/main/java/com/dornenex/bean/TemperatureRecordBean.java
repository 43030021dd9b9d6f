/*
 * Holds one body-temperature record: the record, elder, agency and staff ids, the reading, the
 * inspection and entry times as longs, an approval status and a free-text reserved note. Every
 * numeric field starts at 0 and reserved starts as an empty String. Values arrive through the full
 * constructor, the matching set method or single setters. equals compares every field, hashCode
 * uses only id, and toString joins all fields with tabs in declaration order.
 */
package com.dornenex.bean;

import java.io.Serializable;

/**
 * 体温记录bean
 */
public class TemperatureRecordBean implements Serializable {
	/** 版本号 */
	private static final long serialVersionUID = 8560448912932204425L;

	/** 体温记录id */
	private long id = 0;

	/** 老人id */
	private long old_people_id = 0;

	/** 机构id */
	private long agency_id = 0;

	/** 体温值 */
	private double temperature = 0.0;

	/** 体温测量时间 */
	private long inspect_dt = 0;

	/** 测量人id */
	private long inspect_staff_id = 0;

	/** 录入人id */
	private long entry_staff_id = 0;

	/** 录入日期 */
	private long entry_dt = 0;

	/** 审批状态 */
	private int approval_status = 0;
	
	/** 备注 */
	private String reserved = "";

	/** 构造函数 */
	public TemperatureRecordBean() {
	}

	/** 构造函数 */
	public TemperatureRecordBean(long id, long old_people_id,
			long agency_id, double temperature, long inspect_dt,
			long inspect_staff_id, long entry_staff_id, long entry_dt,
			int approval_status, String reserved) {
		this.id = id;
		this.old_people_id = old_people_id;
		this.agency_id = agency_id;
		this.temperature = temperature;
		this.inspect_dt = inspect_dt;
		this.inspect_staff_id = inspect_staff_id;
		this.entry_staff_id = entry_staff_id;
		this.entry_dt = entry_dt;
		this.approval_status = approval_status;
		this.reserved = reserved;
	}

	/** 赋值 */
	public void set(long id, long old_people_id,
			long agency_id, double temperature, long inspect_dt,
			long inspect_staff_id, long entry_staff_id, long entry_dt,
			int approval_status, String reserved) {
		// Overwrites all ten fields at once, taking them in the same order as the constructor, so
		// an existing instance can hold a new record without a new object being built.
		this.id = id;
		this.old_people_id = old_people_id;
		this.agency_id = agency_id;
		this.temperature = temperature;
		this.inspect_dt = inspect_dt;
		this.inspect_staff_id = inspect_staff_id;
		this.entry_staff_id = entry_staff_id;
		this.entry_dt = entry_dt;
		this.approval_status = approval_status;
		this.reserved = reserved;
	}

	/** 获取体温记录id */
	public long getId() {
		return id;
	}

	/** 设置 体温记录id */
	public void setId(long id) {
		this.id = id;
	}

	/** 获取老人id */
	public long getOld_people_id() {
		return old_people_id;
	}

	/** 设置 老人id */
	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}

	/** 获取 机构id */
	public long getAgency_id() {
		return agency_id;
	}

	/** 设置 机构id */
	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}

	/** 获取 体温值 */
	public double getTemperature() {
		return temperature;
	}

	/** 设置 体温值 */
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	/** 获取 体温测量时间 */
	public long getInspect_dt() {
		return inspect_dt;
	}

	/** 设置 体温测量时间 */
	public void setInspect_dt(long inspect_dt) {
		this.inspect_dt = inspect_dt;
	}

	/** 获取 测量人id */
	public long getInspect_staff_id() {
		return inspect_staff_id;
	}

	/** 设置 测量人id */
	public void setInspect_staff_id(long inspect_staff_id) {
		this.inspect_staff_id = inspect_staff_id;
	}

	/** 获取 录入人id */
	public long getEntry_staff_id() {
		return entry_staff_id;
	}

	/** 设置 录入人id */
	public void setEntry_staff_id(long entry_staff_id) {
		this.entry_staff_id = entry_staff_id;
	}

	/** 获取 录入日期 */
	public long getEntry_dt() {
		return entry_dt;
	}

	/** 设置 录入日期 */
	public void setEntry_dt(long entry_dt) {
		this.entry_dt = entry_dt;
	}

	/** 获取 审批状态 */
	public int getApproval_status() {
		return approval_status;
	}

	/** 设置 审批状态 */
	public void setApproval_status(int approval_status) {
		this.approval_status = approval_status;
	}
	
	/** 获取 备注 */
	public String getReserved() {
		return reserved;
	}
	
	/** 设置 备注 */
	public void setReserved(String reserved){
		this.reserved = reserved;
	}

	/** 获取 版本号 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * java.lang.Object.equals()重写 判断两个对象是否相同
	 */
	public boolean equals(Object obj) {
		// The same reference short-circuits to true without comparing any fields.
		if (this == obj)
			return true;
		// instanceof is false for null, so equals(null) returns false instead of throwing.
		if (!(obj instanceof TemperatureRecordBean))
			return false;
		TemperatureRecordBean tr = (TemperatureRecordBean)obj;
		// Double.compare is used for temperature, so NaN equals NaN and 0.0 differs from -0.0,
		// unlike with ==. reserved may be null on either side, and two nulls count as equal.
		return id == tr.id && old_people_id == tr.old_people_id
				&& agency_id == tr.agency_id
				&& Double.compare(temperature, tr.temperature) == 0
				&& inspect_dt == tr.inspect_dt
				&& inspect_staff_id == tr.inspect_staff_id
				&& entry_staff_id == tr.entry_staff_id
				&& entry_dt == tr.entry_dt
				&& approval_status == tr.approval_status
				&& (reserved == null ? tr.reserved == null : reserved.equals(tr.reserved));
	}

	/**
	 * java.lang.Object.hashCode()重写 与equals()保持一致
	 */
	public int hashCode() {
		// Folds id's high 32 bits into its low ones; for example, id 5 hashes to 5. Beans that are
		// equal under equals share an id and so share a hash, as the hashCode contract requires.
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * java.lang.Object.toString()重写 转换为字符串
	 */
	public String toString() {
		// Produces ten tab-separated values. A null reserved is appended as the text "null".
		StringBuffer toString = new StringBuffer();
		
		toString.append(id+"\t");
		toString.append(old_people_id+"\t");
		toString.append(agency_id+"\t");
		toString.append(temperature+"\t");
		toString.append(inspect_dt+"\t");
		toString.append(inspect_staff_id+"\t");
		toString.append(entry_staff_id+"\t");
		toString.append(entry_dt+"\t");
		toString.append(approval_status+"\t");
		toString.append(reserved);
		
		return toString.toString();
	}

}
