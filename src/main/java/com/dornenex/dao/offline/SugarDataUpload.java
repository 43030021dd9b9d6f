/*
 * Stores a blood sugar reading in the blood_sugar_upload table keyed by mId. Unlike the pressure
 * and pulse upload classes, it also implements BaseDataInterFace. Its base accessors use _id, the
 * copied download key, rather than mId, and report blood_sugar_id with the same column names as
 * SugarDataDownload. Building one from a download copies the reading, the shared BaseData fields
 * and the download's _id.
 */
package com.dornenex.dao.offline;

import com.dornenex.utils.LogUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "blood_sugar_upload")
public class SugarDataUpload extends BaseData implements BaseDataInterFace{

    @Column
    public int _id;

    /**
     * The primary key of this table; the download conversion leaves it untouched, so it stays 0
     * there.
     */
    @Id
    public int mId = 0;  //主键

    /**
     * Private and starting at -1; read it through getBlood_sugar_id.
     */
    @Column
    private long blood_sugar_id = -1l;

    @Column
    private double blood_sugar;//血糖

    public SugarDataUpload() {
        super();
    }

    public SugarDataUpload(SugarDataDownload down) {
        super();
        // Logs reserved twice, once from the field and once through getReserved, before copying.
        LogUtil.e("data",down.reserved + " " + down.getReserved());
        setBlood_sugar_id(down.getBlood_sugar_id());
        setOld_people_id(down.old_people_id);
        setOld_people_name(down.old_people_name);
        setAgency_id(down.agency_id);
        setAgency_name(down.agency_name);
        setBlood_sugar(down.getBlood_sugar());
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

    /**
     * Returns _id, not the primary key mId, so two upload rows copied from the same download row
     * report the same base key.
     */
    @Override
    public int getBase_id() {
        return _id;
    }

    @Override
    public void setBase_id(int _id) {
        this._id = _id;
    }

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
        // Returns the stored double as is.
        return blood_sugar;
    }

    @Override
    public double getVal2() {
        // Always 0, as blood sugar has one value.
        return 0;
    }


}
