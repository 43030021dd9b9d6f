/*
 * Reads a received error count as the unsigned byte at content[7].
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 测量失败响应实体对象
 *
 */
public class MeasureFailReceiveBean extends AbstractResponseBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 错误产生次数
	 */
	private int failNumber;
	/**
	 * 
	 * @param content 回复测量错误的字节数组
	 */
	public MeasureFailReceiveBean(byte[] content){
		this.content = content;
		setFailNumber();
	}
	
	public int getFailNumber() {
		return failNumber;
	}


	private void setFailNumber() {
		// The 0xFF mask keeps the count in 0..255, so a raw byte of -1 gives 255.
		this.failNumber = content[7] & 0xFF;
	}

	@Override
	public String toString() {
		return "MeasureFailReceiveBean [failNumber=" + failNumber + "]";
	}
	
}
