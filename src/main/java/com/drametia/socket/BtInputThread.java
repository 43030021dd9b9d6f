/*
 * Background reader for a connected Bluetooth socket: it repeatedly reads a 7-byte head, lets
 * ReceiveProtocol derive the body length, reads that many body bytes plus one checksum byte, and
 * passes the decoded bean to ResponseUtil.receive. An IOException closes the stream and socket,
 * reports a cancel-connect result and ends the thread.
 */
package com.drametia.socket;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.drametia.bean.ResultObj;
import com.drametia.utils.ReceiveProtocol;
import com.drametia.utils.ResponseMsg;
import com.drametia.utils.ResponseUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 数据报文读取线程
 * */
@SuppressLint("NewApi")
public class BtInputThread extends Thread {

	private BluetoothSocket btSocket;

	public BtInputThread(BluetoothSocket btSocket) {
		this.btSocket = btSocket;
	}

	public void run() {
		Log.d("BtInputThread@", "启用后台线程接收蓝牙响应报文...");
		// If the socket is null or not yet connected when the thread starts, run returns at once
		// without reporting anything, so the socket must be connected before start().
		if (btSocket != null) {
			Log.d("BtInputThread@", "蓝牙实例存在：" + btSocket.isConnected());
			if (btSocket.isConnected()) {
				Log.d("BtInputThread@", "蓝牙实例正常连接...");
				while (true) {
					InputStream in = null;
					try {
						in = btSocket.getInputStream();
						byte[] head = new byte[7];
						for (int j = 0; j < 7; j++)
							head[j] = (byte) in.read();

						ReceiveProtocol protocol = new ReceiveProtocol();
						protocol.setHead(head);

						int bodyLength = protocol.getBodyLength();
						// A negative length would make the body allocation throw
						// NegativeArraySizeException, so it is turned into an IOException and
						// handled like a disconnect.
						if (bodyLength < 0) {
							throw new IOException("报文长度无效：" + bodyLength);
						}

						byte[] body = new byte[bodyLength];
						for (int i = 0; i < bodyLength; i++) {
							body[i] = (byte) in.read();
						}
						protocol.setBody(body);
						protocol.setCheckSum((byte) in.read());
						Log.d("BtInputThread@=========toString", protocol.toString());
						// 通知事件处理中心回调信息
						ResponseUtil.receive(protocol.getBean());
						Log.d("BtInputThread@=========BeantoString", protocol.getBean().toString());
					} catch (IOException ioe) {
						try {
							if (in != null)
								in.close();
							if (btSocket != null)
								btSocket.close();
						} catch (IOException ioe2) {
						}
						//蓝牙断开或读取异常流程
						ResponseUtil.receive(new ResultObj(ResponseMsg.CANCEL_CONNECT_SUCCESS_CODE, "取消设备连接成功"));
						Log.d("BtInputThread@", "蓝牙断开或数据读取异常，已停止本次通信。");
						return;
					}
				}
			}
		}
	}
}
