/*
 * A plain holder with no checks: every field is set and read through its accessor as given, so
 * datavalue is free text and may hold either a count or a measurement.
 */
package com.dornenex.sendorders;

/**
 * 护工录入界面的一行：一个护理项目（或体征项目）及其完成情况。
 * uid 为 0 表示普通护理项，非 0 表示体征类型，此时 object 是该体征的下载数据对象。
 */
public class InputDataBean {

	/**
	 * 护理项目名称
	 */
	private String nursing_item;

	/**
	 * 护理项目 id
	 */
	private long nursing_itemid;

	/**
	 * 显示的值：已完成次数或体征测量值
	 */
	private String datavalue;

	/**
	 * 应护理次数
	 */
	private long number_nursing;

	/**
	 * Decides how object is to be read; nothing here keeps uid and object in step.
	 */
	private int uid;

	private int save_type;

	/**
	 * May stay null; nothing here sets a default.
	 */
	private String remark;

	/**
	 * 体征数据（DataDownload、PressureDataDownload 等）
	 */
	private Object object;

	public String getNursing_item() {
		return nursing_item;
	}

	public void setNursing_item(String nursing_item) {
		this.nursing_item = nursing_item;
	}

	public long getNursing_itemid() {
		return nursing_itemid;
	}

	public void setNursing_itemid(long nursing_itemid) {
		this.nursing_itemid = nursing_itemid;
	}

	public String getDatavalue() {
		return datavalue;
	}

	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}

	public long getNumber_nursing() {
		return number_nursing;
	}

	public void setNumber_nursing(long number_nursing) {
		this.number_nursing = number_nursing;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSave_type() {
		return save_type;
	}

	public void setSave_type(int save_type) {
		this.save_type = save_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Typed as Object, so a reader must check uid and cast to the matching download class.
	 */
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
