/*
 * Parses a plan-query reply at fixed offsets: three getShort values from 7, 9 and 11, a getTime
 * value from 13, and an int array from 17 read through getIntArray with the "short" mode.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

import java.util.Arrays;

/**
 * 计划查询响应
 *
 */
public class QueryPlanResponseBean extends AbstractResponseBean{

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 测量总次数
	 */
	private int total;
	
	/**
	 * 上次测量序号
	 */
	private int lastNumber;
	
	/**
	 * 提醒间隔
	 */
	private int remindTime;
	
	/**
	 * 本次测量的起始时间
	 */
	private int beginTime;
	
	/**
	 * 间隔时间
	 */
	private int[] interval;
	
	public QueryPlanResponseBean(byte[] content){
		this.content = content;
		
		// Each setter reads content at its own fixed offset, so their order does not matter, but
		// content must be assigned first.
		setTotal();
		setLastNumber();
		setRemindTime();
		setBeginTime();
		setInterval();
	}

	
	
	public int getTotal() {
		return total;
	}


	public int getLastNumber() {
		return lastNumber;
	}


	public int getRemindTime() {
		return remindTime;
	}


	public int getBeginTime() {
		return beginTime;
	}


	public int[] getInterval() {
		return interval;
	}

	
	private void setTotal() {
		total = getShort(7);
	}



	private void setLastNumber() {
		lastNumber = getShort(9);
	}



	private void setRemindTime() {
		remindTime = getShort(11);
	}



	private void setBeginTime() {
		// The interval array starts at 17, four bytes after this value's offset.
		beginTime = getTime(13);
	}



	private void setInterval() {
		interval = getIntArray(17,"short");
	}



	@Override
	public String toString() {
		return "PlanQueryResponseBean [total=" + total + ", lastNumber="
				+ lastNumber + ", remindTime=" + remindTime + ", beginTime="
				+ beginTime + ", interval=" + Arrays.toString(interval)
				+ "]";
	}

}
