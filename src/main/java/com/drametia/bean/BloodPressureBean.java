/*
 * Decodes one 13-byte measurement record. Byte 0 is an unsigned measurement number, getTime reads
 * the time from offset 1, and systolic, diastolic, average and pulse rate are shorts at offsets 5,
 * 7, 9 and 11. The constructor parses every field at once, so later changes to the passed array do
 * not alter the stored values.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class BloodPressureBean extends AbstractResponseBean {
	private static final long serialVersionUID = -3980361010832178976L;
	private int measureNum;
	private int acquisitionTime;
	private int systolic;
	private int diastolic;
	private int average;
	private int pulseRate;
	private byte[] data;

	/**
	 * data must be assigned before the setters run, because each of them reads from it.
	 */
	public BloodPressureBean(byte[] data) {
		this.data = data;
		setMeasureNum();
		setAcquisitionTime();
		setSystolic();
		setDiastolic();
		setAverage();
		setPulseRate();
	}

	public int getMeasureNum() {
		return measureNum;
	}

	private void setMeasureNum() {
		this.measureNum = (data[0] & 0xff);
	}

	public int getAcquisitionTime() {
		return acquisitionTime;
	}

	private void setAcquisitionTime() {
		this.acquisitionTime = getTime(1, data);
	}

	public int getSystolic() {
		return systolic;
	}

	private void setSystolic() {
		this.systolic = getShort(5, data);
	}

	public int getDiastolic() {
		return diastolic;
	}

	private void setDiastolic() {
		this.diastolic = getShort(7, data);
	}

	public int getAverage() {
		return average;
	}

	private void setAverage() {
		this.average = getShort(9, data);
	}

	public int getPulseRate() {
		return pulseRate;
	}

	private void setPulseRate() {
		this.pulseRate = getShort(11, data);
	}



	@Override
	public String toString() {
		return "BloodPressureBean [ measureNum=" + measureNum + ", acquisitionTime=" + acquisitionTime + ", systolic=" + systolic + ", diastolic=" + diastolic + ", average=" + average + ", pulseRate=" + pulseRate + "]";
	}
}
