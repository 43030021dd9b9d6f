/*
 * Gson target for the OldPeople download reply; its data array fills this list.
 */
package com.dornenex.dao.offline;

import java.util.ArrayList;

public class OldPeopleInfo {
	ArrayList<OldPeople> data = new ArrayList<OldPeople>();
	public ArrayList<OldPeople> getData() {
		return data;
	}

	public void setData(ArrayList<OldPeople> data) {
		this.data = data;
	}
}
