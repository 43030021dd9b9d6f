/*
 * Maps one blood sugar reading to the sugar_data_download table and exposes it through
 * BaseDataInterFace. Unlike pulse, the reading is a double, so getVal1 returns it unchanged. A
 * reading can be rebuilt from a SugarDataUpload, copying the reading, the shared BaseData fields
 * and the upload's _id.
 */
package com.dornenex.dao.offline;

import com.dornenex.utils.LogUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 血糖
 */
@Table(name = "sugar_data_download")
public class SugarDataDownload extends BaseData implements BaseDataInterFace {

    /**
     * The local primary key, in column "_id", also read and written by getBase_id and setBase_id.
     */
    @Id(column = "_id")
    public int _id;  //主键

    @Column
    public long blood_sugar_id = -1l;

    @Column
    public double blood_sugar;//血糖

    public SugarDataDownload() {
        super();
    }


    public SugarDataDownload(SugarDataUpload up) {
        super();
        // Logs the incoming reserved value at error level before any field is copied.
        LogUtil.e("reserved",up.reserved);
        setBlood_sugar_id(up.getBlood_sugar_id());
        setOld_people_id(up.old_people_id);
        setOld_people_name(up.old_people_name);
        setAgency_id(up.agency_id);
        setAgency_name(up.agency_name);
        setBlood_sugar(up.getBlood_sugar());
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
        setReserved(up.reserved);
        scode = up.scode;
    }

    public long getBlood_sugar_id() {
        return blood_sugar_id;
    }
    public void setBlood_sugar_id(long blood_sugar_id) {
        this.blood_sugar_id = blood_sugar_id;
    }
    public double getBlood_sugar() {
        return blood_sugar;
    }
    public void setBlood_sugar(double blood_sugar) {
        this.blood_sugar = blood_sugar;
    }
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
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
     * Returns the server ID blood_sugar_id, which is -1 until set, rather than the local _id.
     */
    @Override
    public long getBaseId() {
        return blood_sugar_id;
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
        // The column name for the value getBaseId returns.
        return "blood_sugar_id";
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

    @Override
    public double getVal1() {
        // A reading of 6.5 is returned as 6.5, with no rounding or conversion.
        return blood_sugar;
    }

    /**
     * Blood sugar has a single value, so the second one is always 0.
     */
    @Override
    public double getVal2() {
        return 0;
    }
}
