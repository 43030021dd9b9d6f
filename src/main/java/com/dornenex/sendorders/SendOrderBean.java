/*
 * Holds one dispatch record with no logic; its accessors store values as given.
 */
package com.dornenex.sendorders;

/**
 * 护士长某一天的派单记录
 */
public class SendOrderBean {

	private long id;

	/**
	 * 任务日期（毫秒）
	 */
	private long task_time;

	/**
	 * 0 未派单，1 进行中，2 已完成
	 */
	private int task_state;

	/**
	 * 任务数
	 */
	private int task_number;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTask_time() {
		return task_time;
	}

	/**
	 * Milliseconds, e.g. as returned by Date.getTime().
	 */
	public void setTask_time(long task_time) {
		this.task_time = task_time;
	}

	public int getTask_state() {
		return task_state;
	}

	/**
	 * Any int is accepted, not only 0, 1 or 2.
	 */
	public void setTask_state(int task_state) {
		this.task_state = task_state;
	}

	public int getTask_number() {
		return task_number;
	}

	public void setTask_number(int task_number) {
		this.task_number = task_number;
	}

}
