/*
 * Runs data-box operations over the shared BlueToothConnection singleton. createConnection hands
 * it the stored device and returns the result of createConnect, and the other methods send
 * requests in a fixed order and cast each reply. A reply whose error status is not Normal goes to
 * doBindEnd, which reports the failure and sends an end-measurement request. This includes a
 * rejected frame, whose status is null. Transfer loops disconnect through doDisconncetLink once a
 * reply carries no samples. Exceptions, including a failed cast, are printed and give false.
 */
package com.talvaria.cgmadi.bluetooth.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.bean.TcParamBean;
import com.talvaria.cgmadi.bluetooth.bean.TcUserBean;
import com.talvaria.cgmadi.bluetooth.request.DataTransferRequest;
import com.talvaria.cgmadi.bluetooth.request.DisconnectLinkRequest;
import com.talvaria.cgmadi.bluetooth.request.EndMonitorRequest;
import com.talvaria.cgmadi.bluetooth.request.GetTcParamRequest;
import com.talvaria.cgmadi.bluetooth.request.GetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.request.SetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.DataTransferResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcParamResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcUserResponse;

import java.util.List;

/**
 * 盒子操作业务实现类
 */
public class CgmsTcBussinessImpl implements CgmsTcBussiness {

	private BluetoothDevice bluetoothDevice;
	private Context context;

	public CgmsTcBussinessImpl(BluetoothDevice bluetoothDevice, Context context) {
		this.bluetoothDevice = bluetoothDevice;
		this.context = context;
	}

	@Override
	public boolean createConnection() {
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
		return BlueToothConnection.getInstance().createConnect();
	}


