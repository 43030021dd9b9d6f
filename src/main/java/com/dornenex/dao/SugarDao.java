/*
 * Stores sensor samples in SQLite, with one table per record named from its oldId, plus a shared
 * RecordItem table holding each record's group, device and reference value. The helper and
 * database handle are static: they are opened once and reused by every instance. getInstance
 * builds a new instance on each call; its constructor creates the sample table if missing, and
 * getInstance can also register the record. Each method, reads included, wraps its work in its own
 * begin/commit/end transaction on that shared handle.
 */
package com.dornenex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.bean.shebei.RefrenceData;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SugarDao {
	static DbOpenHelper openHelper = null;
	static SugarDao sugarDao = null;
	static SQLiteDatabase database = null;

	public static SugarDao getInstance(Context context, RecordItem item, boolean isOldsugar) {
		sugarDao = new SugarDao(context, item);

		if (isOldsugar) {
			saveRecord(item);
		}
		return sugarDao;
	}

	/**
	 * Builds a quoted SQLite identifier from 'l' plus oldId, with each double quote doubled. For
	 * example, oldId ab"c gives "lab""c", so the quote stays part of the name.
	 */
	private static String sampleTable(RecordItem item) {
		return "\"l" + String.valueOf(item.getOldId()).replace("\"", "\"\"") + "\"";
	}

	private SugarDao(Context context, RecordItem item) {
		// Only the first context opens the helper and database. Later instances reuse both
		// whatever context they pass.
		if (openHelper == null) {
			openHelper = DbOpenHelper.getInstance(context);
		}

		if (database == null) {
			database = openHelper.getDataBase();
		}
		database.beginTransaction();
		// Sample columns are read back by position: dataid, value, electric reading as text,
		// temperature, time in milliseconds, groupId, state.
		String createTable = "CREATE TABLE IF NOT EXISTS " + sampleTable(item)
				+ " (dataid integer,sampleValue integer,sampleElectric varchar(20),sampleTemperature integer,sampleTime long, groupId long,state integer)";
		database.execSQL(createTable);

		database.setTransactionSuccessful();
		database.endTransaction();

	}

	/**
	 * An empty list opens no transaction. Every row gets the record's groupId and state 1. The
	 * time is bound as its millisecond value, while the other fields go into the SQL text.
	 */
	public void save(List<SampleInfo> info, RecordItem item) {
		if (info.size() != 0) {
			database.beginTransaction();
			for (int i = 0; i < info.size(); i++) {
				String sql = "insert into "
						+ sampleTable(item)
						+ "(dataid,sampleValue,sampleElectric,sampleTemperature,sampleTime,groupId,state) values("
						+ info.get(i).getDataid() + "," + info.get(i).getSampleValue() + ","
						+ info.get(i).getSampleElectric() + "," + info.get(i).getSampleTemperature() + ",?,"
						+ item.getGroupId() + ",1)";
				Object[] args = { info.get(i).getSampleTime().getTime() };
				database.execSQL(sql, args);
				Log.d("saveOk", sql + info.get(i).getSampleTime().getTime());
			}
			database.setTransactionSuccessful();
			database.endTransaction();

		}
	}

	private Date getDate(String millis) {
		return new Date(Long.parseLong(millis));
	}

	/**
	 * 查询某一个记录最靠近参照时间的数据
	 * 
	 * @param item
	 * @param data
	 * @return
	 */
	public SampleInfo getRefrenceSample(RecordItem item, RefrenceData data) {
		// Returns the earliest sample of the group taken strictly after the reference time. With
		// no such row it returns an empty SampleInfo, not null.
		database.beginTransaction();
		String sql = "select * from " + sampleTable(item) + " where groupId = ? and sampleTime >? order by sampleTime asc limit 0,1";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { item.getGroupId() + "",
						data.getRefrenceTime().getTime() + "" });
		SampleInfo info = new SampleInfo();
		while (cursor.moveToNext()) {
			info.setDataid(cursor.getInt(0));
			info.setSampleValue(cursor.getInt(1));
			info.setSampleElectric(
					Double.parseDouble(cursor.getString(2)));
			info.setSampleTemperature(cursor.getInt(3));
			info.setSampleTime(new Date(cursor.getLong(4)));
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return info;
	}

	/**
	 * Overwrites reference value and time on every RecordItem row with this groupId. Zero matching
	 * rows is not an error.
	 */
	public void updateRecordRefrence(RecordItem item) {
		database.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("refrence_data", item.getRefrence_data());
		cv.put("refrence_time", item.getRefrence_time());
		String whereClause = "groupId = ?";
		String whereArgs[] = { item.getGroupId() + "" };
		database.update("RecordItem", cv, whereClause, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Static, so it relies on a constructor having opened the database first, as getInstance does.
	 * Repeated calls add at most one row per groupId, with reference value and time starting at 0.
	 */
	public static void saveRecord(RecordItem item) {
		if (checkRecord(item)) {
			Log.d("tag", "true");
		} else {
			Log.d("saveRecord", "pre--save" + item.getGroupId());

			database.beginTransaction();		
				database.execSQL(
						"insert into RecordItem(oldId,groupId,mac,refrence_data,refrence_time,state) values (?,?,?,?,?,?)",
						new Object[] { item.getOldId(), item.getGroupId(), item.getDeviceName(), 0, 0, 1 });			
			database.setTransactionSuccessful();
			database.endTransaction();
			Log.d("saveRecord", "end--save" + item.getGroupId());

		}
	}

	/**
	 * True when at least one row has the groupId. Both branches close the cursor and end the
	 * transaction before returning.
	 */
	public static boolean checkRecord(RecordItem item) {
		String sql = "select * from RecordItem where groupId = ?";
		database.beginTransaction();
		Cursor cursor = database.rawQuery(sql, new String[] { item.getGroupId() + "" });
		if (cursor.moveToNext()) {
			cursor.close();
			database.setTransactionSuccessful();
			database.endTransaction();
			return true;
		} else {
			cursor.close();
			database.setTransactionSuccessful();
			database.endTransaction();
			return false;
		}
	}

	/**
	 * oldId is matched by substring, so document number 42 also matches an oldId such as 1423.
	 * RecordItem's first five columns must stay oldId, groupId, mac, reference value and reference
	 * time.
	 */
	public List<RecordItem> getRecordList(OldPeople oldPeople, Context context) {
		database.beginTransaction();
		List<RecordItem> reList = new LinkedList<RecordItem>();
		String sql = "select * from RecordItem where oldId like ?";
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + oldPeople.getDocument_number() + "%" });
		while (cursor.moveToNext()) {
			RecordItem item = new RecordItem();
			item.setOldId(cursor.getString(0));
			item.setGroupId(cursor.getLong(1));
			item.setDeviceName(cursor.getString(2));
			item.setRefrence_data(cursor.getDouble(3));
			item.setRefrence_time(cursor.getLong(4));
			reList.add(item);
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return reList;
	}

	/**
	 * Has no ORDER BY, so which qualifying row comes back is left to SQLite. Returns null when
	 * none qualifies.
	 */
	public SampleInfo getSampleForRightTime(RecordItem item) {
		database.beginTransaction();
		String sql = "select * from " + sampleTable(item)
				+ " where groupId = ? and dataid > 960 and sampleTime > 1410149594000 limit 0,1";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { item.getGroupId()+ "" });
		SampleInfo info = null;
		if (cursor.moveToNext()) {
			info = new SampleInfo();
			info.setDataid(cursor.getInt(0));
			info.setSampleValue(cursor.getInt(1));
			info.setSampleElectric(
					Double.parseDouble(cursor.getString(2)));
			info.setSampleTemperature(cursor.getInt(3));
			// The time column is read as text and parsed as a long, so a non-numeric value throws
			// NumberFormatException.
			info.setSampleTime(getDate(cursor.getString(4)));
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return info;
	}

	/**
	 * Returns the lowest-dataid sample after the fixed time threshold, or null when none
	 * qualifies.
	 */
	public SampleInfo getSampleForfirst(RecordItem item) {
		LogUtil.e("item", item.toString());
			database.beginTransaction();
			String sql = "select * from " + sampleTable(item)
					+ " where groupId = ? and sampleTime > 1410149594000 order by dataid asc limit 0,1";
			Cursor cursor = database.rawQuery(sql, new String[] { item.getGroupId() + "" });
			SampleInfo info = null;
			if (cursor.moveToNext()) {
				info = new SampleInfo();
				info.setDataid(cursor.getInt(0));
				info.setSampleValue(cursor.getInt(1));
				info.setSampleElectric(
						Double.parseDouble(cursor.getString(2)));
				info.setSampleTemperature(cursor.getInt(3));
				info.setSampleTime(new Date(cursor.getLong(4)));
			}
			cursor.close();
			database.setTransactionSuccessful();
			database.endTransaction();
			return info;
	}

	/**
	 * Returns up to two samples with the highest dataids, newest first: for dataids 5, 6 and 7 it
	 * gives 7 then 6. Fewer rows give a shorter list, never null.
	 */
	public List<SampleInfo> getLast2Sample(RecordItem item) {
		List<SampleInfo> infos=new ArrayList<SampleInfo>();
		database.beginTransaction();
		String sql = "select * from " + sampleTable(item)
				+ " where groupId = ?  and sampleTime > 1410149594000 order by dataid desc limit 0,2";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { item.getGroupId()+ "" });
		while (cursor.moveToNext()) {
			SampleInfo info = new SampleInfo();
			info.setDataid(cursor.getInt(0));
			info.setSampleValue(cursor.getInt(1));
			info.setSampleElectric(
					Double.parseDouble(cursor.getString(2)));
			info.setSampleTemperature(cursor.getInt(3));
			info.setSampleTime(getDate(cursor.getString(4)));
			infos.add(info);
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return infos;
	}
	/**
	 * 获取某一条记录的最后一条数据
	 * @param item
	 * @return
	 */
	public SampleInfo getlastSample(RecordItem item) {
		// Has no time filter. Returns null for a group with no rows, unlike getFirstSample.
		database.beginTransaction();
		SampleInfo info = null;
		String sql = "select * from " + sampleTable(item) + " where groupId = ? order by dataid desc limit 0,1";
		Cursor cursor = database.rawQuery(sql, new String[] { item.getGroupId() + "" });
		while (cursor.moveToNext()) {
			info = new SampleInfo();
			info.setDataid(cursor.getInt(0));
			info.setSampleValue(cursor.getInt(1));
			info.setSampleElectric(
					Double.parseDouble(cursor.getString(2)));
			info.setSampleTemperature(cursor.getInt(3));
			info.setSampleTime(getDate(cursor.getString(4)));

		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return info;
	}
	/**
	 * 获取某一条记录的第一条数据
	 * @param item
	 * @return
	 */
	public SampleInfo getFirstSample(RecordItem item) {
		// With no ORDER BY, the row returned is whichever SQLite yields first. An empty group
		// gives a blank SampleInfo rather than null.
		database.beginTransaction();
		String sql = "select * from " + sampleTable(item) + " where groupId = ? limit 0,1";
		Cursor cursor = database.rawQuery(sql, new String[] { item.getGroupId() + "" });
		SampleInfo info = new SampleInfo();
		while (cursor.moveToNext()) {
			info.setDataid(cursor.getInt(0));
			info.setSampleValue(cursor.getInt(1));
			info.setSampleElectric(
					Double.parseDouble(cursor.getString(2)));
			info.setSampleTemperature(cursor.getInt(3));
			info.setSampleTime(getDate(cursor.getString(4)));
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return info;
	}

	/**
	 * Logs dataid and state (columns 0 and 6) for every row of the record's table across all
	 * groups. The returned list is always empty.
	 */
	public List<RecordItem> printList(RecordItem items) {
		database.beginTransaction();
		List<RecordItem> reList = new ArrayList<RecordItem>();
		String sql = "select * from " + sampleTable(items);
		Cursor cursor = database.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			LogUtil.d("list", cursor.getInt(0) + " " + cursor.getInt(6));
		}
		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return reList;
	}

	/**
	 * Uses the same positional mapping as getRecordList, over every RecordItem row with no filter.
	 */
	public List<RecordItem> getAllRecord() {
		database.beginTransaction();
		List<RecordItem> reList = new ArrayList<RecordItem>();
		String sql = "select * from RecordItem";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			RecordItem item = new RecordItem();
			item.setOldId(cursor.getString(0));
			item.setGroupId(cursor.getLong(1));
			item.setDeviceName(cursor.getString(2));
			item.setRefrence_data(cursor.getDouble(3));
			item.setRefrence_time(cursor.getLong(4));
			reList.add(item);
		}

		cursor.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		return reList;
	}

	/**
	 * Makes the same update as updateRecordRefrence: it changes existing rows and inserts nothing.
	 */
	public void insertRefData(RecordItem item) {
		database.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("refrence_data", item.getRefrence_data());
		cv.put("refrence_time", item.getRefrence_time());

		String whereClause = "groupId = ?";
		String whereArgs[] = { item.getGroupId() + "" };
		database.update("RecordItem", cv, whereClause, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes the RecordItem row, then deletes the group's samples in a second transaction. The
	 * sample table itself is kept.
	 */
	public void deleteRecord(RecordItem item) {
		database.beginTransaction();
		String whereClause = "groupId=?";
		String whereArgs[] = { item.getGroupId() + "" };
		database.delete("RecordItem", whereClause, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
		deleteSample(item);

	}

	/**
	 * Deletes only this group's rows, so other groups stored in the same oldId table keep theirs.
	 */
	public void deleteSample(RecordItem item) {
		database.beginTransaction();
		String sql = "delete from " + sampleTable(item) + " where groupId = ?";
		database.execSQL(sql, new Object[] { item.getGroupId() });
		database.setTransactionSuccessful();
		database.endTransaction();
	}
}
