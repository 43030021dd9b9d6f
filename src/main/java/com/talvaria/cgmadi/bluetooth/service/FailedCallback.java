/*
 * Reports a failed reply's result type and error status; either one may be null.
 */
package com.talvaria.cgmadi.bluetooth.service;

import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public interface FailedCallback {
	
 
	public	void failed(BTResponse.BTResultType btResultType,
			BTResponse.TcErrorStatus tcErrorStatus);

 

}
