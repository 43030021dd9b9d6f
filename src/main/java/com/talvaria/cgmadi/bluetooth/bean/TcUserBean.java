/*
 * Read-only holder for a version, a time, a measure data id and a transfer data id, all set once
 * by the constructor and exposed only through getters.
 */
package com.talvaria.cgmadi.bluetooth.bean;

import java.util.Calendar;

public class TcUserBean {
	
	private int version;
	
	/**
	 * Calendar is mutable and the reference is stored and returned unchanged, so changes made
	 * through getTime alter this bean too.
	 */
	private Calendar time;
	
	private int measureDataId;
	
	private int transferDataId;

	public TcUserBean(int version, Calendar time, int measureDataId,
			int transferDataId) {
		super();
		this.version = version;
		this.time = time;
		this.measureDataId = measureDataId;
		this.transferDataId = transferDataId;
	}

	public int getVersion() {
		return version;
	}

	public Calendar getTime() {
		return time;
	}

	public int getMeasureDataId() {
		return measureDataId;
	}

	public int getTransferDataId() {
		return transferDataId;
	}

}
