/*
 * Holds an institution's profile (id, name, description, map position, bed count and three picture
 * references, all as strings), and is Serializable so it can be passed whole between screens.
 */
package com.dornenex.bean;

import java.io.Serializable;

/**
 * 机构信息
 */
public class OrgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string here, while BaseEstimateTable keeps agency_id as a long.
	 */
	private String agency_id;

	private String agency_name;

	/**
	 * 机构简介
	 */
	private String remark;

	/**
	 * Coordinates are strings; convert them with Double.parseDouble, which throws
	 * NumberFormatException on empty or malformed text.
	 */
	private String longitude;

	private String latitude;

	/**
	 * 床位总数，可能带小数部分，如 "120.0"
	 */
	private String bed_total;

	private String picture_url;

	private String exterior_pic;

	private String interior_pic;

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Because of the decimal part, Integer.parseInt("120.0") throws; parse it as a double first to
	 * get 120.0, then cast to get 120.
	 */
	public String getBed_total() {
		return bed_total;
	}

	public void setBed_total(String bed_total) {
		this.bed_total = bed_total;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getExterior_pic() {
		return exterior_pic;
	}

	public void setExterior_pic(String exterior_pic) {
		this.exterior_pic = exterior_pic;
	}

	public String getInterior_pic() {
		return interior_pic;
	}

	public void setInterior_pic(String interior_pic) {
		this.interior_pic = interior_pic;
	}

}
