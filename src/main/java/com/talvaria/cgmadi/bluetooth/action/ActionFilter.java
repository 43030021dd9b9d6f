/*
 * Contract for one step in a ProcessorAction chain: advance, disconnect, end monitoring, or start
 * the step on a new thread.
 */
package com.talvaria.cgmadi.bluetooth.action;

public interface ActionFilter {
	public void doNextFilter();
	public void disconnectLink();
	public void endMonitor();
	public void syncExecute();
}
