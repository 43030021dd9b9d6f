/*
 * Parses a received reply by reading the unsigned byte at content[7] into a status of SUCCESS,
 * FAIL or UNKONW.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 手动测量血压
 *
 */
public class ManualMeasureResponseBean extends AbstractResponseBean{

	private static final long serialVersionUID = 3984042003104802490L;
	
	/**
	 * 未知状态
	 */
	public static final int UNKONW = -1;
	/**
	 * 测量成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 测量失败
	 */
	public static final int FAIL = 0;
	
	/**
	 * 测量状态
	 */
	private int status;
	
	
	/**
	 * 构造方法
	 * @param content 测量结果的byte数组
	 */
	public ManualMeasureResponseBean(byte[] content){
		// content must be set before setStatus, which indexes it; an array shorter than eight
		// bytes throws.
		this.content = content;
		setStatus();
	}

	
	/**
	 * 获取测量状态
	 * @return 测量状态, 1->测量成功, 0->测量失败, -1->未知状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 解析测量状态
	 */
	public void setStatus() {
		// Masking with 0xFF compares the byte unsigned; any value other than 0x01 or 0x00, such as
		// 0x02, yields UNKONW.
		if((content[7] & 0xFF) == 0x01){		//测量成功
			status = SUCCESS; 
		}else if((content[7] & 0xFF) == 0x00){	//测量失败
			status = FAIL;
		}else{
			status = UNKONW;
		}
	}


	@Override
	public String toString() {
		return "ManualTestResponseBean [status=" + status + "]";
	}
	
}
