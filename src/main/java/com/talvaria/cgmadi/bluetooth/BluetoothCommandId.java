/*
 * Defines the one-byte command words of the device protocol: request types give the byte written
 * in a request frame, and response types are matched against byte 4 of a received frame.
 */
package com.talvaria.cgmadi.bluetooth;

/**
 * 瞬感相关命令字定义
 * 
 */
public class BluetoothCommandId {

	/**
	 * 请求命令字
	 * 
	 */
	public static enum BTReqMsgType {

		GetTcParams((byte) 0x35),// 获取发送器信息
		GetTcUserInfo((byte) 0x37), // 获取使用者信息
		SetTcUserInfo((byte) 0x39), // 设置使用者信息
		EndMonitor((byte) 0x3D), // 结束监测
		DataTransfer((byte) 0x3F), // 请求数据帧
		ClearTcUserInfo((byte) 0x41), // 清零使用者信息
		ConfirmClearTcUserInfo((byte) 0x43),// 确认清零使用者信息
		DisconnectLink((byte) 0x48), // 断开蓝牙连接
		PhoneShutdown((byte) 0x50),
		GetHistoryUserInfo((byte) 0x52),// 获取使用者信息、历史点总数
		HistoryDataTransfer((byte) 0x53);// 历史数据帧请求

		private byte cmdWord;

		private BTReqMsgType(byte cmd) {
			cmdWord = cmd;
		}

		public byte getBTReqMsgCmd() {
			return cmdWord;
		}
	}

	/**
	 * 响应命令字
	 * 
	 */
	public static enum BTRespMsgType {

		/**
		 * Where a request has an answer, the answer byte is the request byte plus one, e.g.
		 * GetTcParams 0x35 to 0x36 and DisconnectLink 0x48 to 0x49.
		 */
		GetTcParamsAnswer((byte) 0x36),// 回复：获取探头参数
		GetTcUserInfoAnswer((byte) 0x38), // 回复: 获取使用者信息
		SetTcUserInfoAnswer((byte) 0x3A), // 回复: 设置使用者信息
		EndMonitorAnswer((byte) 0x3E), // 回复: 结束监测
		DataTransferAnswer((byte) 0x40), // 回复: 数据帧
		ClearTcUserInfoAnswer((byte) 0x42),
		DisconnectLinkAnswer((byte) 0x49), // 回复: 断开蓝牙连接
		PhoneShutdownAnswer((byte) 0x51);

		private byte cmdWord;

		private BTRespMsgType(byte cmd) {
			cmdWord = cmd;
		}

		public byte getBTRespMsgCmd() {
			return cmdWord;
		}

		/**
		 * Linear search over the values; a byte with no matching type, such as 0x43 or 0x53,
		 * yields null.
		 */
		public static BTRespMsgType getServerRespMsgType(byte command) {
			for (BTRespMsgType r : BTRespMsgType.values()) {
				if (r.cmdWord == command) {
					return r;
				}
			}

			return null;
		}
	}

}
