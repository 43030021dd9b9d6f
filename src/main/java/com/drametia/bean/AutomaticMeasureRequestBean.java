/*
 * Builds the byte frame that downloads an automatic measurement plan to the meter. The frame is a
 * two-byte head from flagHead, then a body carrying the length, sequence id, command 0xD1,
 * measurement count, interval, start time and the schedule shorts, then a one-byte checksum.
 * toBytes drives the work by calling getHead and getBody and appending the checksum. getBody
 * recomputes datalength each time it runs and logs every part through debugTest, so toBytes,
 * getLength and debug all log again.
 */
package com.drametia.bean;

import android.util.Log;

import com.drametia.bean.base.AbstractRequestBean;
import com.drametia.utils.ByteUtil;

import java.util.Arrays;
import java.util.Date;

public class AutomaticMeasureRequestBean extends AbstractRequestBean {
	private static final long serialVersionUID = 1L;
	private char flagHead[] = new char[] { 'U', '\u00aa' };
	private short datalength;
	private short seqId = 1;
	private byte dataContent;
	private byte checkSum;
	// 总测量次数
	private short count;
	// 测量间隔时间
	private short interval;
	// 开始时间
	private int beginTime;
	private short[] schedules = null;

	/**
	 * beginTime is stored as whole seconds since the epoch, narrowed to int, and interval and the
	 * schedule count are narrowed to short. The caller's schedules array is kept by reference, so
	 * setSchedules writes into it.
	 */
	public AutomaticMeasureRequestBean(Date beginTime, int interval, short[] schedules) {
		this.interval = (short) interval;
		this.beginTime = (int) (beginTime.getTime() / 1000);
		this.count = (short) schedules.length;
		this.schedules = schedules;
	}

	/**
	 * Changes the command value kept by the superclass, but getBody always writes 0xD1 itself, and
	 * dataContent is not placed in the body.
	 */
	public void set(char flagHead[], short datalength, short seqId, byte dataContent) {
		this.flagHead = flagHead;
		this.datalength = datalength;
		this.seqId = seqId;
		setCommondFont((byte) 0xD1);
		this.dataContent = dataContent;
	}

	@Override
	public byte[] getHead() {
		// The second copy starts at index 1 of a two-byte array, so ByteUtil.getBytes must give
		// one byte per char here or arraycopy throws.
		byte[] bs = new byte[2];
		byte[] bs_a = ByteUtil.getBytes(flagHead[0]);
		byte[] bs_b = ByteUtil.getBytes(flagHead[1]);
		System.arraycopy(bs_a, 0, bs, 0, bs_a.length);
		System.arraycopy(bs_b, 0, bs, 1, bs_b.length);
		return bs;
	}

	@Override
	public byte[] getBody() {
		byte[] seqId_bs = ByteUtil.getBytes(seqId);
		byte[] commondFont = new byte[] { (byte) 0xD1 };
		byte[] count_bs = ByteUtil.getBytes(count);
		debugTest(count_bs);
		byte[] interval_bs = ByteUtil.getBytes(interval);
		debugTest(interval_bs);
		byte[] beginTime_bs = ByteUtil.getBytes(beginTime);
		debugTest(beginTime_bs);
		byte[] schedules_bs = ByteUtil.getBytes(schedules);
		debugTest(schedules_bs);
		// The extra 2 reserves the slot for the length field itself at offset 0. If ByteUtil gives
		// two bytes per short and four per int, three schedules give 2 + 2 + 1 + 2 + 4 + 2 + 6 =
		// 19.
		this.datalength = (short) (seqId_bs.length + 2 + commondFont.length + interval_bs.length + beginTime_bs.length + count_bs.length + schedules_bs.length);
		byte[] datalength_bs = ByteUtil.getBytes(this.datalength);
		byte[] bs = new byte[this.datalength];

		// datalength
		System.arraycopy(datalength_bs, 0, bs, 0, datalength_bs.length - 1);
		// seqID
		System.arraycopy(seqId_bs, 0, bs, 2, seqId_bs.length - 1);
		// 命令字
		System.arraycopy(commondFont, 0, bs, 4, commondFont.length);
		// 测量次数
		System.arraycopy(count_bs, 0, bs, 5, count_bs.length - 1);
		// 测量间隔时间
		System.arraycopy(interval_bs, 0, bs, 7, interval_bs.length - 1);
		// 开始时间
		System.arraycopy(beginTime_bs, 0, bs, 9, beginTime_bs.length);

		// Schedules start at offset 13, right after the four beginTime bytes at offsets 9 to 12.
		System.arraycopy(schedules_bs, 0, bs, 13, schedules_bs.length - 1);
		debugTest(bs);

		return bs;
	}

	@Override
	public byte[] toBytes() {
		byte[] head = getHead();
		byte[] body = getBody();
		// One byte past head and body holds the checksum, and the body lands at offset 2, which
		// assumes a two-byte head.
		byte[] bs = new byte[head.length + body.length + 1];
		// head
		System.arraycopy(head, 0, bs, 0, head.length);
		// body
		System.arraycopy(body, 0, bs, 2, body.length);
		// checkSum
		this.checkSum = super.checkSum(body, 1)[0];
		// The checksum covers the body bytes only and leaves out the head.
		bs[bs.length - 1] = this.checkSum;

		return bs;
	}

	@Override
	public short getLength() {
		// Calls getBody again, which rebuilds and logs the body, so the length follows the latest
		// field values.
		return (short) (getBody().length);
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder();
		byte[] bs = toBytes();
		sb.append("[");
		for (byte b : bs) {
			// toHexString gets the byte widened to int, so bytes from 0x80 up print as eight hex
			// digits, for example 0xD1 as ffffffd1.
			sb.append(Integer.toHexString(b) + ",");
		}
		// Drops the trailing comma; the frame always has at least the head and checksum, so there
		// is one to drop.
		sb.setLength(sb.toString().length() - 1);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String toString() {
		return "DownloadPlanRequestBean [flagHead=" + Arrays.toString(flagHead) + ", datalength=" + datalength + ", seqId=" + seqId + ", dataContent=" + dataContent + ", checkSum=" + checkSum + ", count=" + count + ", interval=" + interval + ", beginTime=" + beginTime + ", schedules=" + Arrays.toString(schedules) + "]";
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

	public short getCount() {
		return count;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public short getInterval() {
		return interval;
	}

	public void setInterval(short interval) {
		this.interval = interval;
	}

	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public short[] getSchedules() {
		return schedules;
	}

	/**
	 * Ignores the current values and fills the array in place with 0, 30, 60 and so on, which
	 * rewrites the caller's array too.
	 */
	public void setSchedules() {
		for (int i = 0; i < schedules.length; i++) {
			schedules[i] = (short) (i * 30);
		}
	}

	public void debugTest(byte[] data) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (byte b : data) {
			// Pads values below 0x10 to two digits, and the mask below prints each byte as
			// unsigned, for example -47 as d1.
			if (b >= 0x00 && b < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b & 0xFF) + " ");
		}
		sb.append("]");
		Log.d("debugTest", sb.toString());
	}
}
