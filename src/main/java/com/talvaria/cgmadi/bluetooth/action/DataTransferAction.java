/*
 * Pulls stored sample data from the device in a loop on its own thread, moving a data id forward
 * until the device reports nothing left, then hands the queue to the request's success handler and
 * moves the ProcessorAction chain on. Any exception stops the step and shuts the shared
 * BlueToothConnection down.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.request.DataTransferRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.DataTransferResponse;

import java.util.concurrent.BlockingQueue;

public class DataTransferAction extends AbstractActionFilter implements Runnable{
	private Context context;
	/**
	 * Volatile and read before each request, so setStop(true) from another thread ends the loop
	 * between rounds.
	 */
	private volatile boolean isStop = false;
	/**
	 * 阻塞队列
	 */
	private BlockingQueue<SampleInfo> infoQueue;
	private int requestCode;
	private int dataId;
	
	/**
	 * Points the shared BlueToothConnection singleton at this device, so building a step changes
	 * the device for every other step.
	 */
	public <T extends Context & DisposeBTCallback> DataTransferAction(T context,BluetoothDevice bluetoothDevice, int requestCode, int dataId, BlockingQueue<SampleInfo> infoQueue) {
		this.context = context;
		this.requestCode = requestCode;
		this.dataId =dataId;
		this.infoQueue = infoQueue;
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
			DataTransferRequest request = null;
			DataTransferResponse response = null;
			// Requests from dataId onward and advances dataId by each response's count: counts of
			// 10 then 5 move 0 to 15. A zero count reports success and starts the next filter. An
			// error status is reported and ends the loop.
			while (!isStop) {
				request = new DataTransferRequest(context, dataId);
				response = (DataTransferResponse) BlueToothConnection.getInstance().request(request);
				// A non-Normal status ends the step without starting EndMonitorAction, unlike
				// GetTcAction and SetTcAction.
				if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
					request.failed(response.getBtResultType(), response.getTcErrorStatus());
					break;
				} else {
					if (response.getDataCount() == 0) {
						request.success(response.getTcStatus(),infoQueue,requestCode);
						doNextFilter();
						break;
					} else {
						dataId += response.getDataCount();
					}
				}
			}
		} catch (Exception e) {
			// A null or wrongly typed response also lands here and closes then exits the
			// connection.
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
