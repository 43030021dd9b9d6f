package com.dornenex.dao.offline;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import com.dornenex.sendorders.AcceptNursingTaskBean;
import com.dornenex.sendorders.NursingTaskBean;
import com.dornenex.sendorders.SursingOption;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据库操作类
 */
public class BodyDataDao implements Serializable
{
    /**
     * Every method reads this static handle, so it must be assigned before any call; it is shared
     * by all instances of the class.
     */
    public static DbUtils db = null;
    static Context mContext;

    private List<SyncIndex> findAll;

    /**
     * 
     * 修改护理任务
     *  
     * @param nursingTaskBean
     * @return 成功返回1，否则返回0
     */
    public int updateNursingTaskBean(NursingTaskBean nursingTaskBean)
    {
        int isOK = 0;
        if (nursingTaskBean != null)
        {
            try
            {
                db.update(nursingTaskBean, null);
                isOK = 1;

            }
            catch (DbException e)
            {
                e.printStackTrace();
            }

        }
        return isOK;
    }

    /**
     * 将与记录对应的护理任务的当前次数减一，如果有该任务的话
     * @param down
     */
    public void updateSingleNursingTaskBeanByHisotory(DailyNursingRecordDownload down)
    {
        NursingTaskBean nursingTaskBean = null;
        long nurs_item_id = down.getNurs_items_id();
        long old_id = down.getOld_people_id();

        try
        {
            // There is no task_time filter here, so the first matching task from any day is used.
            nursingTaskBean = db.findFirst(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("nursing_item_id", "=", nurs_item_id).and("old_people_id", "=", old_id));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        if (nursingTaskBean != null)
        {
            long current_times = nursingTaskBean.getNumber_current();

            // The count never goes below zero.
            if (current_times > 0)
            {
                current_times = current_times - 1;
            }

            nursingTaskBean.setNumber_current(current_times);

            // Using the second update method also sets the completion flags in preferences.
            updateNursingTaskBean2(nursingTaskBean);
        }
    }

    /**
     * This works like updateNursingTaskBean, but after a successful update it stores "1" under two
     * flag keys and the item id under delete_nursing_item. If the update throws, none of the flags
     * are written.
     */
    public int updateNursingTaskBean2(NursingTaskBean nursingTaskBean)
    {
        int isOK = 0;
        if (nursingTaskBean != null)
        {
            try
            {
                db.update(nursingTaskBean, null);
                SpUtils.setNameValue(mContext, "execute_nursingtask_success", "1");
                SpUtils.setNameValue(mContext, "execute_deletenursingtask_success", "1");
                SpUtils.setNameValue(mContext, "delete_nursing_item", String.valueOf(nursingTaskBean.getNursing_item_id()));
                isOK = 1;

            }
            catch (DbException e)
            {
                e.printStackTrace();
            }

        }
        return isOK;
    }

    /**
     * 
     * 查询出来护理记录的  根据老人ID
     * 
     * @param long_id
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecord(List<Long> long_id)
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        // A null list yields an empty result. A failed query for one elder is logged, and the
        // other elders are still queried.
        if (long_id != null)
        {
            for (int i = 0; i < long_id.size(); i++)
            {
                try
                {
                    List<NursingTaskBean> nursingTaskBeans = db.findAll(Selector.from(NursingTaskBean.class).where("old_people_id", "=", long_id.get(i))
                        .and("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("save_type", "=", 0));//查询出临时的数据
                    if (nursingTaskBeans != null)
                        nursingTaskBeans_total.addAll(nursingTaskBeans);
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
            return nursingTaskBeans_total;
        }
        return nursingTaskBeans_total;
    }

    /**
     * 获取护理的任务    
     * 查询 save_type 等于0的条目
     * 
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecordByTypeZero()
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        try
        {
            // If the query throws, the empty list created above is returned.
            nursingTaskBeans_total = db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("save_type", "=", 0));//查询出临时的数据
        }
        catch (DbException e1)
        {
            e1.printStackTrace();
        }

        return nursingTaskBeans_total;
    }

    /**
     * 查询 save_type 等于1的护理任务
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecordByTypeOne()
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        try
        {
            nursingTaskBeans_total = db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("save_type", "=", 1));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return nursingTaskBeans_total;
    }

    /**
     * 
     * 获取护理任务列表，按页查询护理老人及其今日的护理任务，
     * 结果同时通过 handler 发送
     * 
     * @param isAll
     * @return
     */
    public List<AcceptNursingTaskBean> queryAcceptNursingTaskBeanList(int currentpage, Handler handler, boolean isAll)
    {
        // currentpage counts from 1. For example, page 3 with a PAGESIZE of 10 gives an offset of
        // 20.
        int page = (currentpage - 1) * ConstantUtils.PAGESIZE;
        List<OldPeople> oldPeople_list = null;
        List<NursingTaskBean> nursingTaskBeans_byold = null;
        String sql = "";
        if (isAll)
        {
            // Grouping by old_people_id gives one row per elder, so LIMIT pages over elders, not
            // over tasks. This query has no agency or date filter; those filters are applied only
            // in the per-elder query below.
            sql =
                "SELECT * FROM nursingtaskbean task  LEFT join Oldpeople op WHERE task.old_people_id=op.[id]  group by task.old_people_id order by task.save_type limit "
                    + page + "," + ConstantUtils.PAGESIZE;
        }
        else
        {
            // Only elders with at least one save_type 0 task, on any day, are counted for this
            // page.
            sql =
                "SELECT * FROM nursingtaskbean task  LEFT join Oldpeople op WHERE task.old_people_id=op.[id] AND task.save_type=0  group by task.old_people_id order by task.save_type limit "
                    + page + "," + ConstantUtils.PAGESIZE;
        }

        List<SursingOption> options = new ArrayList<SursingOption>();
        List<AcceptNursingTaskBean> acceptNursingTaskBeans_list = new ArrayList<AcceptNursingTaskBean>();
        try
        {
            Cursor cursor = db.execQuery(sql);
            oldPeople_list = CursorToList(cursor);
            if (oldPeople_list != null && oldPeople_list.size() > 0)
            {
                for (int i = 0; i < oldPeople_list.size(); i++)
                {
                    AcceptNursingTaskBean acceptNursingTaskBean = new AcceptNursingTaskBean();

                    // This per-elder query keeps only today's tasks for the current agency. An
                    // elder on the page with no such tasks is dropped, so a page can hold fewer
                    // than PAGESIZE entries.
                    nursingTaskBeans_byold = db.findAll(Selector.from(NursingTaskBean.class)
                        .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("old_people_id", "=", oldPeople_list.get(i).getId())
                        .and("task_time", ">=", Utils.getMinTimeCurrentDate()).and("task_time", "<=", Utils.getMaxTimeCurrentDate()));
                    if (nursingTaskBeans_byold != null && nursingTaskBeans_byold.size() > 0)
                    {
                        acceptNursingTaskBean.setOld_people_id(oldPeople_list.get(i).getId());
                        acceptNursingTaskBean.setOld_people_name(oldPeople_list.get(i).getElderly_name());
                        //保存到界面的sursingoption
                        options = new ArrayList<SursingOption>();
                        for (int j = 0; j < nursingTaskBeans_byold.size(); j++)
                        {
                            int save_type = nursingTaskBeans_byold.get(j).getSave_type();
                            // In the not-all mode, save_type 1 tasks are left out. An elder whose
                            // tasks today are all save_type 1 is still added, but with an empty
                            // option list.
                            if (save_type == 1 && !isAll)
                            {

                            }
                            else
                            {
                                // Each pass overwrites this value, so the entry ends up with the
                                // save_type of the last task included.
                                acceptNursingTaskBean.setSave_type(nursingTaskBeans_byold.get(j).getSave_type());
                                String nursing_item_id = nursingTaskBeans_byold.get(j).getNursing_item_id() + "";
                                String nursing_name = ConfigUtils.getDailyItemStr(mContext, Long.parseLong(nursing_item_id));
                                String number_current = nursingTaskBeans_byold.get(j).getNumber_current() + "";
                                String number_nursing = nursingTaskBeans_byold.get(j).getNumber_nursing() + "";
                                SursingOption sursingOption = new SursingOption();
                                sursingOption.set_id(nursingTaskBeans_byold.get(j).getmId());
                                sursingOption.setName(nursing_name);
                                sursingOption.setAllNum(Long.parseLong(number_nursing));
                                sursingOption.setFinashNum(Long.parseLong(number_current));
                                // The progress text is current over planned, for example "2/3".
                                sursingOption.setNum(number_current + "/" + number_nursing);
                                sursingOption.setId(nursingTaskBeans_byold.get(j).getId());
                                // The cast to int keeps only the low 32 bits of the item id.
                                sursingOption.setNursing_item_id((int) (nursingTaskBeans_byold.get(j).getNursing_item_id()));
                                sursingOption.setRemark(nursingTaskBeans_byold.get(j).getRemark());
                                sursingOption.setSave_type(nursingTaskBeans_byold.get(j).getSave_type());
                                options.add(sursingOption);
                            }

                        }

                        acceptNursingTaskBean.setOptions(options);
                        acceptNursingTaskBeans_list.add(acceptNursingTaskBean);
                    }
                }
            }

        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        // The handler gets a message even when the query failed or found nothing, carrying an
        // empty list. handler must not be null.
        Message msg = handler.obtainMessage();
        msg.obj = acceptNursingTaskBeans_list;
        handler.sendMessage(msg);

        return acceptNursingTaskBeans_list;
    }

    /**
     * 
     * 是否有逾期没有护理的，即今日零点之前 save_type 为0的任务
     * @return
     */
    public boolean isHasOverdueOrder()
    {
        List<NursingTaskBean> extras = null;
        boolean isHas = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Midnight here is in the device's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTime().getTime();
        try
        {
            // Unlike the other queries, this one has no agency filter, so it counts tasks of every
            // agency. The bound is strict, so a task timed exactly at today's midnight is not
            // overdue.
            extras = db.findAll(Selector.from(NursingTaskBean.class).where("task_time", "<", startTime).and("save_type", "=", 0));
            if (extras != null && extras.size() > 0)
            {
                isHas = true;
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        return isHas;
    }

    /**
     * 按类型获取时间区间内的第一条记录，没有则返回空对象
     * @param type
     * 暂时定义   1代表体温的
     *          2代表血压的    
     *          3代表血糖的
     *          4代表脉率的
     *          5代表大便次数的
     *          6代表呼吸次数的
     * @return
     */
    public <T> T getListByType(int type, long old_id, long mintime, long maxtime)
    {
        // The result is the newest record with inspect_dt in [mintime, maxtime], both ends
        // inclusive. If there is none, or the query throws, it is a new empty object of that type;
        // a type outside 1–6 returns null. The cast is unchecked, so a T that does not match the
        // type fails only where the caller uses the result.
        T body = null;
        switch (type)
        {
            case 1:
                List<TemperatureDataDownload> temperatureDataDownloads = null;
                try
                {
                    // Passing true orders by inspect_dt descending, which makes get(0) the latest
                    // reading.
                    temperatureDataDownloads =
                        db.findAll(Selector.from(TemperatureDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (temperatureDataDownloads != null && temperatureDataDownloads.size() > 0)
                    {
                        TemperatureDataDownload temperatureDataDownload = temperatureDataDownloads.get(0);
                        body = (T) temperatureDataDownload;
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    TemperatureDataDownload temperatureDataDownload = new TemperatureDataDownload();
                    body = (T) temperatureDataDownload;
                }
                break;
            case 2:
                List<PressureDataDownload> pressureDataDownloads = null;
                try
                {
                    pressureDataDownloads =
                        db.findAll(Selector.from(PressureDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (pressureDataDownloads != null && pressureDataDownloads.size() > 0)
                    {
                        body = (T) pressureDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    PressureDataDownload pressureDataDownload = new PressureDataDownload();
                    body = (T) pressureDataDownload;
                }
                break;
            case 3:
                List<SugarDataDownload> sugarDataDownloads = null;
                try
                {
                    sugarDataDownloads =
                        db.findAll(Selector.from(SugarDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (sugarDataDownloads != null && sugarDataDownloads.size() > 0)
                    {
                        body = (T) sugarDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    SugarDataDownload sugarDataDownload = new SugarDataDownload();
                    body = (T) sugarDataDownload;
                }
                break;
            case 4:
                List<PulseDataDownload> pulseDataDownloads = null;
                try
                {
                    pulseDataDownloads =
                        db.findAll(Selector.from(PulseDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (pulseDataDownloads != null && pulseDataDownloads.size() > 0)
                    {
                        body = (T) pulseDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    PulseDataDownload pulseDataDownload = new PulseDataDownload();
                    body = (T) pulseDataDownload;
                }
                break;
            case 5:
                List<DataDownload> dataDownloads_defecation_list = null;
                try
                {
                    // Types 5 and 6 share the DataDownload table and are told apart only by its
                    // type column.
                    dataDownloads_defecation_list =
                        db.findAll(Selector.from(DataDownload.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                            .and("inspect_dt", ">=", mintime).and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).and("type", "=", 5)
                            .orderBy("inspect_dt", true));
                    if (dataDownloads_defecation_list != null && dataDownloads_defecation_list.size() > 0)
                    {
                        body = (T) dataDownloads_defecation_list.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    DataDownload dataDownload_defecation = new DataDownload();
                    body = (T) dataDownload_defecation;
                }
                break;
            case 6:
                List<DataDownload> dataDownloads_breath = null;
                try
                {
                    dataDownloads_breath =
                        db.findAll(Selector.from(DataDownload.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                            .and("inspect_dt", ">=", mintime).and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).and("type", "=", 6)
                            .orderBy("inspect_dt", true));
                    if (dataDownloads_breath != null && dataDownloads_breath.size() > 0)
                    {
                        body = (T) dataDownloads_breath.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    DataDownload dataDownload_breath = new DataDownload();
                    body = (T) dataDownload_breath;
                }
                break;
            default:
                break;
        }

        return body;
    }

    /**
     * 删除护理任务
     * 
     * 删除提交列表中已护理完成的任务，以及所有 save_type 为1的任务
     * 
     * @param nursingTaskBeans_commit
     * @return 成功返回1，否则返回0
     */
    public int delete_NursingTaskBeans(List<NursingTaskBean> nursingTaskBeans_commit)
    {
        int isOK = 0;
        List<NursingTaskBean> nursingTaskBeans_delete = new ArrayList<NursingTaskBean>();
        if (nursingTaskBeans_commit != null && nursingTaskBeans_commit.size() > 0)
        {
            for (int i = 0; i < nursingTaskBeans_commit.size(); i++)
            {
                //如果当前的护理次数已经超过或者达到了应护理的次数，则删除
                if (nursingTaskBeans_commit.get(i).getNumber_current() >= nursingTaskBeans_commit.get(i).getNumber_nursing())
                {
                    nursingTaskBeans_delete.add(nursingTaskBeans_commit.get(i));
                }
            }
        }
        try
        {
            List<NursingTaskBean> nursingTaskBeans = null;
            nursingTaskBeans =
                db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .and("save_type", "=", 1));
            if (nursingTaskBeans != null)
                nursingTaskBeans_delete.addAll(nursingTaskBeans);
            // The save_type 1 tasks of the current agency are deleted even when the commit list is
            // null or empty. The method returns 1 whenever no exception is thrown, including when
            // nothing matched.
            db.deleteAll(nursingTaskBeans_delete);
            isOK = 1;

        }
        catch (DbException e)
        {
            isOK = 0;
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * This matches only tasks timed today for the current agency. If none match or the query
     * throws, it returns null.
     */
    public NursingTaskBean getTaskByOldIdAndNuringItem_id(long old_id, int nursing_itemid)
    {
        NursingTaskBean nursingTaskBean_temp = null;
        try
        {
            nursingTaskBean_temp = db.findFirst(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("nursing_item_id", "=", nursing_itemid).and("old_people_id", "=", old_id).and("task_time", ">=", Utils.getMinTimeCurrentDate())
                .and("task_time", "<=", Utils.getMaxTimeCurrentDate()));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return nursingTaskBean_temp;
    }

    /**
     * This is an inner, non-static class, so an instance needs an enclosing BodyDataDao. It writes
     * its errors through the static mContext.
     */
    public class MyDbUpgradeListener implements DbUtils.DbUpgradeListener
    {

        @Override
        public void onUpgrade(DbUtils dbut, int oldVersion, int newVersion)
        {
            LogUtil.i("tag", "arg1:" + oldVersion + "arg2:" + newVersion);
            LogUtil.e("tag", "arg1:" + oldVersion + "arg2:" + newVersion);

            // 逐级升级：各 case 依次向下执行，出错时停止
            switch (oldVersion)
            {
                // Because the cases fall through, an old version of 1 runs all three steps in
                // order, 2 runs the last two, and 3 runs only the scode columns. Any other old
                // version reaches the default case and changes nothing.
                case 1:
                    try
                    {
                        LogUtil.e("tag", "2");
                        dbut.execNonQuery("alter table Oldpeople add monitor_level int default 0");
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        // The error text is stored under the key "haha", and each later failure
                        // overwrites it.
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                        // Returning here skips the later cases, so the schema stays at the level
                        // this step failed on.
                        return;
                    }
                case 2:
                    try
                    {
                        // Dropping the table deletes every stored elder row, and the monitor_level
                        // column added in the step above is replaced by whatever the OldPeople
                        // class now defines.
                        dbut.dropTable(OldPeople.class);
                        dbut.createTableIfNotExist(OldPeople.class);
                        db.dropTable(BedOldPeopleMap.class);
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                        return;
                    }
                case 3:
                    try
                    {
                        // All fourteen ALTERs share one try block, so the first that throws skips
                        // the rest. Adding a column that already exists makes SQLite raise an
                        // error, which stops the list at that table.
                        dbut.execNonQuery("ALTER TABLE Oldpeople ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE OldPeopleUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PressureDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PressureDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE sugar_data_download ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE blood_sugar_upload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE TemperatureDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE TemperatureDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PulseDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PulseDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE dataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE DataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE OldPeopleFamily ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE BedInfo ADD scode int default 0");
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                    }
                default:
                    break;
            }

        }

    }
}
