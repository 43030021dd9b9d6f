/*
 * Wraps one TcResultStatus, the result that TcCommunicationImpl reports to the callback, and can
 * tell whether it is one of the normal states.
 */
package com.talvaria.cgmadi.bluetooth.comm;

public class TcCommunicationStatus {
	
	private TcResultStatus status;
	
	/**
	 * Codes 11 to 15 are the normal device states and codes 21 to 24 are the errors. Each constant
	 * carries its code and a user-facing message.
	 */
	public enum TcResultStatus{
		NormalIdle(11, "正常-空闲"),
		NormalPolarizePreparing(12, "正常-极化准备中"),
		NormalPolarizing(13, "正常-极化中"),
		NormalMeasuring(14, "正常-数据测量中"),
		NormalMeasureFinished(15, "正常-数据测量完成"),
		ErrorLowBattery(21, "错误-TC电量不足（提示用户充电，结束本次监测）"),
		ErrorAbnormalSensor(22, "错误-传感器异常   （提示用户检查传感器连接是否松动或未插入传感器)"),
		ErrorMemoryFull(23, "错误-存储空间不足 （提示用户存储空间不足，必须停止本次监测）"),
		ErrorHighCurrent30(24, "错误-持续高电流30分钟 （提示用户更换传感器，结束本次监测）");
		
		private int result;
		
		public int getResult() {
			return result;
		}

		public String getMessage() {
			return message;
		}

		private String message;
		
		private TcResultStatus(int result,String message) {
			this.result = result;
			this.message = message;
		}
	}

	public TcResultStatus getStatus() {
		return status;
	}

	public void setStatus(TcResultStatus status) {
		this.status = status;
	}
	
	/**
	 * Returns true for the five constants whose names start with Normal and false for the four
	 * error constants.
	 */
	public boolean isNormal(){
		switch (status) {
		case NormalIdle:
		case NormalPolarizePreparing:
		case NormalPolarizing:
		case NormalMeasuring:
		case NormalMeasureFinished:
			return true;
		default:
			return false;
		}
	}
}
