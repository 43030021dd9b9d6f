/*
 * Base for chain steps: moving on, disconnecting and ending monitoring all go to the
 * ProcessorAction set through setAction, which addAbstractActionFilter calls before queuing the
 * step.
 */
package com.talvaria.cgmadi.bluetooth.action;

public abstract class AbstractActionFilter implements ActionFilter {
	ProcessorAction action;
	
	public void setAction(ProcessorAction action) {
		this.action = action;
	}
	public void doNextFilter() {
		action.process();
	}
	
	public void disconnectLink() {
		action.disconnectLink();
	}
	public void endMonitor() {
		action.endMonitor();
	}
}
