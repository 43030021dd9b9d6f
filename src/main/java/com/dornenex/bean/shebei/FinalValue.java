/*
 * Holds one processed reading: raw current, sample time and glucose value. PrintVal and toString
 * give tab-separated, newline-terminated lines, the first with a formatted date, the second with
 * epoch milliseconds.
 */
package com.dornenex.bean.shebei;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FinalValue {
	private Date sampleTime;
	/**
	 * Current defaults to -1 rather than 0 until a value is set.
	 */
	private double sampleElectric = -1;
	private double glucoseValue;
	/**
	 * HH is the 24-hour clock, so 01:00 and 13:00 print differently.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public Date getSampleTime() {
		return sampleTime;
	}

	public void setSampleTime(Date sampleTime) {
		this.sampleTime = sampleTime;
	}

	public double getGlucoseValue() {
		return glucoseValue;
	}

	public void setGlucoseValue(double glucoseValue) {
		this.glucoseValue = glucoseValue;
	}

	public double getSampleElectric() {
		return sampleElectric;
	}

	public void setSampleElectric(double sampleElectric) {
		this.sampleElectric = sampleElectric;
	}

	/**
	 * Both text forms need sampleTime set first, since formatting or getTime on a null date
	 * throws.
	 */
	public String PrintVal() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
		.append("" + sampleElectric)
		.append(" \t")
		.append(sdf.format(getSampleTime()))
		.append(" \t ")
		.append(glucoseValue)
				.append("\n");
		return stringBuilder.toString();
	}

	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(sampleElectric)
				.append("\t")
				.append(sampleTime.getTime())
				.append("\t")
				.append(glucoseValue)
				.append("\n");
		return stringBuilder.toString();
	}
}
