/*
 * Serializable record of one glucose reading: the user and the emitter and sensor that produced
 * it, the raw current reading with its glucose value, and separate collection and send times.
 * BtDataCallback delivers a different GlucoseInfo from the bluetooth.bean package, not this one.
 */
package com.talvaria.cgmadi.bean;

import java.io.Serializable;
import java.util.Date;

public class GlucoseInfo implements Serializable {

	/**
	 * Fixed so serialized readings stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 7040745942107508385L;

	private String userUid;
	private String emitterId;// 发送器ID
	private String sensorId;// 传感器ID
	private Date collectTime;// 血糖数据采集时间。
	/**
	 * Both readings are doubles with no unit fixed here; Constants offers mmol/L and mg/dL as
	 * glucose unit strings.
	 */
	private double electricValue;// 电流读数
	private double glucoseValue;// 血糖值
	private Date sendTime;// 血糖数据发送时间。

	
	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public String getEmitterId() {
		return emitterId;
	}

	public void setEmitterId(String emitterId) {
		this.emitterId = emitterId;
	}

	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public Date getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(Date collectTime) {
		this.collectTime = collectTime;
	}

	public double getElectricValue() {
		return electricValue;
	}

	public void setElectricValue(double electricValue) {
		this.electricValue = electricValue;
	}

	public double getGlucoseValue() {
		return glucoseValue;
	}

	public void setGlucoseValue(double glucoseValue) {
		this.glucoseValue = glucoseValue;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

}
