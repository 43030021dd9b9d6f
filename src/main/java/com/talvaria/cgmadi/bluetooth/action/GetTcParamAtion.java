/*
 * Fetches the device's TC parameters on its own thread and forwards the response's result bean, or
 * the failure, to the request; success advances the ProcessorAction chain and an error ends
 * monitoring. Exceptions close and exit the shared BlueToothConnection.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.request.GetTcParamRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public class GetTcParamAtion extends AbstractActionFilter implements Runnable{
	private Context context;
	/**
	 * Volatile and checked before the request, so setStop(true) beforehand skips it.
	 */
	private volatile boolean isStop = false;
	private int requestCode;
	
	/**
	 * Repoints the shared BlueToothConnection singleton at this device.
	 */
	public <T extends Context & DisposeBTCallback> GetTcParamAtion(T context, BluetoothDevice bluetoothDevice, int requestCode) {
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
	
	/**
	 * An error status reports the failure, starts EndMonitorAction and stops. Success passes the
	 * response's result bean with requestCode, starts the next filter and stops.
	 */
	private void execute() {
		try {
			GetTcParamRequest request = null;
			BTResponse response = null;
			while (true && !isStop) {
				// isStop is set on both branches, so the loop body runs at most once.
				request = new GetTcParamRequest(context);
				response = BlueToothConnection.getInstance().request(request);
				if (BTResponse.TcErrorStatus.Normal != response
						.getTcErrorStatus()) {
					request.failed(response.getBtResultType(),
							response.getTcErrorStatus());
					endMonitor();
					isStop = true;
				} else {
					request.success(response.getTcStatus(),
							response.getResultBean(),requestCode);
					doNextFilter();
					isStop = true;
				}
			}
		} catch (Exception e) {
			// A null reply throws in the status check and ends up here too.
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
