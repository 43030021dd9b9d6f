package com.dornenex.dao.offline;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyDataDao implements Serializable {

    static Context mContext;

    /**
     * Shared by all instances and must be set before any method runs; mContext likewise supplies
     * the agency id read from preferences.
     */
    public static DbUtils db = null;

    private List<SyncIndex> findAll;

    /**
     * 更改老人监护等级
     */
    public int updateOldPeopleBylevel(OldPeople oldpeople) {
        int flag = 0;
        try {
            // The person row is updated first; if the mirror step below fails, that change stays
            // and 0 is returned.
            db.update(oldpeople, "monitor_level");


            OldPeopleUpload oldUpload = db.findFirst(Selector
                    .from(OldPeopleUpload.class).where("_id", "=", oldpeople.get_id
                            ()));
            OldPeopleUpload up = new OldPeopleUpload(oldpeople);

            // An existing upload row keeps its own mId and gets only monitor_level; otherwise a
            // full copy is inserted.
            if (oldUpload != null) {
                up.setmId(oldUpload.getmId());
                db.update(up, "monitor_level");
            } else {
                db.save(up);
            }
            flag = 1;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 保存一个床位
     */
    public boolean saveBed(BedInfo bedinfo) {
        boolean flag = false;
        try {
            db.save(bedinfo);
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public int saveBedInfo(List<BedInfo> bedInfos) {
        int flag = 0;
        BedInfo bed = getBedinfoMaxUpdatetime();
        // Only reached when the lookup above threw, since it otherwise returns at least the
        // placeholder; every bed is then inserted without checking for existing rows.
        if(bed==null){
            try {
                db.saveAll(bedInfos);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            List<BedInfo> bedInfo_save_list = new ArrayList<BedInfo>();
            if (bedInfos != null && bedInfos.size() > 0) {
                for (int i = 0; i < bedInfos.size(); i++) {
                    try {
                        // Beds created before the newest stored update, with a positive create
                        // time, are upserted by bed_id. Strictly newer beds are queued and
                        // inserted in one batch after the loop. All others, with an equal or
                        // non-positive create time, are upserted as well.
                        if (bed.getUpdate_time() > bedInfos.get(i).getCreate_time() && bedInfos.get(i).getCreate_time() > 0) {
                            BedInfo apply_down = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", bedInfos.get(i).getBed_id()));
                            if (apply_down == null) {
                                db.save(bedInfos.get(i));
                            } else {
                                // Copy the local primary key so update targets the existing row;
                                // only the listed columns are written.
                                bedInfos.get(i).set_id(apply_down.get_id());
                                db.update(bedInfos.get(i), "floor_no", "room_no",
                                        "bed_no", "update_time", "create_time", "level_name");
                            }
                        } else if (bed.getUpdate_time() < bedInfos.get(i).getCreate_time()) {
                            bedInfo_save_list.add(bedInfos.get(i));

                        } else {
                            BedInfo apply_down = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", bedInfos.get(i).getBed_id()));
                            if (apply_down == null) {
                                db.save(bedInfos.get(i));
                            } else {
                                bedInfos.get(i).set_id(apply_down.get_id());
                                db.update(bedInfos.get(i), "floor_no", "room_no",
                                        "bed_no", "update_time", "create_time", "level_name");


                            }

                        }
                    } catch (DbException e) {
                        e.printStackTrace();

                        // Rows written earlier in the loop stay saved and the queued batch is
                        // dropped, as nothing here runs in a transaction.
                        return 0;
                    }
                }
            }

            try {
                db.saveAll(bedInfo_save_list);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


        return flag;
    }

    public BedInfo getBedinfoMaxUpdatetime() {
        BedInfo b = null;
        try {
            // Newest bed of the current agency: the order is descending on update_time, so the
            // first row has the largest value.
            b = db.findFirst(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                    SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("update_time", true).offset(0).limit(1));
            if (b == null) {
                b = new BedInfo();
                // With no bed stored for this agency, a placeholder with this fixed update time is
                // returned instead of null, so callers only see null when the query throws.
                b.setUpdate_time(-28800000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return b;
    }

    public BedInfo getBedInfoBybedId(BedInfo b) {
        BedInfo bedinfo = null;
        try {
            // b must not be null; the result is null when no bed matches or the query throws.
            bedinfo = db.findFirst(Selector.from(BedInfo.class).where("bed_id",
                    "=", b.getBed_id()));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return bedinfo;

    }

    public void updateBedInfo(BedInfo bedinfo) {
        try {
            // Only the three location columns are written.
            db.update(bedinfo, "floor_no", "room_no", "bed_no");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 床位选择页面
     *
     * @param level     1:楼层 2楼层下的楼层区域 3楼层区域下的房间号
     * @param floor_no  级别楼层的楼层号
     * @param floor_son 级别楼层区域的楼层号
     */
    public List<BedInfo> getBedInByFloorNo(int level, String floor_no,
                                           String floor_son) {
        List<BedInfo> allbedinfos = null; // 选择的床位所有信息

        try {
            // Level 1 lists all beds of the agency, 2 one floor ordered by floor_layer, 3 one
            // floor area ordered by room_no. Any other level or a query error gives an empty list,
            // never null.
            if (level == 1) {// 选出所有的floorno
                allbedinfos = db.findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                        SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("floor_no",
                        false));
            } else if (level == 2) {
                allbedinfos = db.findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                        SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).where("floor_no", "=",
                        floor_no).orderBy("floor_layer", false));

            } else if (level == 3) {
                allbedinfos = db
                        .findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                                SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                                .where("floor_no", "=", floor_no).and("floor_layer", "=",
                                        floor_son).orderBy("room_no", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (allbedinfos == null) {
            allbedinfos = new ArrayList<BedInfo>();
        }
        return allbedinfos;
    }


    public int saveBedAndOldpeopleMap(List<BedOldPeopleMap> bedOldPeopleMaps) {
        int flag = 0;
        BedOldPeopleMap bedmap= getBedOldpeopleMaxUpdatetime();
        // With a stored map present the incoming list must not be null. Older rows are matched by
        // bed_id and queued when missing. Rows in neither time range are matched by id and saved
        // at once.
        if(bedmap!=null){

            List<BedOldPeopleMap> bedOldPeopleMap_save_list=new ArrayList<>();
            for (int i = 0; i < bedOldPeopleMaps.size(); i++) {
                try {
                    if (bedmap.getUpdate_time() > bedOldPeopleMaps.get(i).getCreate_time() && bedOldPeopleMaps.get(i).getCreate_time() > 0) {
                        BedOldPeopleMap bedmap_down = db.findFirst(Selector.from(BedOldPeopleMap.class).where("bed_id", "=", bedOldPeopleMaps.get(i).getBed_id()));
                        if (bedmap_down == null) {
                            bedOldPeopleMap_save_list.add(bedOldPeopleMaps.get(i));
                        } else {
                            bedOldPeopleMaps.get(i).set_id(bedmap_down.get_id());
                            db.update(bedOldPeopleMaps.get(i), "old_people",
                                    "update_time", "bed_id");
                        }
                    } else if (bedmap.getUpdate_time() < bedOldPeopleMaps.get(i).getCreate_time()) {
                        bedOldPeopleMap_save_list.add(bedOldPeopleMaps.get(i));

                    } else {
                        BedOldPeopleMap bedmap_apply = db.findFirst(Selector.from(BedOldPeopleMap.class).where("id", "=", bedOldPeopleMaps.get(i).getId()));
                        if (bedmap_apply == null) {
                            db.save(bedOldPeopleMaps.get(i));
                        } else {
                            bedOldPeopleMaps.get(i).set_id(bedmap_apply.get_id());
                            db.update(bedOldPeopleMaps.get(i), "old_people",
                                    "update_time", "bed_id");
                        }

                    }
                } catch (DbException e) {
                    e.printStackTrace();

                    return 0;
                }
            }
            if (bedOldPeopleMap_save_list.size() != 0) {
                try {
                    db.saveAll(bedOldPeopleMap_save_list);
                } catch (DbException e) {
                    e.printStackTrace();

                    return 0;
                }
            }
            flag=1;

        }else {
            try {
                db.saveAll(bedOldPeopleMaps);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }

        }

        return flag;
    }

    public BedOldPeopleMap getBedOldpeopleMaxUpdatetime() {
        BedOldPeopleMap bed=null;
        try {
            // Unlike the bed lookup this is not filtered by agency; null when the table is empty
            // or the query throws, which sends callers to the bulk insert.
            bed  = db.findFirst(Selector.from(BedOldPeopleMap.class).orderBy("update_time",true).offset(0).limit(1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bed;
    }

    public BedInfo getBedInfoByOldid(long id) {
        BedInfo bo = null;
        try {
            // The given id is matched against the bed_id column; null when none is found or on
            // error.
            bo = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bo;
    }


    public <T> T getMaxUpdatetime(T t){
        // Throws an uncaught ClassCastException if t does not implement BaseDataInterFace.
        BaseDataInterFace t_b= (BaseDataInterFace) t;
        T b = null;
        try {
            // Newest row across the whole table, with no agency filter; null when empty or on a
            // query error.
            b = db.findFirst(Selector.from(t.getClass()).orderBy(t_b.getBaseUpdateTimeStr(),true).offset(0).limit(1));

        } catch (DbException e) {
            e.printStackTrace();

        }
        return b;
    }

    public List<OldPeopleFamily> getOldPeopleFamilieslistByOldId(long old_id) {
        List<OldPeopleFamily> ofs = new ArrayList<>();
        try {
            // Filtered by both the current agency and the person id; the empty default is kept
            // only when the query throws.
            ofs = db.findAll(Selector.from(OldPeopleFamily.class).where(ConstantUtils.ANGENCY_ID, "=",
                    SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and
                    ("old_people_id", "=", old_id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return ofs;

    }

    public <T> List<T> getUploadDatas(T t, int page, int page_size) {
        // Pages start at 1: page 3 with page_size 20 gives offset 40, rows 41 to 60. No order is
        // requested, and null is returned on a query error.
        int offset = (page - 1) * page_size;
        List<T> dataUploads = null;


        try {
            dataUploads = db.findAll(Selector.from(t.getClass()).limit(page_size).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dataUploads;
    }

    public <D> List<D> getDownloadData(D d, OldPeople or, int page, int pagesize, int type) {

        List<D> dataDownloads =null;

        int offset = (page - 1) * pagesize;
        try {
            // Only records with inspect_dt after the stored newest time, newest first; or must not
            // be null.
            dataDownloads = db.findAll(Selector.from(d.getClass()).where("old_people_id", "=",
                    or.getId()).and("type", "=", type).and("inspect_dt", ">", SpUtils.getInstance(mContext).getNewestTime())
                    .orderBy("inspect_dt", true).limit(pagesize).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return dataDownloads;
    }
    public <D,U> int saveData(D d,U u){
        int flag =0;
        try{
            db.save(d);
            // d is saved before u; if u fails, d remains and 0 is returned.
            db.save(u);
            flag = 1;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }

    public <T> int saveDatas(List<T> datalist, T t) {
        List<T> allList1 = new ArrayList<>();
        List<T> allList2 = new ArrayList<>();
        int flag = 0;

        // t must implement BaseDataInterFace. The result is null when the table is empty or the
        // query throws, and then the whole list is inserted.
        T data = getMaxUpdatetime(t);

        if(data==null){
            try {
                db.saveAll(datalist);

                flag = 1;
            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.i("TAG",  "db.saveAll(datalist);");
                return 0;
            }
        }else{
            allList1.clear();
            BaseDataInterFace td= (BaseDataInterFace) data;
            List<BaseDataInterFace> datalist_b= (List<BaseDataInterFace>) datalist;
            // A null list with stored data present saves nothing and still reports success.
            if (datalist != null) {
                for (int i = 0; i < datalist_b.size(); i++) {
                    try {
                        // The bounds are inclusive here, unlike the bed syncs, so a row created
                        // exactly at the newest stored update time is matched against existing
                        // rows. A row with a negative create time that is not newer falls through
                        // both branches and is not saved.
                        if (td.getBaseUpdateTime() >= datalist_b.get(i).getBaseCreaTime() && datalist_b.get(i).getBaseCreaTime() >= 0) {
                            // The id column name comes from the stored row and the value from the
                            // incoming one.
                            BaseDataInterFace apply_down = (BaseDataInterFace) db.findFirst(Selector.from(t.getClass()).where(td.getBaseIDStr(), "=", datalist_b.get(i).getBaseId()));
                            if (apply_down == null) {
                                allList1.add(datalist.get(i));
                            } else {

                                datalist_b.get(i).setBase_id(apply_down.getBase_id());
                                allList2.add(datalist.get(i));

                            }
                        } else if (td.getBaseUpdateTime() < datalist_b.get(i).getBaseCreaTime()) {
                            allList1.add(datalist.get(i));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtil.i("TAG",  "db.saveAll(datalist); --- for");
                        return 0;
                    }
                }
                // New rows are inserted before existing ones are updated; a failure returns 0 but
                // leaves earlier writes in place.
                if(allList1.size()!=0){
                    try {
                        db.saveAll(allList1);
                    } catch (DbException e) {
                        e.printStackTrace();

                        return 0;
                    }
                }
                if(allList2.size()!=0){
                    try {
                        db.updateAll(allList2);
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }

            flag = 1;
        }

        return flag;
    }





    /**
     * 删除没有id的下载表
     */
    public <T> void deleteDataNOID(T t) {
        List dataDownloads=null;
        try {
            // Rows holding -1 in the id column count as having no id.
            dataDownloads = db.findAll(Selector.from(t.getClass()).where(((BaseDataInterFace)t).getBaseIDStr(), "=", -1));
            db.deleteAll(dataDownloads);
            LogUtil.i("tag", "删除下载表无id成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id失败");
        }
    }


    /**
     * 删除上传表
     */
    public <T> int deleteUploadData(List<T> t) {
        int flag = 0;
        try{
            db.deleteAll(t);
            flag = 1;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除下载表
     */
    public <T> boolean deleteDownloadData(T t) {
        boolean flag =false;
        try{
            // Clears every row of t's table; t only selects which table.
            db.deleteAll(t.getClass());
            flag = true;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }
    public void saveAllHelpInfo(List<HelpInfo> infos) {
        try {
            List<HelpInfo> helpInfos = db.findAll(HelpInfo.class);
            // Saves only when the lookup returns null; a returned list, even an empty one, leaves
            // the table as it is.
            if (helpInfos == null) {
                db.saveAll(infos);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public List<HelpInfo> findHelpInfo() {
        List<HelpInfo> helpinfos = new ArrayList<>();
        try {
            helpinfos = db.findAll(Selector.from(HelpInfo.class));
        } catch (DbException e) {

            e.printStackTrace();
        }
        return helpinfos;
    }


    public List<HelpInfo> getHelpInfos() {
        List<HelpInfo> helpinfos = new ArrayList<HelpInfo>();
        try {
            helpinfos = db.findAll(Selector.from(HelpInfo.class));
        } catch (DbException e) {

            e.printStackTrace();
        }
        return helpinfos;
    }

    /**
     * 保存所有的帮助信息
     */

    public void saveHelpInfos(List<HelpInfo> helpinfos) {
        try {
            // Delete and save are not in one transaction; if the save fails the table is left
            // empty.
            db.deleteAll(HelpInfo.class);
            db.saveAll(helpinfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    public List<OldPeople> getOldpeopleListByLevel(Handler handler,int what,int msgthis) {
        List<OldPeople> oldPeoples_level = new ArrayList<>();
        try {

            // Current agency only, check_in_status 0 and monitor_level above 0, lowest level
            // first.
            oldPeoples_level = db.findAll(Selector.from(OldPeople.class).where(
                    ConstantUtils.ANGENCY_ID,
                    "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .and("monitor_level", ">", "0").and("check_in_status", "=", 0)
                    .orderBy("monitor_level", false));
            LogUtil.i("tag", "oldPeoples_level:"+oldPeoples_level.size());
            // The list is posted to the handler with the given what and arg1 and also returned. On
            // a query error no message is sent and an empty list is returned.
            Message  sendmsg = handler.obtainMessage();
            sendmsg.what = what;
            sendmsg.arg1 = msgthis;
            sendmsg.obj = oldPeoples_level;
            handler.sendMessage(sendmsg);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return oldPeoples_level;
    }

    /**
     * Every listed column must exist in the cursor, since a missing one gives index -1 and the
     * read fails. The cursor is closed here, so the caller must not use it afterwards.
     */
    public  static List<OldPeople> CursorToList(Cursor cursor) {
        List<OldPeople> oldPeoples = new ArrayList<>();
        while (cursor.moveToNext()) {
            OldPeople oldPeople = new OldPeople();

            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            long agency_id = cursor.getLong(cursor.getColumnIndex
                    ("agency_id"));
            String elderly_name = cursor.getString(cursor
                    .getColumnIndex("elderly_name"));
            int gender = cursor.getInt(cursor.getColumnIndex("gender"));

            oldPeople.set_id(_id);
            oldPeople.setId(id);
            oldPeople.setAgency_id(agency_id);
            oldPeople.setElderly_name(elderly_name);
            oldPeople.setGender(gender);


            int age = cursor.getInt(cursor.getColumnIndex("age"));
            int nation = cursor.getInt(cursor.getColumnIndex("nation"));
            String document_number = cursor.getString(cursor.getColumnIndex("document_number"));
            String account = cursor.getString(cursor.getColumnIndex("account"));
            int family_number = cursor.getInt(cursor.getColumnIndex("family_number"));


            oldPeople.setAge(age);
            oldPeople.setNation(nation);
            oldPeople.setDocument_number(document_number);
            oldPeople.setAccount(account);
            oldPeople.setFamily_number(family_number);


            int social_security = cursor.getInt(cursor.getColumnIndex("social_security"));
            String hobbies = cursor.getString(cursor.getColumnIndex("hobbies"));
            int marital_status = cursor.getInt(cursor.getColumnIndex("marital_status"));
            int political_affiliation = cursor.getInt(cursor.getColumnIndex("political_affiliation"));
            int education = cursor.getInt(cursor.getColumnIndex("education"));

            oldPeople.setSocial_security(social_security);
            oldPeople.setHobbies(hobbies);
            oldPeople.setMarital_status(marital_status);
            oldPeople.setPolitical_affiliation(political_affiliation);
            oldPeople.setEducation(education);

            String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            String religion = cursor.getString(cursor.getColumnIndex("religion"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            int person_type = cursor.getInt(cursor.getColumnIndex("person_type"));
            long create_dt = cursor.getLong(cursor.getColumnIndex("create_dt"));


            oldPeople.setMobile(mobile);
            oldPeople.setReligion(religion);
            oldPeople.setAddress(address);
            oldPeople.setPerson_type(person_type);
            oldPeople.setCreate_dt(create_dt);

            long update_time = cursor.getLong(cursor.getColumnIndex("update_time"));
            long bed_id = cursor.getLong(cursor.getColumnIndex("bed_id"));
            String bed_no = cursor.getString(cursor.getColumnIndex("bed_no"));
            int monitor_level = cursor.getInt(cursor.getColumnIndex("monitor_level"));
            int attention = cursor.getInt(cursor.getColumnIndex("attention"));


            oldPeople.setUpdate_time(update_time);
            oldPeople.setBed_id(bed_id);
            oldPeople.setBed_no(bed_no);
            oldPeople.setMonitor_level(monitor_level);
            oldPeople.setAttention(attention);


            String sortLetters = cursor.getString(cursor.getColumnIndex("sortLetters"));
            int nursing_level_id = cursor.getInt(cursor.getColumnIndex("nursing_level_id"));
            int check_in_status = cursor.getInt(cursor.getColumnIndex("check_in_status"));
            String nameallpin = cursor.getString(cursor.getColumnIndex("nameallpin"));
            String nameindexpin = cursor.getString(cursor.getColumnIndex("nameindexpin"));

            oldPeople.setSortLetters(sortLetters);
            oldPeople.setNursing_level_id(nursing_level_id);
            oldPeople.setCheck_in_status(check_in_status);
            oldPeople.setNameallpin(nameallpin);
            oldPeople.setNameindexpin(nameindexpin);

            long check_in_dt = cursor.getLong(cursor.getColumnIndex("check_in_dt"));
            long check_out_dt = cursor.getLong(cursor.getColumnIndex("check_out_dt"));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            String mailbox = cursor.getString(cursor.getColumnIndex("mailbox"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));

            oldPeople.setCheck_in_dt(check_in_dt);
            oldPeople.setCheck_out_dt(check_out_dt);
            oldPeople.setIcon(icon);
            oldPeople.setMailbox(mailbox);
            oldPeople.setPhone(phone);

            long birthday_dt = cursor.getLong(cursor.getColumnIndex("birthday_dt"));
            int birthday_type = cursor.getInt(cursor.getColumnIndex("birthday_type"));
            int document_type = cursor.getInt(cursor.getColumnIndex("document_type"));
            String account_address = cursor.getString(cursor.getColumnIndex("account_address"));

            oldPeople.setBirthday_dt(birthday_dt);
            oldPeople.setBirthday_type(birthday_type);
            oldPeople.setDocument_type(document_type);
            oldPeople.setAccount_address(account_address);
            oldPeoples.add(oldPeople);
        }
        if (cursor != null) {
            cursor.close();
        }
        return oldPeoples;
    }
}
