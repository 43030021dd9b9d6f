/*
 * Shows one day's vital-sign readings for residents as a table, with one row per resident and one
 * horizontally scrolled cell per sign type. Rows are loaded page by page from the local database,
 * and staff can enter new readings for the current day or start a data sync. A load starts in
 * getData, which asks BodyDataDao for a page of OldPeople on a worker thread and hands it to
 * handler2. handler2 then runs getPhysicalDatalist on another worker thread, which looks up the
 * readings for those residents and posts DataInputBean rows back to handler2, where DataAdapter4
 * shows them. oldpeList_total and dataInputtotal_list grow in the same order, so one row position
 * indexes both. Each row's scroll view is registered in mHScrollViews so that all rows and the
 * header scroll together.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.bean.DataInputBean;
import com.dornenex.bean.HealthData;
import com.dornenex.bean.InputDataOptions;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.SignsData;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.SugarDataUpload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.cylalia.SyncOldpAndStaffReciver;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CHScrollView;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity behind the sign-entry table. Most loading runs on plain threads whose results come back
 * through handler2 on the main thread. onResume, onStop and the sync receiver coordinate through
 * values stored with SpUtils, so the order in which those values are set matters.
 */
@SuppressLint("NewApi")
public class DataInputActivity2 extends BaseActivity {

    private DrawerLayout mDrawerLayout;
    /**
     * Row scroll view the user is touching. It is set outside this class, and onScrollChanged
     * skips it so that the view driving the scroll is not moved back to its own position.
     */
    public HorizontalScrollView mTouchView;
    LinearLayout main;
    private TextView tv_right;
    TextView tv_right_search;
    private InputDataOptions mInputDataOptions;
    DataAdapter4 dataadapter;
    LinearLayout liner_total;
    TextView tv_old, tv_level, tv_mid;
    CustomListView mListView1;
    LinearLayout liner_guide;
    TableRow left_selcet;
    /**
     * 头部，含有H标志的Scroll
     */
    CHScrollView headerScroll;
    /**
     * 数据，全部的H标志的Scroll
     */
    protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    /**
     * Latest page of sign rows received by handler2. Its contents are appended to
     * dataInputtotal_list, which is the list the adapter actually shows.
     */
    List<DataInputBean> dataInput_list = new ArrayList<DataInputBean>();

    /**
     * Latest page of residents posted to handler2 by BodyDataDao. Its entries are appended to
     * oldpeList_total before the sign lookup for them starts.
     */
    List<OldPeople> oldpeList_levelIszero = new ArrayList<OldPeople>();
    /**
     * All residents loaded so far, in row order. DataAdapter4 looks residents up here by row
     * position to open their history or to save readings, so this list must stay aligned with
     * dataInputtotal_list. getData clears it on a first-page load.
     */
    List<OldPeople> oldpeList_total = new ArrayList<OldPeople>();
    /**
     * Sign type configuration from ConfigUtils, passed to getPhysicalDatalist. An empty or null
     * list makes that method post no rows.
     */
    List<SignsData> signsDatas;
    /**
     * Residents and their ids for the query currently being built by getPhysicalDatalist. Both are
     * overwritten on each call.
     */
    List<OldPeople> oldList;
    long[] old_ids;
    /**
     * All sign rows shown so far, one per resident in oldpeList_total at the same index. The
     * adapter holds this list by reference, so it is only cleared and appended, never reassigned.
     */
    List<DataInputBean> dataInputtotal_list = new ArrayList<DataInputBean>();
    /**
     * Current page number. checkdata, loadfirstdata and updateContent reset it to 1, and each
     * load-more request increments it before querying.
     */
    int pageNo = 1;
    /**
     * Start and end of the chosen day in milliseconds. getData or getCurrentDate computes them,
     * and getPhysicalDatalist uses them as the time range for readings.
     */
    long minTime, maxTime;
    int searchType_time = 0;
    /**
     * Chosen day as yyyy-MM-dd text. The adapter compares it with its own current_date to decide
     * whether new readings may be entered.
     */
    String param_date;
    String param_current_date;
    /**
     * Building, unit and room filters for BodyDataDao, in that order, where "-1" means no filter.
     * getData rebuilds it on each call.
     */
    List<String> param_list = new ArrayList<String>();
    List<View> tizhengview_list = new ArrayList<View>();
    /**
     * Receives row updates from the level popup that DataAdapter4 opens with
     * Utils.showLevelPopupWindow. A message with what 0 and arg1 1 replaces the row at index arg2
     * with the DataInputBean in obj, then redraws the list.
     */
    private Handler handler_old = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.i("tagciugailevel", msg.arg1 + "");
                    if (msg.arg1 == 1) {
                        int operpos = msg.arg2;
                        dataInputtotal_list.set(operpos, (DataInputBean) msg.obj);
                        dataadapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        ;
    };
    BodyDataDao bodyDataDao;
    List<OldPeopleAttention> alloldpeople_list;
    /**
     * Main-thread side of the two-step load. what 1 is a first-page load and what 2 is load-more.
     * Within each, arg1 1 carries a page of OldPeople and arg1 2 carries the DataInputBean rows
     * built for it. getPhysicalDatalist passes the same what back, so both steps stay on one
     * branch.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        // First load, arg1 1: the page is appended to oldpeList_total, which
                        // getData emptied beforehand. The row list is then emptied and the sign
                        // lookup starts for every resident collected so far.
                        oldpeList_levelIszero.clear();
                        oldpeList_levelIszero = (List<OldPeople>) msg.obj;
                        LogUtil.i("tag", "oldpeList_levelIszero" + oldpeList_levelIszero.size());
                        oldpeList_total.addAll(oldpeList_levelIszero);
                        dataInputtotal_list.clear();
                        // dataadapter is still null until the first load has built one, hence the
                        // check before notifying.
                        if (dataadapter != null) {
                            dataadapter.notifyDataSetChanged();
                        }
                        LogUtil.e("tag", "进入level为0的handler");
                        // The worker thread gets a copy, so changes the main thread later makes to
                        // oldpeList_total do not alter the list being queried.
                        final List<OldPeople> people = new ArrayList<OldPeople>(oldpeList_total);

                        new Thread() {
                            @Override
                            public void run() {
                                getPhysicalDatalist(people, signsDatas,
                                        minTime, maxTime, searchType_time, 1, 2);

                            }

                            ;
                        }.start();

                    } else if (msg.arg1 == 2) {
                        // First load, arg1 2: the rows are appended and a new adapter is built
                        // over the shared lists. Building it also re-reads the sign configuration
                        // and today's date inside DataAdapter4.
                        dataInput_list.clear();
                        dataInput_list = (List<DataInputBean>) msg.obj;
                        LogUtil.i("获取体征数据完毕", dataInput_list.size() + "");
                        LogUtil.i("获取体征数据完毕", System.currentTimeMillis() + "");
                        dataInputtotal_list.addAll(dataInput_list);
                        dataadapter = new DataAdapter4(DataInputActivity2.this, DataInputActivity2.this, oldpeList_total, dataInputtotal_list, param_date, liner_guide, handler_old);
                        mListView1.setAdapter(dataadapter);
                        // Progress and the load-more footer are cleared 100 ms after the new
                        // adapter is set, not in the same step.
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utils.missProcess(mActivity);
                                mListView1.onLoadMoreComplete();
                            }
                        }, 100);
                    }
                    break;
                case 2:

                    // Load-more, arg1 1: the new page is appended. Only the new residents are then
                    // queried, because rows for earlier pages already exist in
                    // dataInputtotal_list.
                    if (msg.arg1 == 1) {
                        oldpeList_levelIszero.clear();
                        oldpeList_levelIszero = (List<OldPeople>) msg.obj;
                        oldpeList_total.addAll(oldpeList_levelIszero);
                        LogUtil.i("加载体征数据完毕1", oldpeList_levelIszero.size() + "");
                        LogUtil.i("加载体征数据完毕2", oldpeList_total.size() + "");
                        if (oldpeList_levelIszero == null || (oldpeList_levelIszero != null && oldpeList_levelIszero.size() == 0)) {
                            Utils.missProcess(mActivity);
                            mListView1.onLoadMoreComplete();
                            // An empty page means paging has reached the end. Progress and the
                            // footer are cleared here because no second step will run to clear
                            // them.
                            ToastUtils.show(DataInputActivity2.this, "没有更多数据了");
                            LogUtil.i("加载体征数据完毕3", "哈哈");
                        } else {
                            if (oldpeList_levelIszero != null && oldpeList_levelIszero.size() > 0) {
                                LogUtil.i("加载体征数据完毕4", "哈哈");
                                // Copy of the page for the worker thread, for the same reason as
                                // in the first-load branch.
                                final List<OldPeople> page = new ArrayList<OldPeople>(oldpeList_levelIszero);

                                new Thread() {
                                    @Override
                                    public void run() {
                                        getPhysicalDatalist(page, signsDatas,
                                                minTime, maxTime, searchType_time, 2, 2);

                                    }

                                    ;
                                }.start();
                            }
                        }

                    } else if (msg.arg1 == 2) {
                        // Load-more, arg1 2: the new rows are appended to the list the current
                        // adapter already holds, so notifying it is enough and no new adapter is
                        // built.
                        dataInput_list.clear();
                        dataInput_list = (List<DataInputBean>) msg.obj;
                        LogUtil.i("加载体征数据完毕", dataInput_list.size() + "");
                        dataInputtotal_list.addAll(dataInput_list);
                        dataadapter.notifyDataSetChanged();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView1.onLoadMoreComplete();
                                Utils.missProcess(mActivity);
                            }
                        }, 100);
                    }
                    break;
            }
        }

        ;
    };
    /**
     * 需要展示的体征类型
     */
    List<String> typelist;

