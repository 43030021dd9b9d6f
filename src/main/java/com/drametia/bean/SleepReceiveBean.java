/*
 * Turns the one-byte status at offset 7 of a reply into SUCCESS or UNKONW when the bean is
 * constructed.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 用于接收血压机回传的结果
 * 
 */
public class SleepReceiveBean extends AbstractResponseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * 否
	 */
	public static final int FAIL = 0;
	/**
	 * 是
	 */
	public static final int SUCCESS = 1;
	/**
	 * 未知
	 */
	public static final int UNKONW = -1;

	private int sleepState;

	public SleepReceiveBean(byte[] content) {
		// content must be set before setSleepState, which reads byte 7 and so needs at least 8
		// bytes.
		this.content = content;
		setSleepState();
	}

	/**
	 * 得到从血压计回传的结果
	 * 
	 * @return 结果
	 */
	public int getSleepState() {
		return sleepState;
	}

	/**
	 * 设置结果
	 */
	private void setSleepState() {
		// A zero byte gives SUCCESS (1); any other value, for example 0x01, gives UNKONW (-1).
		if ((content[7] & 0xFF) == 0) {
			sleepState = SUCCESS;
		} else {
			sleepState = UNKONW;
		}
	}

	@Override
	public String toString() {
		return "SleepReceiveBean [sleepState=" + sleepState + "]";
	}

}
