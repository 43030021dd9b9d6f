/*
 * Reads the device's TC user settings on its own thread and reports them through the request's
 * success or failure handlers, then either advances the ProcessorAction chain or ends monitoring.
 * Exceptions close and exit the shared BlueToothConnection.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.bean.TcUserBean;
import com.talvaria.cgmadi.bluetooth.request.GetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcUserResponse;

public class GetTcAction extends AbstractActionFilter implements Runnable{
	private Context context;
	/**
	 * Volatile so a setStop(true) before the thread starts skips the request entirely.
	 */
	private volatile boolean isStop = false;
	/**
	 * Handed unchanged to request.success along with the result bean.
	 */
	private int requestCode;
	
	/**
	 * Building the step repoints the shared BlueToothConnection at this device.
	 */
	public <T extends Context & DisposeBTCallback> GetTcAction(T context,BluetoothDevice bluetoothDevice, int requestCode) {
		this.context = context;
		this.requestCode = requestCode;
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
			GetTcUserRequest request = null;
			GetTcUserResponse response = null;
			// Loops until isStop is set. An error status reports the failure, starts
			// EndMonitorAction and stops.
			// Success wraps version, time and both data ids in a TcUserBean. It then reports the
			// bean with requestCode, starts the next filter and ends the loop.
			while (true && !isStop) {
				// Both branches set isStop, so at most one request is sent per run.
				request = new GetTcUserRequest(context);
				response = (GetTcUserResponse) BlueToothConnection.getInstance().request(request);
				if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
					request.failed(response.getBtResultType(), response.getTcErrorStatus());
					endMonitor();
					isStop = true;
				} else {
					TcUserBean resultBean = new TcUserBean(
							response.getVersion(), response.getTime(),
							response.getMeasureDataId(),
							response.getTransferDataId());
					request.success(response.getTcStatus(), resultBean, requestCode);
					doNextFilter();
					isStop = true;
				}
			}
		} catch (Exception e) {
			// Covers a null or non-GetTcUserResponse reply as well as connection errors.
			e.printStackTrace();
			isStop = true;
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	}

	@Override
	public void syncExecute() {
		new Thread(this).start();
	}
}
