/*
 * Sends one end-monitor request on its own thread and ignores the reply; only an exception changes
 * anything, by closing and exiting the shared connection.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.request.EndMonitorRequest;

public class EndMonitorAction extends AbstractActionFilter implements Runnable{
	private Context context;
	public <T extends Context & DisposeBTCallback> EndMonitorAction(T context,BluetoothDevice bluetoothDevice) {
		this.context = context;
		// Repoints the shared BlueToothConnection at this device when the step is built.
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
	}

	@Override
	public void run() {
		execute();
	}

	private void execute() {
		try {
			EndMonitorRequest request = new EndMonitorRequest(context);
			// No status check and no doNextFilter, so the chain does not advance from this step.
			BlueToothConnection.getInstance().request(request);
		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	}

	@Override
	public void syncExecute() {
		new Thread(this).start();
	}

}
