/*
 * Keeps one TcCommunicationImpl per class loader. The first call creates it, and each later call
 * re-inits that same object with the new device and context, so every caller shares one device and
 * context.
 */
package com.talvaria.cgmadi.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class TcCommunicationSingleton {

	private TcCommunicationSingleton(){
		super();
	}
	
	private static TcCommunicationImpl instance = null; 
	
	/**
	 * synchronized on the class, so two concurrent first calls cannot create two instances.
	 */
	public static synchronized TcCommunication getInstace(BluetoothDevice bluetoothDevice, Context context){
		if(instance == null){
			instance = new TcCommunicationImpl(bluetoothDevice, context);
		}else{
			instance.init(bluetoothDevice, context);
		}
		return instance;
	}
}
