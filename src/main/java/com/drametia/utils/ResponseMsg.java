/*
 * Defines status codes together with matching Chinese message texts for Bluetooth, pairing,
 * connection, socket and send results. Codes are grouped by hundreds: 1xx for the Bluetooth
 * adapter and pairing, 2xx for device connection, 3xx for address, socket, send and call outcomes,
 * and 4xx for unfinished features. Each message is paired with its code only by sharing the same
 * name stem.
 */
package com.drametia.utils;

public class ResponseMsg {
	/**
	 * Where a result can fail, the failure code is the negative of its success code, as with 101
	 * and -101.
	 */
	public final static int OPEN_SUCCESS_CODE = 101;
	public final static int OPEN_FAIL_CODE = -101;
	public final static int COLSE_SUCCESS_CODE = 102;
	public final static int COLSE_FAIL_CODE = -102;
	public final static int BLUETOOTH_OPEN_CODE = 103;
	public final static int BLUETOOTH_OFF_CODE = -103;
	/**
	 * 109 (disconnected) sits in the 1xx group but has no negative partner.
	 */
	public final static int BLUETOOTH_DISCONNECT_CODE = 109;
	public final static int BOND_BONDED_CODE = 104;
	public final static int BOND_NONE_CODE = 105;
	public final static int BOND_BONDING_CODE = 106;
	public final static int CANCEL_PAIR_CODE = 107;
	public final static int BOND_PAIRED_CODE = 108;
	/**
	 * NOT_CONNECTED (203) and HAS_CONNECTED (-203) break the sign rule: the negative value here
	 * means the connection already exists.
	 */
	public final static int CONNECT_SUCCESS_CODE = 201;
	public final static int CANCEL_CONNECT_SUCCESS_CODE = 202;
	public final static int CONNECT_ERROR_CODE = -201;
	public final static int CANCEL_CONNECT_ERROR_CODE = -202;
	public final static int NOT_CONNECTED_CODE = 203;
	public final static int HAS_CONNECTED_CODE = -203;
	/**
	 * 301 to 304 report address and socket problems and have no negative codes.
	 */
	public final static int ADDRESS_INVALIDATION_CODE = 301;
	public final static int SOCKET_INEXISTENCE_CODE = 302;
	public final static int SOCKET_FAIL_CODE = 303;
	public final static int SOCKET_DISCONNECT_CODE = 304;
	public final static int SEND_SUCCESS_CODE = 305;
	public final static int SEND_ERROR_CODE = -305;
	public final static int EXECUTE_SUCCESS_CODE = 306;
	public final static int EXECUTE_ERROR_CODE = -306;
	public final static int FUNCTION_UNDEVELOPED_CODE = 401;

	/**
	 * Texts are Chinese; for example OPEN_SUCCESS_MSG means "Bluetooth turned on successfully" and
	 * OPEN_FAIL_MSG means "Bluetooth failed to turn on".
	 */
	public final static String OPEN_SUCCESS_MSG = "蓝牙开启成功";
	public final static String OPEN_FAIL_MSG = "蓝牙开启失败";
	public final static String COLSE_SUCCESS_MSG = "蓝牙关闭成功";
	public final static String COLSE_FAIL_MSG = "蓝牙关闭失败";
	public final static String BLUETOOTH_OPEN_MSG = "蓝牙开启";
	public final static String BLUETOOTH_OFF_MSG = "蓝牙关闭";
	public final static String BLUETOOTH_DISCONNECT_MSG = "蓝牙断开";
	public final static String BOND_BONDED_MSG = "蓝牙配对完成";
	public final static String BOND_NONE_MSG = "蓝牙未配对";
	public final static String BOND_BONDING_MSG = "蓝牙正在配对";
	public final static String CANCEL_PAIR_MSG = "蓝牙取消配对";
	public final static String BOND_PAIRED_MSG = "蓝牙已配对";
	public final static String CONNECT_SUCCESS_MSG = "设备连接成功";
	public final static String CANCEL_CONNECT_SUCCESS_MSG = "取消设备连接成功";
	public final static String CONNECT_ERROR_MSG = "设备连接失败";
	public final static String CANCEL_CONNECT_ERROR_MSG = "取消设备连接失败";
	public final static String NOT_CONNECTED_MSG = "设备连接未创建";
	public final static String HAS_CONNECTED_MSG = "设备连接已创建";
	public final static String ADDRESS_INVALIDATION_MSG = "蓝牙MAC地址无效";
	public final static String SOCKET_INEXISTENCE_MSG = "Socket通信未创建";
	public final static String SOCKET_FAIL_MSG = "Socket通信失败";
	public final static String SOCKET_DISCONNECT_MSG = "Socket通信已断开";
	public final static String SEND_SUCCESS_MSG = "发送成功";
	public final static String SEND_ERROR_MSG = "发送失败";
	public final static String EXECUTE_SUCCESS_MSG = "调用成功";
	public final static String EXECUTE_ERROR_MSG = "调用失败";
	public final static String FUNCTION_UNDEVELOPED_MSG = "功能未开发";

}
