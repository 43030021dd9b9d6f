package com.dornenex.bean;

/**
 * One entry of the settings tab: its icon, its title and what tapping it does (handleMsg).
 */
public abstract class SettingData {

	private int drawableRes;
	private String title;

	public SettingData(int drawableRes, String title) {
		this.drawableRes = drawableRes;
		this.title = title;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public String getTitle() {
		return title;
	}

	public abstract void handleMsg();
}
