/*
 * Wraps a list of OrgInfo in the field data, read through getOrg and setOrg, starting as an empty
 * list.
 */
package com.dornenex.bean.info;

import com.dornenex.bean.OrgInfo;

import java.util.ArrayList;

public class OrgInfos {
	ArrayList<OrgInfo> data=new ArrayList<OrgInfo>();

	public ArrayList<OrgInfo> getOrg()
	{
		return data;
	}
	public void setOrg(ArrayList<OrgInfo> org) {
		this.data = org;
	}

	
}
