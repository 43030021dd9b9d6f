package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row per sync request that was put off (no wifi, or a sync already running). The rows are
 * counted to decide when to sync and cleared when a sync starts.
 */
@Table(name = "syncIndex")
public class SyncIndex {

	@Id(column = "_id")
	public int _id;
	/**
	 * When the request was put off.
	 */
	@Column
	private long time;

	public SyncIndex() {
		time = System.currentTimeMillis();
	}

}
