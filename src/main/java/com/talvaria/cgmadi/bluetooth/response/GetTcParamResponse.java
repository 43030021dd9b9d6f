/*
 * Decodes the box-information reply: an eight-byte serial at body index 3, a patient count at
 * index 11 and that many four-byte patient ids from index 12. It then wraps all three in a
 * TcParamBean stored as the result bean.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.bean.TcParamBean;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取TC信息命令类
 * （返回结果）
 */
public class GetTcParamResponse extends BTResponse {

	/**
	 * 传输盒子Sn号。长度：8BYTES。
	 */
	private String deviceSn;
	/**
	 * 病人数量
	 */
	private int patientCount;

	/**
	 * 病人id序列
	 */
	private List<Integer> patientIds;
	
	public GetTcParamResponse(Context context){
		super(context);
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public List<Integer> getPatientIds() {
		return patientIds;
	}

	@Override
	protected void parseBody(byte[] bytesBody) {
		super.parseBody(bytesBody);
		// Any exception while building the serial is dropped, which leaves deviceSn null on a new
		// object, and parsing continues.
		try {
			deviceSn = new String(DataFormatUtil.getRange(bytesBody, 3, 8),
					"UTF-8");
		} catch (Exception e) {
		}
		patientCount = DataFormatUtil.byte2int(bytesBody[11]);

		patientIds = new ArrayList<Integer>();
		// With a count of 2, the ids are read from bytes 12 to 15 and 16 to 19.
		for (int i = 0; i < patientCount; i++) {
			patientIds.add(BTRequestUtil.bytesToUint(DataFormatUtil.getRange(bytesBody, 12 + i * 4, 4)));
		}
		
		this.setResultBean(new TcParamBean(this.deviceSn , this.patientCount , this.patientIds ));
	}
}
