/*
 * Serializable record of one device binding: the local key, the user's uid, emitter and sensor
 * ids, Bluetooth MAC, binding time and a completion flag, reached only through getters and
 * setters.
 */
package com.talvaria.cgmadi.bean;

import java.io.Serializable;
import java.util.Date;

public class DeviceInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 206733972240893167L;

	private int bindingId;// 本地绑定的设备的主键。
	private String uid;// 登录用户的序列号
	private String emitterId;// 发送器编号
	private String sensorId;// 传感器编号
	private String mac;// 蓝牙的mac地址
	private Date bindingTime;// 绑定时间
	/**
	 * The field name starts with a capital, so the setter assigns it without this; the accessors
	 * still read getCompletedFlag and setCompletedFlag.
	 */
	private int CompletedFlag;// 监测量完成标识

	public int getBindingId() {
		return bindingId;
	}

	public void setBindingId(int bindingId) {
		this.bindingId = bindingId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Date getBindingTime() {
		return bindingTime;
	}

	public void setBindingTime(Date bindingTime) {
		this.bindingTime = bindingTime;
	}

	public int getCompletedFlag() {
		return CompletedFlag;
	}

	public void setCompletedFlag(int completedFlag) {
		CompletedFlag = completedFlag;
	}

}
