/*
 * Base for device responses held as raw bytes in content, with helpers that read little-endian
 * 16-bit values, four-byte values through ByteUtil, and a hex dump; each reader also has a variant
 * that takes an explicit array.
 */
package com.drametia.bean.base;

import com.drametia.utils.ByteUtil;

import java.io.Serializable;

/**
 * 设备响应消息基类
 * */
public class AbstractResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected byte[] content;

	public String debug() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		for(byte b :content){	
			// Values 0..15 get a leading zero so every byte prints as two hex digits; negative
			// bytes print unsigned through b&0xff, e.g. -1 prints ff.
			if(b >= 0x0 && b < 0x10) 
				sb.append("0");
			sb.append(Integer.toHexString(b&0xff) + " ");
		}
		
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * The low byte is at index and the high byte at index+1: bytes 0x34, 0x12 give 0x1234 = 4660.
	 */
	public int getShort(int index) {
		return ((content[index + 1] & 0xff) << 8)
				+ (content[index] & 0xff);
	}

	public int getShort(int index, byte[] data) {
		return ((data[index + 1] & 0xff) << 8)
				+ (data[index] & 0xff);
	}
	
	public int getTime(int index) {
		// The &0xff and byte cast leave each byte unchanged, so the four bytes reach
		// ByteUtil.getInt in stored order.
		byte [] bytes={ (byte) (content[index + 0] & 0xff),
				(byte) (content[index + 1] & 0xff),
				(byte) (content[index + 2] & 0xff),(byte)(content[index + 3] & 0xff)
		};
	
		return ByteUtil.getInt(bytes);
				
	}
	
	public int getTime(int index, byte[] data) {
		byte [] bytes={ (byte) (data[index + 0] & 0xff),
				(byte) (data[index + 1] & 0xff),
				(byte) (data[index + 2] & 0xff),(byte)(data[index + 3] & 0xff)
		};
	
		return ByteUtil.getInt(bytes);
				
	}
	
	
	
	//取得数组
	public int[] getIntArray(int begin,String dataType){
		int[]intArray=null;
		// Only "short" is handled and any other type returns null; for content length 10 and begin
		// 2 the array has (10-1-2)/2 = 3 entries, read from pairs starting at 2, 4 and 6, so the
		// last two bytes are left out.
		if(dataType.equals("short")){
			intArray=new int[(content.length-1-begin)/2];
			for (int i = begin; i < content.length-2; i+=2) {
				intArray[(i-begin)/2]=((content[i + 1] & 0xff) << 8)
				+ (content[i] & 0xff);
				
			}
			return intArray;
		}
			
		return intArray;
		
	}
}
