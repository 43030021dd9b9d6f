/*
 * Declares callbacks for loading data over day, week, month and year ranges.
 */
package com.dornenex.bean;

public interface GetBodyData {
	
	public void getDayData();
	public void getWeekData();
	public void getMonthData();
	public void getYearData();
}
