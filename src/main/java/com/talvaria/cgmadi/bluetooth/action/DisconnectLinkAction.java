/*
 * Sends a disconnect request on its own thread; a normal reply closes the shared connection, while
 * an error reply calls endMonitor.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.request.DisconnectLinkRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public class DisconnectLinkAction extends AbstractActionFilter implements Runnable{
	private Context context;
	/**
	 * Also repoints the shared BlueToothConnection at this device.
	 */
	public <T extends Context & DisposeBTCallback> DisconnectLinkAction(T context,BluetoothDevice bluetoothDevice) {
		this.context = context;
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
	}

	@Override
	public void run() {
		execute();
	}

	private void execute() {
		try {
			DisconnectLinkRequest request = new DisconnectLinkRequest(context);
			BTResponse response = BlueToothConnection.getInstance().request(request);
			if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
				// endMonitor goes through the ProcessorAction set by setAction.
				endMonitor();
			} else {
				BlueToothConnection.getInstance().close();
			}
		} catch (Exception e) {
			// Any failure, including a null response, closes and then exits the shared connection.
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
