/*
 * Wraps a list of RegionInfo read through getInfo and setInfo; unlike the sibling wrappers, data
 * starts null.
 */
package com.dornenex.bean.info;

import java.util.ArrayList;

public class RogionInfos {
	ArrayList<RegionInfo> data;
	public ArrayList<RegionInfo> getInfo()
	{
		return data;
	}
	public void setInfo(ArrayList<RegionInfo> info) {
		this.data = info;
	}

}
