/*
 * Decodes a stop-measure reply into a status taken from the byte at index 7. The constructor does
 * the decoding, so content must hold at least 8 bytes or it throws.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class StopMeasureResponseBean extends AbstractResponseBean {

	private static final long serialVersionUID = 5338087364222513634L;

	/** 未知 **/
	public static final int UNKONW = -1;
	/** 失败 **/
	public static final int FAIL = 0;
	/** 成功 **/
	public static final int SUCCESS = 1;

	private int status;

	public StopMeasureResponseBean(byte[] content) {
		super.content = content;
		setStatus();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus() {
		// The byte is masked to 0..255. A value of 1 gives SUCCESS, 0 gives FAIL, and anything
		// else, such as 0xFF read as 255, gives UNKONW.
		if ((0xff & content[7]) == 1) {
			status = SUCCESS;
		} else if ((0xff & content[7]) == 0) {
			status = FAIL;
		} else {
			status = UNKONW;
		}
	}

	@Override
	public String toString() {
		return "ManualTestResponseBean [status=" + status + "]";
	}

}
