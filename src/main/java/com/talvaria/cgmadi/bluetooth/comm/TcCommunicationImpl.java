/*
 * Runs a monitoring session with a TC device over the shared BlueToothConnection singleton. Each
 * operation builds a request with the stored context, sends it synchronously through request, and
 * checks the reply's TcErrorStatus. A reply that is not Normal goes to doErrorEnd, which reports
 * fail and sends an end-monitor request. A Normal reply is turned into a TcCommunicationStatus by
 * getTcCommunicationStatus and passed to callback.success. createConnection gives the stored
 * device to the connection. startMonitor runs a three-request handshake, and the transfer loops
 * pull sample batches by data id until the device sends an empty batch, then call disConnect.
 */
package com.talvaria.cgmadi.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunicationStatus.TcResultStatus;
import com.talvaria.cgmadi.bluetooth.request.DataTransferRequest;
import com.talvaria.cgmadi.bluetooth.request.DisconnectLinkRequest;
import com.talvaria.cgmadi.bluetooth.request.EndMonitorRequest;
import com.talvaria.cgmadi.bluetooth.request.GetTcParamRequest;
import com.talvaria.cgmadi.bluetooth.request.GetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.request.SetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.BTResponse.TcErrorStatus;
import com.talvaria.cgmadi.bluetooth.response.BTResponse.TcStatus;
import com.talvaria.cgmadi.bluetooth.response.DataTransferResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcParamResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcUserResponse;

import java.util.List;

public class TcCommunicationImpl implements TcCommunication, TcCommunicationInit{
	
	/**
	 * Only createConnection reads the device. The context goes into every request constructor.
	 * init replaces both fields.
	 */
	private BluetoothDevice bluetoothDevice;

	private Context context;
	
	public TcCommunicationImpl(BluetoothDevice bluetoothDevice, Context context) {
		this.bluetoothDevice = bluetoothDevice;
		this.context = context;
	}
	
