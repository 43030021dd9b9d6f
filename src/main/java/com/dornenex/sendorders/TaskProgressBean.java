/*
 * Counts one item's tasks by state. The counts are set independently, so nothing here makes total
 * equal finish plus unfinished plus unreceived.
 */
package com.dornenex.sendorders;

/**
 * 一个护理项目的任务进度
 */
public class TaskProgressBean {

	/**
	 * 护理项目 id。为 int：它经 Intent 传给 TaskProgressActivtiy，那里用 getIntExtra 读取
	 */
	private int nursing_item_id;

	/**
	 * 任务总数
	 */
	private int total;

	/**
	 * 已完成
	 */
	private int finish;

	/**
	 * 未完成
	 */
	private int unfinished;

	/**
	 * 未接单
	 */
	private int unreceived;

	public int getNursing_item_id() {
		return nursing_item_id;
	}

	public void setNursing_item_id(int nursing_item_id) {
		this.nursing_item_id = nursing_item_id;
	}

	/**
	 * Each count is an int set as given, so zero or negative values pass unchanged.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public int getUnfinished() {
		return unfinished;
	}

	public void setUnfinished(int unfinished) {
		this.unfinished = unfinished;
	}

	public int getUnreceived() {
		return unreceived;
	}

	public void setUnreceived(int unreceived) {
		this.unreceived = unreceived;
	}

}
