/*
 * Holds one health-check record as plain strings: blood pressure high and low values, blood sugar,
 * pulse and temperature readings, plus the elder, staff, agency, approval, time and reserved
 * fields, and the paging values (page number, page size, start row) that travel with a query.
 * Every value, numbers and times included, is a String that is set and read through its own getter
 * and setter, with no checks. The class is also a Comparator over its own type that orders records
 * by inspect_dt, so an instance can be handed to a sort. compare reads only its two arguments and
 * never the fields of the instance it is called on.
 */
package com.dornenex.bean;

import com.dornenex.utils.Utils;

import java.util.Comparator;

/**血压描述bean
 * 
 * 
 */
public class BloodBean implements Comparator<BloodBean> {



	private String id ;
	/**
	 * 脉博id
	 */
	private String pulse_id ;
	/**
	 * 脉博测量值 
	 */
	private String pulse_number ;

	/**
	 * 体温值
	 */
	private String temperature ;

	public String getPulse_id() {
		return pulse_id;
	}
	public void setPulse_id(String pulse_id) {
		this.pulse_id = pulse_id;
	}
	public String getPulse_number() {
		return pulse_number;
	}
	public void setPulse_number(String pulse_number) {
		this.pulse_number = pulse_number;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}






	/**
	 * 血糖检查编号
	 */
	private String blood_sugar_id ;

	/**
	 * 血糖值
	 */
	private String blood_sugar ;


	/**
	 * 老年人姓名
	 */
	private String old_people_name ;


	/**
	 * 检查者ID
	 */
	private String inspect_staff_id ;


	/**
	 * 录入者ID
	 */
	private String entry_staff_id ;


	/**
	 * 血压高值
	 */
	private String high_blood_pressure ;


	/**
	 * 血压低值
	 */
	private String low_blood_pressure ;

	/**
	 * 页码
	 */
	private String pageNo ;

	/**
	 * 页面条件数
	 */
	private String pageSize ;


	/**
	 * 参数从第几个开始
	 */
	private String startRow ;


	/**
	 * 备注
	 */
	private String reserved ;


	/**
	 * 检查者姓名
	 */
	private String inspect_staff_name ;


	/**
	 * 录入人姓名
	 */
	private String entry_staff_name ;


	/**
	 * 机构名称
	 */
	private String agency_name ;






	/**
	 * 机构id
	 */
	private String agency_id ;


	/**
	 * 老年人ID
	 */
	private String old_people_id ;


	/**
	 * 审批状态
	 */
	private String approval_status ;




	/**
	 * 血压检查序号
	 */
	private String blood_pressure_id ;

	/**
	 * 老年人姓名
	 */
	private String elderly_name ;

	/**
	 * 检查时间
	 */
	private String inspect_dt ;

	/**
	 * 录入时间
	 */
	private String entry_dt ;



	/**
	 * 预留域1
	 */
	private String val1 ;



	/**
	 * 预留域2
	 */
	private String val2 ;

