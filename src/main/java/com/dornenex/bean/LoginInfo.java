/*
 * Keeps only the result code of the login response, since the class has no other field.
 */
package com.dornenex.bean;

/**
 * 登录返回的消息头，只取返回码
 */
public class LoginInfo {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
