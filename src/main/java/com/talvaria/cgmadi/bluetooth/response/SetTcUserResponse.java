/*
 * Reply to the set-user command; it decodes only the result, error and state fields of the base
 * class.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

/**
 * 设置当前使用用户信息命令类（返回结果）
 */
public class SetTcUserResponse extends BTResponse {

	public SetTcUserResponse(Context context) {
		super(context);
	}

	protected void parseBody(byte[] bytesBody) {
		super.parseBody(bytesBody);
	}

}
