/*
 * Pairs a reference glucose value with the time it was measured; the constructor sets both, and
 * the setters replace either one.
 */
package com.dornenex.bean.shebei;

import java.util.Date;

public class RefrenceData {
	public RefrenceData(Date refDate, double sugarValue) {
		refrenceTime = refDate;
		this.sugarValue = sugarValue;
	}

	Date refrenceTime;
	double sugarValue;

	public Date getRefrenceTime() {
		return refrenceTime;
	}

	public void setRefrenceTime(Date refrenceTime) {
		this.refrenceTime = refrenceTime;
	}

	public double getSugarValue() {
		return sugarValue;
	}

	public void setSugarValue(double sugarValue) {
		this.sugarValue = sugarValue;
	}
}
