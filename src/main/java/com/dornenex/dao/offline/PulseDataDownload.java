/*
 * Maps one pulse reading to the PulseDataDownload table via xUtils annotations. It exposes the
 * reading through BaseDataInterFace, which reports a server ID, timestamps, their column names and
 * up to two numeric values. A reading can be rebuilt from a PulseDataUpload, whose reading fields
 * are private and so are read through getters.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 脉搏
 */
@Table(name = "PulseDataDownload")
public class PulseDataDownload extends BaseData implements BaseDataInterFace{

    /**
     * The local primary key, in column "_id"; the same field backs getBase_id and setBase_id.
     */
    @Id(column = "_id")
    public int _id;  //主键

    @Column
    public long pulse_id = -1l;

    @Column
    public int pulse_number; //脉搏次数

    public PulseDataDownload() {
        super();
    }

    /**
     * Unlike the blood pressure version, this copy also takes the upload's _id, so a reading
     * copied back from PulseDataUpload keeps its local key.
     */
    public PulseDataDownload(PulseDataUpload up) {
        super();
        setPulse_id(up.getPulse_id());
        setOld_people_id(up.old_people_id);
        setOld_people_name(up.old_people_name);
        setAgency_id(up.agency_id);
        setAgency_name(up.agency_name);
        setPulse_number(up.getPulse_number());
        setInspect_dt(up.inspect_dt);
        setInspect_user_id(up.inspect_user_id);
        setInspect_user_name(up.inspect_user_name);
        setEntry_user_id(up.entry_user_id);
        setEntry_user_name(up.entry_user_name);
        setEntry_dt(up.entry_dt);
        setScene(up.scene);
        setApproval_status(up.approval_status);
        setReserved(up.reserved);
        setCreateTime(up.createTime);
        setUpdateTime(up.updateTime);
        set_id(up._id);

        scode = up.scode;
    }
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getPulse_id() {
        return pulse_id;
    }
    public void setPulse_id(long pulse_id) {
        this.pulse_id = pulse_id;
    }
    public int getPulse_number() {
        return pulse_number;
    }
    public void setPulse_number(int pulse_number) {
        this.pulse_number = pulse_number;
    }
    @Override
    public String toString() {
        // Prints only the local key, the server ID and the beat count.
        return "PulseDataDownload [_id=" + _id + ", pulse_id=" + pulse_id
                + ", pulse_number=" + pulse_number + "]";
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
     * Returns pulse_id, the server ID, which stays at -1 until set.
     */
    @Override
    public long getBaseId() {
        return pulse_id;
    }

    @Override
    public long getBaseUpdateTime() {
        return updateTime;
    }

    @Override
    public long getBaseCreaTime() {
        return createTime;
    }

    @Override
    public String getBaseIDStr() {
        return "pulse_id";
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
     * Returns the beat count as a double, so a count of 72 returns 72.0.
     */
    @Override
    public double getVal1() {
        return pulse_number;
    }

    /**
     * A pulse has one value, so the second value is always 0.
     */
    @Override
    public double getVal2() {
        return 0;
    }
}
