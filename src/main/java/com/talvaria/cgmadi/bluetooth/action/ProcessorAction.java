/*
 * Runs queued steps one at a time: process polls the next step and starts it on a new thread, and
 * each step's doNextFilter calls process again. When none remain, the disconnect step runs if
 * requested. The disconnect and end-monitor steps are built once here and reached from every step.
 */
package com.talvaria.cgmadi.bluetooth.action;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;

import java.util.LinkedList;
import java.util.Queue;

public class ProcessorAction {
	Queue<ActionFilter> queue = new LinkedList<ActionFilter>();
	private AbstractActionFilter disconnectLinkFilter;
	private AbstractActionFilter endMonitorFilter;
	boolean isDisconnectLink = false;

	public <T extends Context & DisposeBTCallback> ProcessorAction(T callback,BluetoothDevice bluetoothDevice,boolean isDisconnectLink) {
		this.endMonitorFilter = new EndMonitorAction(callback, bluetoothDevice);
		this.disconnectLinkFilter = new DisconnectLinkAction(callback, bluetoothDevice);
		this.isDisconnectLink = isDisconnectLink;
	}

	public void process() {
		// An empty queue with isDisconnectLink false just ends the chain.
		ActionFilter actionFilter = queue.poll();
		if (actionFilter != null) {
			actionFilter.syncExecute();
		} else {
			if (isDisconnectLink) {
				disconnectLink();
			}
		}
	}

	public void addAbstractActionFilter(AbstractActionFilter actionFilter) {
		// setAction must come before queuing so the step can call back into this chain.
		actionFilter.setAction(this);
		queue.offer(actionFilter);
	}

	public void disconnectLink() {
		disconnectLinkFilter.syncExecute();
	}
	
	public void endMonitor() {
		endMonitorFilter.syncExecute();
	}
}
