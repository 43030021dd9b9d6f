/*
 * Holds one BTRequest and runs it: execute hands this wrapper and the caller's sample queue to
 * that request's execute. setRequest swaps the request before a run; addBTRequest appends to a
 * separate FIFO that execute does not read.
 */
package com.talvaria.cgmadi.bluetooth.action;

import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.request.BTRequest;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;

public class AbsAction {
	Queue<BTRequest> queue = new LinkedList<BTRequest>();
	private BTRequest request;
	public AbsAction(BTRequest request) {
		this.request = request;
	}
	public void addBTRequest(BTRequest request) {
		queue.offer(request);
	}
	public BTRequest getRequest() {
		return request;
	}
	public void setRequest(BTRequest request) {
		this.request = request;
	}
	/**
	 * The queue goes straight through to the request.
	 */
	public void execute(BlockingQueue<SampleInfo> infoQueue) {
		request.execute(this, infoQueue);
	}
}
