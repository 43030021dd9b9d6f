/*
 * Decodes the current-user reply: a version byte, a time built from four bytes, and the latest
 * measured and latest transferred data ids of four bytes each.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.bean.TcUserBean;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.Calendar;

/**
 * 获取当前使用用户信息命令类（返回结果）
 */
public class GetTcUserResponse extends BTResponse {
	
	
	/**
	 * 当前的数据结构的版本号。
	 */
	private int version;
	/**
	 * 当前秒数时间
	 */
	private Calendar  time;
	/**
	 * 最新测量数据的 id。
	 */
	private int measureDataId;
	/**
	 * 当前已传输的数据id
	 */
	private int transferDataId;
	
	
	public GetTcUserResponse(Context context){
		super(context);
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


	protected void parseBody(byte[] bytesBody){
		super.parseBody(bytesBody);
		// Byte 3 is read as an unsigned value.
		this.version = bytesBody[3] & 0xFF;
		// The time is body bytes 4 to 7, the measured id bytes 8 to 11 and the transferred id
		// bytes 12 to 15.
		this.time = BTRequestUtil.intBytes2Date(DataFormatUtil.getRange(bytesBody, 4, 4));
		this.measureDataId = BTRequestUtil.bytesToUint(DataFormatUtil.getRange(bytesBody, 8, 4));
		this.transferDataId = BTRequestUtil.bytesToUint(DataFormatUtil.getRange(bytesBody, 12, 4));
		this.setResultBean(new TcUserBean(this.version, this.time, this.measureDataId, this.transferDataId));
	}
	

	/**
	 * Returns null even after parseBody has stored a TcUserBean, so callers rebuild the bean from
	 * the getters, as doBingding does.
	 */
	public Object getResultBean(){
		return null;
	}
	
	/**
	 * Builds a one-line text of the four parsed fields.
	 */
	private String getString(){
		return 	"GetTcUserResponse------"+
	 "   version:"   +version+
	 "  time:"   +time+
	 "  measureDataId:"   +measureDataId+
	 " transferDataId:"   +transferDataId
		;
		}
	

}
