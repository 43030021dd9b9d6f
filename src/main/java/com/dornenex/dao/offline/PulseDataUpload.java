/*
 * Stores a pulse reading in its own PulseDataUpload table keyed by mId, with _id kept as an
 * ordinary column. Building one from a PulseDataDownload copies every shared field plus the
 * download's _id. pulse_id and pulse_number are private, so other classes reach them only through
 * the getters and setters.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PulseDataUpload")
public class PulseDataUpload extends BaseData{

    @Column
    public int _id;

    /**
     * The primary key here; _id only records the download row's key.
     */
    @Id
    public int mId = 0;  //主键

    /**
     * Starts at -1 until a server ID is copied in or set.
     */
    @Column
    private long pulse_id = -1l;

    @Column
    private int pulse_number; //脉搏次数

    public PulseDataUpload() {
        super();
    }
    /**
     * mId is not copied and keeps its default of 0.
     */
    public PulseDataUpload(PulseDataDownload down) {
        super();
        setPulse_id(down.getPulse_id());
        setOld_people_id(down.old_people_id);
        setOld_people_name(down.old_people_name);
        setAgency_id(down.agency_id);
        setAgency_name(down.agency_name);
        setPulse_number(down.getPulse_number());
        setInspect_dt(down.inspect_dt);
        setInspect_user_id(down.inspect_user_id);
        setInspect_user_name(down.inspect_user_name);
        setEntry_user_id(down.entry_user_id);
        setEntry_user_name(down.entry_user_name);
        setEntry_dt(down.entry_dt);
        setScene(down.scene);
        setApproval_status(down.approval_status);
        setReserved(down.reserved);
        setCreateTime(down.createTime);
        setUpdateTime(down.updateTime);
        set_id(down._id);
        scode = down.scode;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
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

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
