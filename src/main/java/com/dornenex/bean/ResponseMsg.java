package com.dornenex.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回消息体：{"code":..,"msg":..,"data":..}
 * data 以 JsonElement 保存，原样转回 JSON 时数字、字符串都不变（不会把 12 变成 12.0）。
 */
public class ResponseMsg {

	/**
	 * 返回码，1 表示成功
	 */
	private int code;

	/**
	 * 返回信息
	 */
	private String msg;

	/**
	 * 返回数据
	 */
	private JsonElement data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonElement getData() {
		return data;
	}

	public void setData(JsonElement data) {
		this.data = data;
	}

}
