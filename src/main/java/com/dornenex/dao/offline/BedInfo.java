/*
 * Bed record stored by the xUtils ORM in the BedInfo table, and serializable as a whole object.
 * Each column is a private field reached through plain getters and setters. Timestamps can be set
 * as longs, stored unchanged, or as doubles passed through Utils.getformatdata. Equality is object
 * identity, and toString produces a one-line JSON-shaped dump.
 */
package com.dornenex.dao.offline;

import com.dornenex.utils.Utils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.math.BigDecimal;

@Table(name = "BedInfo")
public class BedInfo  implements Serializable{
	/**
	 * Fixed serial version, so serialized BedInfo objects stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Local row key mapped to column _id, kept apart from bed_id, which is stored as an ordinary
	 * column.
	 */
	@Id(column = "_id")
	public int _id;
	@Column
	private long bed_id;
	@Column
	private String  beds_no;
	@Column
	private long agency_id;
	@Column
	private long bed_level_id;
	/**
	 * BigDecimal keeps the price exact instead of rounding it as a double would.
	 */
	@Column
	private BigDecimal   bed_price;
	@Column
	private String  level_name;
	@Column
	private String  floor_no;
	@Column
	private String  floor_layer;
	@Column
	private String  room_no;
	@Column
	private String  room_type;
	@Column
	private String  face;
	@Column
	private String  bed_no;
	@Column
	private String  room_facilities;
	@Column
	private int  bed_status; //床位状态
	@Column
	private long create_time;
	@Column
	private long update_time;
	@Column
	private String remark;
	@Column( column = "scode" )
	private int scode;
	
	public long getBed_id() {
		return bed_id;
	}
	public void setBed_id(long bed_id) {
		this.bed_id = bed_id;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public long getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}
	public long getBed_level_id() {
		return bed_level_id;
	}
	public void setBed_level_id(long bed_level_id) {
		this.bed_level_id = bed_level_id;
	}
	public BigDecimal getBed_price() {
		return bed_price;
	}
	public void setBed_price(BigDecimal bed_price) {
		this.bed_price = bed_price;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	public String getFloor_no() {
		return floor_no;
	}
	public void setFloor_no(String floor_no) {
		this.floor_no = floor_no;
	}
	public String getFloor_layer() {
		return floor_layer;
	}
	public void setFloor_layer(String floor_layer) {
		this.floor_layer = floor_layer;
	}
	public String getRoom_no() {
		return room_no;
	}
	public void setRoom_no(String room_no) {
		this.room_no = room_no;
	}
	public String getRoom_type() {
		return room_type;
	}
	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getBed_no() {
		return bed_no;
	}
	public int getScode(){
		return scode;
	}
	public void setScode(int scode){
		this.scode=scode;
	}
	/**
	 * Overloaded by the double setter further down; a long argument picks this one and stores the
	 * value unchanged.
	 */
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	public void setBed_no(String bed_no) {
		this.bed_no = bed_no;
	}
	
	public String getRoom_facilities() {
		return room_facilities;
	}
	public void setRoom_facilities(String room_facilities) {
		this.room_facilities = room_facilities;
	}
	
	public int getBed_status() {
		return bed_status;
	}
	public void setBed_status(int bed_status) {
		this.bed_status = bed_status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The instanceof check also rejects null. After it, the call falls back to Object.equals, so
	 * two BedInfo objects are equal only when they are the same instance, whatever their fields
	 * hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BedInfo)) return false;
		BedInfo bedInfo=(BedInfo) obj;
		return super.equals(bedInfo);
	}
	public long getCreate_time() {
		return create_time;
	}
	/**
	 * The double becomes text before conversion, and Java prints large doubles in exponent form:
	 * 1500000000000.0 becomes "1.5E12", and that text is what getformatdata receives.
	 */
	public void setCreate_time(double create_time) {
		 this.create_time = Utils.getformatdata(create_time+"");
	}
	public long getUpdate_time() {
		return update_time;
	}
	/**
	 * Same conversion as setCreate_time(double), applied to update_time.
	 */
	public void setUpdate_time(double update_time) {
		 this.update_time = Utils.getformatdata(update_time+"");
	}
	
	
	public String getBeds_no() {
		return beds_no;
	}
	public void setBeds_no(String beds_no) {
		this.beds_no = beds_no;
	}

	/**
	 * Fields appear in a different order from their declarations, and _id and scode are left out.
	 */
	@Override
	public String toString() {
		return "{\"BedInfo\":{\"bed_id\":"+bed_id+",\"floor_no\":"+floor_no+",\"floor_layer\":"+floor_layer+",\"room_no\":"+room_no+",\"room_type\":"+room_type+",\"face\":"+face
				+",\"bed_level_id\":"+bed_level_id+",\"bed_no\":"+bed_no+",\"room_facilities\":"+room_facilities+",\"agency_id\":"+agency_id
				+",\"bed_status\":"+bed_status+",\"create_time\":"+create_time+",\"update_time\":"+update_time+",\"remark\":"+remark
				+",\"beds_no\":"+beds_no+",\"level_name\":"+level_name+",\"bed_price\":"+bed_price+"}}";
	}
	
	
}