	@Override
	public boolean doBingding(BinddingCallback callback) {

		// The three steps run in sequence, each only after the previous reply reports Normal, and
		// true is returned only when the set-user step also succeeds.
		GetTcParamRequest getTcParamRequest = new GetTcParamRequest(context);
		try {
			GetTcParamResponse response = (GetTcParamResponse) BlueToothConnection
					.getInstance().request(getTcParamRequest);
			if (BTResponse.TcErrorStatus.Normal == response.getTcErrorStatus()) {

				callback.successGetTcParam(response.getTcStatus(),
						(TcParamBean) response.getResultBean());

				// 获取用户信息
				GetTcUserRequest getTcUserRequest = new GetTcUserRequest(
						context);
				GetTcUserResponse getTcResponse = (GetTcUserResponse) BlueToothConnection
						.getInstance().request(getTcUserRequest);

				if (BTResponse.TcErrorStatus.Normal == getTcResponse.getTcErrorStatus()) {
					// The bean is built from the getters because GetTcUserResponse.getResultBean
					// returns null.
					TcUserBean tcUserBean = new TcUserBean(getTcResponse
							.getVersion(), getTcResponse.getTime(),
							getTcResponse.getMeasureDataId(), getTcResponse
									.getTransferDataId());

					callback.successGetTcUser(getTcResponse.getTcStatus(),
							tcUserBean);

					// 设置用户
					SetTcUserRequest setTcUserRequest = new SetTcUserRequest(
							context);
					BTResponse setTcResponse = BlueToothConnection
							.getInstance().request(setTcUserRequest);

					if (BTResponse.TcErrorStatus.Normal == setTcResponse
							.getTcErrorStatus()) {

						callback.successSetTcUser(setTcResponse.getTcStatus());
						return true;

					} else {
						// sended结束
						doBindEnd(setTcResponse, callback);
					}

				} else {
					// sended结束
					doBindEnd(getTcResponse, callback);
				}
			} else {
				// sended结束
				doBindEnd(response, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean doTransferDataAfterBind(int dataId,
			DataAfterBindCallback  callback) {

		try {

			// The loop ends only when a reply has no samples or reports an error; its rounds have
			// no other limit.
			while (true) {

				// 获取数据
				DataTransferRequest dataTransferRequest = new DataTransferRequest(
						context, dataId);
				DataTransferResponse response = (DataTransferResponse) BlueToothConnection
						.getInstance().request(dataTransferRequest);

				if (BTResponse.TcErrorStatus.Normal == response.getTcErrorStatus()) {
					if (response.getDataCount() == 0) {
						// 断开链接
						doDisconncetLink( callback) ;
						return true;
 					}else{
						// dataId advances by the batch size, and the callback gets the next id to
						// request. Starting at 100, a batch of 5 reports 105, and the next request
						// asks from 105.
						dataId = dataId + response.getDataCount();
						List<SampleInfo> sampleInfoList = response
								.getDataValues();
						// 最新回调
						callback.successDataTransfer(response.getTcStatus(),
								dataId, sampleInfoList);
					}
				} else {
					// sended结束
					doBindEnd(response, callback);
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从一给定id进行监视
	 */
	@Override
	public 	boolean	 doMonitoring(BTResponse.TcStatus tcStatus ,  MonitorCallback  callback  ,int dataId   ){
	 
		try {
			 // 获取用户信息
			GetTcUserRequest getTcUserRequest = new GetTcUserRequest(
					context);
			GetTcUserResponse getTcResponse = (GetTcUserResponse) BlueToothConnection
					.getInstance().request(getTcUserRequest);
			if (BTResponse.TcErrorStatus.Normal == getTcResponse.getTcErrorStatus()) {
				// 之前已在极化或测量，而盒子当前处于极化准备中
				if((tcStatus==BTResponse.TcStatus.MeasureFinished ||   tcStatus==BTResponse.TcStatus.Polarizing  ||   tcStatus==BTResponse.TcStatus.Measuring    )
						&   (getTcResponse.getTcStatus()==BTResponse.TcStatus.PolarizePreparing )){
					// After reporting loose and disconnecting, this branch has no return of its
					// own, so it ends at the final return false.
					callback.loose(getTcResponse.getTcStatus());
					doDisconncetLink( callback);
				}else if(getTcResponse.getTcStatus()!=BTResponse.TcStatus.PolarizePreparing ){
					
				//数据传送
				while (true) {

					// 获取数据
					DataTransferRequest dataTransferRequest = new DataTransferRequest(
							context, dataId);
					// For any box state other than PolarizePreparing, this drain loop works like
					// the one in doTransferDataAfterBind.
					DataTransferResponse response = (DataTransferResponse) BlueToothConnection
							.getInstance().request(dataTransferRequest);

					if (BTResponse.TcErrorStatus.Normal == response.getTcErrorStatus()) {
						if (response.getDataCount() == 0) {
							// 断开链接
							doDisconncetLink( callback) ;
							return true;
	 					}else{
							dataId = dataId + response.getDataCount();
							List<SampleInfo> sampleInfoList = response
									.getDataValues();
							// 最新回调
							callback.successDataTransfer(response.getTcStatus(),
									dataId, sampleInfoList);
						}
					} else {
						// sended结束
						doBindEnd(response, callback);
						return false;
					}
				}
				}else  {
					//盒子状态处于极化准备中   盒子状态未开始测量
					callback.polarizePreparing(getTcResponse.getTcStatus());
					// This branch runs when the box is preparing and the caller's earlier state
					// was Idle, PolarizePreparing or null; unlike the loose branch, it returns
					// true.
					doDisconncetLink( callback);
					return true;
				}

			} else {
				// sended结束
				doBindEnd(getTcResponse, callback);
			}



		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
 
	
	@Override
	public  boolean   	doEndMonitor() {
		try {
			EndMonitorRequest endMonitorRequest = new EndMonitorRequest(context);
			// The reply is not inspected, so any reply counts as success; only an exception
			// returns false, after closing and exiting the connection.
			BlueToothConnection.getInstance().request(endMonitorRequest);

				 return	true;

		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
		
		return	false;
	
	}
	private void  doBindEnd(BTResponse btResponse ,FailedCallback callback){
		try {
			// Both values come from the failing reply and can be null when its frame was rejected
			// before the body was parsed.
			callback.failed(btResponse
					.getBtResultType(), btResponse
					.getTcErrorStatus());

			// sended结束
			EndMonitorRequest endMonitorRequest = new EndMonitorRequest(context);
			// The end-measurement reply is ignored, and an exception here or in the callback
			// closes and exits the connection.
			BlueToothConnection.getInstance().request(endMonitorRequest);

		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	
	}

/**
 * 执行断开连接操作
 * @param callback 失败回调
 */
private	void doDisconncetLink(FailedCallback callback){
	try {
	// 断开链接
	DisconnectLinkRequest disconnectLinkRequest = new DisconnectLinkRequest(
			context);
	BTResponse btResponse = BlueToothConnection
			.getInstance().request(disconnectLinkRequest);
	
	// A Normal reply closes the connection; any other reply goes to doBindEnd, which reports it
	// and sends an end-measurement request.
	if (BTResponse.TcErrorStatus.Normal == btResponse.getTcErrorStatus()) {
		BlueToothConnection.getInstance().close();
	} else {
		doBindEnd(btResponse, callback);
	}
} catch (Exception e) {
	// Exceptions never reach the caller; the connection is closed and exited here instead.
	e.printStackTrace();
	BlueToothConnection.getInstance().close();
	BlueToothConnection.getInstance().exit();
}
}
}
