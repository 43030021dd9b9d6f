package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * An elder as the elder lists show it (sorted by pinyin, with the attention flag). It is read
 * from the same table as OldPeople, so its fields are columns of that table.
 */
@Table(name = "Oldpeople")
public class OldPeopleAttention implements Serializable {
	private static final long serialVersionUID = 1L;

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
	 * 证件号码
	 */
	@Column
	private String document_number;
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
	 * 头像路径（相对服务器根目录）
	 */
	@Column
	private String icon;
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

	public long getId() {
		return id;
	}

	public long getAgency_id() {
		return agency_id;
	}

	public String getElderly_name() {
		return elderly_name;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getDocument_number() {
		return document_number;
	}

	public long getBed_id() {
		return bed_id;
	}

	public String getBed_no() {
		return bed_no;
	}

	public String getIcon() {
		return icon;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public String getNameallpin() {
		return nameallpin;
	}

	public String getNameindexpin() {
		return nameindexpin;
	}

}
