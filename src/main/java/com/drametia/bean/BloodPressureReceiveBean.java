/*
 * Splits a measurement-results reply into BloodPressureBean records. Byte 8 gives the announced
 * count, and the records follow from offset 9, 13 bytes each.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureReceiveBean extends AbstractResponseBean {
	private static final long serialVersionUID = 1L;
	private int resultNum;
	private List<BloodPressureBean> bloodPressureBeans = null;

	public BloodPressureReceiveBean(byte[] content) {
		this.content = content;
		this.bloodPressureBeans = new ArrayList<>();
		setResultNum();
		setBloodPressureBeans();
	}

	public int getResultNum() {
		return resultNum;
	}

	private void setResultNum() {
		this.resultNum = (content[8] & 0xff);
	}

	public List<BloodPressureBean> getBloodPressureBeans() {
		return bloodPressureBeans;
	}

	private void setBloodPressureBeans() {
		byte[] data = new byte[13];
		// Only whole records present in content are read, so a short frame cannot push a copy past
		// its end. For example, a length of 35 gives (35 - 9) / 13 = 2, so a resultNum of 3 still
		// yields two beans.
		int available = content.length > 9 ? (content.length - 9) / 13 : 0;
		int records = Math.min(resultNum, available);
		for (int i = 0; i < records; i++) {
			// One buffer is reused for every record; this works because BloodPressureBean decodes
			// its fields in its constructor.
			System.arraycopy(content, 13 * i + 9, data, 0, 13);
			bloodPressureBeans.add(new BloodPressureBean(data));
		}
	}

	@Override
	public String toString() {
		return "QueryResultResponseBean [resultNum=" + resultNum + ", bloodPressureBeans=" + bloodPressureBeans + "]";
	}

}
