/*
 * Runs a monitoring session with a Bluetooth device through TcCommunication and reports progress
 * to a caller's Handler as numbered messages. The static starters keep the context, MAC, record
 * item and Handler in static fields and queue an action intent. onHandleIntent, on the
 * IntentService worker thread, maps each action to a handler that connects and then issues one
 * command with this service as callback. startActionStartMonitor has to run first, since the other
 * starters and handlers read the static context, MAC and Handler it stores. The callbacks collect
 * checked samples, chain startMonitor into continueMomintor, and decide on disconnect whether to
 * save the samples.
 */
package com.dornenex.service;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dornenex.bean.shebei.CheckUtil;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.DaoUtil;
import com.dornenex.dao.SugarDao;
import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunication;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunicationCallback;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunicationSingleton;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunicationStatus;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class TcIntentService extends IntentService implements TcCommunicationCallback {
    private static final String ACTION_STARTMONITOR = "com.cgm.tcapi.test.action.STARTMONITOR";
    private static final String ACTION_CONTINUEMOMINTOR = "com.cgm.tcapi.test.action.CONTINUEMOMINTOR";
    private static final String ACTION_CONTINUEMOMINTORBYCOUNT = "com.cgm.tcapi.test.action.CONTINUEMOMINTORBYCOUNT";
    private static final String ACTION_DOMONITOR = "com.cgm.tcapi.test.action.START_DOMONITOR";
    private static final String ACTION_DISCONNECT = "com.cgm.tcapi.test.action.DISCONNECT";
    private static final String ACTION_ENDMONITOR = "com.cgm.tcapi.test.action.ENDMONITOR";

    private static final String EXTRA_MAC = "com.cgm.tcapi.test.extra.MAC";
    private static final String EXTRA_DATAID = "com.cgm.tcapi.test.extra.DATAID";
    private static final String EXTRA_COUNT = "com.cgm.tcapi.test.extra.COUNT";
    private boolean isStop = false;
    private boolean isSave = false;
    private TcCommunication tcCommunication = null;
    List<SampleInfo> last2Sample = new ArrayList<>();
    /**
     * Holds 1 until a continue action replaces it with the last stored data id for currentItem.
     */
    int lastDataId = 1;
    boolean isCheck = false;
    int LastDataIdCheckStart = 0;
    DaoUtil daoUtil = new DaoUtil();
    SugarDao dao = null;
    boolean isStartNew = true;
    CheckUtil checkUtil = new CheckUtil();
    int times = 0;
    /**
     * Samples that passed checkUtil.isDataIdOK, in arrival order. Only the disConnect callback
     * writes them to the database, and as an instance field it holds only what arrived while this
     * service instance was alive.
     */
    List<SampleInfo> saveInfos = new ArrayList<SampleInfo>();
    /**
     * All messages this service sends go here: 4 per accepted sample, 2, 3 and 7 after disconnect,
     * 18 when polarization preparation starts, and 6 with text on device errors.
     */
    public static Handler notityHandler;
    static RecordItem currentItem;
    static String macAddress;
    static Context mContext;

    public TcIntentService() {
        super("TcIntentService");
    }

    /**
     * Stores the context, MAC, item and Handler in statics before queueing, because this action
     * and the continue, disconnect and end actions read the MAC from macAddress, and the callbacks
     * use notityHandler.
     */
    public static void startActionStartMonitor(Context context, String mac,
                                               int dataId, RecordItem item,
                                               Handler h) {
        notityHandler = h;
        currentItem = item;
        macAddress = mac;
        mContext = context;
        Intent intent = new Intent(context, TcIntentService.class);
        intent.setAction(ACTION_STARTMONITOR);
        intent.putExtra(EXTRA_MAC, mac);
        context.startService(intent);
    }

    /**
     * Called from the startMonitor success callback; relies on mContext and macAddress set by
     * startActionStartMonitor.
     */
    public static void startActionContinueMomintor() {
        Intent intent = new Intent(mContext, TcIntentService.class);
        intent.setAction(ACTION_CONTINUEMOMINTOR);
        intent.putExtra(EXTRA_MAC, macAddress);
        mContext.startService(intent);
    }

    /**
     * Passes MAC and data id as extras, which onHandleIntent reads with a data id default of 1; it
     * also replaces currentItem, which later saves use.
     */
    public static void startActionDoMonitor(Context context, String mac,
                                            int dataId, RecordItem item) {
        currentItem = item;
        Intent intent = new Intent(context, TcIntentService.class);
        intent.setAction(ACTION_DOMONITOR);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_DATAID, dataId);
        context.startService(intent);
    }

    public static void startActionDisConnect(Context context, String mac) {
        Intent intent = new Intent(context, TcIntentService.class);
        intent.setAction(ACTION_DISCONNECT);
        intent.putExtra(EXTRA_MAC, mac);
        context.startService(intent);
    }

    /**
     * Puts no MAC extra; the end action connects to the stored macAddress.
     */
    public static void startActionEndMonitor(Context context, String mac) {
        Intent intent = new Intent(context, TcIntentService.class);
        intent.setAction(ACTION_ENDMONITOR);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e("onHandleIntent", "onHandleIntent");
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_STARTMONITOR.equals(action)) {
                handleActionStartMonitor(macAddress);
            } else if (ACTION_CONTINUEMOMINTOR.equals(action)) {
                // Asks DaoUtil for the last data id of currentItem and hands it to
                // continueMomintor.
                lastDataId = daoUtil.getLastDataId(
                        getApplicationContext(), currentItem, false);
                handleActionContinueMomintor(macAddress, lastDataId);
            } else if (ACTION_DOMONITOR.equals(action)) {
                handleActionDoMonitor(intent.getStringExtra(EXTRA_MAC), intent.getIntExtra(EXTRA_DATAID, 1));
            } else if (ACTION_DISCONNECT.equals(action)) {
                handleActionDisConnect(macAddress);
            } else if (ACTION_ENDMONITOR.equals(action)) {
                handleActionEndMonitor(macAddress);
            }
            Log.e("lastDataid", lastDataId + "");
        }
    }

    /**
     * Every handler except disconnect blocks in createBluetoothConnection until a link exists, so
     * intents queued later wait behind it.
     */
    private void handleActionStartMonitor(String mac) {
        createBluetoothConnection(mac);
        tcCommunication.startMonitor(this);
    }

    private void handleActionContinueMomintor(String mac, int dataId) {
        createBluetoothConnection(mac);
        tcCommunication.continueMomintor(this, dataId);
    }

    private void handleActionDoMonitor(String mac, int dataId) {
        createBluetoothConnection(mac);
        tcCommunication.doMonitor(this, dataId);
    }

    private void handleActionDisConnect(String mac) {
        // Does not reconnect. It uses the tcCommunication set by an earlier connect in this
        // service instance, and does nothing if there was none.
        if (tcCommunication == null) {
            return;
        }
        tcCommunication.disConnect(this);
    }

    private void handleActionEndMonitor(String mac) {
        createBluetoothConnection(mac);
        tcCommunication.endMonitor(this);
    }

    /**
     * Resolves the device from the default adapter by MAC and takes the TcCommunication from
     * TcCommunicationSingleton with this as callback. It then loops until createConnection returns
     * true, sleeping one second between tries. Attempts are unlimited, and an interrupt during the
     * sleep is only logged before the next try.
     */
    private void createBluetoothConnection(String mac) {
        BluetoothDevice bluetoochDevice = null;
        // 创建TC实例
        String bluetoochMac = mac;
        if (bluetoochDevice == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            bluetoochDevice = adapter.getRemoteDevice(bluetoochMac);
        }
        tcCommunication = TcCommunicationSingleton.getInstace(
                bluetoochDevice, this);
        while (true) {
            // 创建连接，失败则每秒重试
            if (tcCommunication.createConnection()) {
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void transferSample(int dataId, List<SampleInfo> sampleInfoList) {
        // Every sample is logged; only those passing isDataIdOK are kept and reported.
        for (SampleInfo sampleInfo : sampleInfoList) {
            StringBuffer sf = new StringBuffer();
            sf.append("transferSample  dataid:" + sampleInfo.getDataid());
            sf.append("  sampleValue:" + sampleInfo.getSampleValue());
            sf.append("  sampleElectric:" + sampleInfo.getSampleElectric());
            sf.append("  sampleTemperature:"
                    + sampleInfo.getSampleTemperature());
            sf.append("  sampleTime:"
                    + DataFormatUtil.date2String(sampleInfo.getSampleTime()));
            sf.append("  " + sampleInfo.getSampleTime().getTime());
            LogUtil.e("logutil", sf.toString() + "");
            if (checkUtil.isDataIdOK(sampleInfo)) {
                LogUtil.i("sampleinfo", sf.toString());
                // Message 4 carries the value of getSampleTime().getTime() as obj, one message per
                // accepted sample.
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = sampleInfo.getSampleTime().getTime();
                saveInfos.add(sampleInfo);
                notityHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 初始化数据库访问对象
     */
    private void save() {
        // Creates the DAO once, bound to the currentItem of that moment; later calls keep it even
        // if currentItem has changed.
        if (dao == null) {
            dao = SugarDao.getInstance(getApplicationContext(),
                    currentItem, false);
        }
    }

    @Override
    public void success(TcCommunicationStatus tcStatus,
                        TcCommunication.TcCommunicationCommand command) {
        switch (command) {
            case startMonitor:
                // Chains the session: a successful start queues a continue intent, which reads the
                // last stored data id and passes it to continueMomintor.
                startActionContinueMomintor();
                break;
            case continueMomintor:
                System.out.println("success---continueMomintor");
                break;
            case doMonitor:
                System.out.println("success---doMonitor");
                break;
            case disConnect:
                LogUtil.e("disConnect", "disConnect");
                // save only ensures dao exists; the database writes happen in the branches below.
                save();
                // Sends 2 (close the bar, then the choice dialog) when checked and nothing was
                // received. If not checked and nothing was received, no message is sent.
                if (daoUtil.isCheck() && saveInfos.size() == 0) {//已校正且未收到包
                    notityHandler.sendEmptyMessage(2);
                } else if (saveInfos.size() != 0) {//收到包 但原数据库无法两个取２　
                    // When the database does not hold exactly two last samples for the item, all
                    // received samples are saved with no continuity check, then 3 and 7 are sent.
                    if (daoUtil.getlast(getApplicationContext(), currentItem).size() != 2) {
                        LogUtil.e("notify", "3,7");
                        dao.save(saveInfos, currentItem);
                        notityHandler.sendEmptyMessage(3);
                        notityHandler.sendEmptyMessage(7);
                    } else {//数据库有两个
                        // Compares the received batch with the stored last samples for
                        // currentItem.
                        boolean isDataCanContinue = checkUtil.isDataContinue(saveInfos, daoUtil.getLastSampleToCheck(currentItem));
                        if (isDataCanContinue) {//可接续
                            // Drops the first received sample before saving: with 5 received, 4
                            // are written.
                            saveInfos.remove(0);
                            LogUtil.e("notify", "3,7");
                            dao.save(saveInfos, currentItem);
                            notityHandler.sendEmptyMessage(3);
                            notityHandler.sendEmptyMessage(7);
                        } else {//不可接续
                            // Nothing is saved when the batch does not continue the stored data.
                            notityHandler.sendEmptyMessage(2);
                        }
                    }
                }
                break;
            case endMonitor:
                System.out.println("success---endMonitor");
                break;
        }

        // Runs after the command switch on every success, whatever the command; only polarization
        // preparation notifies the Handler, with 18.
        switch (tcStatus.getStatus()) {
            case NormalIdle:
                System.out.println("success---NormalIdle");
                break;
            case NormalPolarizePreparing:
                notityHandler.sendEmptyMessage(18);
                System.out.println("success---NormalPolarizePreparing");
                // 进行极化
                break;
            case NormalPolarizing:
                System.out.println("success---NormalPolarizing");
                // 极化中
                break;
            case NormalMeasuring:
                System.out.println("success---NormalMeasuring");
                // 采样中
                break;
            case NormalMeasureFinished:
                System.out.println("success---NormalMeasureFinished");
                // 测量完成
                break;
        }
    }

    @Override
    public void fail(TcCommunicationStatus tcStatus,
                     TcCommunication.TcCommunicationCommand command) {
        // Each of the four handled errors sends 6 with a display text in obj; any other status
        // sends nothing.
        Message msg = Message.obtain();
        switch (tcStatus.getStatus()) {
            case ErrorLowBattery:// 电量不足
                msg.what = 6;
                msg.obj = "TC电量不足";
                notityHandler.sendMessage(msg);
                System.out.println("fail---ErrorLowBattery");
                break;
            case ErrorAbnormalSensor:// 传感器异常
                msg.what = 6;
                msg.obj = "传感器异常";
                notityHandler.sendMessage(msg);
                System.out.println("fail---ErrorAbnormalSensor");
                break;
            case ErrorMemoryFull:// 存储空间不足
                msg.what = 6;
                msg.obj = "存储空间不足 ";
                notityHandler.sendMessage(msg);
                System.out.println("fail---ErrorMemoryFull");
                break;
            case ErrorHighCurrent30:// 电流过高
                msg.what = 6;
                msg.obj = "请更换传感器";
                notityHandler.sendMessage(msg);
                System.out.println("fail---ErrorHighCurrent30");
                break;
        }
    }
}
