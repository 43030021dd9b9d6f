/*
 * Reads one unsigned value from byte 7 of a received frame in the constructor and keeps it as
 * toRemind; the SUCCESS, FAIL and UNKONW constants are not applied to it here.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class CountDownReceiveBean extends AbstractResponseBean {
	private static final long serialVersionUID = 1L;
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public static final int UNKONW = -1;
	private int toRemind;

	public int getToRemind() {
		return toRemind;
	}

	public CountDownReceiveBean(byte[] content) {
		this.content = content;
		setToRemind();
	}

	public void setToRemind() {
		this.toRemind = (content[7] & 0xff);
	}

	@Override
	public String toString() {
		return "ToRemindReceiveBean [toRemind=" + toRemind + "]";
	}

}
