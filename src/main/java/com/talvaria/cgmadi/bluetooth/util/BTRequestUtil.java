/*
 * Builds and checks data-box frames with XOR checksums, a length-and-checksum test for whole
 * frames, and big-endian number packing and reading. Time stamps are 4-byte counts of seconds from
 * local midnight of 1970-01-01, so they follow the device's wall clock, not UTC.
 */
package com.talvaria.cgmadi.bluetooth.util;

import java.util.Calendar;

/**
 * 数据盒子帧的校验与数值编码。
 * 帧：发送方帧号 接收方帧号 连接标识 消息长度 L（各 1 字节），L 字节消息，1 字节校验码。
 * 校验码为校验码之前所有字节的异或。多字节数值高字节在前（大端）。
 * 时间为从本地时间 1970-01-01 00:00:00 起的秒数（与 DataTransferResponse 的解析一致）。
 */
public class BTRequestUtil {

	/**
	 * 校验码：bytes 全部字节的异或
	 */
	public static byte getCkeckCode(byte[] bytes) {
		// Starts from 0, so an empty array gives 0.
		byte code = 0;
		for (byte b : bytes) {
			code ^= b;
		}
		return code;
	}

	/**
	 * 整帧是否有效：消息长度与帧长相符，且最后一个字节等于前面各字节的校验码
	 */
	public static boolean checkValid(byte[] frame) {
		if (frame == null || frame.length < 5) {
			return false;
		}
		// Byte 3 is read unsigned so lengths above 127 compare right; a 7-byte frame needs L = 2.
		if ((frame[3] & 0xff) != frame.length - 5) {
			return false;
		}
		byte[] data = new byte[frame.length - 1];
		System.arraycopy(frame, 0, data, 0, data.length);
		return getCkeckCode(data) == frame[frame.length - 1];
	}

	/**
	 * value 的低 length 个字节，高字节在前：int2Byte(1, 4) 为 {0, 0, 0, 1}
	 */
	public static byte[] int2Byte(int value, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[length - 1 - i] = (byte) (value >> (8 * i));
		}
		return result;
	}

	/**
	 * 无符号整数，高字节在前
	 */
	public static int bytesToUint(byte[] bytes) {
		int result = 0;
		for (byte b : bytes) {
			// Four bytes with the top bit set give a negative int, and longer input shifts its
			// first bytes out.
			result = (result << 8) | (b & 0xff);
		}
		return result;
	}

	/**
	 * 当前时间：从本地时间 1970-01-01 00:00:00 起的秒数，4 个字节
	 */
	public static byte[] date2IntByteArray() {
		long now = System.currentTimeMillis();
		// Subtracting the local epoch shifts the count by the zone offset; the cast keeps only the
		// low 32 bits.
		int seconds = (int) ((now - localEpoch().getTimeInMillis()) / 1000);
		return int2Byte(seconds, 4);
	}

	/**
	 * 4 个字节的秒数（从本地时间 1970-01-01 00:00:00 起）转为时间
	 */
	public static Calendar intBytes2Date(byte[] bytes) {
		Calendar c = localEpoch();
		c.add(Calendar.SECOND, bytesToUint(bytes));
		return c;
	}

	private static Calendar localEpoch() {
		Calendar c = Calendar.getInstance();
		c.set(1970, 0, 1, 0, 0, 0);
		// set leaves the current milliseconds in place, so they are cleared to make the epoch
		// exact.
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

}
