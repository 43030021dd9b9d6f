/*
 * Gives an app one shared entry point for driving a blood-pressure meter over Bluetooth. The first
 * successful getInstance call checks the version and builds a BluetoothUtil from the context, and
 * every later command reuses that one BluetoothUtil. Most commands build a request bean, turn it
 * into bytes with toBytes and hand them to BluetoothUtil.send, passing its ResultObj straight
 * back. connect, cancelConnect, isConnnect, isEnabled and enabled call BluetoothUtil directly, and
 * search answers locally.
 */
package com.drametia.api;

import android.content.Context;

import com.drametia.bean.AutomaticMeasureRequestBean;
import com.drametia.bean.ManualMeasureRequestBean;
import com.drametia.bean.QueryPlanRequestBean;
import com.drametia.bean.QueryResultRequestBean;
import com.drametia.bean.QueryRunStateRequestBean;
import com.drametia.bean.QueryVersionRequestBean;
import com.drametia.bean.ResultObj;
import com.drametia.bean.StateRequestBean;
import com.drametia.bean.StopMeasureRequestBean;
import com.drametia.bean.SyncTimeRequestBean;
import com.drametia.utils.BluetoothUtil;
import com.drametia.utils.ResponseMsg;

import java.util.Date;

public class TKBloodPressure {

	private String version;

	private BluetoothUtil btUtil;

	/**
	 * Only getInstance assigns this, and every caller in the process then shares the same object.
	 */
	private static TKBloodPressure tkBloodPressure;

	/**
	 * Any version other than exactly "1.0", null included, throws before BluetoothUtil is created.
	 * No instance is stored then, so a later getInstance call can try again.
	 */
	private TKBloodPressure(Context context, String version) throws Exception {
		if (!"1.0".equals(version)) {
			throw new Exception("传入版本错误，请检查版本！");
		}
		btUtil = new BluetoothUtil(context);
	}

	/**
	 * Only the first successful call uses its arguments. After that the stored object comes back
	 * as is, so a different context or version string is neither checked nor applied.
	 */
	public static TKBloodPressure getInstance(Context context, String version) throws Exception {
		if (tkBloodPressure == null) {
			tkBloodPressure = new TKBloodPressure(context, version);
			tkBloodPressure.setVersion(version);
		}
		return tkBloodPressure;
	}

	/**
	 * 搜索血压仪（功能未开发）
	 * 
	 * @return
	 */
	public ResultObj search() {
		// Answers with the undeveloped-function code and does not touch Bluetooth.
		return new ResultObj(ResponseMsg.FUNCTION_UNDEVELOPED_CODE, "功能未开发");
	}

	/**
	 * 连接血压仪
	 * 
	 * @param macAddress
	 * @return
	 */
	public ResultObj connect(String macAddress) {
		return btUtil.connectBluetooch(macAddress);

	}

	/**
	 * 开始“血压计代替视频同步端口”
	 * 
	 * @return
	 */
	public ResultObj start() {
		return btUtil.send(new StateRequestBean().toBytes());
	}

	/**
	 * 同步时间
	 * 
	 * @param date
	 * @return
	 */
	public ResultObj syncTime(Date date) {
		return btUtil.send(new SyncTimeRequestBean(date).toBytes());
	}

	/**
	 * 查询版本信息
	 * 
	 * @return
	 */
	public ResultObj queryVersion() {
		return btUtil.send(new QueryVersionRequestBean().toBytes());
	}

	/**
	 * 下载测量计划
	 * 
	 * @param beginTime
	 * @param interval
	 * @param schedules
	 * @return
	 */
	public ResultObj automaticMeasure(Date beginTime, int interval, short[] schedules) {
		// The bean keeps interval as a short and beginTime as whole seconds, and it takes the
		// measurement count from schedules.length.
		return btUtil.send(new AutomaticMeasureRequestBean(beginTime, interval, schedules).toBytes());
	}

	/**
	 * 手动测量
	 * 
	 * @return
	 */
	public ResultObj manualMeasure() {
		return btUtil.send(new ManualMeasureRequestBean().toBytes());
	}

	/**
	 * 停止正在运行的测量工作
	 * 
	 * @return
	 */
	public ResultObj stopMeasure() {
		return btUtil.send(new StopMeasureRequestBean().toBytes());
	}

	/**
	 * 查询测量计划
	 * 
	 * @return
	 */
	public ResultObj queryQueryPlan() {
		return btUtil.send(new QueryPlanRequestBean().toBytes());
	}

	/**
	 * 获取测量结果
	 * 
	 * @return
	 */
	public ResultObj queryMeasurementResults() {
		return btUtil.send(new QueryResultRequestBean().toBytes());
	}

	/**
	 * 查询运行状态
	 * 
	 * @return
	 */
	public ResultObj queryRunState() {
		return btUtil.send(new QueryRunStateRequestBean().toBytes());
	}

	/**
	 * 取消连接
	 */
	public ResultObj cancelConnect() {
		return btUtil.cancelConnect();
	}

	/**
	 * 判断是否有连接血压计
	 * 
	 * @return
	 */
	public ResultObj isConnnect() {
		return btUtil.isConnect();
	}

	/**
	 * 判断蓝牙是否可用
	 * 
	 * @return
	 */
	public ResultObj isEnabled() {
		return btUtil.isEnabled();
	}

	/**
	 * 启用蓝牙
	 * 
	 * @return
	 */
	public ResultObj enabled() {
		return btUtil.enabled();
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

}
