/*
 * Holds a blood pressure reading in its own PressureDataUpload table, with the same reading fields
 * as PressureDataDownload. Its primary key is mId, while _id is an ordinary column. Converting
 * from a download record copies that record's local key into _id, so an upload row keeps the key
 * of the download row it came from.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PressureDataUpload")
public class PressureDataUpload extends BaseData {

    /**
     * A plain column that holds a download row's local key, not this table's key.
     */
    @Column
    public int _id;


    /**
     * The primary key of this table, independent of the _id column above.
     */
    @Id
    public int mId = 0;  //主键


    /**
     * 血压ID
     **/
    @Column
    public long blood_pressure_id = -1l;

    @Column
    public int high_blood_pressure; //收缩压

    @Column
    public int low_blood_pressure; //舒张压

    public int getHigh_blood_pressure() {
        return high_blood_pressure;
    }

    public void setHigh_blood_pressure(int high_blood_pressure) {
        this.high_blood_pressure = high_blood_pressure;
    }


    public PressureDataUpload() {
        super();
    }

    public int getLow_blood_pressure() {
        return low_blood_pressure;
    }

    public void setLow_blood_pressure(int low_blood_pressure) {
        this.low_blood_pressure = low_blood_pressure;
    }

    public long getBlood_pressure_id() {
        return blood_pressure_id;
    }

    public void setBlood_pressure_id(long blood_pressure_id) {
        this.blood_pressure_id = blood_pressure_id;
    }

    /**
     * Copies every field of the download record, including its _id, which becomes a plain column
     * here; mId stays 0.
     */
    public PressureDataUpload(PressureDataDownload down) {
        super();
        setBlood_pressure_id(down.blood_pressure_id);
        setOld_people_id(down.old_people_id);
        setOld_people_name(down.old_people_name);
        setAgency_id(down.agency_id);
        setAgency_name(down.agency_name);
        setHigh_blood_pressure(down.high_blood_pressure);
        setLow_blood_pressure(down.low_blood_pressure);
        setInspect_dt(down.inspect_dt);
        setScene(down.scene);
        setInspect_user_id(down.inspect_user_id);
        setInspect_user_name(down.inspect_user_name);
        setEntry_user_id(down.entry_user_id);
        setEntry_user_name(down.entry_user_name);
        setEntry_dt(down.entry_dt);
        setApproval_status(down.approval_status);
        setCreateTime(down.createTime);
        setUpdateTime(down.updateTime);
        setReserved(down.reserved);
        set_id(down._id);
        scode = down.scode;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