	/**
	 * Sends three requests in a fixed order: get parameters, get user, set user. It stops at the
	 * first reply that is not Normal. The get-parameter and get-user replies are only checked for
	 * errors; their contents are not used here. It returns true only when all three replies are
	 * Normal.
	 */
	@Override
	public boolean startMonitor(TcCommunicationCallback callback){
		/**
		 * 获取TC参数
		 * */
		GetTcParamRequest getTcParamRequest = new GetTcParamRequest(context);
		
		try {
			// The cast assumes the connection returns the response subtype that matches the
			// request. A different type raises ClassCastException, which is caught below.
			GetTcParamResponse tcParamResponse = (GetTcParamResponse)BlueToothConnection.getInstance().request(getTcParamRequest);
			if(TcErrorStatus.Normal != tcParamResponse.getTcErrorStatus()){
				doErrorEnd(tcParamResponse, callback, TcCommunicationCommand.startMonitor);
				return false;
			}
			
			/**
			 * 获取TC用户信息
			 * */
			GetTcUserRequest getTcUserRequest = new GetTcUserRequest(context);
			GetTcUserResponse getTcResponse = (GetTcUserResponse)BlueToothConnection.getInstance().request(getTcUserRequest);
			if(TcErrorStatus.Normal != getTcResponse.getTcErrorStatus()){
				doErrorEnd(getTcResponse, callback, TcCommunicationCommand.startMonitor);
				return false;
			}
			
			/**
			 * 设置TC用户信息
			 * */
			SetTcUserRequest setTcUserRequest = new SetTcUserRequest(context);
			BTResponse setTcResponse = BlueToothConnection.getInstance().request(setTcUserRequest);
			if(TcErrorStatus.Normal != setTcResponse.getTcErrorStatus()){
				doErrorEnd(setTcResponse, callback, TcCommunicationCommand.startMonitor);
				return false;
			}
			
			// The status reported on success comes from the set-user reply, not the two earlier
			// ones.
			callback.success(getTcCommunicationStatus(setTcResponse.getTcErrorStatus(), setTcResponse.getTcStatus()), 
					TcCommunicationCommand.startMonitor);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Requests batches starting at dataId until the device returns a batch of zero samples. It
	 * then reports success and disconnects. It returns false after a reply that is not Normal,
	 * or when an exception escapes a request or a callback.
	 */
	@Override
	public boolean continueMomintor(TcCommunicationCallback callback, int dataId){
		try {
			while(true){
				DataTransferRequest dataTransferRequest = new DataTransferRequest(context, dataId);
				DataTransferResponse dataTransferResponse = (DataTransferResponse) BlueToothConnection.getInstance().request(dataTransferRequest);
				
				if(TcErrorStatus.Normal != dataTransferResponse.getTcErrorStatus()){
					doErrorEnd(dataTransferResponse, callback, TcCommunicationCommand.continueMomintor);
					return false;
				}
				// A batch with zero samples marks the end of the stored data. It is the only way
				// out of the loop other than an error or an exception.
				if(dataTransferResponse.getDataCount() == 0){
					callback.success(getTcCommunicationStatus(dataTransferResponse.getTcErrorStatus(), dataTransferResponse.getTcStatus()), 
							TcCommunicationCommand.continueMomintor);
					// disConnect sends its own success or fail through the same callback, so the
					// caller first sees continueMomintor success, then the disconnect result.
					// disConnect catches its own exceptions, so this method still returns true
					// after it.
					disConnect(callback);
					break;
				}else{
					// The id moves past the samples just received. For example, asking from 100
					// and getting 6 samples makes the next request start at 106, and 106 is also
					// the id given to transferSample.
					dataId += dataTransferResponse.getDataCount();
					List<SampleInfo> sampleInfoList = dataTransferResponse.getDataValues();
					callback.transferSample(dataId, sampleInfoList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The same batch loop as continueMomintor. The only difference is that doMonitor is the
	 * command reported to success, fail and doErrorEnd.
	 */
	@Override
	public boolean doMonitor(TcCommunicationCallback callback, int dataId){
		try {
			while(true){
				DataTransferRequest dataTransferRequest = new DataTransferRequest(context, dataId);
				DataTransferResponse dataTransferResponse = (DataTransferResponse) BlueToothConnection.getInstance().request(dataTransferRequest);
				
				if(TcErrorStatus.Normal != dataTransferResponse.getTcErrorStatus()){
					doErrorEnd(dataTransferResponse, callback, TcCommunicationCommand.doMonitor);
					return false;
				}
				if(dataTransferResponse.getDataCount() == 0){
					callback.success(getTcCommunicationStatus(dataTransferResponse.getTcErrorStatus(), dataTransferResponse.getTcStatus()), 
							TcCommunicationCommand.doMonitor);
					disConnect(callback);
					break;
				}else{
					dataId += dataTransferResponse.getDataCount();
					List<SampleInfo> sampleInfoList = dataTransferResponse.getDataValues();
					callback.transferSample(dataId, sampleInfoList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * On a Normal reply it reports success and then closes the connection. On any other reply,
	 * doErrorEnd reports fail and sends an end-monitor request, and the connection is not closed
	 * here. On an exception it closes and exits the connection. It never throws.
	 */
	@Override
	public void disConnect(TcCommunicationCallback callback) {
		try {
			DisconnectLinkRequest disconnectLinkRequest = new DisconnectLinkRequest(context);
			BTResponse disconnectLinkResponse = BlueToothConnection.getInstance().request(disconnectLinkRequest);
			if(TcErrorStatus.Normal != disconnectLinkResponse.getTcErrorStatus()){
				doErrorEnd(disconnectLinkResponse, callback, TcCommunicationCommand.disConnect);
			}else{
				callback.success(getTcCommunicationStatus(disconnectLinkResponse.getTcErrorStatus(), disconnectLinkResponse.getTcStatus()), 
						TcCommunicationCommand.disConnect);
				BlueToothConnection.getInstance().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	}

	/**
	 * Returns true only for a Normal reply, after success has been reported and the connection
	 * closed. On any other reply, doErrorEnd sends a second end-monitor request and the method
	 * returns false. On an exception it closes and exits the connection and returns false.
	 */
	@Override
	public boolean endMonitor(TcCommunicationCallback callback) {
		try { 
			EndMonitorRequest endMonitorRequest = new EndMonitorRequest(context);
			BTResponse endMonitorResponse = BlueToothConnection.getInstance().request(endMonitorRequest);
			if(TcErrorStatus.Normal != endMonitorResponse.getTcErrorStatus()){
				doErrorEnd(endMonitorResponse, callback, TcCommunicationCommand.endMonitor);
			}else{
				callback.success(getTcCommunicationStatus(endMonitorResponse.getTcErrorStatus(), endMonitorResponse.getTcStatus()), 
						TcCommunicationCommand.endMonitor);
				BlueToothConnection.getInstance().close();
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
		return false;
	}
	
	/**
	 * The error status decides the result first. tcStatus is read only when the error status is
	 * Normal. For example, Normal with Measuring gives NormalMeasuring, whose code is 14.
	 */
	private TcCommunicationStatus getTcCommunicationStatus(BTResponse.TcErrorStatus tcErrorStatus, BTResponse.TcStatus tcStatus){
		TcCommunicationStatus tcCommStatus = new TcCommunicationStatus();
		
		switch (tcErrorStatus) {
		case SystemError:
			tcCommStatus.setStatus(TcResultStatus.ErrorMemoryFull);
			break;
		case MemoryFull:
			tcCommStatus.setStatus(TcResultStatus.ErrorMemoryFull);
			break;
		case AbnormalSensor:
			tcCommStatus.setStatus(TcResultStatus.ErrorAbnormalSensor);
			break;
		case LowBattery:
			tcCommStatus.setStatus(TcResultStatus.ErrorLowBattery);
			break;
		case NoState:
			tcCommStatus.setStatus(TcResultStatus.ErrorHighCurrent30);
			break;
		case Normal:
			// If tcStatus matches none of the five checked values, the returned object's status
			// stays null.
			if(tcStatus == TcStatus.Idle){
				tcCommStatus.setStatus(TcResultStatus.NormalIdle);
			}else if(tcStatus == TcStatus.PolarizePreparing){
				tcCommStatus.setStatus(TcResultStatus.NormalPolarizePreparing);
			}else if(tcStatus == TcStatus.Polarizing){
				tcCommStatus.setStatus(TcResultStatus.NormalPolarizing);
			}else if(tcStatus == TcStatus.Measuring){
				tcCommStatus.setStatus(TcResultStatus.NormalMeasuring);
			}else if(tcStatus == TcStatus.MeasureFinished){
				tcCommStatus.setStatus(TcResultStatus.NormalMeasureFinished);
			}
			break;
		}
		return tcCommStatus;
	}
	
	/**
	 * fail is reported before the end-monitor request is sent, and that request's reply is
	 * ignored. Any exception is caught here and closes and exits the connection, so callers still
	 * go on to return false normally.
	 */
	private void doErrorEnd(BTResponse btResponse, TcCommunicationCallback callback, TcCommunicationCommand tcCommunicationCommand){
		try {
			callback.fail(getTcCommunicationStatus(btResponse.getTcErrorStatus(), btResponse.getTcStatus()), tcCommunicationCommand);
			
			EndMonitorRequest endMonitorRequest = new EndMonitorRequest(context);
			BlueToothConnection.getInstance().request(endMonitorRequest);
		} catch (Exception e) {
			e.printStackTrace();
			BlueToothConnection.getInstance().close();
			BlueToothConnection.getInstance().exit();
		}
	}
	
	/**
	 * Gives the stored device to the shared connection before opening it. The result is whatever
	 * createConnect returns.
	 */
	@Override
	public boolean createConnection() {
		BlueToothConnection.getInstance().setBlueToothDevice(bluetoothDevice);
    	return BlueToothConnection.getInstance().createConnect();
	}

	/**
	 * Replaces the device and context. The next createConnection binds the new device, and every
	 * later request is built with the new context.
	 */
	@Override
	public void init(BluetoothDevice bluetoothDevice, Context context) {
		this.bluetoothDevice = bluetoothDevice;
		this.context = context;
	}

	/**
	 * Runs the same batch loop as continueMomintor, but also stops once the number of ids advanced
	 * since the start is greater than count. Errors are reported with the continueMomintor
	 * command.
	 */
	@Override
	public boolean continueMomintorByCount(TcCommunicationCallback callback, int dataId, int count) {
		try {
			int oldDataId = dataId;
			while(true){
				DataTransferRequest dataTransferRequest = new DataTransferRequest(context, dataId);
				DataTransferResponse dataTransferResponse = (DataTransferResponse) BlueToothConnection.getInstance().request(dataTransferRequest);
				
				if(TcErrorStatus.Normal != dataTransferResponse.getTcErrorStatus()){
					doErrorEnd(dataTransferResponse, callback, TcCommunicationCommand.continueMomintor);
					return false;
				}
				if(dataTransferResponse.getDataCount() == 0){
					callback.success(getTcCommunicationStatus(dataTransferResponse.getTcErrorStatus(), dataTransferResponse.getTcStatus()), 
							TcCommunicationCommand.continueMomintor);
					disConnect(callback);
					break;
				}else{
					dataId += dataTransferResponse.getDataCount();
					// The batch that pushes the total past count is not passed to transferSample.
					// For example, with start 100, count 10 and batches of 6: the first batch
					// gives 106 and a total of 6, so it is delivered. The second gives 112 and a
					// total of 12, which is greater than 10, so the loop reports success and
					// disconnects without delivering it.
					if(dataId - oldDataId > count){
						callback.success(getTcCommunicationStatus(dataTransferResponse.getTcErrorStatus(), dataTransferResponse.getTcStatus()), 
								TcCommunicationCommand.continueMomintor);
						disConnect(callback);
						break;
					}
					List<SampleInfo> sampleInfoList = dataTransferResponse.getDataValues();
					callback.transferSample(dataId, sampleInfoList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
