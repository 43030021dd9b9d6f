package com.dornenex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The glucose-monitor database: the RecordItem table (one row per monitoring record) and one
 * sample table per elder, "l" + oldId, which SugarDao creates when it is first needed.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "sugar.db";
	private static final int DB_VERSION = 1;

	private static DbOpenHelper instance = null;

	private DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	public SQLiteDatabase getDataBase() {
		return getWritableDatabase();
	}

	/**
	 * SugarDao and SendDao read RecordItem by column position: oldId, groupId, mac,
	 * refrence_data, refrence_time, then state.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS RecordItem (oldId varchar(50), groupId long, mac varchar(50),"
				+ " refrence_data double, refrence_time long, state integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
