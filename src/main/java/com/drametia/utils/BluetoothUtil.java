/*
 * Keeps one Bluetooth connection to the device: the constructor registers a receiver for adapter
 * and bond broadcasts, connectBluetooch validates the address and starts bonding, and
 * createConnect opens an RFCOMM socket on a worker thread, either at once when already bonded or
 * when the bond-completed broadcast arrives. The socket, its output stream and the reader thread
 * are shared fields used by send and closed by cancelConnect or an unbonding broadcast. Results
 * come back as returned ResultObj values or later through ResponseUtil.receive.
 */
package com.drametia.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.drametia.bean.ResultObj;
import com.drametia.socket.BtInputThread;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothUtil {

	ArrayAdapter<String> adtDevices;
	List<String> lstDevices = new ArrayList<String>();
	BluetoothAdapter btAdapt = null;
	BluetoothDevice device = null;
	BluetoothSocket btSocket;
	BtInputThread btInputThread;
	OutputStream out;
	/**
	 * Address of the last device passed to connectBluetooch; a different address on the next call
	 * closes the old connection first.
	 */
	String btAddress;
	/**
	 * True while no connect attempt is running; createConnect clears it before starting the
	 * connect thread and that thread's finally sets it back, so calls made during an attempt do
	 * nothing.
	 */
	boolean excecuted=true;
	public BluetoothUtil(Context context) {
		init(context);
	}

	private void init(Context context) {
		// init runs only from the constructor, while btAdapt is still null, so each instance
		// registers its receiver exactly once.
		if (btAdapt == null) {
			btAdapt = BluetoothAdapter.getDefaultAdapter();
			String ACTION_PAIRING_REQUEST="android.bluetooth.device.action.PAIRING_REQUEST";
			IntentFilter intent = new IntentFilter();
			intent.addAction(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
			intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			intent.addAction(ACTION_PAIRING_REQUEST);
			intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// Broadcasts registered without a Handler arrive on the main thread, so onReceive and
			// the createConnect it calls run there.
			context.registerReceiver(searchDevices, intent);
		}
	}

	/**
	 * 重新连接蓝牙:先取消先前配对连接，在根据参数MAC地址配对连接
	 * */
	public ResultObj connectBluetooch(String macAddress) {
		Log.d("connect", 0+macAddress);
		// 如果新参数MAC地址于先前已存在蓝牙设备MAC地址不同-->取消之前蓝牙设备连接
		if (btAddress!=null && !btAddress.equals(macAddress)) {
			Log.d("connect", 1+"");
			cancelConnect();
			Log.d("connect", 2+"");
		} 
			// 配对过程中停止搜索
		if (btAdapt.isDiscovering())
			btAdapt.cancelDiscovery();
		// enable() only starts switching the adapter on and returns before it is on.
		if(!btAdapt.isEnabled())
			btAdapt.enable();
		//提供的蓝牙MAC地址无效
		if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
			Log.d("connect", 6+"");
			return new ResultObj(ResponseMsg.ADDRESS_INVALIDATION_CODE, "蓝牙MAC地址无效");
		} else{	
			// If bonding had to start, the state here is not yet BOND_BONDED and the connection is
			// opened later by the receiver's BOND_BONDED branch.
			device = pair(macAddress);
			btAddress=device.getAddress();//设置当前蓝牙设备MAC地址
			// 如果指定蓝牙设备已配对
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				Log.d("connect", 9+"");
				createConnect(device);
			}

		}
		Log.d("connect", 13+"");
		// Success here means the request was accepted; the connection outcome arrives later
		// through ResponseUtil.receive.
		return new ResultObj(ResponseMsg.EXECUTE_SUCCESS_CODE, "调用成功");

	}
	
	
	
	/**
	 * 对搜索到的蓝牙设备重新配对
	 * */
	public BluetoothDevice pair(String macAddress) {
		// 配对过程中停止搜索
		if (btAdapt.isDiscovering())
			btAdapt.cancelDiscovery();
		if(!btAdapt.isEnabled())
			btAdapt.enable();
		Log.d("connect", 7+"");
		// 取得查询到的蓝牙设备对象
		BluetoothDevice device = btAdapt.getRemoteDevice(macAddress);
		// 对未配对设备进行配对（配对事件接收后再时续连接操作）
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			Log.d("connect", 8+"");
			// createBond works asynchronously; progress comes back as ACTION_BOND_STATE_CHANGED
			// and, for the target device, as a pairing request answered in the receiver.
			device.createBond();
		} 
		return device;
	}
	/**
	 * 配对设备事件
	 * **/
	private BroadcastReceiver searchDevices = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle b = intent.getExtras();
			// Every extra is logged first; the four action checks below are independent, each
			// handling its own action.
			Object lstName[] = b.keySet().toArray();

			for (int i = 0; i < lstName.length; i++) {
				String keyName = lstName[i].toString();
				Log.d(keyName, String.valueOf(b.get(keyName)));
			}
			
			if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				   // The adapter's current state is read instead of the intent extra, and only the
				   // fully off and fully on states are reported; transitional states are ignored.
				   switch(BluetoothAdapter.getDefaultAdapter().getState()) {
				   case BluetoothAdapter.STATE_OFF:
					   ResponseUtil.receive(new ResultObj(ResponseMsg.BLUETOOTH_OFF_CODE,"蓝牙关闭"));
					   Log.d("BluetoothAdapter","蓝牙关闭");
				    break;
				   case BluetoothAdapter.STATE_ON:
					   ResponseUtil.receive(new ResultObj(ResponseMsg.BLUETOOTH_OPEN_CODE,"蓝牙开启"));
					   Log.d("BluetoothAdapter","蓝牙开启");
				    break;
				   }	
				}
			
			if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 找到设备
				// 得到蓝牙设备对象
				BluetoothDevice deviceTmp = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 将可连接设备保存，以便后继操作
				if (deviceTmp != null) {
					// Only a device with the fixed target name is remembered in device.
					if ("TKBPH01".equals(deviceTmp.getName())) {
						device = intent
								.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					}
				}
			}
			
			
			/** 配对状态改变时 */
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice deviceTmp = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 获取设备的MAC地址，名字
				Log.d("mac:", deviceTmp.getAddress());
				if(deviceTmp.getName() !=null)
				Log.d("name:", deviceTmp.getName());

				// Every BOND_NONE branch ends in break, so none falls through into BOND_BONDING.
				switch (deviceTmp.getBondState()) {
					case BluetoothDevice.BOND_NONE:
						/** 取消配对或断开蓝牙连接 */
						Log.d("", "未配对");
						//不是当前蓝牙名称，不做处理--遍历过程中存在其他名称设备搜索
						if(deviceTmp==null||(!"TKBPH01".equals(deviceTmp.getName()))){
							Log.d("", "取消配对2");
							ResponseUtil.receive(new ResultObj(ResponseMsg.CANCEL_PAIR_CODE, "蓝牙取消配对"));
							break;
						}else {
							//未建立连接时只通知蓝牙断开
							if(btSocket == null || !btSocket.isConnected()){
								Log.d("", "断开蓝牙配对连接");
								ResponseUtil.receive(new ResultObj(ResponseMsg.BLUETOOTH_DISCONNECT_CODE, "蓝牙断开"));
								break;
							}
							//已连接时关闭读线程、数据流和socket
							else {
								try{
									Log.d("", "取消配对");
									// Closing the socket below makes the reader's blocking read
									// throw, so the reader thread also reports its own
									// cancel-connect result.
									btInputThread.interrupt();
									out.close();
									btSocket.close();
									ResponseUtil.receive(new ResultObj(ResponseMsg.CANCEL_PAIR_CODE, "蓝牙取消配对"));
									break;
								}catch (IOException e){
									e.printStackTrace();
									break;
								}

							}
						}


					case BluetoothDevice.BOND_BONDING:
						Log.d("", "正在配对");
						if (deviceTmp != null && "TKBPH01".equals(deviceTmp.getName())) {
							ResponseUtil.receive(new ResultObj(ResponseMsg.BOND_BONDING_CODE, "蓝牙正在配对"));
						}
						
						break;
					case BluetoothDevice.BOND_BONDED:
						if (deviceTmp != null && "TKBPH01".equals(deviceTmp.getName())) {
							// A completed bond with the target device is where a connection begun
							// by pair() actually gets opened.
							device= intent
									.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
							if(device.getBondState() == BluetoothDevice.BOND_BONDED){
								Log.d("", "已配对");
								ResponseUtil.receive(new ResultObj(ResponseMsg.BOND_BONDED_CODE, "蓝牙配对完成"));
								createConnect(device);
							}
						}
						break;
					default:
						break;
					}
				}

			/** 配对请求 */
			if (intent.getAction().equals(
					BluetoothDevice.ACTION_PAIRING_REQUEST)) {
				// For the target device the fixed PIN is set and createBond called, so pairing
				// finishes without user input.
				BluetoothDevice btDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				//当前蓝牙名称判断
				if ("TKBPH01".equals(btDevice.getName())) {
					// 手动设置PIN，使能配对
					btDevice.setPin("919290".getBytes());
					// 继续完成配对过程
					btDevice.createBond();

				}
			}

		}
	};
	

	public void search() {
	}

	/** 配对完成创建连接句柄 */
	private void createConnect(BluetoothDevice btDev) {
		// The RFCOMM service UUID must match the service the device exposes, or connect() fails.
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");// Standard
																			// SerialPortService
																			// ID
		Log.d("connect", 10+"");
		Log.d("connect+btDev", btDev.toString());
		Log.d("connect+name",
				btDev.getName() + ",state" + btDev.getBondState() + ",adress"
						+ btDev.getAddress());
		Log.d("connect+sokcet", btSocket + " ");
		try {
			Log.d("connect", 1022 + " excecuted:"
					+ excecuted);
			// 判断socket是否执行过连接操作-未执行时先连接设备，再启动线程读数据
			if (btSocket != null && btSocket.isConnected()) {
				Log.d("connect", 1025 + "");
				ResponseUtil.receive(new ResultObj(ResponseMsg.CONNECT_SUCCESS_CODE, "设备连接成功"),800);
			}  else if(excecuted) {
				// Cleared before the thread starts, so a second call arriving in the meantime
				// skips this branch.
				excecuted=false;
				// Creating the socket does not connect it; an IOException here is caught below and
				// reported as a connection error.
				btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
				// 建立socket连接不阻塞主线程
				Thread connectThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d("connect", 1022 + " socket:"
										+ btSocket.isConnected());
								// 建立socket连接
								btSocket.connect();// 首次连接时调用
								// 输出数据流
								Log.d("connect", 103 + " socket:"
										+ btSocket.isConnected());
								// out is taken only after connect succeeds; send and cancelConnect
								// write to and close this stream.
								out = btSocket.getOutputStream();
								Log.d("connect", 104 + "");
								// 单例模式启动后台蓝牙数据读取线程
								if (btInputThread == null || !btInputThread.isAlive()) {
									Log.d("connect", 11 + "");
									btInputThread = new BtInputThread(btSocket);
									btInputThread.start();
								}
								ResponseUtil.receive(new ResultObj(ResponseMsg.CONNECT_SUCCESS_CODE, "设备连接成功"));
								Log.d("connect", 1023 + "");

							} catch (Exception e) {
								Log.d("connect", 1024 + "");
								try {
									btSocket.close();
								} catch (IOException closeError) {
									closeError.printStackTrace();
								}
								ResponseUtil
										.receive(new ResultObj(ResponseMsg.CONNECT_ERROR_CODE, "设备连接失败"));
							}finally {
								excecuted=true;
							}
						}
					});
				connectThread.start();
			}
			

		} catch (IOException e) {
			Log.d("connect", 12 + "");
			ResponseUtil.receive(new ResultObj(ResponseMsg.CONNECT_ERROR_CODE, "设备连接失败"));
		}
	}

	/**
	 * 停止监听设备消息，响应线程关闭
	 * */
	public ResultObj cancelConnect() {
		// Closes the stream, interrupts the reader and closes the socket; the socket close makes
		// the reader's read throw, so it also reports cancel-connect. The fields keep their
		// objects, and isConnect relies on isConnected() to report the closed state.
		try {
			// 关闭数据流（停止写）
			if (out != null)
				out.close();
			// 关闭读操作（停止读）
			if (btInputThread != null)
				btInputThread.interrupt();
			// 关闭socket
			if (btSocket != null)
				btSocket.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultObj(ResponseMsg.CANCEL_CONNECT_ERROR_CODE, "取消设备连接失败");
		}
		return new ResultObj(ResponseMsg.CANCEL_CONNECT_SUCCESS_CODE, "取消设备连接成功");
	}

	/**
	 * 数据发送
	 * */
	public ResultObj send(byte[] bytes) {
		// socket未连接先连接
		if (btSocket == null) {
			// send never creates a socket; only createConnect does.
			return new ResultObj(ResponseMsg.SOCKET_INEXISTENCE_CODE, "Socket通信未创建");
		} else if (!btSocket.isConnected()) {
			try {
				btSocket.connect();
			} catch (IOException e) {
				return new ResultObj(ResponseMsg.SOCKET_DISCONNECT_CODE, "Socket通信已断开");
			}
		}
		try {
			
			// Catching Exception also covers out still being null while no connection has
			// completed.
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			return new ResultObj(ResponseMsg.SOCKET_FAIL_CODE, "Socket通信失败");
		}
		return new ResultObj(ResponseMsg.SEND_SUCCESS_CODE, "发送成功");

	}

	/**
	 * 判断是否连接设备
	 * **/
	public ResultObj isConnect() {
		if (btSocket != null && btSocket.isConnected()) {
			// On success the message holds the connected device's address instead of text.
			return new ResultObj(ResponseMsg.BOND_PAIRED_CODE,device.getAddress());
		} else
			return new ResultObj(ResponseMsg.BOND_NONE_CODE, "蓝牙未配对");
	}

	/**
	 * 判断是否启用设备
	 * **/
	public ResultObj isEnabled() {
		if (btAdapt.isEnabled()) {
			return new ResultObj(ResponseMsg.BLUETOOTH_OPEN_CODE, "蓝牙开启");
		} else
			return new ResultObj(ResponseMsg.BLUETOOTH_OFF_CODE, "蓝牙关闭");
	}

	/**
	 * 蓝牙设备启动
	 * **/
	public ResultObj enabled() {
		if (!btAdapt.isEnabled()) {
			btAdapt.enable();
			// OPEN_SUCCESS only means enable() was requested; an adapter that is already on yields
			// the OPEN_FAIL code.
			return new ResultObj(ResponseMsg.OPEN_SUCCESS_CODE, "蓝牙开启成功");
		} else
			return new ResultObj(ResponseMsg.OPEN_FAIL_CODE, "蓝牙开启失败");
	}
}
