/*
 * Holds one elder's leave record: who left, when they left, when they are expected back and when
 * they actually came back, plus signature, reason and notes. The list adapters show elderly_name
 * and format the times as yyyy-MM-dd HH:mm, with the open-leave list using expected_return_dt and
 * the returned list using real_return_dt. It is Serializable, so a record can be passed whole
 * between screens.
 */
package com.dornenex.bean;

import java.io.Serializable;

/**
 * 老人外出请假记录，时间均为毫秒
 */
public class OlderEgress implements Serializable {

	/**
	 * Fixed serialization version; keep it unless older serialized records must stop loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The leave record's own id, distinct from old_people_id, which identifies the elder.
	 */
	private long id;

	private long old_people_id;

	private String elderly_name;

	/**
	 * 外出时间
	 */
	private long leave_hospital_dt;

	/**
	 * 预计返回时间
	 */
	private long expected_return_dt;

	/**
	 * 实际返回时间
	 */
	private long real_return_dt;

	/**
	 * 本人或家属签名
	 */
	private String party_signature;

	/**
	 * 请假事由
	 */
	private String leave_reason;

	/**
	 * 注意事项
	 */
	private String notes_matters;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOld_people_id() {
		return old_people_id;
	}

	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}

	public String getElderly_name() {
		return elderly_name;
	}

	public void setElderly_name(String elderly_name) {
		this.elderly_name = elderly_name;
	}

	public long getLeave_hospital_dt() {
		return leave_hospital_dt;
	}

	public void setLeave_hospital_dt(long leave_hospital_dt) {
		this.leave_hospital_dt = leave_hospital_dt;
	}

	public long getExpected_return_dt() {
		return expected_return_dt;
	}

	public void setExpected_return_dt(long expected_return_dt) {
		this.expected_return_dt = expected_return_dt;
	}

	/**
	 * Stays 0 until set, because it is a primitive long.
	 */
	public long getReal_return_dt() {
		return real_return_dt;
	}

	public void setReal_return_dt(long real_return_dt) {
		this.real_return_dt = real_return_dt;
	}

	public String getParty_signature() {
		return party_signature;
	}

	public void setParty_signature(String party_signature) {
		this.party_signature = party_signature;
	}

	public String getLeave_reason() {
		return leave_reason;
	}

	public void setLeave_reason(String leave_reason) {
		this.leave_reason = leave_reason;
	}

	public String getNotes_matters() {
		return notes_matters;
	}

	public void setNotes_matters(String notes_matters) {
		this.notes_matters = notes_matters;
	}

}
