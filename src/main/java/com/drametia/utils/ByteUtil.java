/*
 * Turns values into new byte arrays, lowest byte first, and reads an int back; a byte or char
 * takes one byte, a short two and an int four.
 */
package com.drametia.utils;

/**
 * 血压计帧的字节转换。多字节数值一律低字节在前（小端），与设备一致。
 */
public class ByteUtil {

	/**
	 * 一个字节
	 */
	public static byte[] getBytes(byte data) {
		return new byte[] { data };
	}

	/**
	 * 字符取低 8 位，占一个字节，如 'U' 为 0x55，0xAA 为 0xAA
	 */
	public static byte[] getBytes(char data) {
		return new byte[] { (byte) data };
	}

	/**
	 * 两个字节，低字节在前：6 为 {0x06, 0x00}
	 */
	public static byte[] getBytes(short data) {
		// The shift works on the sign-extended int and the mask keeps one byte: (short) -2 gives
		// {0xFE, 0xFF}.
		return new byte[] { (byte) (data & 0xff), (byte) ((data >> 8) & 0xff) };
	}

	/**
	 * 四个字节，低字节在前
	 */
	public static byte[] getBytes(int data) {
		return new byte[] { (byte) (data & 0xff), (byte) ((data >> 8) & 0xff),
				(byte) ((data >> 16) & 0xff), (byte) ((data >> 24) & 0xff) };
	}

	/**
	 * 每个 short 两个字节，低字节在前，依次排列
	 */
	public static byte[] getBytes(short[] data) {
		byte[] bytes = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			byte[] bs = getBytes(data[i]);
			bytes[i * 2] = bs[0];
			bytes[i * 2 + 1] = bs[1];
		}
		return bytes;
	}

	/**
	 * 四个字节转 int，低字节在前
	 */
	public static int getInt(byte[] bytes) {
		// Masking stops sign extension, so {0xFF, 0, 0, 0} gives 255, not -1; only the first four
		// bytes are read.
		return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8)
				| ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
	}

}
