/*
 * Scans for nearby Bluetooth devices, lists only those whose name and address pass a filter, pairs
 * with the one the user taps, and then opens GetTcData with its address, its name and the
 * RecordItem passed in. initView reads the item, builds the list with a search footer, turns the
 * adapter on and registers three broadcast receivers. onDestroy unregisters them under the same
 * null check. The receivers share the device list, the progress dialog, the pendingSearch flag and
 * currBluetoothDevice with the click handlers. Taps start discovery or bonding, and the broadcasts
 * that follow update the footer panels and the search icon, and launch the next screen once a bond
 * completes.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornenex.adapter.BlueToothAdapter;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BlueToothActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Null when the device has no Bluetooth; receivers are registered only when it is non-null,
     * and most uses check it first.
     */
    private BluetoothAdapter mBTAdapter = null;
    private ListView btList;
    /**
     * The device the user last tapped. The bond-state receiver matches incoming broadcasts against
     * its name and uses its address once bonding finishes.
     */
    private BluetoothDevice currBluetoothDevice;
    private BlueToothAdapter mAdapter;
    /**
     * Stays null until the first discovery starts; each start creates a new dialog, and it is
     * dismissed once the adapter is no longer discovering.
     */
    private ProgressDialog progressDialog;
    private BroadcastReceiver discoveryMonitor;
    private BroadcastReceiver bondState;

    private BroadcastReceiver discoveryResult;

    /**
     * Set when a search is requested while the adapter is off. The state receiver starts discovery
     * when the adapter reports it is on, and clears the flag so that search runs only once.
     */
    private boolean pendingSearch = false;

    ApiClient client;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private RecordItem currentItem;
    /**
     * Devices accepted during this screen's lifetime, in the order found; onItemClick reads the
     * tapped device from here by its row position.
     */
    private List<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();

    @Override
    public void setView() {
        setContentView(R.layout.bluetooth_layout);
        setLeft();
        setMid("血糖设备采集");
        Utils.systemBarColor(mActivity, 0);
    }

    @Override
    public void initView() {
        // The caller must put a RecordItem under currentItem; binderBluetooth later forwards it to
        // the next screen and may save it.
        currentItem = (RecordItem) getIntent().getSerializableExtra("currentItem");
        new CheckSaveUtil(getApplicationContext(), currentItem.getOldPeople());
        LogUtil.e("item", currentItem + "");
        // initUI must run first, because openBluetooth sets the search button's background and
        // goneView reads the footer, and both are created there.
        initUI();
        openBluetooth();
        goneView();
    }

    @Override
    public void setListener() {


    }

    private ImageView blue_search_btn_iv;

    View search_foot;

    private void initUI() {
        btList = (ListView) findViewById(R.id.devices);
        btList.setOnItemClickListener(this);
        // footer
        search_foot = View.inflate(
                getApplicationContext(),
                R.layout.search_blue_tooth_btn,
                null);
        // The footer is added before setAdapter, as older ListView versions require, and it takes
        // the row after the last device.
        btList.addFooterView(search_foot);
        blue_search_btn_iv = (ImageView) search_foot
                .findViewById(R.id.blue_search_btn_iv);
        blue_search_btn_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bluetoothSearch();

            }
        });
        mAdapter = new BlueToothAdapter(getApplicationContext());
        btList.setAdapter(mAdapter);

    }

    /**
     * Turns the adapter on if it is off and registers the receivers. On a device without Bluetooth
     * it only shows a toast, so no receivers exist and onDestroy skips unregistering. The second
     * half syncs the search icon with the current discovery state.
     */
    private void openBluetooth() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "不支持蓝牙功能", Toast.LENGTH_LONG).show();
        } else {
            if (!mBTAdapter.isEnabled()) {
                // enable() returns before the radio is actually on, and no discovery is started
                // here, so a search waits for the user's tap.
                mBTAdapter.enable();
            }
            registerBluetoothBr();


        }

        // Shows the searching icon while discovering and the idle icon otherwise. If a progress
        // dialog is still up it is closed, and when nothing was found the footer switches to the
        // blue_shark panel. The same block ends each receiver and bluetoothSearch.
        if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
            blue_search_btn_iv.setBackgroundResource(R.drawable.blue_search);
        } else {
            blue_search_btn_iv
                    .setBackgroundResource(R.drawable.search_right);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (bluetoothDeviceList.size() == 0) {
                    show9527();

                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored finish flag is set, this screen closes itself as soon as it returns to
        // the foreground.
        boolean isFinish = SpUtils.getInstance(getApplicationContext()).getIsFinish();
        if (isFinish) {
            finish();
        }
    }

    /**
     * Shows blue_shark and hides blue_search, leaving blue_chose as it was. Used when an unbonded
     * device is found and when a search ends with no devices.
     */
    private void show9527() {

        search_foot.findViewById(R.id.blue_shark).setVisibility(
                View.VISIBLE);

        search_foot.findViewById(R.id.blue_search).setVisibility(View.GONE);

    }

    /**
     * Footer state for a found device that is already bonded: only blue_chose is visible.
     */
    private void showChose() {
        View blue_shark = search_foot.findViewById(R.id.blue_shark);
        blue_shark.setVisibility(View.GONE);

        search_foot.findViewById(R.id.blue_chose).setVisibility(View.VISIBLE);

        View blue_search = search_foot.findViewById(R.id.blue_search);
        blue_search.setVisibility(View.GONE);
    }

    /**
     * Initial footer state, in which only the blue_search panel is visible.
     */
    private void goneView() {
        View blue_shark = search_foot.findViewById(R.id.blue_shark);
        blue_shark.setVisibility(View.GONE);

        View chose = search_foot.findViewById(R.id.blue_chose);
        chose.setVisibility(View.GONE);

        View blue_search = search_foot.findViewById(R.id.blue_search);
        blue_search.setVisibility(View.VISIBLE);

    }

    private void registerBluetoothBr() {

        // Handles ACTION_FOUND. Each device that passes checkDevice and is not already listed is
        // appended, and the footer switches to blue_shark or blue_chose by its bond state, so the
        // last device found decides which panel shows.
        discoveryResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.e("discover", action + "");
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice bluetoothDevice = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    LogUtil.e("discover", bluetoothDevice + " "
                            + bluetoothDevice.getBondState() + " "
                            + bluetoothDevice.getName());
                    // contains relies on BluetoothDevice.equals, which compares addresses, so
                    // repeated found broadcasts for one device add it only once.
                    if (checkDevice(bluetoothDevice)
                            && !bluetoothDeviceList.contains(bluetoothDevice)) {
                        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                            show9527();

                        } else {
                            showChose();

                        }
                        bluetoothDeviceList.add(bluetoothDevice);
                        mAdapter.setBluetoothDeviceList(bluetoothDeviceList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (intent.getAction().equals(
                        BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                    BluetoothDevice btDevice = (BluetoothDevice) intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    btDevice
                            .setPin("9527"
                                    .getBytes());
                    btDevice.createBond();
                }

                if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.blue_search);
                } else {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.search_right);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (bluetoothDeviceList.size() == 0) {
                            LogUtil.d("showChose", "showChose");
                            show9527();

                        }
                    }

                }
            }
        };
        // Registered for three actions: adapter state changes, discovery started and discovery
        // finished.
        discoveryMonitor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("discoveryMonitor", intent.getAction());
                // Second half of bluetoothSearch. When the user searched with the adapter off,
                // discovery starts here once EXTRA_STATE reports STATE_ON; the -1 default never
                // matches.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                        && pendingSearch
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    pendingSearch = false;
                    mBTAdapter.startDiscovery();
                }
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent
                        .getAction())) {
                    // The button stays disabled until the finished broadcast arrives, so its tap
                    // cannot start a second search mid-discovery.
                    blue_search_btn_iv.setEnabled(false);

                    // Overwrites the field, and the shared tail block dismisses whichever dialog
                    // the field holds.
                    progressDialog = ProgressDialog.show(
                            BlueToothActivity.this, null,
                            "设备搜索中");

                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                        .equals(intent.getAction())) {

                    // After the button is re-enabled, the tail block below finds discovery over,
                    // closes the dialog and shows blue_shark if nothing was found.
                    blue_search_btn_iv.setEnabled(true);

                }
                if (intent.getAction().equals(
                        BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                    BluetoothDevice btDevice = (BluetoothDevice) intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    btDevice
                            .setPin("9527"
                                    .getBytes());
                    btDevice.createBond();
                }
                if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.blue_search);
                } else {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.search_right);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (bluetoothDeviceList.size() == 0) {
                            LogUtil.d("showChose", "showChose");
                            show9527();

                        }
                    }

                }
            }
        };
        // Follows bonding of the tapped device. It reacts only when the broadcast's device has a
        // name equal, ignoring case, to currBluetoothDevice's, so broadcasts for unnamed devices,
        // or before any tap, change only the icon.
        bondState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("action", intent.getAction());
                if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.blue_search);
                } else {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.search_right);

                }
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice _bluetoothDevice = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (null != currBluetoothDevice
                            && _bluetoothDevice.getName() != null
                            && _bluetoothDevice.getName().equalsIgnoreCase(
                            currBluetoothDevice.getName())) {

                        switch (_bluetoothDevice.getBondState()) {
                            // While bonding is in progress, the fixed PIN is set and createBond is
                            // requested again for the same device.
                            case BluetoothDevice.BOND_BONDING:

                                _bluetoothDevice
                                        .setPin("9527"
                                                .getBytes());
                                _bluetoothDevice.createBond();

                                break;
                            // Bonding is done, so this opens the next screen with the tapped
                            // device's address and name.
                            case BluetoothDevice.BOND_BONDED:

                                binderBluetooth(
                                        currBluetoothDevice.getAddress(),
                                        currBluetoothDevice.getName());

                                break;
                            default:
                                break;
                        }
                    }
                }

                // 配对的请求
                if (intent.getAction().equals(
                        BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                    BluetoothDevice btDevice = (BluetoothDevice) intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    btDevice
                            .setPin("9527"
                                    .getBytes());
                    btDevice.createBond();
                }

                if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.blue_search);
                } else {
                    blue_search_btn_iv
                            .setBackgroundResource(R.drawable.search_right);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (bluetoothDeviceList.size() == 0) {
                            LogUtil.d("showChose", "showChose");
                            show9527();

                        }
                    }

                }

            }
        };

        // discoveryMonitor is registered three times, once for each action, and one
        // unregisterReceiver call in onDestroy removes it for all of them.
        registerReceiver(discoveryResult, new IntentFilter(
                BluetoothDevice.ACTION_FOUND));

        registerReceiver(discoveryMonitor, new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        registerReceiver(discoveryMonitor, new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(bondState, new IntentFilter(
                BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registerReceiver(discoveryMonitor, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Mirrors openBluetooth: receivers exist only when the adapter was found, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (mBTAdapter != null) {
            unregisterReceiver(discoveryResult);
            unregisterReceiver(discoveryMonitor);
            unregisterReceiver(bondState);

        }
        LogUtil.e("blue", "destory");
        super.onDestroy();
    }

    // 搜索添加的蓝牙-蓝牙配对
    public void bluetoothSearch() {
        // 开始搜索

        if (mBTAdapter != null) {
            // An adapter that is off is switched on, and the search is deferred through
            // pendingSearch to the state receiver. An adapter that is on starts discovery
            // directly, and the started broadcast then shows the progress dialog. With no adapter,
            // nothing happens.
            if (!mBTAdapter.isEnabled()) {
                pendingSearch = true;
                mBTAdapter.enable();
            } else {
                mBTAdapter.startDiscovery();
            }
            if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
                blue_search_btn_iv
                        .setBackgroundResource(R.drawable.blue_search);
            } else {
                blue_search_btn_iv
                        .setBackgroundResource(R.drawable.search_right);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    if (bluetoothDeviceList.size() == 0) {
                        LogUtil.d("showChose", "showChose");
                        show9527();

                    }
                }

            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // the footer sits at position == getCount()
        if (position != mAdapter.getCount()) {
            // Discovery is cancelled before bonding, and the row position indexes
            // bluetoothDeviceList directly. A footer tap, at position getCount(), is skipped by
            // the check above.
            mBTAdapter.cancelDiscovery();
            currBluetoothDevice = bluetoothDeviceList.get(position);
            // 判断是否配对
            if (BluetoothDevice.BOND_BONDED != currBluetoothDevice.getBondState()) {
                // 没有配对

                LogUtil.e("BOND_NONE",
                        "10 " + currBluetoothDevice.getBondState());
                try {
                    LogUtil.e("createBound", "bound");
                    // createBond is asynchronous: its result arrives through the bondState
                    // receiver, which launches the next screen.
                    currBluetoothDevice.createBond();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // True only if the bond has already completed; otherwise the PIN is set,
                    // createBond is requested again and the receiver takes over.
                    if (BluetoothDevice.BOND_BONDED == currBluetoothDevice.getBondState()) {
                        binderBluetooth(currBluetoothDevice.getAddress(),
                                currBluetoothDevice.getName());
                    }
                    currBluetoothDevice.setPin("9527"
                            .getBytes());
                    currBluetoothDevice.createBond();
                    LogUtil.e("BOND_state",
                            "12 " + currBluetoothDevice.getBondState());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A device that is already bonded goes straight to the next screen.
                binderBluetooth(currBluetoothDevice.getAddress(),
                        currBluetoothDevice.getName());

                LogUtil.e("BOND_NONE",
                        "10 " + currBluetoothDevice.getBondState());
            }
        }
    }

    /**
     * Accepts a device only when its name starts with TC and its address, read as a hex number
     * after dropping the colons, lies between min_end and min inclusive; min holds the upper
     * bound. A null name, another prefix or an address that cannot be parsed yields false. For
     * example, 70:F1:A1:A0:00:00 becomes 0x70F1A1A00000, which is above 0x70F1A19C1A58 and below
     * 0x70F1A1AB5C98, so it passes.
     */
    private boolean checkDevice(BluetoothDevice device) {
        boolean checkOk = false;
        String name = device.getName();
        String address = device.getAddress();
        try {
            if (name != null) {
                if (name.startsWith("TC")) {

                    long min = Long.parseLong("70F1A1AB5C98", 16);
                    long min_end = Long.parseLong("70F1A19C1A58", 16);

                    long address_10 = Long.parseLong(address.contains(":") ? address
                            .replace(":", "") : address, 16);
                    checkOk = (((address_10 <= min)) & (address_10 >= min_end)) ? true
                            : false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkOk;
    }

    /**
     * Opens GetTcData with the MAC address, the device name and the record. When the record has no
     * device name yet, the name is stored on it and the record saved before launch; otherwise the
     * record goes along unchanged.
     */
    protected void binderBluetooth(String mac, String macName) {
        Intent intent = new Intent(this, GetTcData.class);
        intent.putExtra("mac", mac);
        intent.putExtra("macName", macName);
        intent.putExtra("currentItem", currentItem);

        if (currentItem.getDeviceName().equals("")) {
            currentItem.setDeviceName(macName);

            CheckSaveUtil.saveRecord(currentItem);

            startActivity(intent);

        } else {
            startActivity(intent);
        }

    }

    private void showItemDialog(boolean isRefSeted) {

        // Shows a plain dialog built from the record_date_chose layout, with no buttons or
        // listeners attached.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.record_date_chose, null);
        dialog.setView(view);
        dialog.create().show();
    }

}
