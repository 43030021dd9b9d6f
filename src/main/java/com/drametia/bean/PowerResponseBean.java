/*
 * Reads total and remaining battery values from offsets 7 and 9 of a received reply and derives a
 * whole-number percentage; setPercent relies on the two earlier setters having run.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 蓝牙或机器电量响应
 *
 */
public class PowerResponseBean extends AbstractResponseBean{

	private static final long serialVersionUID = -1343843162000398553L;
	
	/**
	 * 电池总电量
	 */
	private int total;
	
	/**
	 * 电池剩余电量
	 */
	private int surplus;
	
	/**
	 * 电池当前电量百分比(%)
	 */
	private int percent;
	
	/**
	 * 构造方法
	 * @param content 包含电量的内容数组
	 */
	public PowerResponseBean(byte[] content){
		this.content = content;
		setTotal();
		setSurplus();
		setPercent();
	}
	
	/**
	 * 设置电池总电量
	 */
	private void setTotal() {
		total = getShort(7);
	}
	
	/**
	 * 设置电池剩余电量
	 */
	private void setSurplus() {
		surplus = getShort(9);
	}
	
	/**
	 * 设置电池当前电量百分比(%)
	 */
	private void setPercent() {
		// Clamped to 0..100, and the division is reached only when 0 < surplus <= total, so total
		// is positive there. Example: total 4000, surplus 3000 gives 75; surplus 4100 gives 100.
		percent = surplus > total ? 100 : surplus <= 0 ? 0 : 
			surplus*100/total;
	}

	/**
	 * 获取电池总电量
	 * @return 电池总电量
	 */
	public int getTotal() {
		return total;
	}
	
	/**
	 * 获取电池剩余电量
	 * @return 电池剩余电量
	 */
	public int getSurplus() {
		return surplus;
	}

	/**
	 * 获取电池当前电量百分比
	 * @return 电池当前电量百分比
	 */
	public int getPercent(){
		return percent;
	}

	@Override
	public String toString() {
		return "BluetoochPowerResponseBean [total=" + total + ", surplus="
				+ surplus + ", percent=" + percent + "]";
	}
	
}
