/*
 * Holds the filter and sort choices of the data-entry list, and copyInputDataOptions lets one
 * instance take over another's settings without sharing the object.
 */
package com.dornenex.bean;

/**
 * 数据录入列表的筛选条件：楼栋号、单元号、房间号（"-1" 表示全部）、日期和排序方式。
 */
public class InputDataOptions {

	private String buildingNo;

	private String unitNo;

	private String roomNo;

	/**
	 * 日期，格式 yyyy-MM-dd
	 */
	private String date;

	/**
	 * 排序方式：0 按姓名排序，1 按房号排序
	 */
	private int sort;

	/**
	 * 把 options 的各项复制到本对象
	 */
	public void copyInputDataOptions(InputDataOptions options) {
		// Copies field by field, and options must not be null. Any field added to the class must
		// also be added here, or copies will keep their old value.
		this.buildingNo = options.buildingNo;
		this.unitNo = options.unitNo;
		this.roomNo = options.roomNo;
		this.date = options.date;
		this.sort = options.sort;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getUnitNo() {
		return unitNo;
	}

	public void setUnitNo(String unitNo) {
		this.unitNo = unitNo;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Holds 0 or 1 as described above, but the setter accepts any int unchanged.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		return "InputDataOptions [buildingNo=" + buildingNo + ", unitNo="
				+ unitNo + ", roomNo=" + roomNo + ", date=" + date
				+ ", sort=" + sort + "]";
	}

}
