/*
 * Lets a user connect a Bluetooth blood-pressure device through the TKBloodPressure SDK, run a
 * manual measurement, show its diastolic, systolic and pulse values, and store them as offline
 * pressure and pulse upload records. setView starts the SDK and routes its callbacks to
 * handler_connect. The scan button opens MipcaActivityCapture, and onActivityResult connects to
 * the MAC address it returns. Every device event then arrives in handler_connect, which updates
 * isConnectable, saveclick_tag and the views. The three result TextViews are the shared state: the
 * handler fills them, isCheckData tests them, and the save methods parse them back into numbers.
 */
package com.dornenex.index;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.drametia.api.TKBloodPressure;
import com.drametia.bean.BloodPressureReceiveBean;
import com.drametia.bean.MeasureFailReceiveBean;
import com.drametia.bean.MeasurePressureReceiveBean;
import com.drametia.bean.PowerOffReceiveBean;
import com.drametia.bean.PowerResponseBean;
import com.drametia.bean.ResultObj;
import com.drametia.utils.ResponseUtil;
import com.cylalia.R;

/**
 * 血压设备采集
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MeasureBPressureByDeviceActivity extends BaseActivity implements OnClickListener {

	/**
	 * Null on hardware without Bluetooth; callers only show a toast and keep going.
	 */
	private BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
	private ApiClient apiClient;

	private ImageView blue_search_btn_iv; // 搜索
	private Button btn_scan;// 连接按钮
	private Button btn_start_measure;// 开始测量
	private Button btn_change_device; // 更换设备
	private Button btn_stop; // 停止测量
	private Button btn_save;// 手动保存
	private Button btn_cancel;// 取消退出
	private LinearLayout liner_upload;
	private TextView mTextView;// 用于显示数据
	private TextView tv_shuzhangya; // 舒张压
	private TextView tv_shousuoya; // 收缩压
	private TextView tv_heartrate; // 心率
	private TextView tv_battery; // 电池电量

	/**
	 * Set to true by a 201 callback, or at startup by a 108 status with no stored power-off flag;
	 * manual measurement is refused while it is false.
	 */
	private boolean isConnectable; // 是否连接到设备
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private int canceltag; /*
							 * 标记取消按钮是否为连接设备时取消连接按钮
							 */
	private int saveclick_tag; /*
								 * 标记是否有待保存的测量结果，0表示没有，1表示有
								 */
	private String shuzhangya;
	private String shousuoya;
	private String heartrate;
	private OldPeople oldpeople_offline;
	private BodyDataDao bodyDataDao;
	private TKBloodPressure tkBloodPressure;
	TextView textView1;
	/**
	 * Written by saveBPressData and read by savedHeartRate, which reports success only when both
	 * this and result_heart equal 1.
	 */
	private int result_bp;
	/**
	 * 心率结果
	 */
	private int result_heart;

	ResultObj result_macno;
	ResultObj resultObj_manual;

	/**
	 * Has the same value as SCANNIN_GREQUEST_CODE, so scans started with this code are matched by
	 * that case in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_cancel: // 取消退出
				finish();
				break;

			// Each branch below ends with its own break, so this case never falls through into
			// btn_stop.
			case R.id.btn_scan: {// 连接设备
				if (blueadapter == null)

				{
					ToastUtils.show(mActivity, "该设备不支持蓝牙模块");
				}
				ResultObj blueenable_obj = tkBloodPressure.isEnabled();
				// Any code other than 103 is taken to mean Bluetooth is off, and the SDK is asked
				// to turn it on.
				if (blueenable_obj.getCode() != 103) {
					tkBloodPressure.enabled();
				}
				if (isConnectable) {// 如果设备处于连接状态
					// 则断开设备连接
					ResultObj result_cancel = tkBloodPressure.cancelConnect();
					// Only a 202 reply resets the label and flag; any other reply leaves the
					// activity still marked as connected.
					if (result_cancel.getCode() == 202) {
						canceltag = 1;
						LogUtil.i("tag", "conneced");
						btn_scan.setText("连接设备");

						isConnectable = false;
					}
					break;
				} else {// 设备处于断开连接的状态
					LogUtil.i("tag", "no_conneced");
					// 扫描连接设备
					Intent intent = new Intent();
					intent.setClass(this, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				}
			}

			case R.id.btn_stop:// 停止测量
				tkBloodPressure.stopMeasure();
				break;

			case R.id.btn_start_measure:// 开始测量
				LogUtil.i("tag", isConnectable + "");
				// 检查测量数据是否有数据，是则清空数据，保存按钮背景设置回来
				if (isCheckData()) {
					tv_shuzhangya.setText("");
					tv_shousuoya.setText("");
					tv_heartrate.setText("");
					btn_save.setBackgroundColor(getResources().getColor(R.color.gray));
				}

				if (isConnectable) {
					ResultObj result_start = tkBloodPressure.manualMeasure();
					// 305 means the measurement started; the progress dialog shown here is closed
					// by handler_connect on a result or on fail number 255. Codes other than 305
					// and -305 are ignored.
					if (result_start.getCode() == 305) {
						showProcess(mActivity, "测量中");

					} else if (result_start.getCode() == -305) {
						Utils.showAlertdialog(mActivity, "测量失败,检查设备蓝牙是否开启");
						missProcess(mActivity);
					}

					break;
				} else {
					Utils.showAlertdialog(mActivity, "设备未连接,请先扫描连接");
					break;
				}
			case R.id.btn_save:
				LogUtil.i("tag", "saveclick_tag:" + saveclick_tag);
				// A pending result (tag 1) disables the button so the same reading cannot be
				// submitted twice by repeated taps; saveBPressData still runs and checks the
				// fields itself.
				if (saveclick_tag == 1) {
					btn_save.setEnabled(false);
				} else {
					btn_save.setEnabled(true);
				}
				saveBPressData();
				break;

			default:
				break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled on the
	 * UI thread. Each instanceof test is separate, and a message is handled according to the type
	 * of its obj.
	 */
	private Handler handler_connect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof PowerOffReceiveBean) {
				PowerOffReceiveBean powerOffReceiveBean = (PowerOffReceiveBean) msg.obj;
				if (powerOffReceiveBean.getPowerState() == 1) {
					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					missProcess(mActivity);
					isConnectable = false;
					// Stores a power-off flag so that the next setView treats a 108 "connected"
					// status as disconnected.
					SpUtils.setNameValue(mActivity, "powerstate", "1");
					Utils.showAlertdialog(mActivity, "请检查设备是否开启");
				}
			}
			// 蓝牙连接时的回调
			if (msg.obj instanceof ResultObj) {
				ResultObj resultObj_conn = (ResultObj) msg.obj;
				LogUtil.i("tag", "result" + resultObj_conn.toString());
				// Shows the raw code and message of every ResultObj callback.
				textView1.setText("zz:" + resultObj_conn.getCode() + "," + resultObj_conn.getMsg());
				// 连接状态
				if (resultObj_conn.getCode() == 201) {
					btn_scan.setText("断开连接");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.pinkred));
					missProcess(mActivity);
					ToastUtils.show(mActivity, "连接成功");
					isConnectable = true;
					saveclick_tag = 0;
				}

				// 未配对(没有配对用的设备),或者是结果MAC地址与连接的设备不是同一个MAC地址
				if (resultObj_conn.getCode() == 109) {
					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					missProcess(mActivity);
					isConnectable = false;
					Utils.showAlertdialog(mActivity, "设备未配对,请重新扫描");
					saveclick_tag = 0;
				}
				// 连接断开
				else if (resultObj_conn.getCode() == 202) {
					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					missProcess(mActivity);
					isConnectable = false;
					saveclick_tag = 0;
				}

				if (resultObj_conn.getCode() == 107) {
					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					missProcess(mActivity);
					Utils.showAlertdialog(mActivity, "请检查设备是否开启且重新扫描设备");
					isConnectable = false;
					saveclick_tag = 0;

				}

				else if (resultObj_conn.getCode() == -201) {

					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					missProcess(mActivity);
					ToastUtils.show(mActivity, "请检查设备是否开启");

					Utils.showAlertdialog(mActivity, "请检查设备是否开启");
					isConnectable = false;
					saveclick_tag = 0;

				}

				else if (resultObj_conn.getCode() == -103) {
					// Only warns; isConnectable and the labels are left as they are.
					ToastUtils.show(mActivity, "蓝牙断开，请打开蓝牙");
					saveclick_tag = 0;
				}

				else if (resultObj_conn.getCode() == 103) {
					missProcess(mActivity);
					btn_scan.setText("连接设备");
					btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
					isConnectable = false;
					saveclick_tag = 0;
				}
			}

			if (msg.obj instanceof PowerResponseBean) {
				PowerResponseBean powerResponseBean = (PowerResponseBean) msg.obj;
				tv_battery.setText(powerResponseBean.getPercent() + "%");
			}
			if (msg.obj instanceof MeasurePressureReceiveBean) {
				MeasurePressureReceiveBean measurePressureReceiveBean = (MeasurePressureReceiveBean) msg.obj;
				// Only the first hydrostatic value is logged; nothing on screen changes.
				String str = measurePressureReceiveBean.getHydrostatic()[0] + "";
				LogUtil.i("tag", str);

			}
			// 测量结果
			if (msg.obj instanceof BloodPressureReceiveBean) {
				BloodPressureReceiveBean queryResultResponseBean = (BloodPressureReceiveBean) msg.obj;

				LogUtil.i("tag", queryResultResponseBean.toString());
				// Only the first reading in the list is shown. The ints become text here and are
				// parsed back later, e.g. systolic 128 is shown as "128", which saveBPressData
				// turns back into 128.
				tv_shuzhangya.setText(queryResultResponseBean.getBloodPressureBeans().get(0).getDiastolic() + "");
				tv_shousuoya.setText(queryResultResponseBean.getBloodPressureBeans().get(0).getSystolic() + "");
				tv_heartrate.setText(queryResultResponseBean.getBloodPressureBeans().get(0).getPulseRate() + "");
				missProcess(mActivity);
				btn_save.setBackgroundColor(getResources().getColor(R.color.pinkred));

				// Marks a result as waiting to be saved; connection events reset this to 0.
				saveclick_tag = 1;

			}

			if (msg.obj instanceof MeasureFailReceiveBean) {
				MeasureFailReceiveBean measureFailReceiveBean = (MeasureFailReceiveBean) msg.obj;
				// Only fail number 255 is acted on; any other value leaves the progress dialog and
				// state unchanged.
				if (measureFailReceiveBean.getFailNumber() == 255) {
					missProcess(mActivity);
					Utils.showAlertdialog(mActivity, "请把设备戴在胳膊上测量");
					saveclick_tag = 0;
				}
			}

		}
	};

	@Override
	public void setView() {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meassure_bloodpressure);
		setLeft();
		setMid("血压设备采集");
		Utils.systemBarColor(mActivity, 0);
		apiClient = ApiClient.newInstance(mActivity);
		try {
			// 初始化sdk，设置版本号1.0
			tkBloodPressure = TKBloodPressure.getInstance(getApplicationContext(), "1.0");
			// 设置监听
			ResponseUtil.setHandler(handler_connect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (blueadapter == null) {
			ToastUtils.show(mActivity, "该设备不支持蓝牙模块");
		}
		ResultObj blueenable_obj = tkBloodPressure.isEnabled();
		if (blueenable_obj.getCode() != 103) {
			tkBloodPressure.enabled();
		}

		// The branches below dismiss this dialog for status 108 or 105; for any other status it is
		// left showing here.
		showProcess(mActivity, "检查设备是否连接....");
		// Looked up here because setView uses them before or independently of initView.
		btn_start_measure = (Button) findViewById(R.id.btn_start_measure); // 开始测量
		btn_scan = (Button) findViewById(R.id.btn_scan);
		String powerstate = SpUtils.getNameValue(mActivity, "powerstate");
		LogUtil.i("tag", "powerstate2：" + powerstate);

		// 判断连接状态
		ResultObj result_isconn = tkBloodPressure.isConnnect();
		LogUtil.i("tag", "result_isconn:" + result_isconn.toString());
		// 连接状态，并且设备没有上报关机
		if (result_isconn.getCode() == 108 && !"1".equals(powerstate)) {
			missProcess(mActivity);
			ToastUtils.show(mActivity, "连接成功");
			isConnectable = true;
			btn_start_measure.setBackgroundColor(getResources().getColor(R.color.pinkred));
			SpUtils.setNameValue(mActivity, "powerstate", "");
			missProcess(mActivity);
		} else if (result_isconn.getCode() == 105) {// 断开连接的状态
			LogUtil.i("tag", "result_isconn.getCode() " + result_isconn.getCode());
			missProcess(mActivity);
			btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
			SpUtils.setNameValue(mActivity, "powerstate", "");
		} else if (result_isconn.getCode() == 108 && "1".equals(powerstate)) {
			missProcess(mActivity);
			btn_start_measure.setBackgroundColor(getResources().getColor(R.color.gray));
			SpUtils.setNameValue(mActivity, "powerstate", "");
		}
		if (isConnectable) {
			btn_scan.setText("断开连接");
		} else {
			btn_scan.setText("连接设备");
		}
	}

	@Override
	public void initView() {
		// The starting Intent must carry an "oldpeople_offline" extra; without extras, getExtras()
		// returns null and this line throws.
		oldpeople_offline = (OldPeople) getIntent().getExtras().get("oldpeople_offline");
		bodyDataDao = BodyDataDao.getInstance(mActivity);

		blue_search_btn_iv = (ImageView) findViewById(R.id.blue_search_btn_iv);
		btn_scan = (Button) findViewById(R.id.btn_scan);
		btn_start_measure = (Button) findViewById(R.id.btn_start_measure);
		btn_change_device = (Button) findViewById(R.id.btn_change_device);
		mTextView = (TextView) findViewById(R.id.result);

		tv_shuzhangya = (TextView) findViewById(R.id.tv_shuzhangya);
		tv_shousuoya = (TextView) findViewById(R.id.tv_shousuoya);
		tv_heartrate = (TextView) findViewById(R.id.tv_heartrate);
		tv_battery = (TextView) findViewById(R.id.tv_battery);
		textView1 = (TextView) findViewById(R.id.textView1);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	public void setListener() {

	}

	/**
	 * 血压结果保存 方法
	 */
	public void saveBPressData() {
		if (isCheckData()) {
			PressureDataUpload pressureDataHandIn = new PressureDataUpload();
			// The id is narrowed from the value returned by getId() to int.
			pressureDataHandIn.setOld_people_id((int) oldpeople_offline.getId());

			pressureDataHandIn.setOld_people_name(oldpeople_offline.getElderly_name());
			// agency_id and the staff id must be stored as numeric strings; Integer.parseInt and
			// Long.parseLong throw NumberFormatException otherwise.
			pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity, "agency_id")));
			// Systolic is stored as the high pressure and diastolic as the low pressure. The texts
			// must be plain integers, which the handler's int-to-text conversion provides.
			pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(tv_shousuoya.getText().toString()));
			pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(tv_shuzhangya.getText().toString()));
			// Inspection and entry times come from two separate clock reads and can differ by a
			// few milliseconds.
			pressureDataHandIn.setInspect_dt(System.currentTimeMillis());
			pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
			pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
			pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			pressureDataHandIn.setEntry_dt(System.currentTimeMillis());
			pressureDataHandIn.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
			pressureDataHandIn.setReserved(" ");
			result_bp = bodyDataDao.saveUploadPressureData(pressureDataHandIn);
			// A DAO result of 1 counts as success. savedHeartRate may call finish(), but finish()
			// only schedules the close, so the preference writes after it still run.
			if (result_bp == 1) {
				// 存储血压结果数据
				savedHeartRate();
				SpUtils.setNameValue(mActivity, "BPressureSave", "1");
				SpUtils.setNameValue(mActivity, "high_blood_pressure", tv_shousuoya.getText().toString().trim());
				SpUtils.setNameValue(mActivity, "low_blood_pressure", tv_shuzhangya.getText().toString());
			}
		}

	}

	/**
	 * 心率保存方法
	 */
	public void savedHeartRate() {

		// Must run after saveBPressData has set result_bp; called on its own, it would compare
		// against whatever value result_bp last held (0 at first).
		if (isCheckData()) {
			PulseDataUpload pulseDataUpload = new PulseDataUpload();
			pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity, "agency_id")));
			pulseDataUpload.setOld_people_id((int) oldpeople_offline.getId());
			pulseDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
			pulseDataUpload.setOld_people_name(oldpeople_offline.getElderly_name());
			pulseDataUpload.setReserved(" ");
			pulseDataUpload.setInspect_dt(System.currentTimeMillis());
			pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
			pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
			pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			pulseDataUpload.setEntry_dt(System.currentTimeMillis());
			// Parses the pulse text, e.g. "72" becomes 72; non-numeric text throws
			// NumberFormatException.
			pulseDataUpload.setPulse_number(Integer.parseInt(tv_heartrate.getText().toString()));

			result_heart = bodyDataDao.saveUploadPulseData(pulseDataUpload);

			// This method is only reached when result_bp is 1, so the failure toast here means the
			// pulse record was not stored while the pressure record already was.
			if (result_bp == 1 && result_heart == 1) {
				ToastUtils.show(mActivity, "血压与心率保存成功");
				finish();
			} else {
				ToastUtils.show(mActivity, "血压或心率保存失败");
			}
		}

	}

	/**
	 * 检查数据
	 */
	public boolean isCheckData() {

		// These locals shadow the same-named fields, which this method leaves untouched.
		String shuzhangya = tv_shuzhangya.getText().toString();
		String shousuoya = tv_shousuoya.getText().toString();
		String heartrate = tv_heartrate.getText().toString();

		// Any empty field gives false, e.g. "80", "120", "" fails; whitespace-only text is not
		// empty and passes.
		if ("".equals(shuzhangya) || "".equals(shousuoya) || "".equals(heartrate)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 扫描返回设备MAC地址后连接设备
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				// A cancelled scan does nothing; the connect button keeps its current label.
				if (resultCode == RESULT_OK) {
					// The scanner must return the device MAC address in the "result" extra.
					String strmac = data.getExtras().getString("result");

					LogUtil.i("tag", "mac:" + strmac);

					// This local shadows the result_macno field. Connection progress is reported
					// asynchronously through handler_connect.
					ResultObj result_macno = tkBloodPressure.connect(strmac);
					showProcess(mActivity, "连接中");

					LogUtil.i("tag", "macno" + result_macno.toString());
					// Only 301 is treated as an immediate failure here. Any other code leaves the
					// dialog up; handler_connect dismisses it on codes such as 201, 202, 109, 107,
					// -201 and 103.
					if (result_macno != null && result_macno.getCode() == 301) {
						btn_scan.setText("连接设备");
						missProcess(mActivity);
						Utils.showAlertdialog(mActivity, "请检查设备是否开启");
						isConnectable = false;

					}
				}
				break;
			default:
				break;
		}
	}

}
