/*
 * Turns the error code in byte 7 of a received frame into one of the listed exception numbers. The
 * code is decoded once in the constructor and read through getException. The constants are
 * private, so callers compare getException against the plain numbers 2 and 6 to 16.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class ExceptionReceiveBean extends AbstractResponseBean {
	private static final long serialVersionUID = 1L;
	private static final int SELF_INSPECTION = 2;
	private static final int CUFF_LOOSE = 6;
	private static final int AIR_LEAKAGE = 7;
	private static final int PRESSURE_ERROR = 8;
	private static final int WEAK_SIGNAL = 9;
	private static final int OUT_RANGE = 10;
	private static final int HYPERKINESIA = 11;
	private static final int SATURATION_SIGNAL = 12;
	private static final int SYS_LEAKAGE = 13;
	private static final int SYS_ERROR = 14;
	private static final int OUT_TIME = 15;
	private static final int OVERPRESSURE = 16;
	
	private int exception ;
	
	public int getException() {
		return exception;
	}

	/**
	 * content must be set before setException runs, because that method reads content[7].
	 */
	public ExceptionReceiveBean(byte[] content) {
		 this.content = content; 
		 setException();
	}

	/**
	 * From 0x0d on, the stored value differs from the wire code: 0x0d gives 16, 0x0e gives 13,
	 * 0x0f gives 14, 0x13 gives 15. Any unlisted code leaves exception at its default 0.
	 */
	private void setException() {
		// The mask reads byte 7 as unsigned, so codes are compared in the range 0 to 255. Codes
		// 0x03 to 0x05 and 0x10 to 0x12 find no match.
		if ((content[7] & 0xFF) == 0x02)
			this.exception = SELF_INSPECTION;
		else if ((content[7] & 0xFF) == 0x06)
			this.exception = CUFF_LOOSE;
		else if ((content[7] & 0xFF) == 0x07)
			this.exception = AIR_LEAKAGE;
		else if ((content[7] & 0xFF) == 0x08)
			this.exception = PRESSURE_ERROR;
		else if ((content[7] & 0xFF) == 0x09)
			this.exception = WEAK_SIGNAL;
		else if ((content[7] & 0xFF) == 0x0a)
			this.exception = OUT_RANGE;
		else if ((content[7] & 0xFF) == 0x0b)
			this.exception = HYPERKINESIA;
		else if ((content[7] & 0xFF) == 0x0c)
			this.exception = SATURATION_SIGNAL;
		else if ((content[7] & 0xFF) == 0x0d)
			this.exception = OVERPRESSURE;
		else if ((content[7] & 0xFF) == 0x0e)
			this.exception = SYS_LEAKAGE;
		else if ((content[7] & 0xFF) == 0x0f)
			this.exception = SYS_ERROR;
		else if ((content[7] & 0xFF) == 0x13)
			this.exception = OUT_TIME;	
	}

	
	@Override
	public String toString() {
		return "ExceptionReceiveBean [exception=" + exception + "]";
	}
}