    /**
     * Results of the latest getPhysicalDatalist query, one list per sign type. They are written on
     * a worker thread and read within the same call.
     */
    List<TemperatureDataDownload> temperatureDataDownloads = null;

    /**
     * Runs on a worker thread. It looks up the day's readings of each sign type for the given
     * residents and posts one DataInputBean per resident to handler2 with the given what and arg1.
     * The second parameter is the sign configuration list, not the typelist field. When it or the
     * resident list is null or empty, an empty row list is still posted, so the handler can
     * dismiss progress.
     */
    private void getPhysicalDatalist(List<OldPeople> oldpeList_leveltotal, List<SignsData> typelist, long mintime
            , long maxtime, final int searchType, int what, int arg1) {
        LogUtil.i("tag", "开始获取体征数据" + System.currentTimeMillis());
        List<DataInputBean> dataInputBeans = new ArrayList<DataInputBean>();
        oldList = oldpeList_leveltotal;
        String strid = "";
        sql2 = "";
        if (oldpeList_leveltotal != null && oldpeList_leveltotal.size() > 0 && typelist != null && typelist.size() > 0) {
            old_ids = new long[oldpeList_leveltotal.size()];
            // Builds a comma-joined id string and an id array. For ids 5 and 9, strid becomes
            // "5,9," and, after the trailing comma is cut, sql2 becomes " (5,9) ". The cut cannot
            // go out of range, because the list has at least one id here.
            for (int i = 0; i < oldpeList_leveltotal.size(); i++) {
                strid += oldpeList_leveltotal.get(i).getId() + ",";
                old_ids[i] = oldpeList_leveltotal.get(i).getId();

            }
            strid = strid.substring(0, strid.length() - 1);
            sql2 = " (" + strid + ") ";
            LogUtil.d("tag", "体温开始1：" + System.currentTimeMillis());
            // One query runs per sign type over the same ids and time range. Defecation and
            // breathing both come back as DataDownload records, selected by the last argument, 5
            // or 6. These are the same type values setSaveBean stores on new records.
            temperatureDataDownloads = bodyDataDao.getSignDatas(new TemperatureDataDownload(), old_ids, mintime, maxtime);
            pressureDataDownloads = bodyDataDao.getSignDatas(new PressureDataDownload(), old_ids, mintime, maxtime);
            sugarDataDownloads = bodyDataDao.getSignDatas(new SugarDataDownload(), old_ids, mintime, maxtime);
            pulseDataDownloads = bodyDataDao.getSignDatas(new PulseDataDownload(), old_ids, mintime, maxtime);
            dataDownloads_defecation = bodyDataDao.getSignDatas_DefOrBre(new DataDownload(), old_ids, mintime, maxtime, 5);
            dataDownloads_breath = bodyDataDao.getSignDatas_DefOrBre(new DataDownload(), old_ids, mintime, maxtime, 6);
            LogUtil.d("tag", "体温开始2：" + System.currentTimeMillis());

            dataInputBeans.clear();
            // Rows are built in the order of the resident list, which keeps them aligned with
            // oldpeList_total.
            for (int m = 0; m < oldList.size(); m++) {
                DataInputBean dataInputBean = new DataInputBean();
                dataInputBean.setId(oldList.get(m).getId());
                dataInputBean.setElderly_name(oldList.get(m).getElderly_name());
                dataInputBean.setMonitor_level(oldList.get(m).getMonitor_level());

                // For each sign type, the first record whose resident id matches is taken, so the
                // reading shown depends on the order the DAO returns records. If no record
                // matches, the last loop pass writes zero values. If the list is empty, the loop
                // does not run and no setter is called.
                for (int k = 0; k < temperatureDataDownloads.size(); k++) {//先获取体温数据
                    if (oldList.get(m).getId() == temperatureDataDownloads.get(k).getOld_people_id()) {
                        dataInputBean.setTemperature(temperatureDataDownloads.get(k).getTemperature());
                        dataInputBean.setTemp_inspect_dt(temperatureDataDownloads.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == temperatureDataDownloads.size() - 1) {
                            dataInputBean.setTemperature(0);
                            dataInputBean.setTemp_inspect_dt(0);
                        }
                    }
                }
                for (int k = 0; k < pressureDataDownloads.size(); k++) {
                    if (oldList.get(m).getId() == pressureDataDownloads.get(k).getOld_people_id()) {
                        dataInputBean.setHigh_blood_pressure(pressureDataDownloads.get(k).getHigh_blood_pressure());
                        dataInputBean.setLow_blood_pressure(pressureDataDownloads.get(k).getLow_blood_pressure());
                        dataInputBean.setPressure_inspect_dt(pressureDataDownloads.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == pressureDataDownloads.size() - 1) {
                            dataInputBean.setHigh_blood_pressure(0);
                            dataInputBean.setLow_blood_pressure(0);
                            dataInputBean.setPressure_inspect_dt(0);
                        }
                    }
                }
                for (int k = 0; k < sugarDataDownloads.size(); k++) {
                    if (oldList.get(m).getId() == sugarDataDownloads.get(k).getOld_people_id()) {
                        dataInputBean.setBlood_sugar(sugarDataDownloads.get(k).getBlood_sugar());
                        dataInputBean.setSugar_inspect_dt(sugarDataDownloads.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == sugarDataDownloads.size() - 1) {
                            dataInputBean.setBlood_sugar(0.0);
                            dataInputBean.setSugar_inspect_dt(0);
                        }
                    }
                }
                for (int k = 0; k < pulseDataDownloads.size(); k++) {
                    if (oldList.get(m).getId() == pulseDataDownloads.get(k).getOld_people_id()) {
                        dataInputBean.setPulse_number(pulseDataDownloads.get(k).getPulse_number());
                        dataInputBean.setPulse_inspect_dt(pulseDataDownloads.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == pulseDataDownloads.size() - 1) {
                            dataInputBean.setPulse_number(0);
                            dataInputBean.setPulse_inspect_dt(0);
                        }

                    }
                }
                // Defecation and breathing use -1 rather than 0 for "no reading", because zero is
                // a valid count. setData blanks these cells only on -1, and the other types on 0.
                for (int k = 0; k < dataDownloads_defecation.size(); k++) {
                    if (oldList.get(m).getId() == dataDownloads_defecation.get(k).getOld_people_id()) {
                        dataInputBean.setDefecation_times(dataDownloads_defecation.get(k).getDefecation_times());
                        dataInputBean.setDefecation_times_inspect_dt(dataDownloads_defecation.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == dataDownloads_defecation.size() - 1) {
                            dataInputBean.setDefecation_times(-1);
                            dataInputBean.setDefecation_times_inspect_dt(0);
                        }

                    }
                }
                for (int k = 0; k < dataDownloads_breath.size(); k++) {
                    if (oldList.get(m).getId() == dataDownloads_breath.get(k).getOld_people_id()) {
                        dataInputBean.setBreathing_times(dataDownloads_breath.get(k).getBreathing_times());
                        dataInputBean.setBreathing_times_inspect_dt(dataDownloads_breath.get(k).getInspect_dt());
                        break;
                    } else {
                        if (k == dataDownloads_breath.size() - 1) {
                            dataInputBean.setBreathing_times(-1);
                            dataInputBean.setBreathing_times_inspect_dt(0);
                        }

                    }
                }
                dataInputBeans.add(dataInputBean);
            }
        }

        LogUtil.d("tag", "handler2发送");
        // what and arg1 select the handler2 branch. The first load passes what 1 and load-more
        // passes what 2, with arg1 2 in both cases.
        Message msg = handler2.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        LogUtil.i("tag", "dataInputBeans:" + dataInputBeans.size());
        msg.obj = dataInputBeans;
        handler2.sendMessage(msg);
    }

