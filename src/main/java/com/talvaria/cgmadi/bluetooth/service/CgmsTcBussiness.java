package com.talvaria.cgmadi.bluetooth.service;

import com.talvaria.cgmadi.bluetooth.response.BTResponse;

/**
 * doMonitoring compares tcStatus, the state seen earlier, with the box's current state; dataId is
 * the first id to fetch.
 */
public interface CgmsTcBussiness {
	
	
	
	
	/**
	 * 连接盒子
	 * @return
	 */
	public  boolean  createConnection();
	
	/**
	 * 执行绑定
	 * @param bindingCallback  结果回调
	 * @return    是否成功
	 */
	public  boolean  doBingding(BinddingCallback bindingCallback);
	
	/**
	 * 吧指定数据标示id 后的所有数据传出  ,
	 * 本方法有   已经连接盒子为前提，
	 * 且已经有用户通过绑定姜号的情况下执行
	 * @param dataId  指定数据id
	 * @param dataAfterBindCallback  回调
	 * @return   是否执行成功
	 */
	public  boolean  doTransferDataAfterBind(int dataId ,DataAfterBindCallback  dataAfterBindCallback);
	
	
	/**
	 * @param tcStatus 
	 *      盒子中数据蚁周结束标志位
	 *          0：空闲状态
	 *          1:极化准备中
	 *          2:极化中
	 *          3:测量中
	 *          4：测量结束、等待发送
	 * @param dataId   盒子中已传送数据Id  ， 用于 设置用户 成功以后，将盒子中已传送数据Id 设置过来
	 */
	
	
	   public boolean doMonitoring( BTResponse.TcStatus tcStatus ,   MonitorCallback monitorCallback  ,int dataId);
	
	
	/**
	 * 结束
	 */
	public boolean  doEndMonitor();

}
