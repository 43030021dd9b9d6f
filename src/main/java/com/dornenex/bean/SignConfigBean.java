/*
 * Holds the lowest and highest value allowed when entering a sign; both are doubles and are 0.0
 * until set.
 */
package com.dornenex.bean;

/**
 * 体征录入的限定范围（来自服务器配置）
 */
public class SignConfigBean {

	private double inputMin;

	private double inputMax;

	public double getInputMin() {
		return inputMin;
	}

	public void setInputMin(double inputMin) {
		this.inputMin = inputMin;
	}

	public double getInputMax() {
		return inputMax;
	}

	public void setInputMax(double inputMax) {
		this.inputMax = inputMax;
	}

}
