/*
 * Maps one blood pressure reading to the PressureDataDownload table through xUtils annotations. It
 * exposes the reading through BaseDataInterFace, whose accessors return the values and the column
 * names for the server ID, timestamps and approval status. A reading can be built from a
 * PressureDataUpload, copying the shared BaseData fields plus both pressures. The local _id is not
 * copied and keeps its default of 0.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 血压
 */
@Table(name = "PressureDataDownload")
public class PressureDataDownload extends BaseData implements BaseDataInterFace{

    /**
     * This is the table's primary key, stored in the column named "_id". getBase_id and setBase_id
     * work on this same field.
     */
    @Id(column = "_id")
    public int _id;  //主键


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

    public int getLow_blood_pressure() {
        return low_blood_pressure;
    }

    public void setLow_blood_pressure(int low_blood_pressure) {
        this.low_blood_pressure = low_blood_pressure;
    }

    public PressureDataDownload() {
        super();
    }

    public long getBlood_pressure_id() {
        return blood_pressure_id;
    }

    /**
     * Copies the upload record field by field, with scode assigned directly rather than through a
     * setter. The pressures are copied as ints unchanged, so 130/85 stays 130 and 85.
     */
    public PressureDataDownload(PressureDataUpload up) {
        super();
        setBlood_pressure_id(up.blood_pressure_id);
        setOld_people_id(up.old_people_id);
        setOld_people_name(up.old_people_name);
        setAgency_id(up.agency_id);
        setAgency_name(up.agency_name);
        setHigh_blood_pressure(up.high_blood_pressure);
        setLow_blood_pressure(up.low_blood_pressure);
        setInspect_dt(up.inspect_dt);
        setScene(up.scene);
        setInspect_user_id(up.inspect_user_id);
        setInspect_user_name(up.inspect_user_name);
        setEntry_user_id(up.entry_user_id);
        setEntry_user_name(up.entry_user_name);
        setEntry_dt(up.entry_dt);
        setApproval_status(up.approval_status);
        setCreateTime(up.createTime);
        setUpdateTime(up.updateTime);
        setReserved(up.reserved);
        scode = up.scode;
    }
    public void setBlood_pressure_id(long blood_pressure_id) {
        this.blood_pressure_id = blood_pressure_id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Prints only the local key, the server ID and the two pressures, under the label
        // PressureDataOffLine rather than the class name.
        return "PressureDataOffLine [_id=" + _id + ", blood_pressure_id="
                + blood_pressure_id + ", high_blood_pressure="
                + high_blood_pressure + ", low_blood_pressure="
                + low_blood_pressure + "]";
    }

    @Override
    public int getBase_id() {
        return _id;
    }

    @Override
    public void setBase_id(int _id) {
        this._id = _id;
    }

    /**
     * Returns the server-side ID, not the local _id; getBaseIDStr names its column.
     */
    @Override
    public long getBaseId() {
        return blood_pressure_id;
    }

    @Override
    public long getBaseUpdateTime() {
        return updateTime;
    }

    @Override
    public long getBaseCreaTime() {
        return createTime;
    }

    /**
     * Each *Str method returns the name of the column that holds the value the matching getter
     * returns.
     */
    @Override
    public String getBaseIDStr() {
        return "blood_pressure_id";
    }

    @Override
    public String getBaseUpdateTimeStr() {
        return "updateTime";
    }

    @Override
    public String getBaseCreateTimeStr() {
        return "createTime";
    }

    @Override
    public String getBaseApproval_statusStr() {
        return "approval_status";
    }

    /**
     * Returns the systolic pressure widened to double, while getVal2 gives the diastolic value, so
     * a 120/80 reading returns 120.0 and 80.0.
     */
    @Override
    public double getVal1() {
        return high_blood_pressure;
    }

    @Override
    public double getVal2() {
        return low_blood_pressure;
    }

}
