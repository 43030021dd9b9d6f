package com.dornenex.bean;

import java.util.ArrayList;

public class BodyDataInfo {
	
	ArrayList<BodyData> data = new ArrayList<BodyData>();

	/**
	 * @return the data
	 */
	public ArrayList<BodyData> getData() {
		// Starts as an empty list, so a new instance never returns null here.
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ArrayList<BodyData> data) {
		this.data = data;
	}
	
}
