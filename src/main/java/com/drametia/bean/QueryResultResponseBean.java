/*
 * Parses a results reply. Byte 8 of content is the unsigned record count, and each record is a
 * 13-byte block starting at byte 9, passed to BloodPressureBean in order and collected in a list.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析从血压机返回的结果
 * 
 */
public class QueryResultResponseBean extends AbstractResponseBean {

	private static final long serialVersionUID = -3980361010832178976L;
	/**
	 * 测量结果总数
	 */
	private int resultNum;
	private List<BloodPressureBean> bloodPressureBeans = null;

	/**
	 * 填充消息
	 * 
	 * @param content
	 *            消息内容
	 */
	public QueryResultResponseBean(byte[] content) {
		super();
		this.content = content;
		// The list has to exist and resultNum has to be read before the records are parsed,
		// because setBloodPressureBeans loops resultNum times and adds to this list.
		bloodPressureBeans = new ArrayList<BloodPressureBean>();
		setResultNum();
		setBloodPressureBeans();
	}

	/**
	 * 得到结果总数
	 * 
	 * @return 结果总数
	 */
	public int getResultNum() {
		return resultNum;
	}

	/**
	 * 设置结果总数
	 */
	private void setResultNum() {
		// Masked to 0-255, so a count byte of 0xFF means 255 records, not -1.
		this.resultNum = content[8] & 0XFF;
	}

	/**
	 * 得到所有的BloodPressureBean
	 * 
	 * @return 返回BloodPressureBean类的集合
	 */
	public List<BloodPressureBean> getBloodPressureBeans() {
		return bloodPressureBeans;
	}

	/**
	 * 设置BloodPressureBean，每条结果占13字节，从第9字节开始
	 */
	private void setBloodPressureBeans() {
		byte[] data = new byte[13];
		for (int i = 0; i < resultNum; i++) {
			// Record i spans bytes 9+13i to 21+13i. For a count of 2 that is bytes 9-21 and 22-34,
			// so content must hold at least 35 bytes or arraycopy throws
			// IndexOutOfBoundsException.
			System.arraycopy(content, 9 + 13 * i, data, 0, 13);
			BloodPressureBean bloodPressureBean = new BloodPressureBean(data);
			bloodPressureBeans.add(bloodPressureBean);
		}

	}

	@Override
	public String toString() {
		return "QueryResultResponseBean [resultNum=" + resultNum + ", bloodPressureBeans=" + bloodPressureBeans + "]";
	}

}
