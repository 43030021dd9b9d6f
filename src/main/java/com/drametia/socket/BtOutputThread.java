package com.drametia.socket;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.drametia.bean.StateRequestBean;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 数据写出线程
 *
 */
public class BtOutputThread extends Thread {

	private BluetoothSocket btSocket;

	public BtOutputThread(BluetoothSocket btSocket) {
		this.btSocket = btSocket;
	}

	public void run() {
		try {
			OutputStream out = btSocket.getOutputStream();
			// Sends one state request and leaves the stream open, as closing it closes the socket;
			// failures are only logged.
			out.write(new StateRequestBean().toBytes());
			out.flush();
			// A second bean is built just for the log text.
			Log.d("BtoutputThread@", "蓝牙状态查询请求：" + new StateRequestBean().debug()
					+ " 发送成功！");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("BtoutputThread@", "数据写入失败");
		}
	}
}
