/*
 * Turns a received reply into a power-off state from the unsigned byte at content[7].
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class PowerOffReceiveBean extends AbstractResponseBean{

	
	private static final long serialVersionUID = 1L;

	/**
	 * 未知状态
	 */
	public static final int UNKONW = -1;
	
	/**
	 * 关机成功
	 */
	public static final int SUCCESS = 1;
	
	/**
	 * 关机失败
	 */
	public static final int FAIL = 0;
	
	private int powerState;
	
	public PowerOffReceiveBean(byte[] content){
		this.content = content;
		setPowerState();
	}

	public int getPowerState() {
		return powerState;
	}

	private void setPowerState() {
		// Only 0x06 counts as SUCCESS; every other value, 0x00 included, gives UNKONW.
		if((content[7] & 0xFF) == 0x06){
			powerState = SUCCESS;
		}else{
			powerState = UNKONW;
		}
	}

	@Override
	public String toString() {
		return "PowerOffReceiveBean [powerState=" + powerState + "]";
	}
	
}
