/*
 * Writes the TC user settings to the device on its own thread, reports success with no result bean
 * or the failure through the request, and then advances the ProcessorAction chain or ends
 * monitoring. Exceptions close and exit the shared BlueToothConnection.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.request.SetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

/**
 * The Context-plus-callback bound sits on the class so the final context field keeps both types.
 */
public class SetTcAction<T extends Context & DisposeBTCallback> extends AbstractActionFilter implements Runnable {
	private final T context;
	private volatile boolean isStop = false;
	private int requestCode;
	
	public SetTcAction(T context,BluetoothDevice bluetoothDevice ,int requestCode) {
		this.context = context;
		this.requestCode = requestCode;
		// Repoints the shared BlueToothConnection singleton at this device.
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public void run() {
		execute();
	}

	private void execute() {
		try {
			SetTcUserRequest request = null;
			BTResponse response = null;
			// An error status reports the failure, starts EndMonitorAction and stops. Success
			// reports a null result with requestCode, starts the next filter and stops.
			while (true && !isStop) {
				// Both branches set isStop, so at most one request goes out per run.
				request = new SetTcUserRequest(context);
				response = BlueToothConnection.getInstance().request(request);
				if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
					request.failed(response.getBtResultType(), response.getTcErrorStatus());
					endMonitor();
					isStop = true;
				} else {
					request.success(response.getTcStatus(),null,requestCode);
					doNextFilter();
					isStop = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isStop = true;
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	}

	/**
	 * Runs the step on the calling thread rather than a new one; execute already catches its own
	 * exceptions.
	 */
	public void executeOld() {
		try {
			execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void syncExecute() {
		new Thread(this).start();
	}
}
