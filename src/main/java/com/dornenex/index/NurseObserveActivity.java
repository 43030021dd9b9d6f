/*
 * Shows one day's nursing and vital-sign records for residents as a grid: names on the left, one
 * horizontally scrolled cell per configured column on the right. Loading takes two background
 * steps: getData asks BodyDataDao for a page of people, the handler appends them to
 * oldpeList_total, and getNurseObserveDatalist then builds one row list per person and posts it
 * back to be bound. oldpeList_total and dailyNursingtotal_list must stay aligned by index, because
 * the adapter reads both at the same position. Cell dialogs send EventBus events back to the
 * activity for photos and saving, camera results arrive in onActivityResult, and a sync-complete
 * broadcast reloads the first page through updateContent.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.adapter.InputDataDialogAdapter;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.HealthData;
import com.dornenex.bean.InputDataOptions;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.DailyNursingRecordUpload;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.CheckUtils;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConfirmDialog2;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NurseObserveDialog;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SignDataInputUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.dornenex.view.NurseObserveScrollView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class NurseObserveActivity extends BaseActivity {
    public NurseObserveAdapter nurseObserveAdapter;
    private ConfirmDialog2 confirmDialog;

    @Override
    public void setView() {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_observe);
        // The activity receives MyEvent posts through onEventMainThread from here until onDestroy
        // unregisters it.
        EventBus.getDefault().register(NurseObserveActivity.this);
        Utils.systemBarColor(this, 0);
        ApiClient.setkey(this);
        
        mContentResolver = getContentResolver();
        setLeft();
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        LogUtil.i("初始化控件", "" + new Date());
        bodyDataDao = BodyDataDao.getInstance(mActivity);
        left_selcet = (TableRow) findViewById(R.id.left_selcet);
        left_selcet.setVisibility(View.VISIBLE);
        tv_old = (TextView) findViewById(R.id.tv_old);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_old.setText("姓名");
        tv_old.setTextColor(getResources().getColor(R.color.statusbar_color));
        tv_level.setVisibility(View.GONE);
        liner_total = (LinearLayout) findViewById(R.id.liner_total);
        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        // Locked closed, the drawer cannot be swiped open; it still opens programmatically from
        // the tv_right_search click in setListener.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);

        tv_right_search = (TextView) findViewById(R.id.tv_right_search);
        tv_right.setBackgroundResource(R.drawable.sync);
        tv_right_search.setVisibility(View.VISIBLE);
        tv_mid = (TextView) findViewById(R.id.tv_mid);

        headerScroll = (NurseObserveScrollView) findViewById(R.id.item_scroll);
        // The header scroll view is always the first entry of mHScrollViews, so every row scroll
        // view added later lines up with it and updateContent can scroll it through index 0.
        mHScrollViews.add(headerScroll);
        mListView1 = (CustomListView) findViewById(R.id.listView1);
        mListView1.setCanLoadMore(true);
        // The column configuration is read before setLinerGuide and before any rows are built,
        // because the header, the cell count in getView and the row lists all follow its order.
        dailyNursings_list = ConfigUtils.getdailynursingConfig(mActivity);
        setLinerGuide();
        initInputDataOptions();

        // "1" means the resident data is already present, so page 1 loads at once; otherwise a
        // progress dialog stays up until an event of type "6" reaches onEventMainThread and starts
        // the same load.
        if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.OLDPEOPLE_ALERADY))) {
            Utils.missProcess(mActivity);
            LogUtil.i("tag", "老人准备好lala");
            CheckUtils.isshowsyncByOld(mActivity);
            getCurrentDate();
            // 初次加载第一页
            pageNo = 1;
            getData(mInputDataOptions, pageNo, 1);
        } else {
            LogUtil.i("tag", "老人还没准备好");
            Utils.showProcess(mActivity, "数据加载中");
        }
    }

    /**
     * 获取当前日期
     */
    public void getCurrentDate() {
        // The substring positions expect the formatted date in a yyyy-MM-dd shape: year from
        // characters 0–3, month from 5–6, day from 8 to the end.
        String curretnt_date = Utils.dateFormatYMD(System.currentTimeMillis());
        LogUtil.i("tag", "curretnt_date:" + curretnt_date);
        String current_year= curretnt_date.substring(0, 4);
        String current_month= curretnt_date.substring(5, 7);
        String current_day = curretnt_date.substring(8);
        
        tv_mid.setText(current_year+"-"+current_month+"-"+current_day);

        param_current_date = current_year+"-"+current_month+"-"+current_day;
        param_date = param_current_date;
        LogUtil.i("tag", "year" + current_year  + "month:" + current_month
                + "day:" + current_day);
        // Appending 000000 and 235959 to yyyyMMdd gives the first and last second of the day,
        // which getLongtimeFromString turns into the minTime and maxTime bounds used by every
        // record query.
        String mindate = current_year + current_month + current_day + "000000";
        String maxdate = current_year + current_month + current_day + "235959";
        minTime = Utils.getLongtimeFromString(mindate);
        maxTime = Utils.getLongtimeFromString(maxdate);
    }

    /**
     * 初始化日期，数据
     */
    private void initInputDataOptions() {
        // "-1" for building, unit and room means no filter, and sort 1 picks the time ordering;
        // getData reads both to choose its query mode.
        mInputDataOptions = new InputDataOptions();
        mInputDataOptions.setBuildingNo("-1");
        mInputDataOptions.setUnitNo("-1");
        mInputDataOptions.setRoomNo("-1");
        mInputDataOptions.setDate(Utils.dateFormatYMD(System.currentTimeMillis()));
        mInputDataOptions.setSort(1);
    }

    /**
     * 与NurseObserveAdapter进行事件响应：拍照，保存数据，查看图片等
     * @param event
     */
    public void onEventMainThread(MyEvent event) {
        // greenrobot EventBus calls onEventMainThread on the main thread, so every branch here may
        // touch views directly. When the post itself comes from the main thread, as it does from
        // the adapter's dialogs, the call happens before post returns.
        if (event.getType().equals("camera")) {//更换照片
            startCamera();
        } else if (event.getType().equals("lookpic")) {// 查看图片
            lookpic(event);
        } else if (event.getType().equals("save")) {// 保存数据
            save(event);
        } else if (event.getType().equals("showhistory")) {
            showhistory(event);
        } else if (event.getType().equals("getPhoto")) {//调用系统相机
            getPhoto(event);
        } else if (event.getType().equals("clear")) {//清空照片
            imgPaths.clear();
        } else if (event.getType().equals("remove")) {//移除照片
            imgPaths.remove(event.getType().equals("remove"));
        } else if(event.getType().equals("nurse_delete_success")){
            // Any confirm dialog still showing is dismissed first so that repeated delete notices
            // leave only one prompt.
            if(confirmDialog!=null && confirmDialog.getCreate().isShowing()){
                confirmDialog.getCreate().dismiss();
                confirmDialog =null;
            }
            confirmDialog = new ConfirmDialog2(mActivity,"温馨提示","确定","取消") {
                @Override
                public String getContent() {
                    return "检测到数据有变化，是否刷新";
                }
                @Override
                public void confirm() {
                    // Confirming reloads from page 1 with the current filter, which empties and
                    // rebuilds both aligned lists.
                    pageNo=1;
                    getData(mInputDataOptions, pageNo,1 );
                    confirmDialog.setBtn_confirmVisible(true);
                }
                @Override
                public void cancel() {
                }
            };
        }
        // This check is separate from the else-if chain above, so a "6" event goes through that
        // chain without a match and then starts the first page load that initView left waiting.
        if ("6".equals(event.getType())) {// MainActivity发来的消息
            LogUtil.i("tag", "nurseobserputactivity中收到MainActivity的消息");
            Utils.missProcess(mActivity);
            CheckUtils.isshowsyncByOld(mActivity);
            pageNo = 1;
            getData(mInputDataOptions, pageNo, 1);
        }
    }

    private void lookpic(MyEvent event) {
    }

    /**
     * 调用系统相机,
     */
    private void getPhoto(MyEvent event) {
        // Every capture is written to the same fixed file in this folder; onActivityResult copies
        // it into the gallery and then deletes it, so one name can serve each new shot.
        picFile = new File(Environment.getExternalStorageDirectory(),
                "lefuImgs");
        if (!picFile.exists()) {
            picFile.mkdirs();
        }

        currentPicFile = new File(picFile, "lefuImg.jpeg");
        if (!currentPicFile.exists()) {
            try {
                currentPicFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // With EXTRA_OUTPUT set, the camera writes the full-size image to currentPicFile instead
        // of returning a thumbnail; request code 01 routes the result to the capture branch of
        // onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(currentPicFile));

        startActivityForResult(intent, 01);
    }

    private void showhistory(MyEvent event) {
    }

    private void save(MyEvent event) {
        // The record takes agency, caregiver and entry staff from values kept in SpUtils;
        // Long.parseLong throws NumberFormatException if any of them is missing or not numeric,
        // and the exception is not caught here.
        DailyNursingRecordUpload recordUpload = new DailyNursingRecordUpload();
        recordUpload.setAgency_id(Long.parseLong(SpUtils.getNameValue(getApplicationContext(),
                ConstantUtils.ANGENCY_ID)));
        recordUpload.setCaregiver_id(Long.parseLong(SpUtils.getNameValue(getApplicationContext(), ConstantUtils.STAFF_ID)));
        recordUpload.setOld_people_id(event.getOldPeople().getId());
        recordUpload.setNurs_items_id(event.getHelpInfo().getItem_id());
        recordUpload.setCaregiver_name(SpUtils.getNameValue(getApplicationContext(),
                ConstantUtils.USER_NAME));
        recordUpload.setEntry_staff(Long.parseLong(
                SpUtils.getNameValue(getApplicationContext(), ConstantUtils.STAFF_ID)));
        // The nursing time is the moment of saving, not the day shown in the grid; the adapter
        // only lets a cell be edited when the shown day is today.
        recordUpload.setNursing_dt(System.currentTimeMillis());
        recordUpload.setReserved(event.getContent());
        recordUpload.setType(1);
        // The photo paths gathered in imgPaths are stored with the record, and a return value of 1
        // counts as success.
        int saveNursingRecord = recordUpload.save(bodyDataDao, imgPaths);
        if (saveNursingRecord == 1) {
            ToastUtils.show(getApplicationContext(), "保存成功");
        } else {
            ToastUtils.show(getApplicationContext(), "保存失败");
        }
    }

    @Override
    public void setListener() {

        // 加载更多
        mListView1.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses the sort mode recorded in sort_byselect by the last page-1 load,
                // and pageNo moves forward before the request so the DAO returns the following
                // page.
                Utils.showProcess(mActivity, "数据加载中");
                pageNo = pageNo + 1;
                getData(mInputDataOptions, pageNo, 2);
            }
        });
        tv_right_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开侧滑菜单
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Marking the sync as started by hand sends the broadcast receiver into its first
                // branch, where a successful result either reloads straight away or asks before
                // reloading.
                SpUtils.getInstance(getApplicationContext()).saveShowDialogSyncType(true);//主动点击同步
                CheckUtils.showsyncdialogByNet(mActivity);
                // The shared load flag is the trigger for the receiver's other branch, which
                // reloads once and then clears the flag.
                ConstantUtils.load=true;//点击同步按钮
            }
        });
    }

    String param_current_date;
    String param_date;
    long maxTime;
    long minTime;
    BodyDataDao bodyDataDao;
    TextView tv_old,tv_level;
    TableRow left_selcet;
    NurseObserveScrollView headerScroll;
    List<OldPeople> oldpeList = new ArrayList<OldPeople>();
    /**
     * Each entry lines up with the row at the same index in dailyNursingtotal_list; getView reads
     * a person and a row list using one position.
     */
    List<OldPeople> oldpeList_total = new ArrayList<OldPeople>();// 左边的老人数据，如果daily_nursingtatol显示多少条，则oldpeListtatol
                                                                 // 也应该是多少条
    List<DailyNursing> dailyNursings_list;

    /**
     * Holds only the row batch from the latest message, while dailyNursingtotal_list collects
     * every row shown.
     */
    List<List> dailyNursing_list = new ArrayList<List>();
    /**
     * Each element is one person's row: a list with one record object per column, in
     * dailyNursings_list order. The class of each object depends on the column's uid.
     */
    List<List> dailyNursingtotal_list = new ArrayList<List>();// 右边的数据，所有的日常数据以及体征数据，加载一条增加一条
    int pageNo = 1;
    LinearLayout liner_total;

    /**
     * 初始化日常护理的表头
     */
    public void setLinerGuide() {
        if (dailyNursings_list == null) {
            return;
        }
        // One header cell per configured column, 90 dp wide and 60 dp high. getView inflates the
        // same number of cells per row, so header and rows scroll side by side as one table.
        for (int i = 0; i < dailyNursings_list.size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setText(dailyNursings_list.get(i).getTitle());
            textView.setBackgroundResource(R.drawable.rectangle);
            textView.setHeight(Utils.dip2px(mActivity, 60));
            textView.setWidth(Utils.dip2px(mActivity, 90));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.statusbar_color));
            textView.setBackgroundResource(R.drawable.border_blue);

            textView.setCompoundDrawablePadding(5);

            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            liner_total.addView(textView, params);
        }
    }

    /**
     * Query mode of the last page-1 load (1 or 2 without filter, 3 or 4 with a building), reused
     * for load-more so later pages follow the same order.
     */
    int sort_byselect =1;
    /**
     * 获取数据
     * 
     * @param inputDataOptions
     * @param pageNo
     * @param type
     *            1:重新加载第一页 ；2:加载更多
     */
    private void getData(InputDataOptions inputDataOptions, final int pageNo, final int type) {
        // pageNo and type are final because the anonymous threads below capture them.
        LogUtil.i("tag", "" + inputDataOptions);
        // param_list is cleared and refilled with building, unit and room, in that order, on every
        // call; the DAO receives the same list object.
        param_list.clear();
        String date = inputDataOptions.getDate();
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        String day = date.substring(8);

        String mindate = year + month + day + "000000";
        String maxdate = year + month + day + "235959";
        LogUtil.i("tag", "time" + mindate + "," + maxdate);
        // Besides setting the query bounds, param_date is later given to new adapters, which allow
        // entry only when it equals today.
        param_date = year+"-"+month+"-"+day;
        minTime = Utils.getLongtimeFromString(mindate);
        maxTime = Utils.getLongtimeFromString(maxdate);

        param_list.add(inputDataOptions.getBuildingNo());
        param_list.add(inputDataOptions.getUnitNo());
        param_list.add(inputDataOptions.getRoomNo());
        if (type == 1) {// 重新加载第一页
            // A reload keeps only the header in the scroll-sync list, so scroll views from the
            // discarded rows stop receiving scroll updates.
            mHScrollViews.clear();
            mHScrollViews.add(headerScroll);
            oldpeList_total.clear();
            // The shown rows go with the people, or the next layout reads a person that is gone.
            dailyNursingtotal_list.clear();
            if (nurseObserveAdapter != null) {
                nurseObserveAdapter.notifyDataSetChanged();
            }

            // With no building, unit or room filter, sort 0 maps to query mode 2 and sort 1 to
            // mode 1; with a building given, sort 0 maps to 3 and sort 1 to 4.
            if (param_list.get(0).equals("-1") && param_list.get(1).equals("-1")
                    && param_list.get(2).equals("-1")) {// 没有关键字搜索时
                if (inputDataOptions.getSort() == 0) {// 按年龄
                    sort_byselect = 2;
                    // The query runs off the main thread, and its result comes back through
                    // handler, where what 1 with arg1 1 carries the people list of a first load.
                    new Thread() {
                        @Override
                        public void run() {
                            bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
                                    2, handler, 1,1);
                        }
                    }.start();
                } else if (inputDataOptions.getSort() == 1) {//按时间
                    sort_byselect=1;
                    new Thread() {
                        @Override
                        public void run() {
                            bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
                                    1, handler, 1,1);
                        }
                    }.start();
                }
            } else {// 有关键字搜索时
                if (!param_list.get(0).equals("-1")) {// 指定楼号时
                    if (inputDataOptions.getSort() == 0) {
                        sort_byselect = 3;
                        new Thread() {
                            @Override
                            public void run() {
                                bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
                                        3, handler, 1,1);
                            }
                        }.start();
                    } else if (inputDataOptions.getSort() == 1) {
                        sort_byselect = 4;
                        new Thread() {
                            @Override
                            public void run() {
                                bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
                                        4, handler, 1,1);
                            }
                        }.start();
                    }
                }
            }
        }
        // Load-more skips the reset above, so the new page is appended to the people and rows
        // already shown.
        if (type == 2) {// 加载更多
            LogUtil.i("tag", "加载更多");
            new Thread() {
                @Override
                public void run() {
                    bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
                            sort_byselect, handler, 2,1);
                }
            }.start();
        }
    }

    /**
     * 通过传递过来的老人数据，遍历查询每个老人的日常护理及体征数据，结果通过handler发送
     * 
     * @param oldpeList_leveltotal
     * @param mintime
     * @param maxtime
     * @param what
     *            1:第一次加载 ；2:加载更多
     * @param arg1
     */
    public List<List> getNurseObserveDatalist(List<OldPeople> oldpeList_leveltotal,
            long mintime, long maxtime, int what, int arg1) {
        // Builds each person's row by querying every configured column for the day between mintime
        // and maxtime, then posts the finished rows through handler with the given what and arg1.
        // The return value is the same list that is posted.
        List<List> dailyNursingRecords_total = new ArrayList<List>();
        // A message is posted only after the last person's row is built, or at once when the
        // people list is null or empty, so the handler always receives the full batch.
        if (oldpeList_leveltotal != null && oldpeList_leveltotal.size() > 0
                && dailyNursings_list != null && dailyNursings_list.size() > 0) {
            for (int i = 0; i < oldpeList_leveltotal.size(); i++) {
                // 每一行的数据
                List dailyNursingRecords = new ArrayList();
                for (int j = 0; j < dailyNursings_list.size(); j++) {
                    // uid 0 marks a daily-nursing column looked up by its type; uids 1 to 6 are
                    // vital-sign columns read through SignDataInputUtils and cast to the class
                    // getView expects for that uid.
                    if (dailyNursings_list.get(j).getUid() == 0) {// 查询日常护理数据
                        DailyNursingRecordDownload dailyNursingRecord = new DailyNursingRecordDownload();
                        // A failed query is swallowed and a null result is replaced by an empty
                        // record, so getView always finds an object in the cell and reads its
                        // default count.
                        try {
                            dailyNursingRecord = bodyDataDao.getDailyNurseDatas(mintime, maxtime,
                                    dailyNursings_list.get(j).getType(), oldpeList_leveltotal.get(i)
                                            .getId());
                        } catch (Exception e) {
                        }
                        // 避免出现空指针异常
                        if (dailyNursingRecord == null) {
                            dailyNursingRecord = new DailyNursingRecordDownload();
                        }
                        dailyNursingRecords.add(dailyNursingRecord);
                    } else if (dailyNursings_list.get(j).getUid() == 1) {
                        // The casts here must match the casts in getView and showHealthDialog: 1
                        // temperature, 2 pressure, 3 sugar, 4 pulse, 5 and 6 DataDownload.
                        TemperatureDataDownload dataDownload_defecation = (TemperatureDataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    } else if (dailyNursings_list.get(j).getUid() == 2) {
                        PressureDataDownload dataDownload_defecation = (PressureDataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    } else if (dailyNursings_list.get(j).getUid() == 3) {
                        SugarDataDownload dataDownload_defecation = (SugarDataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    } else if (dailyNursings_list.get(j).getUid() == 4) {
                        PulseDataDownload dataDownload_defecation = (PulseDataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    } else if (dailyNursings_list.get(j).getUid() == 5) {
                        DataDownload dataDownload_defecation = (DataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    } else if (dailyNursings_list.get(j).getUid() == 6) {
                        DataDownload dataDownload_defecation = (DataDownload) SignDataInputUtils
                                .getInstance(mActivity).getSignObject(dailyNursings_list.get(j).getUid(),
                                        oldpeList_leveltotal.get(i).getId(), mintime, maxtime);
                        dailyNursingRecords.add(dataDownload_defecation);
                    }

                    // The row is added once j reaches the last column, so for columns with uid 0
                    // to 6 each row has one entry per column in column order. For example, with
                    // three columns the row is stored after the third entry.
                    if (j == dailyNursings_list.size() - 1) {
                        dailyNursingRecords_total.add(dailyNursingRecords);
                    }
                }
                // Posting only after the last person means the handler receives the full batch at
                // once, which keeps a single addAll aligned with the people appended earlier.
                if (i == oldpeList_leveltotal.size() - 1) {// 为得到最终结果的时候，不能放在内层
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = arg1;
                    msg.obj = dailyNursingRecords_total;
                    handler.sendMessage(msg);
                }
            }
            return dailyNursingRecords_total;
        } else if (oldpeList_leveltotal == null || (oldpeList_leveltotal != null
                && oldpeList_leveltotal.size() == 0)) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = dailyNursingRecords_total;
            handler.sendMessage(msg);
        }
        return dailyNursingRecords_total;
    }

    ArrayList<String> list = new ArrayList<String>();
    List<String> param_list = new ArrayList<String>();
    /**
     * Created on the main thread, this handler runs every result on the UI thread. what gives the
     * load type (1 first page, 2 more) and arg1 the step (1 people returned, 2 rows returned).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 第一次加载
                    if (msg.arg1 == 1) {// 老人数据返回，再查询对应的护理数据
                        // A first page always starts the scroll-sync list again from the header
                        // alone.
                        mHScrollViews.clear();
                        mHScrollViews.add(headerScroll);
                        oldpeList.clear();
                        // Clearing the previous page before replacing it does not affect
                        // oldpeList_total, because its people were already copied there with
                        // addAll.
                        oldpeList = (List<OldPeople>) msg.obj;
                        oldpeList_total.addAll(oldpeList);
                        LogUtil.i("老人绑定完毕", "" + new Date());
                        // The background thread gets a snapshot so that a reload clearing
                        // oldpeList_total on the main thread cannot change the list it is
                        // iterating.
                        final List<OldPeople> people = new ArrayList<OldPeople>(oldpeList_total);
                        new Thread() {
                            public void run() {
                                // what 1 with arg1 2 brings the finished rows back to the binding
                                // branch below.
                                getNurseObserveDatalist(people, minTime, maxTime, 1, 2);
                            };
                        }.start();
                    } else if (msg.arg1 == 2) {// 护理数据返回，绑定列表
                        // A load started since has emptied the people list: the newest load binds.
                        if (((List) msg.obj).size() > oldpeList_total.size()) {
                            // For example, 20 rows built for a load that a newer reload has since
                            // reset to 0 people give 20 > 0 and are dropped.
                            break;
                        }
                        dailyNursing_list.clear();
                        dailyNursingtotal_list.clear();
                        LogUtil.e("tag", "进入level为0的handler");
                        dailyNursing_list = (List<List>) msg.obj;
                        dailyNursingtotal_list.addAll(dailyNursing_list);
                        LogUtil.e("tag", oldpeList_total.size() + "");
                        LogUtil.e("tag", dailyNursingtotal_list.size() + "");
                        // The new adapter holds references to oldpeList_total and
                        // dailyNursingtotal_list, not copies, so later load-more appends followed
                        // by notifyDataSetChanged show up in it.
                        nurseObserveAdapter = new NurseObserveAdapter(mActivity,
                                mActivity, oldpeList_total, dailyNursingtotal_list, list, param_date);
                        mListView1.setAdapter(nurseObserveAdapter);
                        Utils.missProcess(mActivity);
                        mListView1.onLoadMoreComplete();
                    }
                    break;
                case 2:// 加载更多
                    if (msg.arg1 == 1) {
                        oldpeList.clear();
                        oldpeList = (List<OldPeople>) msg.obj;
                        // An empty page means the end of the list: the progress and footer are
                        // closed and no row query starts.
                        if (oldpeList == null || (oldpeList != null && oldpeList.size() == 0)) {
                            Utils.missProcess(mActivity);
                            mListView1.onLoadMoreComplete();
                            ToastUtils.show(mActivity, "没有更多数据");
                        }
                        if (oldpeList != null && oldpeList.size() > 0) {
                            // Only the new page is queried for rows, and its people are appended
                            // first so the rows appended later in arg1 2 land at the same indexes.
                            oldpeList_total.addAll(oldpeList);
                            final List<OldPeople> page = new ArrayList<OldPeople>(oldpeList);
                            new Thread() {
                                public void run() {
                                    getNurseObserveDatalist(page,
                                            minTime, maxTime, 2, 2);
                                };
                            }.start();
                        }
                    } else if (msg.arg1 == 2) {
                        dailyNursing_list.clear();
                        dailyNursing_list = (List<List>) msg.obj;
                        // Appending to the shared row list and notifying updates the adapter built
                        // on the first load; this branch relies on that adapter already existing.
                        dailyNursingtotal_list.addAll(dailyNursing_list);
                        nurseObserveAdapter.notifyDataSetChanged();
                        Utils.missProcess(mActivity);
                        mListView1.onLoadMoreComplete();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resets the grid for a full reload after a sync. The header returns to the left, both aligned
     * lists are emptied and a fresh adapter over them shows an empty table, then page 1 is
     * requested with the current filter date.
     */
    public void updateContent() {
        mHScrollViews.get(0).smoothScrollTo(0, 0);
        dailyNursingtotal_list.clear();
        oldpeList_total.clear();
        nurseObserveAdapter = new NurseObserveAdapter(mActivity, mActivity, oldpeList_total,
                dailyNursingtotal_list, list, param_date);
        mListView1.setAdapter(nurseObserveAdapter);
        LogUtil.i("TAG", "-----" + mInputDataOptions.toString());
        Utils.showProcess(mActivity, "数据加载中");
        pageNo = 1;
        tv_mid.setText(mInputDataOptions.getDate());
        getData(mInputDataOptions, pageNo, 1);
    }

    TextView tv_mid;
    ContentResolver mContentResolver;
    File currentPicFile;
    File picFile;// 保存拍摄图片的目录
    private TextView tv_right;
    CustomListView mListView1;

    ArrayList<String> imgPaths = new ArrayList<String>();

    public HorizontalScrollView mTouchView;
    private InputDataOptions mInputDataOptions;
    /**
     * The field initializer runs when the activity object is created, before setView or initView.
     */
    List<OldPeopleAttention> oldPeoples_all = OldPeopleUtils.getInstance()
            .getOldPeopleList_all();
    private DrawerLayout mDrawerLayout;
    TextView tv_right_search;

    /**
     * Binds one grid row per position: the resident's name and attention level on the left, and
     * one cell per configured column on the right. Clicking a cell opens an entry dialog for today
     * only; saving writes through the DAO or SignDataInputUtils and updates the row object in
     * datalist in place.
     */
    class NurseObserveAdapter extends BaseAdapter {
        private Context context;
        private Activity activity;
        private List<OldPeople> oldPeoples;
        private List<List> datalist;
        ViewHolder holder;
        LinearLayout liner_guide;
        NurseObserveDialog nurseDialog = null;
        File picFile;// 保存拍摄图片的目录
        File currentPicFile;
        Message msg;
        Handler handler;
        String param_date;
        private BodyDataDao bodyDataDao;
        String current_date;
        EventBus eventBus;
        List<String> pathes;

        /**
         * ListView
         * 
         * @param context
         * @param datalist
         *            日常护理的数据
         */
        public NurseObserveAdapter(Context context, Activity activity, List<OldPeople> oldPeoples,
                List<List> datalist, List<String> pathes, String param_date) {
            this.context = context;
            this.activity = activity;
            this.oldPeoples = oldPeoples;
            this.datalist = datalist;
            this.param_date = param_date;
            bodyDataDao = BodyDataDao.getInstance(context);
            // Today's date is fixed when the adapter is built; entry is allowed only while it
            // equals the param_date given at construction.
            this.current_date = Utils.dateFormatYMD(System.currentTimeMillis());
            eventBus = EventBus.getDefault();
            this.pathes = pathes;
        }

        /**
         * 关闭dialog
         */
        public void dissmissDialog() {
            // nurseDialog is set only when a daily-nursing cell has been clicked, so this must not
            // run before that.
            nurseDialog.dissmiss();
        }

        @Override
        public int getCount() {
            // The count follows the row list, so oldPeoples must hold at least as many people for
            // each position getView reads.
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
         * 刷新图片，在onActivityResult中调用
         * 
         * @param str
         * @param isAdd
         *            图片的list，isAdd是删除还是添加
         */
        public void refreshPhotos(List<String> str, boolean isAdd) {
            // The photo list goes only to the last daily-nursing dialog opened; with none open,
            // refreshed paths are ignored here.
            if (nurseDialog != null) {
                nurseDialog.refreshPic(str, isAdd);
            }
        }

        /**
         * 显示时间的方法
         */
        public String showtime(String time) {
            String s;
            // A null or blank time gives a single space. Otherwise the timestamp is formatted and
            // the text from index 11 on is kept, which is the time part of a yyyy-MM-dd HH:mm:ss
            // string.
            if (time == null || "".equals(time.trim())) {
                s = " ";
            } else {
                String time1 = Utils.dateFormatYMD_HMS(time);
                s = time1.substring(11, time1.length());
            }
            return s;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view gets one liner_cell per configured column, matching the header. Its
            // scroll view joins the sync list only here, so each inflated row is registered
            // exactly once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_nurseobserve_five_item, null);
                LinearLayout liner_convertview = (LinearLayout) convertView;
                HorizontalScrollView horizo_total = (HorizontalScrollView) liner_convertview
                        .getChildAt(1);
                LinearLayout liner_total = (LinearLayout) horizo_total.getChildAt(0);
                for (int i = 0; i < dailyNursings_list.size(); i++) {
                    View view_child = LayoutInflater.from(context).inflate(R.layout.liner_cell,
                            null);
                    liner_total.addView(view_child);
                }
                holder.scrollView = (NurseObserveScrollView) convertView.findViewById(R.id.item_scroll);
                holder.tv_old = (TextView) convertView.findViewById(R.id.tv_old);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.liner_total = (LinearLayout) convertView
                        .findViewById(R.id.liner_total);
                holder.liner_old = (LinearLayout) convertView
                        .findViewById(R.id.liner_old);
                addHViews(holder.scrollView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag set here on each bind records the position that liner_old last showed.
            holder.liner_old.setTag(position);
            LogUtil.i("tag", "oldpeople11:" + holder.liner_old.getTag());

            holder.tv_old.setText(oldPeoples.get(position).getElderly_name());
            // Listeners are replaced on every bind, so a recycled row always acts on the person at
            // its current position.
            holder.liner_old.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), NurseHistoryActivity.class);
                    intent.putExtra("old", (Serializable) oldPeoples.get(position));
                    startActivity(intent); 
                }
            });
            // 长按弹出关注等级
            holder.liner_old.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showLevelPopupWindow(v, position, mActivity);

                    return true;
                }
            });
            /**
             * 根据关注等级显示
             */
            if (oldPeoples.get(position).getMonitor_level() != 0) {
                holder.tv_level.setText(oldPeoples.get(position).getMonitor_level() + "");
                holder.tv_level.setBackgroundResource(R.drawable.circle);
                holder.tv_level.setVisibility(View.VISIBLE);
            } else {
                holder.tv_level.setText(" ");
                holder.tv_level.setBackgroundResource(R.drawable.white);
                holder.tv_level.setVisibility(View.INVISIBLE);
            }

            /**
             * 设置数据
             */
            for (int i = 0; i < dailyNursings_list.size(); i++) {
                // Cell i's view is tagged with its column index, and the click handler reads the
                // column back from that tag.
                final LinearLayout liner_c = (LinearLayout) holder.liner_total.getChildAt(i);
                liner_c.setTag(i);
                LinearLayout liner_chi = (LinearLayout) liner_c.getChildAt(0);
                TextView tv_view = (TextView) liner_chi.getChildAt(0);
                TextView tv_time = (TextView) liner_chi.getChildAt(1);
                /**
                 * uid!=0，体征数据
                 */
                if (dailyNursings_list.get(i).getUid() != 0) {
                    tv_time.setVisibility(View.VISIBLE);
                    switch (dailyNursings_list.get(i).getUid()) {
                        case 1:// 体温
                            TemperatureDataDownload dataDownload_temp = (TemperatureDataDownload) datalist
                                    .get(position).get(i);
                            if (dataDownload_temp.getTemperature() == 0) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(dataDownload_temp.getTemperature() + "");
                            }

                            if (dataDownload_temp.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(dataDownload_temp.getInspect_dt() + ""));
                            }
                            break;
                        case 2:// 血压
                            PressureDataDownload pressureDataDownload = (PressureDataDownload) datalist
                                    .get(position).get(i);
                            // Pressure is blank unless both numbers are non-zero, and is shown as
                            // high/low.
                            if (pressureDataDownload.getHigh_blood_pressure() == 0
                                    || pressureDataDownload.getLow_blood_pressure() == 0) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(pressureDataDownload.getHigh_blood_pressure()
                                        + "/" + pressureDataDownload.getLow_blood_pressure());
                            }
                            if (pressureDataDownload.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(pressureDataDownload.getInspect_dt() + ""));
                            }
                            break;
                        case 3:// 血糖
                            SugarDataDownload sugarDataDownload = (SugarDataDownload) datalist
                                    .get(position).get(i);
                            if (sugarDataDownload.getBlood_sugar() == 0) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(sugarDataDownload.getBlood_sugar() + "");
                            }
                            if (sugarDataDownload.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(sugarDataDownload.getInspect_dt() + ""));
                            }
                            break;
                        case 4:// 脉搏
                            PulseDataDownload pulseDataDownload = (PulseDataDownload) datalist
                                    .get(position).get(i);
                            if (pulseDataDownload.getPulse_number() == 0) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(pulseDataDownload.getPulse_number() + "");
                            }
                            if (pulseDataDownload.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(pulseDataDownload.getInspect_dt() + ""));
                            }
                            break;
                        case 5:// 大便
                            DataDownload dataDownload_defecation = (DataDownload) datalist
                                    .get(position).get(i);
                            // Defecation and breathing use -1 for no record, so a real count of 0
                            // is still shown and coloured.
                            if (dataDownload_defecation.getDefecation_times() == -1) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(dataDownload_defecation.getDefecation_times() + "");
                                ConfigUtils.showDifferentColor_defecation(activity,
                                        dataDownload_defecation
                                                .getDefecation_times(), tv_view, null);

                            }
                            if (dataDownload_defecation.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(dataDownload_defecation.getInspect_dt()
                                        + ""));
                            }
                            break;
                        case 6:// 呼吸
                            DataDownload dataDownload_breath = (DataDownload) datalist
                                    .get(position).get(i);
                            if (dataDownload_breath.getBreathing_times() == -1) {
                                tv_view.setText("");
                            } else {
                                tv_view.setText(dataDownload_breath.getBreathing_times() + "");
                                ConfigUtils.showDifferentColor_breath(activity,
                                        dataDownload_breath.getBreathing_times(), tv_view, null);
                            }
                            if (dataDownload_breath.getInspect_dt() == 0) {
                                tv_time.setText("");
                            } else {
                                tv_time.setText(showtime(dataDownload_breath.getInspect_dt() + ""));
                            }
                            break;
                    }
                } else {
                    // Daily-nursing cells hide the time line and show the count of entries for the
                    // day, blank when it is 0.
                    tv_time.setVisibility(View.GONE);
                    DailyNursingRecordDownload dailyNursingRecordDownload = (DailyNursingRecordDownload) datalist
                            .get(position).get(i);
                    if (dailyNursingRecordDownload.getNurse_times() == 0) {
                        tv_view.setText("");
                    } else {
                        tv_view.setText(dailyNursingRecordDownload.getNurse_times() + "");
                    }
                }

                /**
                 * 点击单元格录入数据，只能录入当天的数据
                 */
                liner_chi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // param_date is the day shown, so past days open no dialog and only show a
                        // toast.
                        if (current_date.equals(param_date)) {
                            int index = (Integer) liner_c.getTag();
                            LogUtil.i("ttag", index + "");                            
                            LogUtil.i("uid", dailyNursings_list.get(index).getUid() + "");

                            if (dailyNursings_list.get(index).getUid() == 0) {// 日常护理
                                // The dialog's callbacks rebuild a MyEvent carrying the person,
                                // the column's type as item id and its title, and post it to the
                                // activity's onEventMainThread.
                                nurseDialog = new NurseObserveDialog(activity, dailyNursings_list
                                        .get(index).getTitle(), oldPeoples.get(position)
                                        .getElderly_name(), pathes,"") {
                                    @Override
                                    public void takephoto() {
                                        MyEvent event = new MyEvent("getPhoto");
                                        event.setOldPeople(oldPeoples.get(position));
                                        HelpInfo helpInfo = new HelpInfo();
                                        helpInfo.setItem_id(dailyNursings_list.get(index)
                                                .getType());
                                        helpInfo.setNursing_content(dailyNursings_list.get(index)
                                                .getTitle());
                                        event.setHelpInfo(helpInfo);
                                        event.setUid(dailyNursings_list.get(index).getUid());
                                        eventBus.post(event);
                                    }
                                    @Override
                                    public void saveData(String remark) {
                                        // The post happens on the main thread, so the activity's
                                        // save handler stores the record before post returns, and
                                        // the re-query below already sees it.
                                        MyEvent event = new MyEvent("save");
                                        event.setOldPeople(oldPeoples.get(position));
                                        HelpInfo helpInfo = new HelpInfo();
                                        helpInfo.setItem_id(dailyNursings_list.get(index)
                                                .getType());
                                        helpInfo.setNursing_content(dailyNursings_list.get(index)
                                                .getTitle());
                                        event.setHelpInfo(helpInfo);
                                        event.setContent(remark);
                                        event.setUid(dailyNursings_list.get(index).getUid());
                                        eventBus.post(event);
                                        nurseDialog.dissmiss();
                                        List daily_list = datalist.get(position);
                                        DailyNursingRecordDownload dailyNursingRecordDownload= (DailyNursingRecordDownload) daily_list.get(index);
                                        
                                        // The cell is refreshed from the DAO, not from the dialog
                                        // input, so its count includes the record just saved.
                                        DailyNursingRecordDownload daily = bodyDataDao.getDailyNurseDatas(minTime, maxTime,
                                                dailyNursings_list.get(index).getType(), oldPeoples
                                                        .get(position).getId());
                                        LogUtil.i("daily", daily.toString());
                                        daily_list.set(index,daily);
                                        datalist.set(position, daily_list);
                                        NurseObserveAdapter.this.notifyDataSetChanged();
                                    }
                                    @Override
                                    public void startCamera() {
                                        MyEvent event = new MyEvent("camera");
                                        event.setOldPeople(oldPeoples.get(position));
                                        HelpInfo helpInfo = new HelpInfo();
                                        helpInfo.setItem_id(dailyNursings_list.get(index)
                                                .getType());
                                        helpInfo.setNursing_content(dailyNursings_list.get(index)
                                                .getTitle());
                                        event.setHelpInfo(helpInfo);
                                        event.setUid(dailyNursings_list.get(index).getUid());
                                        eventBus.post(event);
                                    }
                                };
                            } else {// 体征信息
                                LogUtil.i("uid", "不为0");
                                int uid = dailyNursings_list.get(index).getUid();
                                showHealthDialog(uid, index, position);
                            }
                        } else {
                            ToastUtils.show(context, "只能录入当天数据");
                        }
                    }
                });

            }
            return convertView;
        }

        /**
         * Opens the vital-sign dialog for column uid at row position. A saved value goes through
         * SignDataInputUtils and is also written into the row object, so the cell updates without
         * a reload.
         */
        public void showHealthDialog(final int uid, final int index, final int position) {
            LogUtil.i("uid", "显示dialog");
            new HealthDialog(activity) {
                @Override
				public void saveData(String datavalue) {
                    List list;
                    switch (uid) {
                        case 1:// 体温
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(1,
                                    oldPeoples.get(position), datavalue);
                            list = datalist.get(position);
                            TemperatureDataDownload temperature = (TemperatureDataDownload) list
                                    .get(index);
                            // Double.parseDouble and Integer.parseInt below throw on non-numeric
                            // text, which these branches do not catch.
                            temperature.setTemperature(Double.parseDouble(datavalue));
                            list.set(index, temperature);
                            datalist.set(position, list);
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                        case 2:// 血压
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(2,
                                    oldPeoples.get(position), datavalue);
                            list = datalist.get(position);
                            PressureDataDownload pressureDataDownload = (PressureDataDownload) list
                                    .get(index);
                            // getBloodPressureArray's index 1 goes to the high reading and index 0
                            // to the low one.
                            pressureDataDownload.setHigh_blood_pressure(Integer
                                    .parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
                            pressureDataDownload.setLow_blood_pressure(Integer
                                    .parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
                            list.set(index, pressureDataDownload);
                            datalist.set(position, list);
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                        case 3:// 血糖
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(3,
                                    oldPeoples.get(position), datavalue);
                            list = datalist.get(position);
                            SugarDataDownload sugarDataDownload = (SugarDataDownload) list
                                    .get(index);
                            sugarDataDownload.setBlood_sugar(Double.parseDouble(datavalue));
                            list.set(index, sugarDataDownload);
                            datalist.set(position, list);
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                        case 4:// 心率
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(4,
                                    oldPeoples.get(position), datavalue);
                            ((PulseDataDownload) datalist.get(position).get(index))
                                    .setPulse_number(Integer.parseInt(datavalue));
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                        case 5:// 大便
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(5,
                                    oldPeoples.get(position), datavalue);
                            list = datalist.get(position);
                            DataDownload daily  = (DataDownload) list.get(index);
                            daily.setDefecation_times(Integer.parseInt(datavalue));
                            // Only this branch stamps the cell with the current time, so the time
                            // line appears straight after saving.
                            daily.setInspect_dt(System.currentTimeMillis());
                            LogUtil.i("daily", daily.toString());
                            list.set(index,daily);
                            
                            datalist.set(position, list);                            
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                        case 6:// 呼吸
                            SignDataInputUtils.getInstance(mActivity).setSaveBeanByUid(6,
                                    oldPeoples.get(position), datavalue);
                            list = datalist.get(position);
                            DataDownload daily_breath = (DataDownload) list.get(index);
                            daily_breath.setBreathing_times(Integer.parseInt(datavalue));
                            list.set(index, daily_breath);
                            datalist.set(position, list);
                            NurseObserveAdapter.this.notifyDataSetChanged();
                            break;
                    }
                }
                @Override
                public HealthData getHealthData() {
                    Map<String, Object> map = SignDataInputUtils.getInstance(mActivity)
                            .getDialogInfo(uid);
                    // The map's "3" entry is read as a Boolean and "1" and "2" as strings, passed
                    // to HealthData in that order.
                    return new HealthData((Boolean) map.get("3"), uid, (String) map.get("1"),
                            (String) map.get("2"));
                }
                @Override
				public void device(Dialog create) {
					// Device measurement exists only for pressure (uid 2) and sugar (uid 3); other
					// uids leave the dialog open.
					if (uid == 2) {
						int operPos = position;
						Bundle bundle = new Bundle();
						bundle.putSerializable("oldpeople_offline",
								oldpeList_total.get(operPos));
						Intent intent = new Intent(activity,
								MeasureBPressureByDeviceActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
						create.dismiss();
						// The row index is stored as text under pressure_pos so the result of the
						// device screen can be matched to the row.
						SpUtils.setNameValue(activity,
								"pressure_pos", operPos + "");
					} else if (uid == 3) {
						int operPos = position;
						Intent intent = new Intent(activity,
								BlueToothActivity.class);
						OldPeople oldpeople_offline = oldpeList_total
								.get(operPos);
						CheckSaveUtil checkSaveUtil = new CheckSaveUtil(
								context, oldpeople_offline);
						RecordItem currentItem = checkSaveUtil
								.getLastRecord(oldpeople_offline);
						// 如果数据库中无该用户的任何请求结果,则新建一个
						if (currentItem == null) {
							currentItem = new RecordItem(oldpeople_offline,
									new Date().getTime(), "");
						} else {
							// 设置老人对象
							currentItem.setOldPeople(oldpeople_offline);
						}
						intent.putExtra("currentItem", currentItem);
						activity.startActivity(intent);
						create.dismiss();
					}
				}
            };
        }
        /**
         * 显示关注等级
         */
        public void showLevelPopupWindow(View tvNotwrite,final int position,Activity mActivity) {
            // Shows a list of attention levels for the resident at position and saves the choice
            // through the DAO, redrawing the row only when the update returns 1.
            final BodyDataDao bodyDataDao= BodyDataDao.getInstance(mActivity);
            AlertDialog.Builder builder= new AlertDialog.Builder(mActivity, R.style.dialog);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key still closes the dialog even though it is not cancelable,
                    // because this listener dismisses it itself.
                    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                        dialog.dismiss();
                        return true;
                    }    
                    return false;
                }
            });
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            
            View contentView = View.inflate(mActivity, R.layout.daily_serve_dialog, null);
            TextView titleTextView = (TextView) contentView
                    .findViewById(R.id.daily_serve_dialog_title);
            titleTextView.setText("关注等级");
            TextView close = (TextView) contentView.findViewById(R.id.daily_serve_dialog);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ListView listView = (ListView) contentView.findViewById(R.id.daily_serve_dialog_listview);
            List<String> titles = new ArrayList<String>();
            // List order maps item 0 to level 0 and items 1, 2 and 3 to levels 3, 2 and 1.
            titles.add("无");
            titles.add("3");
            titles.add("2");
            titles.add("1");
            listView.setAdapter(new InputDataDialogAdapter(mActivity, titles));
            listView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    OldPeople oldPeople;
                    switch (itemPosition) {
                        case 0:
                            // The person is taken from oldpeList_total, the same list object this
                            // adapter holds as oldPeoples when built by the activity, so the set
                            // only refreshes the row.
                            oldPeople= oldpeList_total.get(position);
                            oldPeople.setMonitor_level(0);
                            if(bodyDataDao.updateOldPeopleBylevel(oldPeople)==1){
                                oldPeoples.set(position, oldPeople);
                                notifyDataSetChanged();
                            }
                            break;
                        case 1:
                            OldPeople oldPeople3 = oldpeList_total.get(position);
                            oldPeople3.setMonitor_level(3);
                            LogUtil.i("tag", "oldPeople3:" + oldPeople3.toString());
                            if(bodyDataDao.updateOldPeopleBylevel(oldPeople3)==1){
                                oldPeoples.set(position, oldPeople3);
                                notifyDataSetChanged();
                            }

                            break;
                        case 2:
                            OldPeople oldPeople2 = oldpeList_total.get(position);
                            oldPeople2.setMonitor_level(2);
                            if (bodyDataDao.updateOldPeopleBylevel(oldPeople2) == 1) {
                                oldPeoples.set(position, oldPeople2);
                                notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            OldPeople oldPeople1 = oldpeList_total.get(position);
                            oldPeople1.setMonitor_level(1);
                            if (bodyDataDao.updateOldPeopleBylevel(oldPeople1) == 1) {
                                oldPeoples.set(position, oldPeople1);
                                notifyDataSetChanged();
                            }
                            break;
                            
                    }
                    dialog.dismiss();
                
                }                
            });
            // The custom content is set after show(), once the dialog window exists.
            dialog.show();
            
            dialog.setContentView(contentView);
            
            DisplayMetrics outMetrics = new DisplayMetrics(); 
            WindowManager wManager = mActivity.getWindowManager();
            Display wDdisplay = wManager.getDefaultDisplay();
            wDdisplay.getMetrics(outMetrics);
            // The dialog takes 70% of the screen width; on a 1080 px wide screen that is 756 px.
            int width = (int) (outMetrics.widthPixels * 0.7);
            Window window = dialog.getWindow();
            window.setLayout(width, LayoutParams.WRAP_CONTENT);
            
        }
        class ViewHolder {
            NurseObserveScrollView scrollView;
            TextView tv_old,tv_level;
            LinearLayout liner_total,liner_old;
        }
    }
    boolean load = false;
    /**
     * 把新的横向滚动条加入联动列表，并滚动到当前的横向位置
     */
    public void addHViews(final NurseObserveScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            NurseObserveScrollView scr = mHScrollViews.get(size - 1);
            final int scrollX = scr.getScrollX();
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
     * 所有需要联动的横向滚动条，mTouchView为当前正在触摸的那一个
     */
    
        protected List<NurseObserveScrollView> mHScrollViews = new ArrayList<NurseObserveScrollView>();

        /**
         * 除当前触摸的以外，所有横向滚动条都滑动到同一位置，实现同步滑动
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Every registered scroll view moves to (l, t) except mTouchView, which is already at
            // that position.
            for (int i = 0; i < mHScrollViews.size(); i++) {
                NurseObserveScrollView scrollView = mHScrollViews.get(i);
                // 当在操作这View时不进行联动
                if (mTouchView != scrollView) {
                    scrollView.smoothScrollTo(l, t);
                }
            }
        }

        /**
         * 关闭侧滑菜单
         */
        public void closeDrawerLayout() {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        /**
         * 得到侧滑菜单
         * 
         * @return 侧滑菜单
         */
        public DrawerLayout getDrawerLayout() {
            return mDrawerLayout;
        }

        /**
         * 获取筛选条件
         */
        public InputDataOptions getInputDataOptions() {
            return mInputDataOptions;
        }

        /**
         * 设置筛选条件
         * 
         * @param options
         */
        public void setInputDataOptions(InputDataOptions options) {
            // The options are copied into the existing object rather than replacing it, so the
            // reference held here stays the one read by getData and updateContent.
            mInputDataOptions.copyInputDataOptions(options);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.missProcess(mActivity);
        // The receiver is registered once in onResume, guarded by receiverRegistered, and removed
        // here with the EventBus subscription.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(NurseObserveActivity.this);
    }

    private void startCamera() {
        // PhotoActivity receives the current paths and returns an edited list under "imgList",
        // handled by request code 02 in onActivityResult.
        Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
        intent.putStringArrayListExtra("pic", imgPaths);
        startActivityForResult(intent, 02);
    }

    @Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 01:// 拍照返回，把图片插入图库以获取其路径
                // A cancelled capture leaves imgPaths as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    LogUtil.e("pic", picFile.getAbsolutePath() + " "
                            + picFile);
                    String time = System.currentTimeMillis() + "";
                    // 下面这句用于将拍摄的图片信息存储到图库
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            currentPicFile.getAbsolutePath(), time, null);

                    // 下面这几行用于获取存储的图片的存储地址 -- 只查询JPEG,PNG
                    String path = "";
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Images are sorted by DATE_ADDED ascending, so moveToLast takes the newest
                    // JPEG or PNG, which is taken to be the copy inserted just above.
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[] {
                                    "image/jpeg", "image/png"
                            }, MediaStore.Images.Media.DATE_ADDED);
                    try {
                        mCursor.moveToLast();
                        path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        mCursor.close();
                    }
                    // The gallery path is kept, not the temporary file, because that file is
                    // deleted a few lines below.
                    imgPaths.add(path);
                    

                    // 下面是发送系统广播刷新图库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(currentPicFile);
                    intent.setData(uri);

                    sendBroadcast(intent);

                    // The open daily-nursing dialog is shown the new photo list.
                    nurseObserveAdapter.refreshPhotos(imgPaths, false);

                    // 删除临时拍照文件
                    currentPicFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 02:
                try {   
                    // If no data comes back, getStringArrayListExtra throws on null and the catch
                    // leaves imgPaths unchanged.
                    ArrayList<String> lists = data.getStringArrayListExtra("imgList");
                    imgPaths.clear();
                    imgPaths.addAll(lists);
                    nurseObserveAdapter.refreshPhotos(imgPaths, false);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    IntentFilter filter = new IntentFilter();
    private boolean receiverRegistered = false;
    /**
     * 后台同步完成的广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first branch handles a sync started by hand; the second handles a sync finished
            // elsewhere while the load flag is set.
            if(SpUtils.getInstance(getApplicationContext()).getIsShowDialogType()){//如果手动同步
                boolean flag = intent.getBooleanExtra("flag", false);
                if(flag==true){//同步成功
                    // A DATAFIRSTONCREATE value of "1" means the first sync after start-up: it is
                    // reset and the grid reloads without asking. Later syncs ask first.
                    if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE))) {
                        LogUtil.e("show", "show2");
                        SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "");
                        updateContent();
                        SpUtils.setNameValue(mActivity, "firsttimesyncSucc", "true");
                    }else{
                        LogUtil.e("show", "show1");
                        new ConfirmDialog(NurseObserveActivity.this) {
                            @Override
                            public void confirm() {
                                updateContent();
                            }
                            @Override
                            public void cancel() {
                            }
                            @Override
                            public String getContent() {
                                return "同步成功，是否重新加载数据";
                            }
                        };
                    }
                }
            }else{//其他页面同步，如A页面同步，B页面返回刷新
                // The flag is cleared before reloading so a second broadcast does not reload
                // again, and the manual-sync marker is set back to true.
                if(ConstantUtils.load){
                    ConstantUtils.load = false;
                    SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "");
                    updateContent();
                    SpUtils.setNameValue(mActivity, "firsttimesyncSucc", "true");
                    SpUtils.getInstance(getApplicationContext()).saveShowDialogSyncType(true);
                }
            }
            
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for "com.dornenex.complete", which signals that a background sync has finished.
        if (!receiverRegistered) {
            filter.addAction("com.dornenex.complete");
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }
}
