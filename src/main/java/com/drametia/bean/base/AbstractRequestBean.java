/*
 * Base for request messages sent to the device: subclasses supply the length, head, body, byte
 * form and debug text, while this class keeps the command byte and offers checksum and sub-array
 * helpers for building frames.
 */
package com.drametia.bean.base;

import java.io.Serializable;

/**
 * 与设备通信的请求报文基类
 * */
public abstract class AbstractRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 指令字 */
	private byte commondFont;

	byte[] content;

	/**
	 * 返回消息长度
	 */
	public abstract short getLength();
	
	/**
	 * 校验和算法，累加和的低length个字节（高位在前）作为校验和
	 * 
	 * @param msg 参与计算的字节数组
	 * @param length 校验和字节数
	 * @return 校验和字节数组
	 */
	public byte[] checkSum(byte[] msg, int length) {
		// Each byte is added as unsigned (0..255), then the low length bytes of the sum are
		// written most significant first; e.g. {0xFF, 0x02} sums to 257 (0x101), giving {0x01} for
		// length 1 and {0x01, 0x01} for length 2.
		long mSum = 0;
		byte[] mByte = new byte[length];

		/** 逐Byte添加位数和 */
		for (byte byteMsg : msg) {
			long mNum = ((long) byteMsg >= 0) ? (long) byteMsg : ((long) byteMsg + 256);
			mSum += mNum;
		}
		/** 位数和转化为Byte数组 */
		for (int liv_Count = 0; liv_Count < length; liv_Count++) {
			mByte[length - liv_Count - 1] = (byte) (mSum >> (liv_Count * 8) & 0xff);
		}
		return mByte;
	}

	public byte getCommondFont() {
		return commondFont;
	}

	public void setCommondFont(byte commondFont) {
		this.commondFont = commondFont;
	}

	/**
	 * 将对象转化为可发送的字节数组
	 */
	public abstract byte[] toBytes();
	
	/**
	 * 获得消息头的字符数组
	 */
	public abstract byte[] getHead();
	
	/**
	 * 获取消息体的字符数组
	 */
	public abstract byte[] getBody();
	
	@Override
	public String toString() {
		return commondFont + "\t";
	}
	
	public abstract String debug();
	
	/**
	 * 截取给定bytes数组的子数组,提取数据内容区
	 * 
	 * @param src---需要截取的源字符数组
	 * @param begin---截取的开始位置下标
	 * @param count---截取的长度
	 * @return--截取完成后的新的字符数组
	 */
	public byte[] subBytes(byte[] src, int begin, int count) {
		// Copies count bytes starting at begin; a range reaching past the end of src throws
		// ArrayIndexOutOfBoundsException.
		byte[] bs = new byte[count];
		
		for (int i = begin; i < begin + count; i++) {
			bs[i - begin] = src[i];
		}
		return bs;
	}
}
