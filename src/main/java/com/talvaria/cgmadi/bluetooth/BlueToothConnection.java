/*
 * Keeps one shared RFCOMM link to the device and runs request/response exchanges over it.
 * createConnect opens the socket and streams when they are not already open; request writes a
 * frame, reads one response frame, builds a response through BTResponseFactory and retries on
 * failure; close tears everything down. setBlueToothDevice must be called before the first
 * connect, and the socket and streams are shared by all callers of the single instance.
 */
package com.talvaria.cgmadi.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.talvaria.cgmadi.bluetooth.BluetoothCommandId.BTRespMsgType;
import com.talvaria.cgmadi.bluetooth.request.BTRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BlueToothConnection {

	private BluetoothDevice blueToothDevice;
	private BluetoothSocket socket;
	private InputStream socketInput;
	private OutputStream socketOutput;
	private long currTime;// 上一次连接时候的时间

	private BlueToothConnection() {
	}

	/**
	 * The holder class loads on the first getInstance call, so the instance is built lazily and
	 * once, with class initialization guarding against races.
	 */
	static class SingletonHolder {
		static BlueToothConnection instance = new BlueToothConnection();
	}

	public static BlueToothConnection getInstance() {
		return SingletonHolder.instance;
	}

	public BluetoothDevice getBlueToothDevice() {
		return blueToothDevice;
	}

	public void setBlueToothDevice(BluetoothDevice blueToothDevice) {
		this.blueToothDevice = blueToothDevice;
	}

	/** 连接蓝牙设备的 UUID */
	public static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// 动态的创建连接
	public boolean createConnect() {

		// When streams and a connected socket already exist, nothing is reopened and true is
		// returned.
		if (socketInput != null && socketInput != null && socket.isConnected()) {
		} else {
			// 打开蓝牙
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				// enable() only starts powering the adapter and returns at once, so the connect
				// below can still fail while it comes up.
				BluetoothAdapter.getDefaultAdapter().enable();
			}

			// 取消扫描状态，
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

			try {
				// 确定连接的 socket
				socket = blueToothDevice.createRfcommSocketToServiceRecord(uuid);
				// Falls back to an insecure RFCOMM socket on the same UUID only when the secure
				// call returned null.
				if (socket == null) {
					socket = blueToothDevice
							.createInsecureRfcommSocketToServiceRecord(uuid);
				}

				// 创建连接
				socket.connect();

				// 获取输入、输出流
				socketInput = socket.getInputStream();
				socketOutput = socket.getOutputStream();

			} catch (Exception e) {
				// Any failure closes whatever was partly opened, so the next call starts from
				// cleared fields.
				e.printStackTrace();
				close();
				return false;
			}
		}
		return true;
	}

	/**
	 * 服务内部的通讯,通过socket底层发送蓝牙命令
	 * 
	 * @param bluetoothRequest
	 * @return 有效的响应对象，重试后仍无效则返回 null。
	 * @throws Exception
	 */
	public BTResponse request(BTRequest bluetoothRequest) throws Exception {

		// Repeats createConnect on the calling thread until it succeeds, so this method does not
		// go on without open streams.
		while (!BlueToothConnection.getInstance().createConnect()) {
		}

		byte[] msgData = bluetoothRequest.getSocketReqMsg();
		System.out.println("蓝牙请求的帧数据: " + DataFormatUtil.bytes2HexString(msgData));

		// 设备响应
		for (int i = 0; i < 10; i++) {
			// Each of up to ten attempts writes the whole request frame again before reading.
			try {
				socketOutput.write(msgData);

				int iRead;
				List<Byte> listReceive = new ArrayList<Byte>();

				// 前3个同步字符+总长度1个字节（应用数据长度）
				for (int iHead = 0; iHead < 4; iHead++) {
					iRead = socketInput.read();
					listReceive.add(DataFormatUtil.int2byte(iRead));
				}
				// 命令字+应用数据长度+校验码1个字节
				int data_len = 0;
				// The fourth header byte sets the body size: the loop reads that many bytes plus
				// one, so a value of 5 reads six more for a 10-byte frame, whose byte 4 is the
				// command word.
				data_len = DataFormatUtil.byte2int(listReceive.get(3));
				for (int iBody = 0; iBody < data_len + 1; iBody++) {
					iRead = socketInput.read();
					listReceive.add(DataFormatUtil.int2byte(iRead));
				}

				// 运行到此处说明监听到有应答数据发回。 打印一下数据。
				System.out.println("蓝牙响应的帧数据: "
						+ DataFormatUtil.bytes2HexString(listReceive));

				// 解析蓝牙服务器返回的响应类定义
				BTRespMsgType respType = BTRespMsgType
						.getServerRespMsgType(listReceive.get(4));

				// 构造蓝牙命令的响应对象
				BTResponse response = BTResponseFactory.createResponse(
						bluetoothRequest.getContext(), respType);

				// 响应对象解析返回的帧数据
				response.parseByte(listReceive);

				// 此次请求处理成功
				if (response.isValid()) {// 如果返回的结果有效，则认为处理成功，跳出重试请求循环。
					// A response that parses but is not valid is dropped and the request is sent
					// again.
					return response;
				}

			} catch (Exception e) {

				// Errors are printed; an I/O error drops the link and reconnects before the next attempt.
				e.printStackTrace();
				// Only an IOException resets the link; other exceptions, such as a null response
				// for an unmapped command, just move on to the next attempt.
				if (e instanceof IOException) {
					close();
					createConnect();
				}
			}

		}// end of 重试请求循环

		return null;
	}// end of request

	// 清空对象连接的 socket
	public void close() {
		try {
			if (socketInput != null) {
				socketInput.close();
				socketInput = null;
			}
			if (socketOutput != null) {
				socketOutput.close();
				socketOutput = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			// If any close throws, all three references are still dropped so createConnect will
			// open fresh ones.
			socketInput = null;
			socketOutput = null;
			socket = null;
		}
	}

	/**
	 * 注销时候，清除连接时间和设备。
	 */
	public void exit() {

		// Clears only the device and time; an open socket and its streams stay until close is
		// called.
		currTime = 0;
		blueToothDevice = null;

	}

	public BluetoothSocket getSocket() {
		return socket;
	}
}
