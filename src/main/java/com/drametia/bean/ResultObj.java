/*
 * Holds a result code and its message, both set once in the constructor and read through getters
 * or toString.
 */
package com.drametia.bean;

/**
 * 调用结果：返回码和说明，取值见 com.drametia.utils.ResponseMsg 中成对的 _CODE / _MSG 常量。
 */
public class ResultObj {

	private int code;

	private String msg;

	public ResultObj(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "ResultObj [code=" + code + ", msg=" + msg + "]";
	}

}
