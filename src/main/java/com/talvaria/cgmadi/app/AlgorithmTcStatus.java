package com.talvaria.cgmadi.app;

/**
 * 算法工作状态。
 * 
 */
public enum AlgorithmTcStatus {
	/**
	 * States roughly follow one session, from binding through polarizing and measuring to
	 * stopping.
	 */
	Idle,//空闲状态。
	Binding,//绑定中。
	DevicePolarizing,//设备极化中。
	Polarizing,//计算极化数据。
	PolarizeFinished,//极化计算完成。
	Measuring,//测量中。
	MeasureFinished,//测量完成。
	Disconnect,//刚断开连接。
	DisconnectTooLong,//断开连接过久。
	TryToStopMonitor,//尝试停止监测。
	MonitorStop,//停止监测。
}
