/*
 * Decodes a time-sync reply from the byte at index 7. Unlike the stop-measure reply, it treats 0
 * as success. content needs at least 8 bytes.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class SyncTimeResponseBean extends AbstractResponseBean {

	private static final long serialVersionUID = -2851826647978533410L;
	
	/** 设置失败 **/
	public static final int FAIL = -1;
	/** 设置成功 **/
	public static final int SUCCESS = 1;

	private int timeSyn;

	public SyncTimeResponseBean(byte[] content) {
		super.content = content;
		setTimeSyn();
	}

	public int getTimeSyn() {
		return timeSyn;
	}

	public void setTimeSyn() {
		// A value of 0 maps to SUCCESS, and every other value, for example 1, maps to FAIL.
		if ((0xff & content[7]) == 0) {
			timeSyn = SUCCESS;
		} else {
			timeSyn = FAIL;
		}
	}

	@Override
	public String toString() {
		return "TimeResponseBean [timeSyn=" + timeSyn + "]";
	}

}