    /**
     * Intent filter for the sync-complete broadcast. receiverRegistered pairs registration in
     * onResume with unregistration in onStop.
     */
    IntentFilter filter = new IntentFilter();
    private boolean receiverRegistered = false;

    /**
     * Sets up the window. The title bar is removed before setContentView, because window features
     * must be requested before content is set.
     */
    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_datainput2);
        Utils.systemBarColor(this, 0);
        ApiClient.setkey(DataInputActivity2.this);
        setLeft();
    }

    /**
     * Finds the views and builds one header cell per configured sign type. It also prepares
     * default filters and, if resident data is already marked as present, starts the first load.
     * Registers with EventBus here; onDestroy unregisters.
     */
    @SuppressLint("NewApi")
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        LogUtil.i("初始化控件", new Date() + "");
        //数据库服务类，用来分页查询数据
        bodyDataDao = BodyDataDao.getInstance(mActivity);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 禁止手动拉出DrawerLayout
        left_selcet = (TableRow) findViewById(R.id.left_selcet);
        left_selcet.setVisibility(View.VISIBLE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right_search = (TextView) findViewById(R.id.tv_right_search);
        tv_mid = (TextView) findViewById(R.id.tv_mid);
        liner_guide = (LinearLayout) findViewById(R.id.liner_guide);
        tv_right.setBackgroundResource(R.drawable.sync);
        tv_right_search.setVisibility(View.VISIBLE);
        liner_total = (LinearLayout) findViewById(R.id.liner_total);
        typelist = ConfigUtils.getshowTypelist(mActivity);
        tv_old = (TextView) findViewById(R.id.tv_old);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_level.setVisibility(View.GONE);
        tv_old.setText("姓名");
        tv_old.setTextColor(getResources().getColor(R.color.statusbar_color));
        headerScroll = (CHScrollView) findViewById(R.id.item_scroll);
        mListView1 = (CustomListView) findViewById(R.id.listView1);
        mListView1.setCanLoadMore(true);
        typelist = ConfigUtils.getshowTypelist(mActivity);
        // Builds one fixed header cell, 90 by 60 dp, per entry of typelist. Row cells come from
        // DataAdapter4's own sign list, so header and row cells line up only when both lists give
        // the same types in the same order.
        for (int i = 0; i < typelist.size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setText(typelist.get(i));
            textView.setBackgroundResource(R.drawable.rectangle);
            textView.setHeight(Utils.dip2px(mActivity, 60));
            textView.setWidth(Utils.dip2px(mActivity, 90));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.statusbar_color));
            textView.setBackgroundResource(R.drawable.border_blue);
            textView.setCompoundDrawablePadding(5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            liner_total.addView(textView, params);

        }

        LogUtil.i("控件初始化完毕", new Date() + "");
        // Sign configuration used by getPhysicalDatalist. The adapter keeps its own filtered copy.
        signsDatas = ConfigUtils.getSigndataConfig(mActivity);

        initInputDataOptions();
        tv_mid.setText(mInputDataOptions.getDate());
        // When resident data is already present, firsttimesyncSucc is set, so the later EventBus
        // message does not start a second load.
        if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.OLDPEOPLE_ALERADY))) {
            LogUtil.i("tag", "datainputactivity中oldpeople已经准备");
            SpUtils.setNameValue(mActivity, "firsttimesyncSucc", "true");
            checkdata();

            // With no sign types configured, progress is dismissed and a toast says there is
            // nothing to show. The load itself has still been started by checkdata.
            if (typelist.size() == 0) {
                Utils.missProcess(mActivity);
                ToastUtils.show(mActivity, "沒有体征数据");
            }

        }

    }

    /**
     * Default filters: no building, unit or room ("-1"), today's date, and sort 1, which getData
     * maps to query mode 1.
     */
    private void initInputDataOptions() {
        mInputDataOptions = new InputDataOptions();
        mInputDataOptions.setBuildingNo("-1");
        mInputDataOptions.setUnitNo("-1");
        mInputDataOptions.setRoomNo("-1");
        mInputDataOptions.setDate(Utils.dateFormatYMD(System.currentTimeMillis()));
        mInputDataOptions.setSort(1);
    }

    /**
     * EventBus callback on the main thread. For event type "6" it hides progress and, unless a
     * first load already succeeded, checks for residents and loads.
     */
    public void onEventMainThread(MyEvent event) {
        if ("6".equals(event.getType())) {
            LogUtil.i("tag", "datainputactivity中收到MainActivity的消息");
            Utils.missProcess(mActivity);
            if (!"true".equals(SpUtils.getNameValue(mActivity, "firsttimesyncSucc"))) {
                checkdata();
            }
        }
    }

    /**
     * Sets the title and param_date to today and computes today's time range. The date text is
     * split into year, month and day, then rebuilt as yyyyMMdd plus 000000 and 235959.
     * Utils.getLongtimeFromString turns these into millisecond bounds. The substring positions
     * require Utils.dateFormatYMD to return yyyy-MM-dd text.
     */
    public void getCurrentDate() {
        String curretnt_date = Utils.dateFormatYMD(System.currentTimeMillis());
        LogUtil.i("tag", "curretnt_date:" + curretnt_date);
        String current_year = curretnt_date.substring(0, 4);
        String current_month = curretnt_date.substring(5, 7);
        String current_day = curretnt_date.substring(8);
        tv_mid.setText(current_year + "-" + current_month + "-" + current_day);
        param_current_date = current_year + "-" + current_month + "-" + current_day;
        param_date = param_current_date;
        LogUtil.i("tag", "year" + current_year + "month:" + current_month + "day:" + current_day);
        String mindate = current_year + current_month + current_day + "000000";
        String maxdate = current_year + current_month + current_day + "235959";
        minTime = Utils.getLongtimeFromString(mindate);
        maxTime = Utils.getLongtimeFromString(maxdate);
    }

    /**
     * Chooses between asking for a sync and loading. With no residents it shows a sync prompt, and
     * confirming marks this as the first data load so the sync receiver reloads without asking.
     * Otherwise it shows progress and loads page 1 on a worker thread.
     */
    public void checkdata() {
        alloldpeople_list = OldPeopleUtils.getInstance().getOldPeopleList_all();
        if (alloldpeople_list == null || (alloldpeople_list != null && alloldpeople_list.size() == 0)) {
            new ConfirmDialog(this) {//判断是否有老人数据，根据老人数据进行显示体征数据
                @Override
                public String getContent() {
                    return "请先同步数据";
                }

                @Override
                public void confirm() {
                    ConstantUtils.load = true;//登录过后首次获取数据时
                    SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "1");
                    SpUtils.setNameValue(mActivity, ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
                    showSyncdialog();
                }

                @Override
                public void cancel() {

                }
            };

        } else {
            Utils.showProcess(mActivity, "数据加载中");
            pageNo = 1;
            //开始查询加载体征数据
            LogUtil.i("tag", "开始查找数据" + System.currentTimeMillis());
            new Thread() {

                @Override
                public void run() {
                    getData(mInputDataOptions, pageNo, 1);

                }

                ;
            }.start();
        }
    }

    /**
     * Registers the sync receiver if needed and applies a blood pressure reading stored by the
     * device measurement screen. It also offers a reload when another screen has stored an edit
     * flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 动态注册广播
        if (!receiverRegistered) {
            // hasAction keeps the action from being added again on later resumes.
            if (!filter.hasAction("com.dornenex.complete")) {
                filter.addAction("com.dornenex.complete");
            }
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        // BPressureSave set to "1" means a device reading is waiting. pressure_pos is the row
        // index DataAdapter4 stored when it opened the measurement screen, and the stored high and
        // low values are copied into that row. The flag is reset first, so the update runs once.
        if ("1".equals(SpUtils.getNameValue(mActivity, "BPressureSave"))) {
            SpUtils.setNameValue(mActivity, "BPressureSave", "0");

            int pos = Integer.parseInt(SpUtils.getNameValue(mActivity, "pressure_pos"));
            DataInputBean dataInputBean = dataInputtotal_list.get(pos);
            dataInputBean.setHigh_blood_pressure(Integer.parseInt(SpUtils.getNameValue(mActivity, "high_blood_pressure")));
            dataInputBean.setLow_blood_pressure(Integer.parseInt(SpUtils.getNameValue(mActivity, "low_blood_pressure")));
            dataInputBean.setPressure_inspect_dt(System.currentTimeMillis());
            dataInputtotal_list.set(pos, dataInputBean);
            dataadapter.notifyDataSetChanged();
        }
        SpUtils.getInstance(getApplicationContext()).saveIsFinish(false);
        // The edit flag is cleared on both answers, so the prompt appears once per stored change.
        if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.EDITSUCCESS))) {
            new ConfirmDialog(this) {

                @Override
                public String getContent() {
                    return "数据有变化，是否刷新";
                }

                @Override
                public void confirm() {
                    loadfirstdata();
                    SpUtils.setNameValue(mActivity, ConstantUtils.EDITSUCCESS, "");

                }

                @Override
                public void cancel() {
                    SpUtils.setNameValue(mActivity, ConstantUtils.EDITSUCCESS, "");
                }
            };
        }
    }

    /**
     * Unregisters the receiver and clears the flag, so the next onResume registers it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        receiverRegistered = false;
    }

    /**
     * Wires the filter drawer button, load-more paging and the sync button.
     */
    @Override
    public void setListener() {
        tv_right_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开小窗口抽屉
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        mListView1.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Paging runs only when there are sign types to show; otherwise the footer is
                // reset at once. pageNo is incremented on the worker thread before getData
                // receives it.
                if (typelist.size() != 0) {
                    Utils.showProcess(mActivity, "数据加载中");
                    new Thread() {

                        @Override
                        public void run() {
                            pageNo++;
                            getData(mInputDataOptions, pageNo, 2);
                        }

                        ;
                    }.start();

                } else {
                    mListView1.onLoadMoreComplete();
                }

            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting load and the show-dialog flag decides how the receiver reacts when this
                // sync completes.
                ConstantUtils.load = true;
                SpUtils.getInstance(getApplicationContext()).saveShowDialogSyncType(true);
                showSyncdialog();
            }

        });
    }

    /**
     * Entry point for loading a page. It fixes the day range and filter list from the options,
     * then starts a BodyDataDao page query on a worker thread that reports to handler2. type 1
     * reloads from the first page. type 2 fetches page pageNo with the query mode chosen by the
     * last first-page load.
     */
    private void getData(InputDataOptions inputDataOptions, int pageNo, int type) {
        LogUtil.i("tag", "" + inputDataOptions);
        param_list.clear();
        // The option date is expected as yyyy-MM-dd. For that text, mindate and maxdate become
        // yyyyMMdd000000 and yyyyMMdd235959, the bounds of that day.
        searchType_time = 1;
        String date = inputDataOptions.getDate();
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        String day = date.substring(8);
        String mindate = year + month + day + "000000";
        String maxdate = year + month + day + "235959";
        LogUtil.i("tag", "time" + mindate + "," + maxdate);
        param_date = year + "-" + month + "-" + day;
        minTime = Utils.getLongtimeFromString(mindate);
        maxTime = Utils.getLongtimeFromString(maxdate);
        param_list.add(inputDataOptions.getBuildingNo());
        param_list.add(inputDataOptions.getUnitNo());
        param_list.add(inputDataOptions.getRoomNo());
        // A first-page load resets the synced scroll list to just the header, because rows are
        // registered again as they are inflated. It also empties oldpeList_total before the new
        // page is appended.
        if (type == 1) {
            mHScrollViews.clear();
            mHScrollViews.add(headerScroll);
            oldpeList_total.clear();
            // Query mode with no filter is 2 for sort 0 and 1 for sort 1. With a chosen building
            // it is 3 for sort 0 and 4 for sort 1. Other combinations start no query, such as
            // building "-1" with a unit or room set, or a sort other than 0 or 1. The mode is kept
            // in sort_byselect for load-more.
            if (param_list.get(0).equals("-1") && param_list.get(1).equals("-1") && param_list.get(2).equals("-1")) {
                if (inputDataOptions.getSort() == 0) {
                    sort_byselect = 2;
                    new Thread() {

                        @Override
                        public void run() {
                            bodyDataDao.getOldpeopleListByPage(pageNo, param_list, 2, handler2, 1, 1);
                        }

                        ;
                    }.start();

                } else if (inputDataOptions.getSort() == 1) {
                    sort_byselect = 1;
                    new Thread() {

                        @Override
                        public void run() {
                            bodyDataDao.getOldpeopleListByPage(pageNo, param_list, 1, handler2, 1, 1);
                        }

                        ;
                    }.start();

                }
            } else {
                if (!param_list.get(0).equals("-1")) {//选择了楼的情况下
                    if (inputDataOptions.getSort() == 0) {
                        sort_byselect = 3;
                        new Thread() {

                            @Override
                            public void run() {
                                bodyDataDao.getOldpeopleListByPage(pageNo, param_list, 3, handler2, 1, 1);
                            }

                            ;
                        }.start();

                    } else if (inputDataOptions.getSort() == 1) {
                        sort_byselect = 4;
                        new Thread() {

                            @Override
                            public void run() {
                                bodyDataDao.getOldpeopleListByPage(pageNo, param_list, 4, handler2, 1, 1);
                            }

                            ;
                        }.start();

                    }
                }
            }
        }
        // Load-more reuses sort_byselect and reports with what 2, so handler2 appends rather than
        // replaces.
        if (type == 2) {
            LogUtil.i("tag", "加载更多");
            new Thread() {

                @Override
                public void run() {
                    bodyDataDao.getOldpeopleListByPage(pageNo, param_list, sort_byselect, handler2, 2, 1);
                }

                ;
            }.start();

        }
    }

    /**
     * Reloads page 1 from today's range. getData then recomputes the range and param_date from
     * mInputDataOptions, whose date is also what the title shows.
     */
    private void loadfirstdata() {
        pageNo = 1;
        searchType_time = 1;
        getCurrentDate();
        tv_mid.setText(mInputDataOptions.getDate());
        getData(mInputDataOptions, pageNo, 1);
    }

    /**
     * Starts a sync by broadcasting to SyncOldpAndStaffReciver, unless a sync is already flagged
     * as running. The running flag is set before the network check and cleared on every path that
     * sends nothing: cancelling the mobile prompt or having no network.
     */
    private void showSyncdialog() {
        if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
            SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
            BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
            bodyDataSyncUtils.setContext(this);
            final Intent intent = new Intent(this, SyncOldpAndStaffReciver.class);
            intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
            // On Wi-Fi the sync starts at once. On a mobile connection it starts at once only if
            // mobile data use was allowed before; otherwise confirming stores that permission and
            // then syncs.
            if ("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))) {
                Utils.showProcess(this, "同步数据中");
                sendBroadcast(intent);
            } else if (!"disconnect".equals(NetWorkUtils.getNetWorkType(mActivity))) {
                if (SpUtils.getInstance(mActivity).getIsNetFlowAllowed()) {
                    Utils.showProcess(this, "同步数据中");
                    sendBroadcast(intent);
                } else {
                    // 使用移动网络时先询问用户
                    new ConfirmDialog(mActivity, "提示", "是", "否") {

                        @Override
                        public String getContent() {
                            return "使用运营商网络,是否进行同步";
                        }

                        @Override
                        public void confirm() {
                            SpUtils.getInstance(getApplicationContext()).saveShowDialogSyncType(true);
                            SpUtils.getInstance(mActivity).saveNetFlowAllowedFlag(true);
                            Utils.showProcess(mActivity, "同步数据中");
                            sendBroadcast(intent);
                        }

                        @Override
                        public void cancel() {
                            SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
                        }
                    };
                }
            } else {
                SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
                // No network: the running flag was cleared above, and a plain alert with a single
                // button is shown.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("网络连接不可用！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        } else {
            ToastUtils.show(mActivity, "数据正在同步中...");
        }
    }

    /**
     * 加载更多时沿用的查询方式
     */
    int sort_byselect = 1;
    List<PressureDataDownload> pressureDataDownloads = null;
    List<SugarDataDownload> sugarDataDownloads = null;
    List<PulseDataDownload> pulseDataDownloads = null;
    List<DataDownload> dataDownloads_defecation = null;
    List<DataDownload> dataDownloads_breath = null;
    /**
     * Id list text in parentheses, rebuilt by getPhysicalDatalist on each call.
     */
    String sql2 = "";
    private Handler handler_data = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

        ;
    };

    /**
     * 同步完成的广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Handles the sync-complete broadcast. With the show-dialog flag on and the flag extra
        // true, a first load after creation reloads directly and clears DATAFIRSTONCREATE, while
        // any later sync asks before calling updateContent. With the show-dialog flag off, a
        // pending first load (ConstantUtils.load) reloads directly and then turns the flag on, so
        // later completions prompt.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("receive", SpUtils.getInstance(getApplicationContext()).getIsShowDialogType() + " "
                    + "1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE)));
            if (SpUtils.getInstance(getApplicationContext()).getIsShowDialogType()) {
                LogUtil.e("sync", intent.getBooleanExtra("flag", false) + "");
                // A missing flag extra reads as false, and a false flag leads to no action.
                boolean flag = intent.getBooleanExtra("flag", false);
                if (flag) {
                    LogUtil.e("sync", flag + " sync " + SpUtils.getNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE));
                    if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE))) {
                        LogUtil.e("sync", flag + " sync " + SpUtils.getNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE));
                        SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "");
                        loadfirstdata();
                        SpUtils.setNameValue(mActivity, "firsttimesyncSucc", "true");


                    } else {
                        new ConfirmDialog(DataInputActivity2.this) {

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                updateContent();
                            }

                            @Override
                            public String getContent() {
                                return "同步成功，是否重新加载数据";
                            }

                        };
                    }

                }
            } else {
                if (ConstantUtils.load) {
                    ConstantUtils.load = false;//登录过后首次获取数据时
                    SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "");
                    loadfirstdata();
                    SpUtils.setNameValue(mActivity, "firsttimesyncSucc", "true");
                    SpUtils.getInstance(getApplicationContext()).saveShowDialogSyncType(true);
                }
            }
        }
    };
    /**
     * Full reload after a sync. It scrolls the header back to the start, empties the rows,
     * installs a new adapter over the emptied list and queries page 1 with the current filters.
     * The header is added first when the scroll list is empty, because get(0) needs an entry.
     */
    public void updateContent() {
        if (mHScrollViews.size() == 0) {
            mHScrollViews.add(headerScroll);
        }
        mHScrollViews.get(0).smoothScrollTo(0, 0);
        dataInputtotal_list.clear();
        dataadapter = new DataAdapter4(mActivity, mActivity, oldpeList_total, dataInputtotal_list, param_date, liner_guide, handler_old);
        mListView1.setAdapter(dataadapter);
        LogUtil.i("TAG", "-----" + mInputDataOptions.toString());
        Utils.showProcess(mActivity, "数据加载中");
        pageNo = 1;
        tv_mid.setText(mInputDataOptions.getDate());
        getData(mInputDataOptions, pageNo, 1);
    }

    public InputDataOptions getInputDataOptions() {
        return mInputDataOptions;
    }

    /**
     * The new options are merged through copyInputDataOptions into the object this activity keeps;
     * the field itself is not reassigned.
     */
    public void setInputDataOptions(InputDataOptions inputDataOptions) {
        this.mInputDataOptions.copyInputDataOptions(inputDataOptions);
    }

    /**
     * 关闭侧滑抽屉
     */
    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Dismisses any progress dialog and unregisters from EventBus, matching the registration in
     * initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.missProcess(mActivity);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors a scroll offset onto every registered row and the header except mTouchView, so the
     * view the user drags is not fed its own position back.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (int i = 0; i < mHScrollViews.size(); i++) {
            CHScrollView scrollView = mHScrollViews.get(i);
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * 添加滑动view，并滚动到与已有view相同的位置
     *
     * @param hScrollView
     */
    public void addHViews(final CHScrollView hScrollView) {
        // The last registered view supplies the current offset; when that offset is 0, the new
        // view needs no scroll. The scroll is posted through the list, so it runs after the new
        // row has been attached.
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            if (scrollX != 0) {
                mListView1.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    /**
     * Adapter for the table rows. It holds oldpeList_total and the row list by reference, so rows
     * appended by handler2 appear after notifyDataSetChanged. It uses a row position to index both
     * lists when saving a reading or opening a resident. Each row gets one cell per entry of the
     * adapter's own sign list.
     */
    public class DataAdapter4 extends BaseAdapter {
        /**
         * Shared holder slot, reassigned in every getView call.
         */
        ViewHolder holder = null;
        private Context context;
        private Activity activity;
        private List<OldPeople> oldpeList_total;
        private List<DataInputBean> datalist;
        LinearLayout liner_guide;
        Message msg;
        int pos;
        String param_date;
        Handler handler;
        private BodyDataDao bodyDataDao;
        private PermissionUtils permissionUtils;
        List<SignsData> signsDatas;

        /**
         * Also reads today's date once and writes the activity's typelist field. Sign types 7, 8
         * and 9 are dropped from the adapter's sign list through the iterator, which allows
         * removal during the loop without a ConcurrentModificationException.
         */
        public DataAdapter4(Context context, Activity activity, List<OldPeople> oldpeList_total, List<DataInputBean> datalist, String param_date, LinearLayout liner_guide, Handler handler) {
            this.context = context;
            this.activity = activity;
            this.oldpeList_total = oldpeList_total;
            this.datalist = datalist;
            this.liner_guide = liner_guide;
            this.param_date = param_date;
            this.handler = handler;
            bodyDataDao = BodyDataDao.getInstance(context);
            permissionUtils = PermissionUtils.getInstance(context);
            current_date = Utils.dateFormatYMD(System.currentTimeMillis());
            typelist = ConfigUtils.getshowTypelist(context);
            signsDatas = ConfigUtils.getSigndataConfig(context);
            Iterator<SignsData> it = signsDatas.iterator();
            while (it.hasNext()) {
                SignsData  value = it.next();
                if (value.getType()==7||value.getType()==8||value.getType()==9) {
                    it.remove();
                }
            }
        }

        /**
         * Row count follows the shared row list, not oldpeList_total.
         */
        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Today's date at adapter creation. Entry is allowed only when param_date equals this
         * text.
         */
        String current_date;

        /**
         * Inflates a row once per recycled view, adding one cell per sign and registering the
         * row's scroll view for synced scrolling; later calls reuse the holder. Every call fills
         * the level badge, the name and each cell, and sets click handlers bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_item2, null);
                holder = new ViewHolder();
                holder.tv_old = (TextView) convertView.findViewById(R.id.tv_old);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.liner_total = (LinearLayout) convertView.findViewById(R.id.liner_total);
                holder.liner_old = (LinearLayout) convertView.findViewById(R.id.liner_old);
                holder.scrollView = (CHScrollView) convertView.findViewById(R.id.item_scroll);
                // The row layout is expected to be a LinearLayout whose child 1 is the horizontal
                // scroll view wrapping the cell container.
                LinearLayout lin = (LinearLayout) convertView;
                HorizontalScrollView hsv = (HorizontalScrollView) lin
                        .getChildAt(1);
                LinearLayout liner_total = (LinearLayout) hsv.getChildAt(0);

                for (int i = 0; i < signsDatas.size(); i++) {
                    View view_child = LayoutInflater.from(context).inflate(R.layout.liner_cell_datainput, null);
                    liner_total.addView(view_child);
                }
                // Registration happens only on inflate, so each row view is added to mHScrollViews
                // once and picks up the current offset.
                DataInputActivity2.this.addHViews(holder.scrollView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A non-zero monitor level shows as a badge. Zero hides the badge with INVISIBLE,
            // which keeps its space in the row.
            if (datalist.get(position).getMonitor_level() != 0) {
                holder.tv_level.setText(datalist.get(position).getMonitor_level() + "");
                holder.tv_level.setBackgroundResource(R.drawable.circle);
                holder.tv_level.setVisibility(View.VISIBLE);
            } else {
                holder.tv_level.setText(" ");
                holder.tv_level.setBackgroundResource(R.drawable.white);
                holder.tv_level.setVisibility(View.INVISIBLE);
            }
            // Tapping the name opens the resident's history. A long press opens the level popup,
            // whose result comes back through handler_old.
            holder.liner_old.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HistoryOfPatientActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("oldPeople", (Serializable) oldpeList_total.get(position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            holder.liner_old.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Utils.showLevelPopupWindow(v, oldpeList_total, datalist, position, activity, handler);
                    return true;
                }
            });
            holder.tv_old.setText(datalist.get(position).getElderly_name());
            // The row position is kept as a tag.
            holder.liner_total.setTag(position);

            // Cell i shows sign signsDatas[i]. The outer cell is tagged with the sign type and the
            // inner one with the index, and the click handler reads the type back from the outer
            // tag.
            for (int i = 0; i < signsDatas.size(); i++) {
                final LinearLayout liner_c = (LinearLayout) holder.liner_total.getChildAt(i);
                final LinearLayout liner_chi = (LinearLayout) liner_c.getChildAt(0);
                liner_chi.setTag(i);
                liner_c.setTag(signsDatas.get(i).getType());
                TextView tv_data = (TextView) liner_chi.getChildAt(0);
                TextView tv_time = (TextView) liner_chi.getChildAt(1);
                setData(tv_data, tv_time, position, signsDatas.get(i).getType());

                liner_chi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int type = (Integer) liner_c.getTag();
                        // Entry needs the add permission for the type and param_date equal to
                        // current_date. Otherwise a toast says which check failed.
                        if (checkPermission(type)) {
                            if (current_date.equals(param_date)) {
                                LogUtil.i("ppp", position + "");
                                LogUtil.i("type", type + "");
                                LogUtil.i("liner_chi", liner_chi.getTag().toString());
                                new HealthDialog(activity) {

                                    @Override
                                    public void saveData(String datavalue) {
                                        setSaveBean(datalist, datavalue, liner_chi, type, position);

                                    }

                                    @Override
                                    public HealthData getHealthData() {
                                        // Dialog settings come from getDialogInfo: key "1" is the
                                        // label, "2" the unit, and "3" a boolean passed first to
                                        // HealthData.
                                        return new HealthData(((Boolean) getDialogInfo(type).get("3")).booleanValue(),
                                                type, (String) getDialogInfo(type).get("1"), (String) getDialogInfo(type).get("2"));
                                    }

                                    @Override
                                    public void device(Dialog dialog) {
                                        // Device entry. Type 2 opens the blood pressure
                                        // measurement screen and stores the row index as
                                        // pressure_pos, which onResume uses to place the reading.
                                        // Type 3 opens the Bluetooth screen with the resident's
                                        // last record, or with a new record stamped with the
                                        // current time when there is none.
                                        if (type == 2) {
                                            int operPos = position;
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("oldpeople_offline", (Serializable) oldpeList_total.get(operPos));
                                            Intent intent = new Intent(activity, MeasureBPressureByDeviceActivity.class);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                            dialog.dismiss();
                                            // pressure_pos is written before this activity can
                                            // resume again, so onResume finds it when the
                                            // measurement screen returns.
                                            SpUtils.setNameValue(activity, "pressure_pos", operPos + "");

                                        } else if (type == 3) {
                                            int operPos = position;
                                            Intent intent = new Intent(activity, BlueToothActivity.class);
                                            OldPeople oldpeople_offline = oldpeList_total.get(operPos);
                                            CheckSaveUtil checkSaveUtil = new CheckSaveUtil(context, oldpeople_offline);
                                            RecordItem currentItem = checkSaveUtil.getLastRecord(oldpeople_offline);
                                            if (currentItem == null) {
                                                currentItem = new RecordItem(oldpeople_offline, new Date().getTime(), "");
                                            } else {
                                                currentItem.setOldPeople(oldpeople_offline);
                                            }
                                            intent.putExtra("currentItem", currentItem);
                                            activity.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }

                                };
                            } else {
                                ToastUtils.show(mActivity, "只能添加当天数据");
                            }

                        } else {
                            ToastUtils.show(mActivity, "用户无权限");
                        }

                    }

                    ;
                });


            }
            return convertView;
        }


        /**
         * Writes one cell: the value formatted by ConfigUtils.numberFormat plus the reading time,
         * or blanks when there is no reading. Types 1 to 4 treat 0 as missing, and blood pressure
         * needs both values to be non-zero. Types 5 and 6 treat -1 as missing, matching the
         * defaults getPhysicalDatalist writes. The colour helper runs in both cases.
         */
        public void setData(TextView tv_one, TextView tv_onetime, int position, int type) {
            switch (type) {
                case 1:
                    if (datalist.get(position).getTemperature() != 0) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 1, datalist.get(position).getTemperature()));
                        tv_onetime.setText(showtime(datalist.get(position).getTemp_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_temp(context, datalist.get(position).getTemperature(), tv_one, null);
                    break;
                case 2:
                    if (datalist.get(position).getHigh_blood_pressure() != 0 && datalist.get(position).getLow_blood_pressure() != 0) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 2, datalist.get(position).getHigh_blood_pressure()) + "/" + ConfigUtils.numberFormat(context, 2, datalist.get(position).getLow_blood_pressure()));
                        tv_onetime.setText(showtime(datalist.get(position).getPressure_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_pressure(context, datalist.get(position).getHigh_blood_pressure(), datalist.get(position).getLow_blood_pressure(), tv_one, null);
                    break;
                case 3:
                    if (datalist.get(position).getBlood_sugar() != 0) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 3, datalist.get(position).getBlood_sugar()));
                        tv_onetime.setText(showtime(datalist.get(position).getSugar_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_sugar(context, datalist.get(position).getBlood_sugar(), tv_one, null);
                    break;
                case 4:
                    if (datalist.get(position).getPulse_number() != 0) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 4, datalist.get(position).getPulse_number()));
                        tv_onetime.setText(showtime(datalist.get(position).getPulse_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_pulse(context, datalist.get(position).getPulse_number(), tv_one, null);
                    break;
                case 5:
                    if (datalist.get(position).getDefecation_times() != -1) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 5, datalist.get(position).getDefecation_times()));
                        tv_onetime.setText(showtime(datalist.get(position).getDefecation_times_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_defecation(context, datalist.get(position).getDefecation_times(), tv_one, null);
                    break;
                case 6:
                    if (datalist.get(position).getBreathing_times() != -1) {
                        tv_one.setText(ConfigUtils.numberFormat(context, 6, datalist.get(position).getBreathing_times()));
                        tv_onetime.setText(showtime(datalist.get(position).getBreathing_times_inspect_dt() + ""));
                    } else {
                        tv_one.setText(" ");
                        tv_onetime.setText(" ");
                    }
                    ConfigUtils.showDifferentColor_breath(context, datalist.get(position).getBreathing_times(), tv_one, null);
                    break;

            }
        }

        /**
         * Formats a millisecond value given as text and keeps the text from index 11 on, so a
         * result shaped yyyy-MM-dd HH:mm:ss becomes HH:mm:ss. Null or blank input gives a single
         * space.
         */
        public String showtime(String time) {
            String s = null;
            if (time == null || "".equals(time.trim())) {
                s = " ";
            } else {
                String time1 = Utils.dateFormatYMD_HMS(time);
                s = time1.substring(11, time1.length());
            }
            return s;
        }


        /**
         * 判断用户对该体征数据是否有录入的权限
         */
        public boolean checkPermission(int type) {
            // Each sign type from 1 to 6 maps to its own add-permission code; any other type
            // returns false.
            switch (type) {
                case 1:
                    if (permissionUtils.queryPermissionAdd("tr_")) {
                        return true;
                    }
                    break;

                case 2:
                    if (permissionUtils.queryPermissionAdd("bpr")) {
                        return true;
                    }
                    break;
                case 3:
                    if (permissionUtils.queryPermissionAdd("bsr")) {
                        return true;
                    }
                    break;
                case 4:
                    if (permissionUtils.queryPermissionAdd("pul")) {
                        return true;
                    }
                    break;
                case 5:
                    if (permissionUtils.queryPermissionAdd("def")) {
                        return true;
                    }
                    break;
                case 6:
                    if (permissionUtils.queryPermissionAdd("bre")) {
                        return true;
                    }
                    break;

                default:
                    break;
            }

            return false;
        }

        /**
         * Builds the dialog settings for sign types 1 to 6 under keys "1", "2" and "3". Any other
         * type yields an empty map.
         */
        public Map<String, Object> getDialogInfo(int type) {
            Map<String, Object> map = new HashMap<String, Object>();
            switch (type) {
                case 1:
                    map.put("1", "体温");
                    map.put("2", "°C");
                    map.put("3", false);
                    break;
                case 2:
                    map.put("1", "血压");
                    map.put("2", "mmHg");
                    map.put("3", true);
                    break;
                case 3:
                    map.put("1", "血糖");
                    map.put("2", "mmol/L");
                    map.put("3", true);
                    break;
                case 4:
                    map.put("1", "心率");
                    map.put("2", "次/分");
                    map.put("3", false);
                    break;
                case 5:
                    map.put("1", "排便");
                    map.put("2", "次/天");
                    map.put("3", false);
                    break;
                case 6:
                    map.put("1", "呼吸");
                    map.put("2", "次/分");
                    map.put("3", false);
                    break;
            }
            return map;
        }

        /**
         * Saves a reading entered in the dialog as a new upload record. When the DAO returns 1, it
         * copies the value and the current time into the row and redraws. The resident comes from
         * oldpeList_total at the row's index. Agency and staff ids are parsed from SpUtils values,
         * and datavalue must parse as the type's number; otherwise the parse call throws.
         */
        public void setSaveBean(List<DataInputBean> datalist, String datavalue, View liner_childitem, int type, int postion) {
            switch (type) {
                case 1:
                    /** 体温 */
                    LogUtil.i("tag", "oldpeList_total:" + oldpeList_total.size() + "," + oldpeList_total.toString() + "");
                    LogUtil.i("tag", "operPos:" + postion + "");
                    TemperatureDataUpload tempBean = new TemperatureDataUpload();
                    tempBean.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    tempBean.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    tempBean.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    tempBean.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    tempBean.setInspect_dt(System.currentTimeMillis());
                    tempBean.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    tempBean.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    tempBean.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    tempBean.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    tempBean.setEntry_dt(System.currentTimeMillis());
                    tempBean.setTemperature(Double.parseDouble(datavalue));
                    tempBean.setReserved(" ");
                    // The temperature is parsed as a double and stored in the record and, on
                    // success, in the row.
                    int result = bodyDataDao.saveUploadTemperatureData(tempBean);
                    if (result == 1) {
                        ToastUtils.show(context, "添加成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setTemperature(Double.parseDouble(datavalue));
                        dataInputBean.setTemp_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else if (result == 0) {
                        ToastUtils.show(context, "添加失败");
                    }

                    break;

                case 2:
                    PressureDataUpload pressureDataHandIn = new PressureDataUpload();
                    pressureDataHandIn.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    pressureDataHandIn.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    // Element 1 of getBloodPressureArray is stored as the high value and element 0
                    // as the low value, both here and in the row update below.
                    pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
                    pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
                    pressureDataHandIn.setInspect_dt(System.currentTimeMillis());
                    pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    pressureDataHandIn.setEntry_dt(System.currentTimeMillis());
                    pressureDataHandIn.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    pressureDataHandIn.setReserved(" ");
                    result = bodyDataDao.saveUploadPressureData(pressureDataHandIn);
                    if (result == 1) {
                        ToastUtils.show(context, "保存成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
                        dataInputBean.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
                        dataInputBean.setPressure_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else if (result == 0) {
                        ToastUtils.show(context, "保存失败");
                    }

                    break;
                case 3:
                    /** 保存血糖数据 */
                    SugarDataUpload sugarDataUpload = new SugarDataUpload();
                    sugarDataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    sugarDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    sugarDataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    sugarDataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    sugarDataUpload.setInspect_dt(new Date().getTime());
                    sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    sugarDataUpload.setEntry_dt(System.currentTimeMillis());
                    sugarDataUpload.setBlood_sugar(Double.parseDouble(datavalue));
                    sugarDataUpload.setReserved(" ");
                    result = bodyDataDao.saveSugarDataUpload(sugarDataUpload);
                    if (result == 1) {
                        ToastUtils.show(context, "保存成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setBlood_sugar(Double.parseDouble(datavalue));
                        dataInputBean.setSugar_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else if (result == 0) {
                        ToastUtils.show(context, "保存失败");
                    }

                    break;
                case 4:
                    PulseDataUpload pulseDataUpload = new PulseDataUpload();
                    pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    pulseDataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    pulseDataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    pulseDataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    pulseDataUpload.setInspect_dt(System.currentTimeMillis());
                    pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    pulseDataUpload.setEntry_dt(System.currentTimeMillis());
                    pulseDataUpload.setPulse_number(Integer.parseInt(datavalue));
                    pulseDataUpload.setReserved(" ");
                    result = bodyDataDao.saveUploadPulseData(pulseDataUpload);
                    if (result == 1) {
                        ToastUtils.show(context, "保存成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setPulse_number(Integer.parseInt(datavalue));
                        dataInputBean.setPulse_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, "保存失败");
                    }

                    break;
                case 5:
                    // Defecation is built as a DataDownload with type 5 and wrapped in a
                    // DataUpload, while breathing below is built directly as a DataUpload with
                    // type 6. Both go through saveUploadData, and the type value is what
                    // getPhysicalDatalist selects on when reading them back.
                    DataDownload dataDownload_defication = new DataDownload();
                    dataDownload_defication.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    dataDownload_defication.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    LogUtil.e("appro", ConfigUtils.getConfig(context).getApprovalStatus() + "...");
                    dataDownload_defication.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    dataDownload_defication.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    dataDownload_defication.setInspect_dt(System.currentTimeMillis());
                    dataDownload_defication.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    dataDownload_defication.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    dataDownload_defication.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    dataDownload_defication.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    dataDownload_defication.setEntry_dt(System.currentTimeMillis());
                    dataDownload_defication.setDefecation_times(Integer.parseInt(datavalue));
                    dataDownload_defication.setType(5);
                    dataDownload_defication.setReserved(" ");
                    DataUpload defecation_dataUpload = new DataUpload(dataDownload_defication);
                    result = bodyDataDao.saveUploadData(defecation_dataUpload);
                    if (result == 1) {
                        ToastUtils.show(context, "保存成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setDefecation_times(Integer.parseInt(datavalue));
                        dataInputBean.setDefecation_times_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, "保存失败");
                    }

                    break;
                case 6:
                    DataUpload dataUpload = new DataUpload();
                    dataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
                    dataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
                    dataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
                    dataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
                    dataUpload.setInspect_dt(System.currentTimeMillis());
                    dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    dataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));
                    dataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
                    dataUpload.setEntry_dt(System.currentTimeMillis());
                    dataUpload.setBreathing_times(Integer.parseInt(datavalue));
                    dataUpload.setType(6);
                    dataUpload.setReserved(" ");
                    result = bodyDataDao.saveUploadData(dataUpload);
                    if (result == 1) {
                        ToastUtils.show(context, "保存成功");
                        DataInputBean dataInputBean = datalist.get(postion);
                        dataInputBean.setBreathing_times(Integer.parseInt(datavalue));
                        dataInputBean.setBreathing_times_inspect_dt(System.currentTimeMillis());
                        datalist.set(postion, dataInputBean);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, "保存失败");
                    }

                    break;

                default:
                    break;
            }

        }

        /**
         * Views looked up once per inflated row. getView sets tv_level, tv_old, liner_total,
         * liner_old and scrollView.
         */
        class ViewHolder {
            TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_onetime, tv_twotime, tv_threetime, tv_fourtime, tv_fivetime, tv_sixtime;
            TextView tv_level;
            TextView tv_old;
            LinearLayout liner_total;
            LinearLayout liner_old;
            CHScrollView scrollView;


        }
    }

}
