/*
 * Row linking a bed_id to an old_people value, with check-in and check-out times, stored by the
 * xUtils ORM in the BedOldPeopleMap table. The four time fields are held as longs but can be set
 * only from doubles. Each setter passes the string form of its double through Utils.getformatdata.
 */
package com.dornenex.dao.offline;

import com.dornenex.utils.Utils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "BedOldPeopleMap")
public class BedOldPeopleMap {
	/**
	 * Local row key; id below is a separate ordinary column.
	 */
	@Id( column = "_id")
	public int _id;
	@Column
	private long id;
	@Column
	private long bed_id;
	@Column
	private long old_people;
	@Column
	private long  check_in_dt;
	@Column
	private long  check_out_dt;
	@Column
	private long create_time;
	@Column
	private long update_time;
	@Column
	private String  remark;
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getBed_id() {
		return bed_id;
	}
	public void setBed_id(long bed_id) {
		this.bed_id = bed_id;
	}
	public long getOld_people() {
		return old_people;
	}
	public void setOld_people(long old_people) {
		this.old_people = old_people;
	}
	public long getCheck_in_dt() {
		return check_in_dt;
	}
	/**
	 * There is no long overload, so a long argument widens to double first, and its text, such as
	 * 1.7E12, is what getformatdata receives.
	 */
	public void setCheck_in_dt(double check_in_dt) {
		this.check_in_dt =  Utils.getformatdata(check_in_dt+"");
	}
	public long getCheck_out_dt() {
		return check_out_dt;
	}
	public void setCheck_out_dt(double check_out_dt) {
		this.check_out_dt =  Utils.getformatdata(check_out_dt+"");
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(double create_time) {
		this.create_time =  Utils.getformatdata(create_time+"");
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(double update_time) {
		this.update_time =  Utils.getformatdata(update_time+"");
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * JSON-shaped dump of every column except _id.
	 */
	@Override
	public String toString() {
		return "{\"BedOldPeopleMap\":{\"id\":"+id+",\"bed_id\":"+bed_id+",\"old_people\":"+old_people+",\"check_in_dt\":"
				+check_in_dt+",\"check_out_dt\":"+check_out_dt+",\"create_time\":"
				+create_time+",\"update_time\":"+update_time+",\"remark\":"+remark+"}}";
	}
}
