/*
 * Keeps calling createConnection until it returns true, sleeping one second after each try, then
 * runs binding with itself as the callback. Its callback methods do nothing. The retry loop has no
 * limit, and syncExecute runs it on a new thread.
 */
package com.talvaria.cgmadi.bluetooth.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.bean.TcParamBean;
import com.talvaria.cgmadi.bluetooth.bean.TcUserBean;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public class CgmsTcBussinessTest  implements  Runnable , BinddingCallback {

	CgmsTcBussiness cgmsTc = null;
	private BluetoothDevice bluetoothDevice;
	private Context context;
	public CgmsTcBussinessTest(BluetoothDevice bluetoothDevice, Context context) {
		this.bluetoothDevice = bluetoothDevice;
		this.context = context;
		cgmsTc = new CgmsTcBussinessImpl(bluetoothDevice, context);
	}

	@Override
	public void run() {

		boolean isHasConnection=false;
		while(! isHasConnection){
			isHasConnection= cgmsTc.createConnection() ;
			try {
				// The sleep also runs after a successful try, so binding starts one second after
				// the connection.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		cgmsTc.doBingding(this);
	}

	public void syncExecute(){
		new Thread(this).start();
		
	}


	@Override
	public void successGetTcParam(BTResponse.TcStatus tcStatus,
			TcParamBean tcParamBean) {
		
	}

	@Override
	public void successGetTcUser(BTResponse.TcStatus tcStatus, TcUserBean tcUserBean) {
		
	}

	@Override
	public void successSetTcUser(BTResponse.TcStatus tcStatus) {
		
		
		
	}

	@Override
	public void failed(BTResponse.BTResultType btResultType, BTResponse.TcErrorStatus tcErrorStatus) {
		
		
		
	}


}
