/*
 * Reads and updates per-person sample tables and the RecordItem table in one SQLite database,
 * opened once through DbOpenHelper and kept in static fields behind the getInstance singleton.
 * Sample rows move from state 1 to state 2: getSendSample lists a group's state-1 samples, and the
 * updateSample methods mark given ids as state 2, so those rows drop out of later getSendSample
 * results. Each method begins, marks successful and ends its own transaction.
 */
package com.dornenex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendDao implements Serializable {

    private static final long serialVersionUID = 1L;

    static DbOpenHelper openHelper;

    static SendDao sendDao = null;

    static SQLiteDatabase database = null;

    private SendDao(Context context) {
        openHelper = DbOpenHelper.getInstance(context);
        // The database handle is taken once and shared by every later call.
        if (database == null) {
            database = openHelper.getDataBase();
        }
    }

    /**
     * The context is used only when the first instance is built; later calls return that instance.
     */
    public static SendDao getInstance(Context context) {
        if (sendDao == null) {
            sendDao = new SendDao(context);
        }
        return sendDao;
    }

    /**
     * Builds the quoted table name "l" plus oldId, doubling any double quote inside it so the id
     * cannot end the quoted name early; oldId 12 gives "l12", and a"b gives "la""b".
     */
    private static String sampleTable(String oldId) {
        return "\"l" + String.valueOf(oldId).replace("\"", "\"\"") + "\"";
    }


    /**
     * Returns one page of a group's samples: begin is the row offset and size the row count, so
     * begin 20 and size 10 give the 21st to 30th matching rows, in the table's own order since
     * there is no order by clause.
     */
    public List<SampleInfo> getSampleList(int begin, int size, RecordItem record) {
        List<SampleInfo> list = new ArrayList<SampleInfo>();
        database.beginTransaction();
        String sql
                = "select * from "
                + sampleTable(record.getOldId())
                + " where groupId = ? limit ?,?";
        Cursor cursor
                = database.rawQuery(
                sql,
                new String[]
                        {
                                record.getGroupId() + "",
                                begin + "",
                                size + ""
                        });
        while (cursor.moveToNext()) {
            SampleInfo sampleInfo = new SampleInfo();
            // Sample columns are read by position: dataid, sampleValue, sampleElectric stored as
            // text and parsed with Double.parseDouble, temperature, and time as epoch
            // milliseconds.
            sampleInfo.setDataid(cursor.getInt(0));
            sampleInfo.setSampleValue(cursor.getInt(1));
            sampleInfo.setSampleElectric(Double.parseDouble(cursor.getString(2)));
            sampleInfo.setSampleTemperature(cursor.getInt(3));
            sampleInfo.setSampleTime(new Date(cursor.getLong(4)));
            list.add(sampleInfo);
        }
        cursor.close();
        // Without setTransactionSuccessful, endTransaction would roll back instead of committing.
        database.setTransactionSuccessful();
        database.endTransaction();

        Log.d("list", list.size() + "");
        return list;
    }

    /**
     * Returns the first sample of the group whose time is later than the reference time, or null
     * if none matches.
     */
    public SampleInfo getSampleDataToCaculate(RecordItem record) {
        database.beginTransaction();
        String sql
                = "select * from "
                + sampleTable(record.getOldId())
                + " where groupId = ? and sampleTime>? order by sampleTime asc limit 0,1";
        // The reference time is bound as text and compared with sampleTime; ascending order with
        // limit 0,1 picks the earliest sample after it.
        Cursor cursor
                = database.rawQuery(
                sql,
                new String[]
                        {
                                record.getGroupId() + "",
                                record.getRefrence_time() + ""
                        });

        SampleInfo sampleInfo = null;
        if (cursor.moveToNext()) {
            sampleInfo = new SampleInfo();
            sampleInfo.setDataid(cursor.getInt(0));
            sampleInfo.setSampleValue(cursor.getInt(1));
            sampleInfo.setSampleElectric(Double.parseDouble(cursor.getString(2)));
            sampleInfo.setSampleTemperature(cursor.getInt(3));
            sampleInfo.setSampleTime(new Date(cursor.getLong(4)));
        }
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return sampleInfo;
    }

    /**
     * Lists the group's samples still in state 1 with a dataid above 0, lowest dataid first; these
     * are the rows the update methods later move to state 2.
     */
    public List<SampleInfo> getSendSample(RecordItem item) {
        LogUtil.e("item", "" + item);
        database.beginTransaction();
        String sql = "select * from "
                + sampleTable(item.getOldId()) + " " +
                "where groupId = ? and dataid > 0 and state = 1 order by dataid asc";
        List<SampleInfo> sampleList = new ArrayList<SampleInfo>();
        Cursor cursor2
                = database.rawQuery(
                sql,
                new String[]
                        {
                                item.getGroupId() + ""
                        });
        while (cursor2.moveToNext()) {
            SampleInfo sinfo = new SampleInfo();
            sinfo.setDataid(cursor2.getInt(0));
            sinfo.setSampleValue(cursor2.getInt(1));
            sinfo.setSampleElectric(Double.parseDouble(cursor2.getString(2)));
            sinfo.setSampleTemperature(cursor2.getInt(3));
            // Here the time column is read as a string and parsed as a long, giving the same
            // milliseconds value as the getLong reads above.
            sinfo.setSampleTime(getDate(cursor2.getString(4)));
            // Column 6 is only logged, next to the dataid.
            LogUtil.d("sampleInfo", cursor2.getInt(6) + " " + cursor2.getInt(0));
            sampleList.add(sinfo);
        }
        cursor2.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return sampleList;
    }

    private Date getDate(String string) {
        return new Date(Long.parseLong(string));
    }

    /**
     * Loads every RecordItem row with a refrence_time above 0, ordered by groupId, mapping columns
     * 0 to 4 to oldId, groupId, device name, refrence_data and refrence_time.
     */
    public List<RecordItem> getRecordToSend() {
        database.beginTransaction();
        String sql = "select * from RecordItem where refrence_time > 0 order by groupId asc";
        List<RecordItem> reList = new ArrayList<RecordItem>();

        Cursor cursor = database.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            RecordItem item = new RecordItem();
            item.setOldId(cursor.getString(0));
            item.setGroupId(cursor.getLong(1));
            item.setDeviceName(cursor.getString(2));
            item.setRefrence_data(cursor.getDouble(3));
            item.setRefrence_time(cursor.getLong(4));

            reList.add(item);
        }
        LogUtil
                .d("reList", "select * from RecordItem where refrence_time > 0 and state=1 order by groupId asc");
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return reList;
    }

    /**
     * Loads RecordItem rows in state 1 ordered by dataid, with the same column mapping as
     * getRecordToSend.
     */
    public List<RecordItem> getRecordToTest() {
        database.beginTransaction();
        String sql = "select * from RecordItem where state=1 order by dataid asc";
        List<RecordItem> reList = new ArrayList<RecordItem>();

        Cursor cursor = database.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {

            String oldId = cursor.getString(0);
            long groupId = cursor.getLong(1);
            String mac = cursor.getString(2);
            RecordItem item = new RecordItem();
            item.setGroupId(groupId);
            item.setOldId(oldId);
            item.setDeviceName(mac);
            item.setRefrence_data(cursor.getDouble(3));
            item.setRefrence_time(cursor.getLong(4));
            Log.d("item", item.toString());
            reList.add(item);
        }

        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return reList;
    }

    /**
     * Marks one sample of the record's group as state 2; groupId and dataid are numbers
     * concatenated into the SQL, while the table name goes through sampleTable.
     */
    public void updateSample(RecordItem info, int dataid) {
        database.beginTransaction();
        String sqlupdate = "update "
                + sampleTable(info.getOldId())
                + " set state=2 where groupId = "
                + info.getGroupId()
                + " and dataid ="
                + dataid;

        database.execSQL(sqlupdate);
        LogUtil.d("update", sqlupdate);
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    public void updateSamples(RecordItem info, List<SampleInfo> sendSample) {
        // A null or empty list returns before any transaction starts.
        if (sendSample == null || sendSample.size() == 0) {
            return;
        }
        // One transaction covers the whole batch, so the updates commit together.
        database.beginTransaction();
        for (int i = 0; i < sendSample.size(); i++) {
            String sqlupdate = "update "
                    + sampleTable(info.getOldId())
                    + " set state=2 where groupId = "
                    + info.getGroupId()
                    + " and dataid ="
                    + sendSample.get(i).getDataid();

            database.execSQL(sqlupdate);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Marks every sample of the group with a dataid from start to end, both included, as state 2;
     * start 5 and end 8 cover ids 5, 6, 7 and 8, and a start above end matches nothing.
     */
    public void updateSample(RecordItem info, int start, int end) {

        database.beginTransaction();
        String sqlupdate = "update "
                + sampleTable(info.getOldId())
                + " set state=2 where groupId = "
                + info.getGroupId()
                + " and dataid >= " + start + " and dataid <=" + end;

        database.execSQL(sqlupdate);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void delete() {
        database.beginTransaction();
        database.getPath();
        String sqlupdate = "drop all tables";

        database.execSQL(sqlupdate);
        database.setTransactionSuccessful();
        database.endTransaction();

    }

}