	public String getOld_people_name() {
		return old_people_name;
	}
	public void setOld_people_name(String old_people_name) {
		this.old_people_name = old_people_name;
	}
	public String getInspect_staff_id() {
		return inspect_staff_id;
	}
	public void setInspect_staff_id(String inspect_staff_id) {
		this.inspect_staff_id = inspect_staff_id;
	}
	public String getEntry_staff_id() {
		return entry_staff_id;
	}
	public void setEntry_staff_id(String entry_staff_id) {
		this.entry_staff_id = entry_staff_id;
	}
	public String getHigh_blood_pressure() {
		return high_blood_pressure;
	}
	public void setHigh_blood_pressure(String high_blood_pressure) {
		this.high_blood_pressure = high_blood_pressure;
	}
	public String getLow_blood_pressure() {
		return low_blood_pressure;
	}
	public void setLow_blood_pressure(String low_blood_pressure) {
		this.low_blood_pressure = low_blood_pressure;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getStartRow() {
		return startRow;
	}
	public void setStartRow(String startRow) {
		this.startRow = startRow;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public String getInspect_staff_name() {
		return inspect_staff_name;
	}
	public void setInspect_staff_name(String inspect_staff_name) {
		this.inspect_staff_name = inspect_staff_name;
	}
	public String getEntry_staff_name() {
		return entry_staff_name;
	}
	public void setEntry_staff_name(String entry_staff_name) {
		this.entry_staff_name = entry_staff_name;
	}
	public String getAgency_name() {
		return agency_name;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public String getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}
	public String getOld_people_id() {
		return old_people_id;
	}
	public void setOld_people_id(String old_people_id) {
		this.old_people_id = old_people_id;
	}
	public String getApproval_status() {
		return approval_status;
	}
	public void setApproval_status(String approval_status) {
		this.approval_status = approval_status;
	}
	public String getBlood_pressure_id() {
		return blood_pressure_id;
	}
	public void setBlood_pressure_id(String blood_pressure_id) {
		this.blood_pressure_id = blood_pressure_id;
	}
	public String getElderly_name() {
		return elderly_name;
	}
	public void setElderly_name(String elderly_name) {
		this.elderly_name = elderly_name;
	}
	public String getInspect_dt() {
		return inspect_dt;
	}
	public void setInspect_dt(String inspect_dt) {
		this.inspect_dt = inspect_dt;
	}
	public String getEntry_dt() {
		return entry_dt;
	}
	public void setEntry_dt(String entry_dt) {
		this.entry_dt = entry_dt;
	}
	public String getVal1() {
		return val1;
	}
	public void setVal1(String val1) {
		this.val1 = val1;
	}
	public String getVal2() {
		return val2;
	}
	public void setVal2(String val2) {
		this.val2 = val2;
	}

	/**
	 * @return the blood_sugar_id
	 */
	public String getBlood_sugar_id() {
		return blood_sugar_id;
	}
	/**
	 * @param blood_sugar_id the blood_sugar_id to set
	 */
	public void setBlood_sugar_id(String blood_sugar_id) {
		this.blood_sugar_id = blood_sugar_id;
	}
	/**
	 * @return the blood_sugar
	 */
	public String getBlood_sugar() {
		return blood_sugar;
	}
	/**
	 * @param blood_sugar the blood_sugar to set
	 */
	public void setBlood_sugar(String blood_sugar) {
		this.blood_sugar = blood_sugar;
	}
	/**
	 * Includes the staff, agency, elder, approval, time and reserved-slot fields. The pressure,
	 * sugar, pulse and temperature readings and the paging fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "BloodBean [inspect_staff_name=" + inspect_staff_name
				+ ", entry_staff_name=" + entry_staff_name + ", agency_name="
				+ agency_name + ", agency_id=" + agency_id + ", old_people_id="
				+ old_people_id + ", approval_status=" + approval_status
				+ ", blood_pressure_id=" + blood_pressure_id
				+ ", elderly_name=" + elderly_name + ", inspect_dt="
				+ inspect_dt + ", entry_dt=" + entry_dt +  ", val1="
				+ val1 +", val2=" + val2+ "]";
	}
	/**
	 * Both beans must have a non-null inspect_dt, because equals is called on it directly and a
	 * null throws NullPointerException. For two real times the result is lhs's converted time
	 * minus rhs's, so records with smaller converted values sort first.
	 */
	@Override
	public int compare(BloodBean lhs, BloodBean rhs) {
		// A bean whose time is "0" or "0.0" sorts before every bean with a real time, and
		// compares equal to other such beans.
		int id = 0 ;
		// "0" and "0.0" mark a missing inspection time
		if(!lhs.inspect_dt.equals("0") && !lhs.inspect_dt.equals("0.0")){
			if(!rhs.inspect_dt.equals("0") && !rhs.inspect_dt.equals("0.0")){
				// Each real time string is parsed by Utils.getDatefrome and then turned into a
				// Long by Utils.getSecondsFromDate, so inspect_dt must be in a format those
				// helpers accept.
				Long id1 = Utils.getSecondsFromDate(Utils.getDatefrome(lhs.inspect_dt));
				Long id2 = Utils.getSecondsFromDate(Utils.getDatefrome(rhs.inspect_dt));
				// The long difference is cast to int, and only its sign matters to a sort. For
				// example, converted values 1000 and 400 give 600, so lhs sorts after rhs.
				id = (int) (id1-id2);
			}else{
				// Only lhs has a real time, so returning 1 places it after the rhs whose time is
				// marked missing.
				id = 1;
			}
		}else if(!rhs.inspect_dt.equals("0") && !rhs.inspect_dt.equals("0.0")){
			// Only rhs has a real time, so lhs goes first. When both times are "0" or "0.0",
			// neither branch sets id and the result stays 0.
			id = -1;
		}
		return id;
	}
}
