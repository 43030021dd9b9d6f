/*
 * Reads the meter's reply to a plan download from the raw frame in content. The constructor
 * decodes only the status at byte 7: 0x00 maps to SUCCESS, 0x01 to LOW, 0x02 to UNFINISHED and any
 * other value to UNKONW. time and count stay 0 until setTime or setCount is called.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

public class AutomaticMeasureResponseBean extends AbstractResponseBean {
	@Override
	public String toString() {
		return "DownloadPlanResponseBean [status=" + status + ", time=" + time + ", count=" + count + "]";
	}

	public static final int UNKONW = -1;
	public static final int SUCCESS = 1;
	public static final int LOW = 2;//设备电量不足
	public static final int UNFINISHED = 3;//有未完成的测量工作
	private static final long serialVersionUID = 3984042003104802490L;
	private int status;

	public int getStatus() {
		return status;
	}

	private int time;
	private int count;

	public int getTime() {
		return time;
	}

	public int getCount() {
		return count;
	}

	public AutomaticMeasureResponseBean(byte[] content) {
		this.content = content;
		setStatus();
	}

	public void setStatus() {
		if ((content[7] & 0xFF) == 0x00)
			this.status = SUCCESS;
		else if ((content[7] & 0xFF) == 0x01)
			this.status = LOW;
		else if((content[7] & 0xFF) == 0x02)
			this.status = UNFINISHED;
		else
			this.status = UNKONW;
	}

	/**
	 * The argument is ignored, and the value is read from content at offset 8 through the
	 * superclass helper; setCount does the same at offset 13.
	 */
	public void setTime(int time) {
		this.time = this.getTime(8);
	}

	public void setCount(int count) {
		this.count = this.getShort(13);
	}

}
