/*
 * Decodes a data-transfer reply into a list of samples. After the base fields it reads a four-byte
 * start id at body index 3 and a count at index 7. It then reads one seven-byte record per sample
 * from index 8, each holding seconds, a temperature and a raw value, from which a current is also
 * computed.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 处理数据传送命令(返回结果)
 */
public class DataTransferResponse extends BTResponse {
	// 返回的数据起始id
	private int dataId;
	// 返回的数据点数量
	private int dataCount;
	// 数据包列表，每包包括数据传回时间
	private List<SampleInfo> dataValues;

	public DataTransferResponse(Context context) {
		super(context);
	}

	public int getDataCount() {
		return dataCount;
	}

	public List<SampleInfo> getDataValues() {
		return dataValues;
	}

	protected void parseBody(byte[] bytesBody) {
		super.parseBody(bytesBody);
		this.dataId = BTRequestUtil.bytesToUint(DataFormatUtil.getRange(bytesBody, 3, 4));
		// The count sets how many records are read, so the body must hold 8 + 7 × count bytes;
		// three samples need 29.
		this.dataCount = DataFormatUtil.byte2int(bytesBody[7]);

		this.dataValues = new ArrayList<SampleInfo>(this.dataCount);
		for (int i = 0; i < this.dataCount; i++) {
			byte[] range = DataFormatUtil.getRange(bytesBody, 8 + i * 7, 7);
			SampleInfo data = new SampleInfo();
			// Ids run consecutively from the start id, so start 100 with three records gives 100,
			// 101 and 102.
			data.setDataid(this.dataId + i);
			int sec=DataFormatUtil.bytesToUint(DataFormatUtil.getRange(range, 0, 4));
			Calendar c= Calendar.getInstance() ;
			// The record's seconds are added to the start of the Unix epoch, in the default time
			// zone of Calendar.getInstance().
			c.set(1970, 0, 1, 0, 0, 0);
			c.add(Calendar.SECOND, sec);
			data.setSampleTime(c.getTime());
			data.setSampleValue(calcSampleValue(DataFormatUtil.getRange(range, 4, 3)));
			//测量温度
			data.setSampleTemperature(calcSampleTemperature(DataFormatUtil.getRange(range, 4, 3)));
			//添加电流
			data.setSampleElectric(calcEletricValue(calcSampleValue(DataFormatUtil.getRange(range, 4, 3))));
			
			
			dataValues.add(data);
		}
	}
/**
 * 计算电流
 * @param sampleValue 数据原始值
 * @return 电流
 */
private  double  calcEletricValue(int  sampleValue)
{
	// A raw value of 1096 gives 3000 × 0.00030525… × 1000 / 1.8 ≈ 508.75, and 4096 gives 0, so a
	// higher raw value means a lower current.
	return (4096 - sampleValue) * 0.00030525030525030525 * 1000.0 / 1.8;
}
	private int calcSampleValue(byte[] data) {
		byte high = data[2];
		byte low = data[1];
		// Only the low four bits of the third byte are kept and joined with the second byte to
		// form the raw value.
		byte high4bit = DataFormatUtil.int2byte(high & 0x0F);
		return DataFormatUtil.bytesToUint(new byte[] { high4bit, low });
	}
	private int calcSampleTemperature(byte[] data) {
		byte temper = data[0];
		 // Masking to six bits keeps the result between 0 and 63; for example, 0xC5 becomes 5.
		 temper=(byte) (temper&0x3F);
		return DataFormatUtil.byte2int(temper);
	}
	
	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Data Id:" + dataId + " ");
		sb.append("Data Count:" + dataCount + " ");
		sb.append("Data Values:");
		for (SampleInfo data : dataValues) {
			sb.append(data.getSampleElectric());
			sb.append(";");
		}
		return sb.toString();
	}

}
