/*
 * Decodes a run-state reply into five values read at fixed offsets of content: the current time
 * from byte 7, the planned and collected sample counts as shorts at 11 and 13, the next automatic
 * measurement time from byte 15, and the static pressure at byte 19. The constructor fills all of
 * them once through the base class's getTime and getShort helpers, and the getters only return the
 * stored results.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 用于解析血压机发送的运行状态信息
 * 
 */
public class QueryRunStateResponseBean extends AbstractResponseBean {
	private static final long serialVersionUID = -3980361010832178976L;

	/**
	 * 当前系统时间
	 */
	private String currentTime;

	/**
	 * 本次测量应采数据
	 */
	private int measureTotal;
	/**
	 * 本次测量已采数据
	 */
	private int executeNumber;
	/**
	 * 下次自动测量 的时间
	 */
	private String nextTime;
	/**
	 * 静态压
	 */
	private int staticPressure;

	/**
	 * 填充消息
	 * 
	 * @param content
	 *            消息内容
	 */
	public QueryRunStateResponseBean(byte[] content) {
		super();
		// content has to be assigned before any setter runs, because each setter reads from it;
		// the setters read fixed offsets, so their order among themselves does not matter.
		this.content = content;
		setCurrentTime();
		setMeasureTotal();
		setExecuteNumber();
		setNextTime();
		setStaticPressure();
	}

	/**
	 * 得到当前系统时间
	 * 
	 * @return 当前系统时间
	 */
	public String getCurrentTime() {
		return currentTime;
	}

	/**
	 * 得到本次测量应采数据总量
	 * 
	 * @return 本次测量应采数据
	 */
	public int getMeasureTotal() {
		return measureTotal;
	}

	/**
	 * 得到已采量的多少
	 * 
	 * @return 已采量的多少
	 */
	public int getExecuteNumber() {
		return executeNumber;
	}

	/**
	 * 得到下次自动测量的时间
	 * 
	 * @return 下次自动测量的时间
	 */
	public String getNextTime() {
		return nextTime;
	}

	/**
	 * 得到静态压
	 * 
	 * @return 静态压
	 */
	public int getStaticPressure() {
		return staticPressure;
	}

	/**
	 * 设置系统时间
	 */
	private void setCurrentTime() {
		// Concatenation with an empty string turns whatever getTime returns into text.
		currentTime = "" + getTime(7);
	}

	/**
	 * 设置本次测量应采数据
	 */
	private void setMeasureTotal() {
		// Read through the base class's getShort at offset 11, the next field after the time that
		// starts at 7.
		this.measureTotal = getShort(11);
	}

	/**
	 * 设置已采量
	 */
	private void setExecuteNumber() {
		this.executeNumber = getShort(13);
	}

	/**
	 * 设置下次测量的时间
	 */
	private void setNextTime() {
		nextTime = "" + getTime(15);
	}

	/**
	 * 设置静态压力
	 */
	private void setStaticPressure() {
		// Unsigned read giving 0-255, which means content needs at least 20 bytes.
		staticPressure = content[19] & 0xFF;
	}

	@Override
	public String toString() {
		return "RunStateResponseBean [currentTime=" + currentTime + ", measureTotal=" + measureTotal
				+ ", executeNumber=" + executeNumber + ", nextTime=" + nextTime + ", staticPressure=" + staticPressure
				+ "]";
	}

}
