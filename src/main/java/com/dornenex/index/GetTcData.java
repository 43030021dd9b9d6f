/*
 * Runs one device download session for a person's record. It reads the device address, the device
 * name and the RecordItem from the launching Intent, asks TcIntentService to stream samples, and
 * reacts to the numbered messages that service posts back to the handler. Tapping the download
 * area first checks through DaoUtil whether stored data exists; if it does, the user chooses to
 * continue or restart before getDatas starts the service. After each reset or error, initData
 * reloads the first and last stored samples through CheckSaveUtil and refreshes the time labels,
 * the allowed reference-time range and lastRecord, which message 5 later reads. The
 * reference-glucose dialog checks the value and time against the stored samples and, once the user
 * confirms, saves them and closes the activity.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.dao.DaoUtil;
import com.dornenex.dao.SendUtils;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.service.TcIntentService;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.DateTimePickDialogUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * doCheck（）:检测上次获取数据的终点时间,若存在则按照对话框选择继续接收或重新接收
 * showGetData（）：显示正在收取数据页面
 * StartNewOneOrChoseDialog中，选择重新开始则新建一笔数据，选择重选TC直接finish
 * StartDeleteOrChoseDialog中，提示的是接收的数据与之前的不连贯的情况；选择删除则删除当前数据并新建一笔数据，选择重选TC直接finish
 * 显示测量开始时间，上次结束时间，设备名，并可保存参比血糖，参比时间
 * 参比数据保存后，finish（）
 */
