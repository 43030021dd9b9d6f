/*
 * Carries a list of UnderlineLife entries in data, which starts as an empty list, so getData
 * returns non-null unless setData is given null.
 */
package com.dornenex.bean.info;

import com.dornenex.bean.UnderlineLife;

import java.util.ArrayList;

public class UnderlineDataInfo {
	ArrayList<UnderlineLife> data=new ArrayList<UnderlineLife>();

	public ArrayList<UnderlineLife> getData() {
		return data;
	}

	public void setData(ArrayList<UnderlineLife> data) {
		this.data = data;
	}

}
