package com.talvaria.cgmadi.bluetooth;

import com.talvaria.cgmadi.bluetooth.bean.GlucoseInfo;

import java.util.List;

/**
 * 蓝牙读取数据回调接口类
 * 
 */
public abstract interface BtDataCallback {

	/**
	 * Takes the bluetooth.bean GlucoseInfo, not com.talvaria.cgmadi.bean.GlucoseInfo.
	 */
	public void callbackData(List<GlucoseInfo> list);

	public void warnNotify(); // 开启提醒通知

	public void cancelWarnNotify();// 关闭提醒通知
}
