/*
 * Builds a nine-byte outgoing frame carrying command byte 0x07: two head bytes from flagHead, a
 * six-byte body holding the length, sequence number, command and one data byte, then one checksum
 * byte. toBytes joins getHead and getBody and only then computes checkSum, so getCheckSum and
 * toString report zero until toBytes or debug has run.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

/**
 * 测量出错时,如未穿放气带，未作上肢等
 */
public class ExceptionResponseBean extends AbstractRequestBean{
	
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -3980361010832178976L;

	/**
	 * 头标志字
	 */
	private char[] flagHead = {'U',0xAA};
	
	/**
	 * 数据内容的长度
	 */
	private short datalength = (short)6;
	
	/**
	 * 序列号
	 */
	private short seqId = 1;
	
	/**
	 * 数据内容
	 */
	private byte dataContent = (byte)0x00;
	
	/**
	 * 校验和
	 */
	private byte checkSum;
	
	/**
	 * 设置
	 * @param flagHead 头标志字
	 * @param datalength 数据内容的长度
	 * @param seqId 序列号
	 * @param dataContent 数据内容
	 */
	public void set(char[] flagHead,short datalength,short seqId,byte dataContent){
		this.flagHead = flagHead;
		this.datalength = datalength;
		this.seqId = seqId;
		// Stores the command byte in the parent, but getBody writes its own literal 7, so the
		// frame carries 0x07 either way.
		super.setCommondFont((byte) 7);
		this.dataContent = dataContent;
	}
	
	@Override
	public byte[] getHead() {
		byte[] head = new byte[2];
		
		byte[] flagHead_bs_a = ByteUtil.getBytes(flagHead[0]);
		byte[] flagHead_bs_b = ByteUtil.getBytes(flagHead[1]);
		
		// head has two slots, so each ByteUtil.getBytes result must fit: the second copy starts at
		// index 1 and throws unless it is at most one byte.
		System.arraycopy(flagHead_bs_a, 0, head, 0, flagHead_bs_a.length);
		System.arraycopy(flagHead_bs_b, 0, head, 1, flagHead_bs_b.length);
		
		return head;
	}

	@Override
	public byte[] getBody() {
		byte[] bytes = new byte[6];
		
		byte[] datalength_bs = ByteUtil.getBytes(datalength);
		byte[] seqId_bs = ByteUtil.getBytes(seqId);
		// 命令字 0x07
		byte[] commondFont_bs = new byte[]{7};
		byte[] dataContent_bs = new byte[]{dataContent};
		
		// Only length-1 bytes of each converted short are copied, into offsets 0 and 2, while
		// offsets 4 and 5 take the command and dataContent, so the body is six bytes whatever
		// datalength holds.
		System.arraycopy(datalength_bs,0, bytes, 0, datalength_bs.length-1);
		System.arraycopy(seqId_bs, 0, bytes, 2, seqId_bs.length-1);
		System.arraycopy(commondFont_bs, 0, bytes, 4, commondFont_bs.length);
		System.arraycopy(dataContent_bs, 0, bytes, 5, dataContent_bs.length);
		
		return bytes;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = new byte[9];
		
		byte[] head = getHead();
		byte[] body = getBody();
		
		System.arraycopy(head, 0, bytes, 0, head.length);
		System.arraycopy(body,0, bytes, 2, body.length);
		
		// The checksum covers the body only, never the head, and its first byte fills index 8
		// after head at 0-1 and body at 2-7.
		checkSum = super.checkSum(body, 1)[0];
		bytes[bytes.length-1] = checkSum;
		
		return bytes;
	}

	@Override
	public short getLength() {
		// Gives 6, the body size, not the datalength field.
		return (short) this.getBody().length;
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder("[");
		byte[] bytes = this.toBytes();
		for(byte b : bytes){
			// toHexString widens the signed byte first, so 0xAA prints as ffffffaa.
			sb.append(Integer.toHexString(b)+",");
		}
		sb.setLength(sb.toString().length() - 1);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String toString() {
		return flagHead[0] + "\t"
				+ flagHead[1] + "\t"
				+ (datalength) + "\t"
				+ (seqId) + "\t"
				+ getCommondFont() + "\t"
				+ (dataContent) + "\t"
				+ (int)checkSum;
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

	public byte getDataContent() {
		return dataContent;
	}

	public void setDataContent(byte dataContent) {
		this.dataContent = dataContent;
	}

	public byte getCheckSum() {
		return checkSum;
	}
	
}
