package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A care item of the agency (照护条目), as the server lists it for the daily nursing records.
 * _id is the local key; item_id is the item's id on the server.
 */
@Table(name = "HelpInfo")
public class HelpInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id(column = "_id")
	public int _id;
	/**
	 * 照护条目id
	 */
	@Column
	private int item_id;
	/**
	 * 照护内容
	 */
	@Column
	private String nursing_content;
	/**
	 * Drawable resource shown beside the item.
	 */
	@Column
	private int icon;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getNursing_content() {
		return nursing_content;
	}

	public void setNursing_content(String nursing_content) {
		this.nursing_content = nursing_content;
	}

	public int getIcon() {
		return icon;
	}

}
