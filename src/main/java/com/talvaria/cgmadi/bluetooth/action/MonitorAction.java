/*
 * Starts sample collection on its own thread by running a GetTcParamRequest through an AbsAction,
 * handing it the caller's blocking sample queue. The Context is held weakly, and any exception
 * closes and exits the shared BlueToothConnection.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.request.GetTcParamRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;

public class MonitorAction implements Runnable{
	private WeakReference<Context> weakRef;
	/**
	 * 阻塞队列
	 */
	private BlockingQueue<SampleInfo> infoQueue;
	/**
	 * Written by setStop and by the failure path; execute runs once whatever its value.
	 */
	private boolean isStop = false;
	
	/**
	 * Building the action repoints the shared BlueToothConnection at this device.
	 */
	public MonitorAction(BlockingQueue<SampleInfo> infoQueue, Context callback,BluetoothDevice bluetoothDevice) {
		this.infoQueue = infoQueue;
		this.weakRef = new WeakReference<Context>(callback);
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	private void execute() {
		// weakRef.get() may already return null here if the context was collected. The request
		// gets the caller's sample queue.
		AbsAction absAction = new AbsAction(new GetTcParamRequest(weakRef.get()));
		try {
			// The request's execute runs synchronously on this worker thread.
			absAction.execute(infoQueue);
		} catch (Exception e) {
			e.printStackTrace();
			isStop = true;
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
		
	}

	@Override
	public void run() {
		execute();
	}

	public void syncExecute() {
		new Thread(this).start();
	}
}
