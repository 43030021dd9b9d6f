/*
 * Picture path record for the Pathes table, holding a source path, a time, an oldId and a stored
 * file name.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Pathes")
public class Pathes {

	
	@Column
	private long oldId;
	@Column
	private String path;
	@Column
	private long time;
	@Column
	private long id;//自己本生的id号
	@Column
	private String picName;

	public Pathes() {
	}

	/**
	 * picName takes the extension from the last dot in path, so "p1" with "/img/a.jpg" gives
	 * "p1.jpg". A path without a dot makes substring throw.
	 */
	public Pathes(String path,long time,long oldId,String picName) {
		this.path = path;
		this.time = time;
		this.oldId = oldId;
		this.picName =   picName+ path.substring(path.lastIndexOf("."));
	}
	
	public long getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getOldId() {
		return oldId;
	}

	public void setOldId(long oldId) {
		this.oldId = oldId;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

}