public class GetTcData extends BaseActivity {
    /**
     * Horizontal download dialog, created lazily by showGetData and reused; messages 2, 3, 6 and 7
     * dismiss it.
     */
    ProgressDialog horizontalPd = null;
    /**
     * Current bar position; starts at 1 and advances by one each time sampleCounter wraps past
     * times in message 4.
     */
    int value = 1;
    private TextView tvDeviceName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Stays true until the first message 4 whose sample time is above the threshold constant; that
     * message sets times, and nothing sets the flag back to true while the activity lives.
     */
    boolean isStart = true;
    /**
     * Any message other than 8 clears this, so the delayed message 8 from getDatas shows its toast
     * only when the service has posted nothing in the meantime; message 8 itself sets it back to
     * true.
     */
    boolean isShwoToast = true;
    /**
     * Samples per bar step minus one; stays 1 unless the first sample is more than 100
     * three-minute slots old.
     */
    int times = 1;
    int sampleCounter = 0;
    /**
     * Created on the main thread and handed to TcIntentService, which reports progress and device
     * state as message codes; it does nothing while Utils.isNotShowDialog reports that the
     * activity cannot show dialogs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (Utils.isNotShowDialog(GetTcData.this)) {
                return;
            }
            LogUtil.e("handler.what", "" + msg.what);
            // Every message that passes the check above, including the delayed 8, closes the
            // initialization spinner from getDatas, so the spinner stays up at most about 7.5
            // seconds.
            if (pdProgress != null && pdProgress.isShowing()) {
                pdProgress.dismiss();
            }
            LogUtil.d("is", "" + msg.what);
            if (msg.what != 8) { // 收到其它消息后，不再提示短按开关
                isShwoToast = false;
            }
            // Code 1 is accepted but has no effect.
            if (msg.what == 1) {
            } else if (msg.what == 2) {
                // Code 2 closes the bar and hands over to code 5.
                if (horizontalPd != null && horizontalPd.isShowing())
                    horizontalPd.dismiss();
                handler.sendEmptyMessage(5); // 根据上一条记录的参比血糖值选择要弹出的对话框
            } else if (msg.what == 3) {// 重置进度并刷新数据
                // The counters are reset only when the bar dialog exists; sampleCounter goes back
                // to 1, so with times at 1 the next sample advances the bar at once.
                if (horizontalPd != null) {
                    horizontalPd.dismiss();
                    time = 1;
                    sampleCounter = 1;
                    value = 1;
                }
                initData();
            } else if (msg.what == 4) {
                // Code 4 is one received sample: msg.obj holds its time in milliseconds, and the
                // bar dialog is opened if it is not already showing.
                showGetData();
                if (horizontalPd != null && horizontalPd.isShowing()) {
                    // time counts messages for the title and is independent of times and
                    // sampleCounter.
                    horizontalPd.setTitle("已接收 " + time + " 条数据");
                    time++;
                    if (isStart) {
                        String str = msg.obj + "";
                        long sampleTime = Long.parseLong(str);
                        // Sample times at or below this constant are ignored for the estimate and
                        // isStart stays true, so a later sample gets another try.
                        if (sampleTime > 1410149594000l) {
                            long countTime = new Date().getTime() - sampleTime;
                            // 按每 3 分钟一条数据估算
                            int minute = (int) (countTime / 180000.0);
                            if (minute > 100)
                                times = minute / 100;
                            // The first usable sample only sets the scale; it does not move the
                            // bar.
                            isStart = false;
                        }
                    } else {
                        // sampleCounter runs from 0 to times and the bar steps when it wraps, so
                        // the bar moves once per times + 1 samples.
                        if (sampleCounter < times) {
                            sampleCounter++;
                        } else {
                            sampleCounter = 0;
                            value++;
                            horizontalPd.setProgress(value);
                        }
                    }
                }

            } else if (msg.what == 5) {
                try {
                    // A last record that already has a reference value leads to the
                    // start-new-record dialog, and any other last record leads to the
                    // delete-current-data dialog; a null lastRecord throws here, the exception is
                    // only logged and no dialog appears.
                    if (lastRecord.getRefrence_data() > 0) {
                        Log.e("StartNewOneOrChose",""+lastRecord.getRefrence_data()+" "+"StartNewOneOrChose");
                        StartNewOneOrChose();//重新开一笔新的数据  or重新选设备TC
                    } else {
                        Log.e("StartDeleteOrChose",""+lastRecord.getRefrence_data()+" "+"StartDeleteOrChose");
                        StartDeleteOrChose();// 接收保存的数据与之前的不连贯，选择删除当前数据，还是重新选设备TC
                    }
                } catch (Exception e) {
                    LogUtil.d("GetHandler", e.getMessage() + " " + e.getCause());
                }
            } else if (msg.what == 6) {
                // Code 6 carries an error text in msg.obj; the data views are reloaded so they
                // show whatever was saved before the failure.
                String errorString = (String) msg.obj;
                Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
                if (horizontalPd != null && horizontalPd.isShowing())
                    horizontalPd.dismiss();
                initData();
            } else if (msg.what == 7) {
                // Code 7 means the transfer finished; the completion notice is skipped while
                // refDialog is showing.
                if (horizontalPd != null) {
                    horizontalPd.dismiss();
                    time = 1;
                    sampleCounter = 1;
                    value = 1;
                }
                if (refDialog != null && refDialog.isShowing()) {

                } else {
                    new AlertDialog.Builder(GetTcData.this).setTitle("提示").setMessage("数据接收完毕")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }
            } else if (msg.what == 8) {
                // Code 8 is the reminder that getDatas posts 7.5 seconds after starting; the toast
                // asking for a short press of the switch appears only if no other message came
                // first.
                LogUtil.e("is", isShwoToast + "");
                if (isShwoToast)
                    Toast.makeText(GetTcData.this, "请短按开关使蓝灯闪烁", Toast.LENGTH_LONG).show();
                isShwoToast = true;
            } else if (msg.what == 18) {
                // Codes 18 and 19 only report the device's polarization state and change no
                // counters.
                Toast.makeText(GetTcData.this, "血糖仪正在准备极化，请稍后再试", Toast.LENGTH_LONG).show();
            } else if (msg.what == 19) {
                Toast.makeText(GetTcData.this, "血糖仪极化中", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * The record being filled and passed to the service; the restart choices replace it with a
     * fresh RecordItem for the same person.
     */
    RecordItem currentItem;
    /**
     * Received-sample count shown in the bar title; starts at 1.
     */
    int time = 1;
    AlertDialog startNewOneOrChoseDialog = null;
    AlertDialog.Builder startNewOneOrChoseBuilder;
    AlertDialog.Builder startDeleteOrChoseBuilder;
    AlertDialog startDeleteOrChoseDialog = null;
    /**
     * Used both to display times and to parse the reference time back from refTimeVal; label text
     * in any other form fails to parse there.
     */
    DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    AlertDialog refDialog;
    AlertDialog.Builder RefDatadialog;
    CheckSaveUtil checkSaveUtil;
    OldPeople currentOld;
    DaoUtil daoUtil = new DaoUtil();
    List<SampleInfo> last2SampleList;
    private TextView refTimeVal;
    private TextView currentOldName;
    /**
     * The person's latest record as loaded by initData; message 5 picks its dialog from this
     * record's reference value.
     */
    RecordItem lastRecord;
    private EditText refValue;
    private TextView ref_time;
    private TextView saveRef;
    /**
     * Format for the start and end labels, separate from sdf.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SampleInfo firstSampleInfo;


    /**
     * Shown when the previous record already has a reference value. The dialog is built once and
     * reused; if it is already on screen when another code 5 arrives, the device is disconnected
     * instead of the dialog being shown again.
     */
    private void StartNewOneOrChose() {
        try {
            // 初始化重新开始新一笔数据对话框
            if (startNewOneOrChoseDialog == null) {
                startNewOneOrChoseBuilder = new AlertDialog.Builder(this);
                startNewOneOrChoseDialog = startNewOneOrChoseBuilder.setTitle("请选择操作")
                        .setMessage("已经输入参比血糖，但接收的数据与之前的不连贯").setPositiveButton("重新开始新一笔数据", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts a separate record for the same person and device, with
                                // the current time as both its constructor time and its group id
                                // and with no reference, then reloads the views from it.
                                currentItem = new RecordItem(currentItem.getOldPeople(), new Date().getTime(), currentItem.getDeviceName());
                                currentItem.setGroupId(new Date().getTime());
                                currentItem.setRefrence_data(0);
                                currentItem.setRefrence_time(0);
                                CheckSaveUtil.saveRecord(currentItem);
                                initData();
                            }
                        }).setNegativeButton("重新选择TC", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the activity without changing stored data.
                                finish();
                            }
                        }).create();
            }
            if (!startNewOneOrChoseDialog.isShowing()) {
                startNewOneOrChoseDialog.show();
            } else {
                TcIntentService.startActionDisConnect(mActivity, mac);
            }
        } catch (Exception e) {
            LogUtil.e("StartNewOneOrChose", e.getMessage());
        }

    }

    /**
     * Shown when the previous record has no reference value; it is built once and, like
     * StartNewOneOrChose, disconnects the device if it is already showing.
     */
    private void StartDeleteOrChose() {
        try {
            // 初始化删除当前数据对话框
            if (startDeleteOrChoseDialog == null) {
                startDeleteOrChoseBuilder = new AlertDialog.Builder(this);
                startDeleteOrChoseDialog = startDeleteOrChoseBuilder.setTitle("请选择操作").setMessage("接收的数据与之前的不连贯")
                        .setPositiveButton("删除当前数据", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The current record and its samples are removed before a
                                // replacement record with no reference value is saved and the
                                // views are reloaded.
                                checkSaveUtil.deleteRecordAndSample(currentItem);
                                checkSaveUtil.getlast2SampleList(currentOld);
                                currentItem = new RecordItem(currentItem.getOldPeople(), (new Date()).getTime(), currentItem.getDeviceName());
                                currentItem.setRefrence_data(0);
                                currentItem.setRefrence_time(0);
                                CheckSaveUtil.saveRecord(currentItem);
                                initData();
                            }
                        }).setNegativeButton("重新选择TC", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
            }
            if (!startDeleteOrChoseDialog.isShowing()) {
                startDeleteOrChoseDialog.show();
            } else {
                TcIntentService.startActionDisConnect(mActivity, mac);
            }
        } catch (Exception e) {
            LogUtil.e("StartDeleteOrChose", e.getMessage());
        }

    }

    View closeDialog;

    private void showGetData() {
        try {
            // The dialog is created once and reused; its style and title are set again, and its
            // bar reset, each time it reopens.
            if (horizontalPd == null) {
                horizontalPd = new ProgressDialog(mActivity);
            }
            if (!horizontalPd.isShowing()) {
                horizontalPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式
                horizontalPd.setTitle("数据收取中");
                horizontalPd.setCancelable(false);//false为不可取消对话框
                horizontalPd.show();
                horizontalPd.setProgress(0);
            }
        } catch (Exception e) {
        }
    }

    private FrameLayout getData;

    /**
     * Binds the screen views and builds the reference-glucose dialog from a separately inflated
     * layout, so its fields exist before initData may show it; also sets up the download,
     * time-picker and save actions.
     */
    private void findViews() {
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        currentOldName = (TextView) findViewById(R.id.current_old_name);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        getData = (FrameLayout) findViewById(R.id.get_data);

        // The dialog layout is inflated once here, and refDialog keeps it for every later show.
        View getTcData = View.inflate(getApplicationContext(), R.layout.get_tc_data_dialog, null);
        closeDialog = getTcData.findViewById(R.id.close_get_tc);

        refValue = (EditText) getTcData.findViewById(R.id.ref_value);//参比血糖值
        refTimeVal = (TextView) getTcData.findViewById(R.id.ref_time_val);//参比时间值
        ref_time = (TextView) getTcData.findViewById(R.id.ref_time);//参比时间范围提示文字
        saveRef = (TextView) getTcData.findViewById(R.id.save_ref);
        RefDatadialog = new AlertDialog.Builder(this);
        // The reference dialog closes only through its own close or cancel buttons or through a
        // confirmed save.
        RefDatadialog.setCancelable(false);
        refDialog = RefDatadialog.create();
        refDialog.setView(getTcData, 0, 0, 0, 0);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refDialog.dismiss();
            }
        });
        TextView cancle_ref = (TextView) getTcData.findViewById(R.id.cancle_ref);
        cancle_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refDialog.dismiss();
            }
        });

        getData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheck is read right after getLastDataId on the same DaoUtil and decides
                // whether the continue-or-restart prompt appears before downloading.
                daoUtil.getLastDataId(getApplicationContext(), currentItem, false );
                boolean isCheck = daoUtil.isCheck();//是否存在上次数据
                if (isCheck) {//有上次数据
                    SampleInfo mSampleInfo = daoUtil.getLastSampleToCheck(currentItem);//上次数据的终点时间
                    doCheck(mSampleInfo);
                } else {
                    getDatas();
                }
            }
        });

        //设置参比时间值
        refTimeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog;
                // The picker opens at the current time while the label still shows the ----
                // placeholder, otherwise at the label's own value, and it writes the chosen time
                // back into refTimeVal.
                if (refTimeVal.getText().toString().trim().equals("----")) {
                    dateTimePicKDialog = new DateTimePickDialogUtil(
                            GetTcData.this, Utils.getcurrenttime2());
                } else {
                    dateTimePicKDialog = new DateTimePickDialogUtil(
                            GetTcData.this, refTimeVal.getText().toString());
                }
                dateTimePicKDialog.dateTimePicKDialog(refTimeVal);
            }
        });

        saveRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否是非数字字符串
                boolean isNaN = false;
                try {
                    // This only checks that the text parses as a double; empty text or letters
                    // fail here.
                    Double.parseDouble(refValue.getText().toString());
                } catch (Exception e) {
                    isNaN = true;
                }
                if (isNaN) {
                    Toast.makeText(getApplicationContext(), "请输入整数或小数类型的参比血糖值", Toast.LENGTH_LONG).show();
                } else {
                    // A null list means no samples are stored for this person yet.
                    List<SampleInfo> mList = checkSaveUtil.getlast2SampleList(currentItem.getOldPeople());
                    if (mList == null) {
                        Toast.makeText(getApplicationContext(), "请先接收数据", Toast.LENGTH_SHORT).show();
                    } else {
                        String sampleDate = refTimeVal.getText().toString();
                        Date d = new Date();//解析失败时以当前时刻作为参比时间
                        try {
                            d = sdf.parse(sampleDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long sampleTime = d.getTime();
                        //检查输入的参比时间是否在已录入数据的范围内
                        SampleInfo mSample = checkSaveUtil.getFirstSampleInfo(currentItem);
                        if (mSample != null) {
                            LogUtil.e("SampleDate", "" + sdf.format(mSample.getSampleTime()) + " " + sdf.format(d) + " " + sdf.format(mList.get(mList.size() - 1).getSampleTime()));
                            if (sampleTime > mSample.getSampleTime().getTime() && sampleTime < mList.get(mList.size() - 1).getSampleTime().getTime()) {
                                // Zero or negative values are refused.
                                if (Double.parseDouble(refValue.getText().toString()) > 0) {
                                    showCheckDialog(d, Double.parseDouble(refValue.getText().toString()));
                                } else {
                                    Toast.makeText(getApplicationContext(), "参比血糖需要大于0", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "选择的时间需要在已录入数据的时间范围内", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "数据处于极化中", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

    }

    String mac;
    String macName;
    ProgressDialog pdProgress;

    /**
     * Asks how to go on when stored data exists, with choices that depend on whether the current
     * record already has a reference value. Every choice ends in getDatas; the restart choices
     * first save a new empty record and call initData.
     */
    private void doCheck(SampleInfo mSampleInfo) {
        if (!Utils.isNotShowDialog(this)) {
            if (currentItem.getRefrence_data() > 0) {
                new AlertDialog.Builder(this).setTitle("数据接收").setMessage("上次测量的结束时间" + sdf.format(mSampleInfo.getSampleTime())).setPositiveButton("继续上一次接收", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDatas();

                    }
                }).setNegativeButton("接收新一笔数据", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the old record and starts a new one timed now, with macName from
                        // the Intent as its device name.
                        currentItem = new RecordItem(currentItem.getOldPeople(), (new Date()).getTime(), currentItem.getDeviceName());
                        currentItem.setDeviceName(macName);
                        currentItem.setRefrence_data(0.0);
                        currentItem.setRefrence_time(0l);
                        CheckSaveUtil.saveRecord(currentItem);
                        initData();
                        getDatas();
                    }
                }).create().show();
            } else {
                new AlertDialog.Builder(this).setTitle("数据接收").setMessage("上次测量的结束时间" + sdf.format(mSampleInfo.getSampleTime())).setPositiveButton("继续上一次接收", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDatas();
                    }
                }).setNegativeButton("删除并重新接收", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除表sampleinfo和recorditem
                        checkSaveUtil.deleteRecordAndSample(currentItem);
                        // The replacement passes the deleted record's group id where the other
                        // restart paths pass the current time.
                        currentItem = new RecordItem(currentItem.getOldPeople(), currentItem.getGroupId(), currentItem.getDeviceName());
                        currentItem.setRefrence_data(0.0);
                        currentItem.setRefrence_time(0l);
                        CheckSaveUtil.saveRecord(currentItem);
                        initData();
                        getDatas();
                    }
                }).create().show();
            }
        }
    }

    //发起service的查询操作
    private void getDatas() {
        // The spinner and the 7.5-second reminder are set up before the service starts, because
        // the service reports through handler and any message closes the spinner.
        pdProgress = ProgressDialog.show(this, "初始化数据采集", "设备初始化中...");
        handler.sendEmptyMessageDelayed(8, 7500);
        // Passes handler so the service's codes come back to this activity.
        TcIntentService.startActionStartMonitor(getApplicationContext(), mac, 1, currentItem, handler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //保存参比血糖值
    private void showCheckDialog(final Date d, final double ref) {
        // Confirming stores the chosen time in milliseconds and the value on currentItem, saves
        // them, greys out and disables the save button, calls SendUtils.send, records the finished
        // flag in SpUtils and closes the activity; cancelling changes nothing.
        if (!Utils.isNotShowDialog(this)) {
            new AlertDialog.Builder(this).setTitle("确认参比血糖")
                    .setMessage("测量时间\n" + sdf.format(d) + " 血糖" + ref)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    currentItem.setRefrence_time(d.getTime());//d-date,即view中选取，手动输入的参比血糖时间
                                    currentItem.setRefrence_data(ref);
                                    checkSaveUtil.saveRefData(currentItem);//保存currentItem的参比血糖值和时间
                                    saveRef.setClickable(false);
                                    saveRef.setBackgroundColor(Color.parseColor("#d8d8d8"));
                                    SendUtils.send(getApplicationContext());
                                    refDialog.dismiss();
                                    SpUtils sp = SpUtils.getInstance(getApplicationContext());
                                    sp.saveIsFinish(true);
                                    //返回上一页面
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }


    @Override
    public void setView() {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_tc_data);
        setLeft();
        setMid("血糖设备采集");
    }

    @Override
    public void initView() {
        // 从启动的Intent中读取设备地址、设备名和recordItem
        mac = getIntent().getStringExtra("mac");
        Log.e("mac",mac);
        LogUtil.e("mac", mac);
        macName = getIntent().getStringExtra("macName");
        // findViews must run before initData, because initData writes into the dialog's ref_time
        // label and may show refDialog.
        currentItem = (RecordItem) getIntent().getSerializableExtra("currentItem");
        findViews();
        initData();
        tvDeviceName.setText(macName);
        currentOldName.setText(currentItem.getOldPeople().getElderly_name());

    }

    @Override
    public void setListener() {
    }

    /**
     * Can be called again and again: each call builds a new CheckSaveUtil for the person and
     * reloads the samples, the labels and lastRecord.
     */
    public void initData() {
        checkSaveUtil = new CheckSaveUtil(getApplicationContext(), currentItem.getOldPeople());
        firstSampleInfo = checkSaveUtil.getFirstSampleStartOne(currentItem);
        last2SampleList = checkSaveUtil.getlast2SampleList(currentItem.getOldPeople());
        SampleInfo currentSampleStart = checkSaveUtil.getDataForRightTime(currentItem);
        LogUtil.e("firstTime", ""+firstSampleInfo);
        // With no first sample both labels show the ---- placeholder; the end label may then be
        // overwritten below.
        if (firstSampleInfo == null) {
            tvStartTime.setText("----");
            tvEndTime.setText("----");
        } else {
            tvStartTime.setText(dateFormat.format(new Date((firstSampleInfo.getSampleTime()).getTime())));
            LogUtil.e("firstSampleInfo", ""+firstSampleInfo.getSampleTime());
        }
        // The end label uses the last element of the list; if that sample's time is below the
        // threshold constant used in message 4, the label keeps its previous text.
        if (last2SampleList == null) {
            tvEndTime.setText("----");
        } else if (last2SampleList.get(last2SampleList.size() - 1).getSampleTime().getTime() < 1410149594000l) {
        } else {
            tvEndTime.setText(dateFormat.format(new Date(last2SampleList.get(last2SampleList.size() - 1).getSampleTime().getTime())));
        }

        lastRecord = checkSaveUtil.getLastRecord(currentItem.getOldPeople());
        // currentOld is the person that the delete-and-restart choice in doCheck later passes to
        // getlast2SampleList.
        currentOld = currentItem.getOldPeople();
        currentItem.setOldPeople(currentItem.getOldPeople());


        // The reference prompt only applies to a record that has no reference value yet and a
        // known start sample.
        if (currentSampleStart != null) {
            if (currentItem.getRefrence_data() == 0) {
                // For a start sample at 08:00:00 and a last sample at 12:00:00, the range shown is
                // 08:01 to 11:58, since sdf drops the seconds.
                LogUtil.d("currentItem.getRefrence_data()", "" + currentItem.getRefrence_data());
                //参比时间范围：起点后70秒至终点前70秒
                ref_time.setText(sdf.format(new Date(currentSampleStart.getSampleTime().getTime() + (1000 * 70))) + "\n至\n" + sdf.format(new Date(last2SampleList.get(last2SampleList.size() - 1).getSampleTime().getTime() - (1000 * 70))));
                if (!Utils.isNotShowDialog(this)) {
                    // The dialog opens by itself only when the data ids of the last sample and the
                    // start sample differ by more than 80.
                    if (last2SampleList.get(last2SampleList.size() - 1).getDataid() - currentSampleStart.getDataid() > 80)
                        refDialog.show();
                }
            }
        }
    }
}
