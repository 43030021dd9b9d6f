/*
 * Holds just the type number of one configured sign.
 */
package com.dornenex.bean;

/**
 * 配置中的体征类型项，type 为体征类型编号
 */
public class SignsData {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
