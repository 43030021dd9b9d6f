package com.talvaria.cgmadi.bluetooth.comm;

import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.comm.TcCommunication.TcCommunicationCommand;

import java.util.List;

public interface TcCommunicationCallback {
	
	/**
	 * 返回计测数据
	 * @param dataId 下一次要传输数据的Id
	 * @param list 计测数据
	 */
	void transferSample(int dataId, List<SampleInfo> list);
	
	/**
	 * 正常取得回馈回调接口
	 * @param result 下位机返回的结果
	 * @param type 对应的命令
	 */
	void success(TcCommunicationStatus result, TcCommunicationCommand type);
	
	/**
	 * 错误取得回馈回调接口
	 * @param result 下位机返回的结果
	 * @param type 对应的命令
	 */
	void fail(TcCommunicationStatus result, TcCommunicationCommand type);
}
