/*
 * Builds the 9-byte version query: head bytes taken from flagHead, a 6-byte body whose command
 * byte is 0xD0, and a checksum over that body in the final position. toBytes drives getHead and
 * getBody, while getLength and debug reuse the same builders, so any setter change appears in the
 * next frame. set additionally records 0xD0 as the command in the base class. checkSum stays 0
 * until a frame is built.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

/**
 * 向血压计发送请求版本信息的消息
 * 
 */
public class QueryVersionRequestBean extends AbstractRequestBean {
	private static final long serialVersionUID = 1L;
	/**
	 * 包头
	 */
	private char[] flagHead = new char[] { 0x55, 0xAA };
	/**
	 * 数据长度
	 */
	private short datalength = 6;
	/**
	 * 编号
	 */
	private short seqId = 1;
	/**
	 * 数据内容
	 */
	private byte dataContent = 0;
	/**
	 * 校验码
	 */
	private byte checkSum;

	/**
	 * 填充消息内容，命令字固定为0xD0
	 * 
	 * @param flagHead
	 * @param datalength
	 * @param seqId
	 * @param dataContent
	 */
	public void set(char[] flagHead, short datalength, short seqId, byte dataContent) {
		this.flagHead = flagHead;
		this.datalength = datalength;
		this.seqId = seqId;
		// Only getCommondFont and toString see this value, since getBody hard-codes 0xD0.
		setCommondFont((byte) 0xD0);
		this.dataContent = dataContent;
	}

	@Override
	public byte[] getHead() {
		// Each of the two flagHead chars is converted on its own and copied to offsets 0 and 1; a
		// shorter array throws ArrayIndexOutOfBoundsException.
		byte[] head = new byte[2];
		byte[] flagHead_bs_a = ByteUtil.getBytes(flagHead[0]);
		byte[] flagHead_bs_b = ByteUtil.getBytes(flagHead[1]);
		System.arraycopy(flagHead_bs_a, 0, head, 0, flagHead_bs_a.length);
		System.arraycopy(flagHead_bs_b, 0, head, 1, flagHead_bs_b.length);
		return head;
	}

	@Override
	public byte[] getBody() {
		// Offsets: 0 data length, 2 seqId (all but the last converted byte of each), 4 command
		// 0xD0, 5 dataContent. Bytes left unwritten keep the value 0.
		byte[] bytes = new byte[6];
		byte[] datalength_bs = ByteUtil.getBytes(datalength);
		byte[] seqId_bs = ByteUtil.getBytes(seqId);
		byte[] commondFont_bs = new byte[] { (byte) 0xD0 };
		byte[] dataContent_bs = new byte[] { dataContent };

		System.arraycopy(datalength_bs, 0, bytes, 0, datalength_bs.length - 1);
		System.arraycopy(seqId_bs, 0, bytes, 2, seqId_bs.length - 1);
		System.arraycopy(commondFont_bs, 0, bytes, 4, commondFont_bs.length);
		System.arraycopy(dataContent_bs, 0, bytes, 5, dataContent_bs.length);

		return bytes;
	}

	@Override
	public byte[] toBytes() {
		// 2 + 6 + 1 = 9 bytes, with the checksum at index 8.
		byte[] bytes = new byte[9];
		byte[] head = getHead();
		byte[] body = getBody();
		System.arraycopy(head, 0, bytes, 0, head.length);
		System.arraycopy(body, 0, bytes, 2, body.length);

		// The head is left out of the checksum. The first byte of the base-class result is stored
		// in checkSum and at the end of the frame.
		checkSum = super.checkSum(body, 1)[0];
		bytes[bytes.length - 1] = checkSum;
		return bytes;
	}

	@Override
	public short getLength() {
		return (short) this.getBody().length;
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder("[");
		// Rebuilds the frame, which also refreshes checkSum. Negative bytes print sign-extended,
		// so 0xD0 shows as ffffffd0.
		byte[] bytes = toBytes();
		for (byte b : bytes) {
			sb.append(Integer.toHexString(b) + ",");
		}
		// Removes the final comma, which always exists because the frame has nine bytes.
		sb.setLength(sb.toString().length() - 1);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 显示消息体实体
	 */
	@Override
	public String toString() {
		// The head chars are appended as characters; checkSum is 0 before the first toBytes or
		// debug.
		return "" + flagHead[0] + "\t" + flagHead[1] + "\t" + datalength + "\t" + seqId + "\t"
				+ this.getCommondFont() + "\t" + dataContent + "\t" + checkSum;
	}

	/**
	 * @return the flagHead
	 */
	public char[] getFlagHead() {
		return flagHead;
	}

	/**
	 * @param flagHead
	 *            the flagHead to set
	 */
	public void setFlagHead(char[] flagHead) {
		this.flagHead = flagHead;
	}

	/**
	 * @return the datalength
	 */
	public short getDatalength() {
		return datalength;
	}

	/**
	 * @param datalength
	 *            the datalength to set
	 */
	public void setDatalength(short datalength) {
		this.datalength = datalength;
	}

	/**
	 * @return the seqId
	 */
	public short getSeqId() {
		return seqId;
	}

	/**
	 * @param seqId
	 *            the seqId to set
	 */
	public void setSeqId(short seqId) {
		this.seqId = seqId;
	}

	/**
	 * @return the dataContent
	 */
	public byte getDataContent() {
		return dataContent;
	}

	/**
	 * @param dataContent
	 *            the dataContent to set
	 */
	public void setDataContent(byte dataContent) {
		this.dataContent = dataContent;
	}

	/**
	 * @return the checkSum
	 */
	public byte getCheckSum() {
		return checkSum;
	}

}
