/*
 * Read-only holder for a device serial number, a patient count and a list of patient ids, with all
 * three set once by the constructor.
 */
package com.talvaria.cgmadi.bluetooth.bean;

import java.util.List;

public class TcParamBean {
	
	private String deviceSn;

	private int patientCount;

	/**
	 * The constructor stores the caller's list reference as is, so later changes to that list show
	 * through getPatientIds.
	 */
	private List<Integer> patientIds;

	public TcParamBean(String deviceSn, int patientCount,
			List<Integer> patientIds) {
		super();
		this.deviceSn = deviceSn;
		this.patientCount = patientCount;
		this.patientIds = patientIds;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public List<Integer> getPatientIds() {
		return patientIds;
	}

}
