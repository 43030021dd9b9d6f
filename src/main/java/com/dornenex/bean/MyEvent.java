/*
 * Carries one event between screens. The type string says what happened, and the sender fills in
 * whichever of the other fields that event needs. Fields that are not set stay null or 0, so a
 * receiver should read only the fields its event type sets.
 */
package com.dornenex.bean;

import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;

/**
 * EventBus 事件。type 区分事件，其余字段是随事件携带的数据。
 */
public class MyEvent {

	private String type;

	private String content;

	/**
	 * position and uid are ints that default to 0, so a 0 cannot tell an unset value from a real
	 * one.
	 */
	private int position;

	private int uid;

	private OldPeople oldPeople;

	private HelpInfo helpInfo;

	/**
	 * 护理记录（DailyNursingRecordDownload）
	 */
	private Object obj;

	/**
	 * 发出事件的页面（NurseFragment）
	 */
	private Object obj2;

	public MyEvent() {
	}

	/**
	 * Sets only type; every other field keeps its default until it is set.
	 */
	public MyEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public OldPeople getOldPeople() {
		return oldPeople;
	}

	public void setOldPeople(OldPeople oldPeople) {
		this.oldPeople = oldPeople;
	}

	public HelpInfo getHelpInfo() {
		return helpInfo;
	}

	public void setHelpInfo(HelpInfo helpInfo) {
		this.helpInfo = helpInfo;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj2() {
		return obj2;
	}

	public void setObj2(Object obj2) {
		this.obj2 = obj2;
	}

}
