/*
 * Lets an existing communication object be pointed at another device and context.
 * TcCommunicationSingleton calls it when it reuses its instance.
 */
package com.talvaria.cgmadi.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface TcCommunicationInit {
	void init(BluetoothDevice bluetoothDevice, Context context);
}
