/*
 * Builds a fixed nine-byte frame. Two head bytes come from flagHead, then a six-byte body holds
 * the length at offset 0, the sequence id at 2, command 0x01 at 4 and dataContent at 5, and a
 * checksum over the body ends the frame. toBytes calls getHead and getBody and appends the
 * checksum, while debug and toString read from the same fields.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

public class BloodPressureResponseBean extends AbstractRequestBean {
	private static final long serialVersionUID = -3980361010832178976L;
	// 固定
	private char flagHead[] = new char[] { 'U', '\u00aa' };
	/**
	 * Matches the six body bytes; set can change this value, but the body size stays six.
	 */
	private short datalength = 6;
	//固定
	private short seqId = 1;
	private byte dataContent = 0x00;
	// 校验和
	private byte checkSum;
	
	/**
	 * Updates the command kept by the superclass, though getBody always writes 0x01.
	 */
	public void set(char flagHead[], short datalength, short seqId, byte dataContent) {
		this.flagHead = flagHead;
		this.datalength = datalength;
		this.seqId = seqId;
		setCommondFont((byte) 0x01);
		this.dataContent = dataContent;
	}

	@Override
	public byte[] getHead() {
		byte[] bs = new byte[2];
		byte[] bs_a = ByteUtil.getBytes(flagHead[0]);
		byte[] bs_b = ByteUtil.getBytes(flagHead[1]);
		System.arraycopy(bs_a, 0, bs, 0, bs_a.length);
		System.arraycopy(bs_b, 0, bs, 1, bs_b.length);
		return bs;
	}

	@Override
	public byte[] getBody() {
		byte[] bs = new byte[6];
		byte[] datalength_bs = ByteUtil.getBytes(datalength);
		byte[] seqId_bs = ByteUtil.getBytes(seqId);
		byte[] commondFont = new byte[] { 0x01 };
		byte[] dataContent_bs = new byte[] { dataContent };

		System.arraycopy(datalength_bs, 0, bs, 0, datalength_bs.length - 1);
		System.arraycopy(seqId_bs, 0, bs, 2, seqId_bs.length - 1);
		System.arraycopy(commondFont, 0, bs, 4, commondFont.length);
		System.arraycopy(dataContent_bs, 0, bs, 5, dataContent_bs.length);

		return bs;
	}

	@Override
	public byte[] toBytes() {
		// Sized for exactly 2 + 6 + 1 bytes, so getHead must return two bytes and getBody six, or
		// the copies below throw.
		byte[] bs = new byte[9];
		byte[] head = getHead();
		byte[] body = getBody();
		System.arraycopy(head, 0, bs, 0, head.length);
		System.arraycopy(body, 0, bs, 2, body.length);
		// The checksum covers the six body bytes only, not the head.
		this.checkSum = super.checkSum(body, 1)[0];
		bs[bs.length - 1] = this.checkSum;
		return bs;
	}

	@Override
	public short getLength() {
		return (short) (getBody().length);
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder();
		byte[] bs = toBytes();
		sb.append("[");
		for (byte b : bs) {
			// Negative bytes print sign-extended, for example 0xAA as ffffffaa.
			sb.append(Integer.toHexString(b) + ",");
		}
		sb.setLength(sb.toString().length() - 1);
		sb.append("]");
		return sb.toString();
	}
	@Override
	public String toString() {
		// Gives tab-separated values in frame order, with checkSum as the last toBytes call left
		// it, or 0 before any call.
		return flagHead[0] + "\t" + flagHead[1] + "\t" + datalength + "\t" + seqId + "\t" + getCommondFont() + "\t" + dataContent + "\t" + checkSum;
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
