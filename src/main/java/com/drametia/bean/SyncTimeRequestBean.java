/*
 * Builds the 12-byte request frame for command byte 0xA2, whose payload is a time in whole seconds
 * taken from the constructor's Date. toBytes joins getHead's two flag bytes, getBody's nine-byte
 * body and a checksum the parent computes over the body. The checkSum field is filled only when
 * toBytes runs, so read it after that call.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

import java.util.Date;

public class SyncTimeRequestBean extends AbstractRequestBean {
	
	private static final long serialVersionUID = 1L;

	private char[] flagHead = {'U', 'ª'};

	private short datalength = 9;

	private short seqId = 1;

	private int dataContent;

	private byte checkSum;
	
	public SyncTimeRequestBean(Date date) {
		// Milliseconds are divided by 1000 and truncated to int seconds, so 1999 ms becomes 1. A
		// null date throws NullPointerException.
		this.dataContent = (int) (date.getTime() / 1000);
	}


	/**
	 * The byte argument widens to int and replaces the timestamp set by the constructor. The
	 * command byte stored here shows only in toString, because getBody writes 0xA2 directly.
	 */
	public void set(char[] flagHead, short datalength, short seqId,
			byte dataContent) {
		this.flagHead = flagHead;
		this.datalength = datalength;
		this.seqId = seqId;
		super.setCommondFont((byte) 0xA2);
		this.dataContent = dataContent;
	}

	@Override
	public byte[] getHead() {

		byte[] head = new byte[2];

		byte[] flagHead_bs_a = ByteUtil.getBytes(flagHead[0]);
		byte[] flagHead_bs_b = ByteUtil.getBytes(flagHead[1]);
		System.arraycopy(flagHead_bs_a, 0, head, 0, flagHead_bs_a.length);
		System.arraycopy(flagHead_bs_b, 0, head, 1, flagHead_bs_b.length);

		return head;
	}

	@Override
	public byte[] getBody() {
		// The body has a fixed layout: datalength at offset 0, seqId at 2, command at 4, and the
		// payload from 5 to the end. That leaves room for at most four helper bytes before
		// arraycopy throws.
		byte[] bytes = new byte[9];
		byte[] datalength_bs = ByteUtil.getBytes(datalength);
		byte[] seqId_bs = ByteUtil.getBytes(seqId);
		byte[] commondFont_bs = {(byte) 0xA2};
		byte[] dataContent_bs = ByteUtil.getBytes(dataContent);

		// As with the other shorts, only all but the last helper byte is copied. If the helper
		// returns two bytes, offsets 1 and 3 stay zero.
		System.arraycopy(datalength_bs, 0, bytes, 0, datalength_bs.length - 1);
		System.arraycopy(seqId_bs, 0, bytes, 2, seqId_bs.length - 1);
		System.arraycopy(commondFont_bs, 0, bytes, 4, commondFont_bs.length);
		System.arraycopy(dataContent_bs, 0, bytes, 5, dataContent_bs.length);
		return bytes;
	}

	@Override
	public byte[] toBytes() {
		// The frame is 2 head bytes plus 9 body bytes plus one checksum byte at index 11.
		byte[] bytes = new byte[12];
		byte[] head = getHead();
		byte[] body = getBody();
		System.arraycopy(head, 0, bytes, 0, head.length);
		System.arraycopy(body, 0, bytes, 2, body.length);
		byte[] checkSum_bs = super.checkSum(body, 1);
		checkSum = checkSum_bs[0];
		bytes[bytes.length - 1] = checkSum;
		return bytes;
	}

	@Override
	public short getLength() {
		return (short) getBody().length;
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder("[");
		// Bytes of 0x80 and above print sign-extended, so the command byte appears as ffffffa2.
		for (byte b : toBytes()) {
			sb.append(Integer.toHexString(b) + ",");
		}
		// The frame is never empty, so the last character is always a comma.
		sb.setLength(sb.toString().length() - 1);
		sb.append("]");
		return sb.toString();

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(flagHead[0] + "\t");
		sb.append(flagHead[1] + "\t");
		sb.append(datalength + "\t");
		sb.append(seqId + "\t");
		sb.append(getCommondFont() + "\t");
		sb.append(dataContent + "\t");
		sb.append(checkSum);

		return sb.toString();
	}

	public char[] getFlagHead() {
		return flagHead;
	}

	public void setFlagHead(char[] flagHead) {
		this.flagHead = flagHead;
	}

	public short getDatalength() {
		return datalength;
	}

	public void setDatalength(short datalength) {
		this.datalength = datalength;
	}

	public short getSeqId() {
		return seqId;
	}

	public void setSeqId(short seqId) {
		this.seqId = seqId;
	}

	public int getDataContent() {
		return dataContent;
	}

	public void setDataContent(int dataContent) {
		this.dataContent = dataContent;
	}

	public byte getCheckSum() {
		return checkSum;
	}

}
