/*
 * Receives each sample batch with the box state and endDataId, which the caller sets to the
 * batch's start id plus its count.
 */
package com.talvaria.cgmadi.bluetooth.service;

import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

import java.util.List;

public interface DataTransferCallback {
	
	

 public	void successDataTransfer(BTResponse.TcStatus tcStatus , int  endDataId , List<SampleInfo> dataInfoList);

}
