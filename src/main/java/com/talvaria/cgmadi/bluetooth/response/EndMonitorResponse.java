/*
 * Reply to the end-measurement command; it decodes only the result, error and state fields of the
 * base class.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

/**
 * 终止测量命令实体类(返回结果)。
 */
public class EndMonitorResponse extends BTResponse {
	
	public EndMonitorResponse(Context context){
		super(context);
	}
	
	@Override
	protected void parseBody(byte[] bytesBody) {
		super.parseBody(bytesBody);
	}
}
