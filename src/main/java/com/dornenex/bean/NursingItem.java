/*
 * Describes one entry of the elder centre page: the name and icon to show, and the class to open
 * when the entry is tapped.
 */
package com.dornenex.bean;

/**
 * 老人中心页面的一个入口：图标、名称和点击后打开的界面
 */
public class NursingItem {

	private String name;

	private int drawableRes;

	private Class<?> cls;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public void setDrawableRes(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

}
