/*
 * Joins, slices and converts byte data for the Bluetooth frames: it concatenates arrays, unboxes
 * byte lists, reads unsigned values, and formats bytes as spaced hex text and dates as text.
 */
package com.talvaria.cgmadi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 蓝牙帧数据的字节与格式转换。多字节数值高字节在前（大端）。
 */
public class DataFormatUtil {

	/**
	 * 按顺序拼接多个字节数组
	 */
	public static byte[] assemblyByteArrays(List<byte[]> arrays) {
		// A first pass sizes the result so it is allocated once; an empty list gives an empty
		// array.
		int length = 0;
		for (byte[] array : arrays) {
			length += array.length;
		}
		byte[] result = new byte[length];
		int pos = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, result, pos, array.length);
			pos += array.length;
		}
		return result;
	}

	public static byte[] getByteArrayFromByteList(List<Byte> bytes) {
		byte[] result = new byte[bytes.size()];
		for (int i = 0; i < result.length; i++) {
			// A null element fails on unboxing.
			result[i] = bytes.get(i);
		}
		return result;
	}

	/**
	 * 取 bytes 中从 start 开始的 length 个字节
	 */
	public static byte[] getRange(byte[] bytes, int start, int length) {
		byte[] result = new byte[length];
		// Throws if start plus length runs past the end of bytes.
		System.arraycopy(bytes, start, result, 0, length);
		return result;
	}

	/**
	 * 无符号字节值，0 到 255
	 */
	public static int byte2int(byte b) {
		return b & 0xff;
	}

	/**
	 * 取 int 的低 8 位
	 */
	public static byte int2byte(int i) {
		return (byte) i;
	}

	/**
	 * 无符号整数，高字节在前：{0x02, 0x34} 为 564
	 */
	public static int bytesToUint(byte[] bytes) {
		int result = 0;
		for (byte b : bytes) {
			// Only the last four bytes survive; longer input shifts the first ones out.
			result = (result << 8) | (b & 0xff);
		}
		return result;
	}

	/**
	 * 十六进制文字，如 "01 02 0A"
	 */
	public static String bytes2HexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// The mask gives 0 to 255, so a byte of -1 prints as FF; an empty array gives an empty
			// string.
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	public static String bytes2HexString(List<Byte> bytes) {
		return bytes2HexString(getByteArrayFromByteList(bytes));
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String date2String(Date date) {
		// A new formatter on each call, in the default time zone, since SimpleDateFormat instances
		// are not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

}
