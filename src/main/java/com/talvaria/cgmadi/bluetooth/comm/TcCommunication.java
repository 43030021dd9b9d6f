package com.talvaria.cgmadi.bluetooth.comm;

/**
 * Each operation reports through the callback as well as through its return value, and the
 * callback is tagged with the matching command.
 */
public interface TcCommunication {

	/**
	 * This tells callers which operation a success or fail belongs to. TcCommunicationImpl reports
	 * continueMomintorByCount under continueMomintor.
	 */
	public static enum TcCommunicationCommand {

		/**
		 * 开始监测命令的回调接口
		 */
		startMonitor,
		/**
		 * 继续监测的回调接口
		 */
		continueMomintor,
		/**
		 * 正常监测命令的回调接口
		 */
		doMonitor,
		/**
		 * 连接断开的回调接口
		 */
		disConnect,
		/**
		 * 结束监测命令的回调接口
		 */
		endMonitor;
	}

	/**
	 * 与TC建立连接
	 * @return 是否建立成功    true：成功   false：失败
	 */
	boolean createConnection();
	
	/**
	 * 开始监测
	 * @return 是否操作成功  true：成功   false：失败
	 */
	boolean startMonitor(TcCommunicationCallback callback);

	/**
	 * 从指定id的数据开始传输数据 一直传输计测结束
	 * @param callback 回调类
	 * @param dataId 要传输数据的Id
	 * @return 是否操作成功  true：成功   false：失败
	 */
	boolean continueMomintor(TcCommunicationCallback callback, int dataId);

	/**
	 * 从指定id的数据开始传输数据 指定传输数量
	 * @param callback 回调类
	 * @param dataId 要传输数据的Id
	 * @param count 传输数据的数量
	 * @return 是否操作成功  true：成功   false：失败
	 */
	boolean continueMomintorByCount(TcCommunicationCallback callback, int dataId, int count);

	/**
	 * 传输计测数据给手机
	 * @param callback 回调类
	 * @param dataId 开始传输的数据Id
	 * @return 是否操作成功  true：成功   false：失败
	 */
	boolean doMonitor(TcCommunicationCallback callback, int dataId);

		
	/**
	 * 断开TC连接
	 * @param callback 回调类
	 */
	void disConnect(TcCommunicationCallback callback);

	/**
	 * 结束测试
	 * @param callback 回调类
	 * @return 是否操作成功  true：成功   false：失败
	 */
	boolean endMonitor(TcCommunicationCallback callback);

}
