/*
 * Reply to the disconnect command; it decodes only the result, error and state fields of the base
 * class.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

/**
 * 断开与传输盒的链接实体类(返回结果)。
 */
public class DisconnectLinkResponse extends BTResponse {
	
	public DisconnectLinkResponse(Context context){
		super(context);
	}
	protected void parseBody(byte[] bytesBody){
		super.parseBody(bytesBody);
	}

}
