package com.dornenex.dao.offline;

import android.content.Context;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method goes through the static db and mContext, so both must be assigned before the first
 * call. All instances share them.
 */
public class BodyDataDao implements Serializable {
    public static DbUtils db = null;
    static Context mContext;

    /**
     * 通过老人id分页查找血压下载数据，根据inspect_dt降序排序
     */
    public List<PressureDataDownload> queryBloodPRessureDataBypage(String old_people_id, int currentPage, int PageSize) {
        // currentPage is 1-based: with PageSize 20, page 1 gives offset 0 and page 3 gives offset
        // 40. Page 0 would give a negative offset.
        int index = (currentPage - 1) * PageSize;
        List<PressureDataDownload> list = null;

        try {
            // Only records inspected after the stored newest time are returned, newest first. On
            // DbException the result is null, so callers must handle null.
            list = db.findAll(Selector.from(PressureDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime())).orderBy("inspect_dt",
                    true).limit(PageSize).offset(index));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找本地上传表中血压记录
     */
    public List<PressureDataUpload> getPressureUploadDatas(int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<PressureDataUpload> list = null;
        try {
            // Returns the whole upload queue page by page, newest inspect_dt first, with no filter
            // by person. null on DbException.
            list = db.findAll(Selector.from(PressureDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null) {
                LogUtil.i("tag", "查找上传血压记录数" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传血压记录数错误" + e.getMessage());
        }
        return list;
    }

    /**
     * 查询所有血压
     */
    public List<PressureDataDownload> queryAllBloodPressure() {
        List<PressureDataDownload> list = null;
        try {
            // Returns every stored pressure record for every agency and person.
            list = db.findAll(PressureDataDownload.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存血压下載数据
     */
    public int saveDownloadPressureData(List<PressureDataDownload> pressureDatas) {
        List<PressureDataDownload> list = new ArrayList<>();
        PressureDataDownload download = findPressureMaxUpdateTimeData();
        if (pressureDatas != null) {
            for (int i = 0; i < pressureDatas.size(); i++) {
                // Records created after the newest local update for this agency are taken as new
                // and queued for one batch insert without a lookup. Others are matched by
                // blood_pressure_id. This relies on at least one stored record for the current
                // agency, since download is dereferenced for every element.
                if (download.getUpdateTime() < pressureDatas.get(i).getCreateTime()) {
                    list.add(pressureDatas.get(i));
                } else if (download.getUpdateTime() > pressureDatas.get(i).getCreateTime()) {
                    try {
                        PressureDataDownload pressure_down = db
                                .findFirst(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_pressure_id())));
                        if (pressure_down == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            // Copying the stored row's _id makes update overwrite that row instead
                            // of adding a second copy. Only the listed columns are written.
                            pressureDatas.get(i).set_id(pressure_down.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "high_blood_pressure", "low_blood_pressure");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        // A failed lookup or update here aborts the whole call with 0. Rows
                        // updated earlier in the loop stay changed and nothing is batch-inserted.
                        // In the equal-time branch below, the error is only printed and the loop
                        // goes on.
                        return 0;
                    }
                } else {
                    try {
                        PressureDataDownload pressureData = db
                                .findFirst(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_pressure_id())));
                        if (pressureData == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            pressureDatas.get(i).set_id(pressureData.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "high_blood_pressure", "low_blood_pressure");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // saveAll runs only when something was queued. An empty or null input returns 1.
        if (list.size() != 0) {
            try {
                db.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;

    }

    /**
     * 查找当前机构下updateTime最大的血压记录
     */
    public PressureDataDownload findPressureMaxUpdateTimeData() {
        PressureDataDownload data = null;
        try {
            // Descending updateTime makes findFirst return the latest record for the agency id
            // stored in preferences, or null if none exists.
            data = db.findFirst(Selector.from(PressureDataDownload.class).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("updateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 删除上传表中血压
     */
    public void deletePressureUploadData(List<PressureDataUpload> list) {
        try {
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载表无id的血压
     */
    public void deletePressureDownloadDataNoId() {
        try {
            // -1 in blood_pressure_id marks records entered locally that have no server id yet.
            List<PressureDataDownload> list = db.findAll(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", -1));
            db.deleteAll(list);
            LogUtil.i("tag", "删除下载表无id血压成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id血压失败");
        }
    }

    /***
     * 保存血糖下载表数据
     */
    public int saveSugarDatadown(List<SugarDataDownload> pressureDatas) {
        List<SugarDataDownload> list = new ArrayList<>();
        SugarDataDownload sugarDown = findSugarMaxUpdateTimeData();
        if (pressureDatas != null) {
            for (int i = 0; i < pressureDatas.size(); i++) {
                // Same rule as the pressure save, keyed by blood_sugar_id. It relies on
                // findSugarMaxUpdateTimeData returning a record for the current agency.
                if (sugarDown.getUpdateTime() < pressureDatas.get(i).getCreateTime()) {
                    list.add(pressureDatas.get(i));
                } else if (sugarDown.getUpdateTime() > pressureDatas.get(i).getCreateTime()) {
                    try {
                        SugarDataDownload sugar_down = db
                                .findFirst(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_sugar_id())));
                        if (sugar_down == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            pressureDatas.get(i).set_id(sugar_down.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "blood_sugar");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }
                } else {
                    try {
                        SugarDataDownload SugarData = db
                                .findFirst(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_sugar_id())));

                        if (SugarData == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            pressureDatas.get(i).set_id(SugarData.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "blood_sugar");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            }
        }
        if (list.size() != 0) {
            try {
                db.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;
    }

    /**
     * 获取血糖
     */
    public SugarDataDownload getSugarData() {
        SugarDataDownload sugarDataDownload = null;
        try {
            // Returns an arbitrary first row of the table with no filter, or null when the table
            // is empty.
            sugarDataDownload = db.findFirst(SugarDataDownload.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sugarDataDownload;
    }

    /**
     * 保存录入的血糖到下载表，再以最新的下载记录生成上传记录
     */
    public int saveSugarDataUpload(SugarDataUpload sugar) {
        try {
            // The download row is saved first. The highest _id is then read back so the upload
            // copy is built from the row as the database stored it, including its assigned _id.
            // This assumes no other insert lands between the two statements.
            db.save(new SugarDataDownload(sugar));
            List<SugarDataDownload> list = db.findAll(Selector.from(SugarDataDownload.class).orderBy("_id", true).limit(1));
            SugarDataUpload sugarUpload = new SugarDataUpload(list.get(0));
            db.save(sugarUpload);
            return 1;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 修改血糖下载记录并同步到上传表
     */
    public int ChangeDownLoad(SugarDataDownload sugar) {
        LogUtil.e("down", sugar.getReserved() + "-------------");
        try {
            db.update(sugar, "inspect_user_id", "inspect_user_name", "blood_sugar", "inspect_dt", "reserved");
            // A record with a server id is matched in the upload table by blood_sugar_id. A
            // local-only record (-1) has no such id, so it is matched by the download row's _id.
            if (sugar.getBlood_sugar_id() != -1) {
                SugarDataUpload upload = db.findFirst(Selector.from(SugarDataUpload.class).where("blood_sugar_id", "=", Long.valueOf(sugar.getBlood_sugar_id())));
                SugarDataUpload sugarDataUpload = new SugarDataUpload(sugar);
                if (upload != null) {
                    // Taking the upload row's own key makes update target that row. Without a
                    // match a new upload row is saved, so an edit always leaves exactly one
                    // pending upload for the record.
                    sugarDataUpload.setmId(upload.getmId());
                    db.update(sugarDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "blood_sugar");
                } else if (upload == null) {
                    db.save(sugarDataUpload);
                }
            } else if (sugar.getBlood_sugar_id() == -1) {
                SugarDataUpload upload = db.findFirst(Selector.from(SugarDataUpload.class).where("_id", "=", sugar.get_id()));
                SugarDataUpload sugarDataUpload = new SugarDataUpload(sugar);
                LogUtil.e("up", sugarDataUpload.getReserved());
                if (upload != null) {
                    sugarDataUpload.setmId(upload.getmId());
                    db.update(sugarDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "blood_sugar");
                } else {
                    db.save(sugarDataUpload);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 通过老人id分页查找血糖下载数据，根据inspect_dt降序排序
     */
    public List<SugarDataDownload> getSugarDataByPage(String old_people_id, int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<SugarDataDownload> list = null;
        try {
            list = db.findAll(Selector.from(SugarDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime()))
                    .orderBy("inspect_dt", true).limit(PageSize).offset(index));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找上传表中的血糖记录
     */
    public List<SugarDataUpload> getSugarUploadDatas(int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<SugarDataUpload> list = null;
        try {
            list = db.findAll(Selector.from(SugarDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null) {
                LogUtil.i("tag", "查找上传血糖记录数" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传血糖记录错误" + e.getMessage());
        }
        return list;
    }

    /**
     * 查找当前机构下updateTime最大的血糖记录
     */
    public SugarDataDownload findSugarMaxUpdateTimeData() {
        SugarDataDownload data = null;
        try {
            data = db.findFirst(Selector.from(SugarDataDownload.class).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("updateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查找当前机构下更新时间最大的记录
     *
     * @param data 用于确定表和更新时间列的实例
     */
    public <T> T findMaxUpdateTimeData(T data) {
        T data1 = null;
        try {
            // data is used only for its class and its update-time column name; its field values
            // are not read. It must implement BaseDataInterFace or the casts throw
            // ClassCastException. Rows whose update time is 10 or less are excluded.
            data1 = db.findFirst(Selector.from(data.getClass()).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .where(((BaseDataInterFace) data).getBaseUpdateTimeStr(), ">", 10).orderBy(((BaseDataInterFace) data).getBaseUpdateTimeStr(), true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data1;
    }

    /**
     * 删除血糖记录
     */
    public int deleteSugarData(int _id) {
        try {
            // Both tables are cleared by the same _id, so the caller passes the id shared by the
            // download row and its upload copy.
            db.execNonQuery("delete from " + "blood_sugar_upload" + " where " + "_id" + "=" + _id);
            db.execNonQuery("delete from " + "sugar_data_download" + " where " + "_id" + "=" + _id);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;

        }
        return 1;
    }

    /**
     * 删除上传表的血糖记录
     */
    public void deleteSugarUploadData(List<SugarDataUpload> list) {
        try {
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载表无id的血糖
     */
    public void deleteSugarDataNOID() {
        try {
            // -1 in blood_sugar_id marks locally entered records without a server id.
            List<SugarDataDownload> list = db.findAll(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", -1));
            db.deleteAll(list);
            LogUtil.i("tag", "删除下载表无id血糖成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id血糖失败");
        }
    }

    /**
     * 保存录入的脉搏到下载表，再以最新的下载记录生成上传记录
     */
    public int saveUploadPulseData(PulseDataUpload pulse) {
        try {
            // Same two-step save as for sugar. The upload row is built from the newest
            // PulseDataDownload by _id.
            db.save(new PulseDataDownload(pulse));
            List<PulseDataDownload> list = db.findAll(Selector.from(PulseDataDownload.class).orderBy("_id", true).limit(1));
            PulseDataUpload pulseDataUpload = new PulseDataUpload(list.get(0));
            db.save(pulseDataUpload);
            return 1;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除脉搏
     */
    public int deletePulseData(long pulse_id) {
        try {
            // Both pulse tables are cleared by the same _id value.
            db.execNonQuery("delete from " + "PulseDataDownload" + " where " + "_id" + "=" + pulse_id);
            db.execNonQuery("delete from " + "PulseDataUpload" + " where " + "_id" + "=" + pulse_id);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /***
     * 删除各下载表中指定时间戳以前的数据
     */
    public boolean deleteData(long updateTime) {
        try {
            // Each table is purged separately with no transaction. If one statement fails, the
            // earlier deletes stay applied and false is returned.
            db.execNonQuery("delete from " + "PulseDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "PressureDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "sugar_data_download" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "TemperatureDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "dataDownload" + " where " + "updateTime <" + updateTime);
            // This table keeps its timestamp in update_time, not updateTime.
            db.execNonQuery("delete from " + "DailyNursingRecordDownload" + " where " + "update_time <" + updateTime);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 删除上传表的脉搏记录
     */
    public int deletePulseDatas(List<PulseDataUpload> list) {
        try {
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 修改脉搏下载记录并同步到上传表
     */
    public int updatePulseData(PulseDataDownload down) {
        try {
            db.update(down, "pulse_number", "inspect_dt", "inspect_user_id", "inspect_user_name", "reserved");
            // Same matching as ChangeDownLoad: pulse_id when the server id is known, the download
            // _id when it is -1.
            if (down.getPulse_id() != -1) {
                PulseDataUpload upload = db.findFirst(Selector.from(PulseDataUpload.class).where("pulse_id", "=", Long.valueOf(down.getPulse_id())));
                PulseDataUpload pulseDataUpload = new PulseDataUpload(down);
                if (upload != null) {
                    pulseDataUpload.setmId(upload.getmId());
                    db.update(pulseDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "pulse_number");
                } else if (upload == null) {
                    db.save(pulseDataUpload);
                }
            } else if (down.getPulse_id() == -1) {
                PulseDataUpload upload = db.findFirst(Selector.from(PulseDataUpload.class).where("_id", "=", down.get_id()));
                PulseDataUpload pulseDataUpload = new PulseDataUpload(down);
                if (upload != null) {
                    pulseDataUpload.setmId(upload.getmId());
                    db.update(pulseDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "pulse_number");
                } else {
                    db.save(pulseDataUpload);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", e.getMessage());
            return 0;
        }
        return 1;

    }

    /**
     * 脉搏下载表
     */
    public List<PulseDataDownload> getPulseDatas(int old_people_id, int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<PulseDataDownload> list = null;
        try {
            // old_people_id is an int here, while the pressure and sugar queries take a String.
            list = db.findAll(Selector.from(PulseDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime()))
                    .orderBy("inspect_dt", true).limit(PageSize).offset(index));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找上传表的脉搏
     */
    public List<PulseDataUpload> getUploadPulseDatas(int currentPage, int PageSize) {
        // Starting from an empty list means a DbException returns an empty list rather than null.
        List<PulseDataUpload> list = new ArrayList<>();
        int index = (currentPage - 1) * PageSize;
        try {
            list = db.findAll(Selector.from(PulseDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null && list.size() > 0) {
                LogUtil.i("tag", "查找上传心率记录数成功" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传心率记录数失败" + e.getMessage());
        }
        return list;
    }

    /**
     * 保存脉搏下载数据,无则保存，有则比较时间戳
     */
    public int saveDownloadPulseData(List<PulseDataDownload> list) {
        PulseDataDownload data = findPulseMaxUpdateTimeData();
        List<PulseDataDownload> pluse = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Same rule as the pressure save, keyed by pulse_id. Here a failure in the
                // older-than branch is only printed and the loop continues, while a failure in the
                // equal-time branch returns 0.
                if (data.getUpdateTime() < list.get(i).getCreateTime()) {
                    LogUtil.d("tag", "u<c");
                    pluse.add(list.get(i));
                } else if (data.getUpdateTime() > list.get(i).getCreateTime()) {
                    LogUtil.d("tag", "u>c");
                    try {
                        PulseDataDownload pulse_down = db.findFirst(Selector.from(PulseDataDownload.class).where("pulse_id", "=", Long.valueOf(list.get(i).getPulse_id())));
                        if (pulse_down == null) {
                            LogUtil.d("tag", "u>c&&pulse_down==null");
                            pluse.add(list.get(i));
                        } else {
                            LogUtil.d("tag", "u>c&&pulse_down!=null");
                            list.get(i).set_id(pulse_down.get_id());
                            db.update(list.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                                    "createTime", "updateTime", "pulse_number");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtil.d("tag", "u=c");
                    try {
                        PulseDataDownload pulseData = db.findFirst(Selector.from(PulseDataDownload.class).where("pulse_id", "=", Long.valueOf(list.get(i).getPulse_id())));
                        LogUtil.e("pluseData", pulseData + "");
                        if (pulseData == null) {
                            pluse.add(list.get(i));
                            LogUtil.d("tag", "u=c&&pulseData==null");
                        } else {
                            list.get(i).set_id(pulseData.get_id());
                            db.update(list.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                                    "createTime", "updateTime", "pulse_number");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            }
        }
        // As in the other saves, the batch insert runs only when something was queued. 0 means a
        // database error, and 1 covers both saved data and empty input.
        if (pluse.size() != 0) {
            try {
                db.saveAll(pluse);
                LogUtil.d("tag", "saveall");
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;
    }

}
