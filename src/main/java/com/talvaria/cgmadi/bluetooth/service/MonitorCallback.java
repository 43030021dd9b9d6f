/*
 * Adds, to the failure and batch callbacks, the two outcomes doMonitoring reports when the box is
 * in PolarizePreparing.
 */
package com.talvaria.cgmadi.bluetooth.service;

import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public interface MonitorCallback extends FailedCallback , DataTransferCallback {
	
		// 极化中还没开始测数
	public	void polarizePreparing(BTResponse.TcStatus tcStatus );
	
	//极化等准备，数据未监测到
	public	void loose(BTResponse.TcStatus tcStatus );
 

}
