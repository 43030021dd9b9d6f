/*
 * Holds the shared fields of a message to the data centre as a plain serializable bean. Each field
 * has a getter and setter that store and return it as given, with no checks, defaults or copies,
 * so the datas list set here is the very list read back.
 */
package com.valdelia.front.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发往数据中心的报文公共字段（以 JSON 作为表单字段 datas 发送）。
 */
public class BaseBean implements Serializable {

	/**
	 * A fixed serial version keeps streams written by this class readable after compatible changes
	 * to it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 系统编码
	 */
	private String osCode;

	/**
	 * 操作类型
	 */
	private String operation;

	private String version;

	/**
	 * 厂商 id
	 */
	private String factoryId;

	/**
	 * 数据类型，如 "sugar"
	 */
	private String type;

	/**
	 * 设备 id（设备名）
	 */
	private String machineId;

	/**
	 * 传感器 id
	 */
	private String sensorId;

	/**
	 * 用户（老人证件号）
	 */
	private String user;

	/**
	 * 校验码
	 */
	private String MD5Code;

	/**
	 * 审核状态
	 */
	private int verify;

	/**
	 * 数据行，每行 "电流\t时间毫秒\t血糖\n"
	 */
	private List<String> datas;

	/**
	 * Like verify, a primitive that stays 0 until set, while the String and list fields stay null.
	 */
	private long handleId;

	public String getOsCode() {
		return osCode;
	}

	public void setOsCode(String osCode) {
		this.osCode = osCode;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMachineId() {
		return machineId;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMD5Code() {
		return MD5Code;
	}

	public void setMD5Code(String MD5Code) {
		this.MD5Code = MD5Code;
	}

	public int getVerify() {
		return verify;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	public List<String> getDatas() {
		return datas;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show in this bean.
	 */
	public void setDatas(List<String> datas) {
		this.datas = datas;
	}

	public long getHandleId() {
		return handleId;
	}

	public void setHandleId(long handleId) {
		this.handleId = handleId;
	}

}
