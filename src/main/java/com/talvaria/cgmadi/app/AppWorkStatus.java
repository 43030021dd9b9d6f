package com.talvaria.cgmadi.app;

/**
 * App-level workflow state, separate from AlgorithmTcStatus, which tracks the algorithm side.
 */
public enum AppWorkStatus {
	Idle,//空闲状态。
	StartMonitor,//开始监测。
	ContinueMonitor,//继续监测。
	Monitoring,//监测中。
	EndMonitor,//结束监测。
	Disconnect,//断开蓝牙连接。
	PhoneShutdown,//关机命令。
}
