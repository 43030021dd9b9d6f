/*
 * Maps an elder's server record onto a local xUtils table row, one column per annotated field, and
 * implements BaseDataInterFace like DailyNursingRecordDownload. Its getBase* methods return the
 * local key, server id, update time and creation time, and its *Str methods return the matching
 * column names, so a caller can query the table through the interface alone. Members with no
 * counterpart here, the approval column and the two measured values, return null or 0. Most
 * profile fields have setters only; OldPeopleAttention, mapped to the same table, reads several of
 * them back for the lists.
 */
package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * An elder of the agency, as downloaded from the server (orgSyncOldPeoples). _id is the local key;
 * id is the server id. attention and the pinyin fields are local only.
 */
@Table(name = "Oldpeople")
public class OldPeople implements Serializable, BaseDataInterFace {
	/**
	 * Constant Java serialization version; change it if a field change must make old serialized
	 * elders unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Local key in column _id, distinct from the server id below; get_id and getBase_id both read
	 * it, set_id and setBase_id both write it.
	 */
	@Id(column = "_id")
	public int _id;
	/**
	 * 服务器上的老人id
	 */
	@Column
	private long id;
	/**
	 * 机构id
	 */
	@Column
	private long agency_id;
	/**
	 * 姓名
	 */
	@Column
	private String elderly_name;
	/**
	 * 性别：14 男，15 女
	 */
	@Column
	private int gender;
	/**
	 * 年龄
	 */
	@Column
	private int age;
	/**
	 * 民族
	 */
	@Column
	private int nation;
	/**
	 * 证件号码
	 */
	@Column
	private String document_number;
	/**
	 * 户口
	 */
	@Column
	private String account;
	/**
	 * 家庭人数
	 */
	@Column
	private int family_number;
	/**
	 * 社保
	 */
	@Column
	private int social_security;
	/**
	 * 爱好
	 */
	@Column
	private String hobbies;
	/**
	 * 婚姻状况
	 */
	@Column
	private int marital_status;
	/**
	 * 政治面貌
	 */
	@Column
	private int political_affiliation;
	/**
	 * 文化程度
	 */
	@Column
	private int education;
	/**
	 * 手机
	 */
	@Column
	private String mobile;
	/**
	 * 宗教信仰
	 */
	@Column
	private String religion;
	/**
	 * 住址
	 */
	@Column
	private String address;
	/**
	 * 人员类型
	 */
	@Column
	private int person_type;
	/**
	 * 创建时间
	 */
	@Column
	private long create_dt;
	/**
	 * 更新时间
	 */
	@Column
	private long update_time;
	/**
	 * 床位id
	 */
	@Column
	private long bed_id;
	/**
	 * 床位号
	 */
	@Column
	private String bed_no;
	/**
	 * 观察等级，0 为无
	 */
	@Column
	private int monitor_level;
	/**
	 * 护理级别
	 */
	@Column
	private int nursing_level_id;
	/**
	 * 入住状态，0 为在住
	 */
	@Column
	private int check_in_status;
	/**
	 * 入住时间
	 */
	@Column
	private long check_in_dt;
	/**
	 * 退住时间
	 */
	@Column
	private long check_out_dt;
	/**
	 * 头像路径（相对服务器根目录）
	 */
	@Column
	private String icon;
	/**
	 * 邮箱
	 */
	@Column
	private String mailbox;
	/**
	 * 电话
	 */
	@Column
	private String phone;
	/**
	 * 生日
	 */
	@Column
	private long birthday_dt;
	/**
	 * 生日类型
	 */
	@Column
	private int birthday_type;
	/**
	 * 证件类型
	 */
	@Column
	private int document_type;
	/**
	 * 户籍地址
	 */
	@Column
	private String account_address;
	/**
	 * 1 表示服务器上已删除
	 */
	@Column
	private int scode;
	/**
	 * 1 为特别关心（本地）
	 */
	@Column
	private int attention;
	/**
	 * 姓名拼音首字母，列表分组用（本地）
	 */
	@Column
	private String sortLetters;
	/**
	 * 姓名全拼（本地）
	 */
	@Column
	private String nameallpin;
	/**
	 * 姓名各字拼音首字母（本地）
	 */
	@Column
	private String nameindexpin;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Server id; getBaseId returns the same value and getBaseIDStr names its column.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * OldPeopleAttention maps the same agency_id column as a long too, so both classes must keep
	 * the same name and type.
	 */
	public long getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}

	public String getElderly_name() {
		return elderly_name;
	}

	public void setElderly_name(String elderly_name) {
		this.elderly_name = elderly_name;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setNation(int nation) {
		this.nation = nation;
	}

	public String getDocument_number() {
		return document_number;
	}

	public void setDocument_number(String document_number) {
		this.document_number = document_number;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setFamily_number(int family_number) {
		this.family_number = family_number;
	}

	public void setSocial_security(int social_security) {
		this.social_security = social_security;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public void setMarital_status(int marital_status) {
		this.marital_status = marital_status;
	}

	public void setPolitical_affiliation(int political_affiliation) {
		this.political_affiliation = political_affiliation;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPerson_type(int person_type) {
		this.person_type = person_type;
	}

	/**
	 * Returned by getBaseCreaTime as the creation time, with getBaseCreateTimeStr naming its
	 * column "create_dt".
	 */
	public long getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(long create_dt) {
		this.create_dt = create_dt;
	}

	/**
	 * Returned by getBaseUpdateTime as well, with getBaseUpdateTimeStr naming its column.
	 */
	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public void setBed_id(long bed_id) {
		this.bed_id = bed_id;
	}

	public void setBed_no(String bed_no) {
		this.bed_no = bed_no;
	}

	public int getMonitor_level() {
		return monitor_level;
	}

	public void setMonitor_level(int monitor_level) {
		this.monitor_level = monitor_level;
	}

	public void setNursing_level_id(int nursing_level_id) {
		this.nursing_level_id = nursing_level_id;
	}

	public void setCheck_in_status(int check_in_status) {
		this.check_in_status = check_in_status;
	}

	public void setCheck_in_dt(long check_in_dt) {
		this.check_in_dt = check_in_dt;
	}

	public void setCheck_out_dt(long check_out_dt) {
		this.check_out_dt = check_out_dt;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setBirthday_dt(long birthday_dt) {
		this.birthday_dt = birthday_dt;
	}

	public void setBirthday_type(int birthday_type) {
		this.birthday_type = birthday_type;
	}

	public void setDocument_type(int document_type) {
		this.document_type = document_type;
	}

	public void setAccount_address(String account_address) {
		this.account_address = account_address;
	}

	/**
	 * No setter exists, so scode only gets a value through the column mapping or Java
	 * deserialization.
	 */
	public int getScode() {
		return scode;
	}

	/**
	 * Local flag beside the server fields; a new object starts at 0 until setAttention changes it.
	 */
	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	/**
	 * None of the three pinyin fields is derived from elderly_name here, so callers must set them
	 * again whenever the name changes, or the list grouping and search keys go stale.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setNameallpin(String nameallpin) {
		this.nameallpin = nameallpin;
	}

	public void setNameindexpin(String nameindexpin) {
		this.nameindexpin = nameindexpin;
	}

	/**
	 * Same local key as get_id, for callers that see the elder only as BaseDataInterFace.
	 */
	@Override
	public int getBase_id() {
		return _id;
	}

	@Override
	public void setBase_id(int base_id) {
		_id = base_id;
	}

	/**
	 * Same value as getId.
	 */
	@Override
	public long getBaseId() {
		return id;
	}

	@Override
	public long getBaseUpdateTime() {
		return update_time;
	}

	@Override
	public long getBaseCreaTime() {
		return create_dt;
	}

	/**
	 * Each *Str method returns the column name of the field its paired getter reads, for example
	 * "create_dt" for getBaseCreaTime; renaming a field must update its string here too.
	 */
	@Override
	public String getBaseIDStr() {
		return "id";
	}

	@Override
	public String getBaseUpdateTimeStr() {
		return "update_time";
	}

	@Override
	public String getBaseCreateTimeStr() {
		return "create_dt";
	}

	/**
	 * Elders are not audited, so there is no approval column.
	 */
	@Override
	public String getBaseApproval_statusStr() {
		return null;
	}

	/**
	 * An elder carries no measured value.
	 */
	@Override
	public double getVal1() {
		return 0;
	}

	@Override
	public double getVal2() {
		return 0;
	}

	/**
	 * Shows only the two keys, the name and the update time, not the profile fields.
	 */
	@Override
	public String toString() {
		return "OldPeople [_id=" + _id + ", id=" + id + ", elderly_name=" + elderly_name
				+ ", update_time=" + update_time + "]";
	}
}
