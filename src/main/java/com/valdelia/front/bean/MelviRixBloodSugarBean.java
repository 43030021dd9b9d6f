/*
 * Holds one blood sugar reading: an electric value, a collection time kept as a string, and the
 * sugar value, on top of the fields inherited from BaseBean. set fills all three own fields in one
 * call. toString writes the three own fields first, then the inherited fields, as one
 * tab-separated line ending with the handle id.
 */
package com.valdelia.front.bean;

public class MelviRixBloodSugarBean extends BaseBean {

	private static final long serialVersionUID = -6848743390652665677L;

	private double electric;

	private String collectTime;

	private double sugar;

	public void set(double electric, String collectTime, double sugar) {
		this.electric = electric;
		this.collectTime = collectTime;
		this.sugar = sugar;
	}

	public double getElectric() {
		return electric;
	}

	public void setElectric(double electric) {
		this.electric = electric;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public double getSugar() {
		return sugar;
	}

	public void setSugar(double sugar) {
		this.sugar = sugar;
	}

	@Override
	public String toString() {
		// The column order here is the layout any tab-separated consumer depends on.
		return electric + "\t" + collectTime + "\t" + sugar + "\t" + getOsCode() + "\t" + getOperation() + "\t"
				+ getVersion() + "\t" + getFactoryId() + "\t" + getType() + "\t" + getMachineId() + "\t" + getSensorId()
				+ "\t" + getUser() + "\t" + getMD5Code() + "\t" + getVerify() + "\t" + getDatas()+"\t"+getHandleId();
	}

}
