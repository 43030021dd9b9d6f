/*
 * Holds one institution activity for display: its picture path, theme, summary, institution name
 * and a ready-made time text, with every field a string except the long id.
 */
package com.dornenex.bean;

/**
 * 院方活动
 */
public class UnderlineLife {

	private long id;

	/**
	 * 活动图片路径（相对服务器根目录）
	 */
	private String pic;

	/**
	 * 活动主题
	 */
	private String theme;

	/**
	 * 活动简介
	 */
	private String reserved;

	private String agency_name;

	/**
	 * 活动时间（显示用文字）
	 */
	private String holdTimeView;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The path is relative, so it must be joined to the server root before the picture is loaded.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	/**
	 * Already display text, so it is shown as it is rather than formatted from a timestamp.
	 */
	public String getHoldTimeView() {
		return holdTimeView;
	}

	public void setHoldTimeView(String holdTimeView) {
		this.holdTimeView = holdTimeView;
	}

}
