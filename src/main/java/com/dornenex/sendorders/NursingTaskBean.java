/*
 * Holds one nursing task row, both as an xUtils database record (table "NursingTaskBean",
 * annotated columns, an @Id key) and as the object the input adapter edits. The adapter reads
 * nursing_item_id to label a row, writes number_nursing and update_time as the user types, and
 * uses the focus flag to know which row's field to focus. The three time fields each have two
 * setters: a long one that stores the value as given and a double one that converts through
 * Utils.getformatdata. Parcelable is implemented only partly: the Parcel constructor reads just
 * the focus flag.
 */
package com.dornenex.sendorders;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornenex.utils.Utils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="NursingTaskBean")
public class NursingTaskBean implements Parcelable {
	/**
	 * Local database key, separate from the id column below; it is public and starts at 0.
	 */
	@Id
	public int mId =	0;
	@Column
	private long id;
	@Column
	private long plan_id;
	@Column
	private long agency_id;
	@Column
	private long old_people_id;
	@Column
	private long head_nurse_id;
	@Column
	private long nursing_item_id;
	/**
	 * Count edited in the list input; an empty field stores 0.
	 */
	@Column
	private long number_nursing;
	@Column
	private long number_current;
	@Column
	private String care_workers;
	@Column
	private String care_worker;
	@Column
	private long task_time;
	@Column
	private long create_time;
	@Column
	private long task_state;
	@Column
	private long update_time;
	@Column
	private int save_type;
	@Column
	private String remark;
	@Column
	private String old_people_name;
	@Column
	private String worker_name;
	/**
	 * Screen-only flag for which row's input should hold focus; the adapter's check() keeps at
	 * most one bean in a list set to true.
	 */
	private boolean focus;
	/**
	 * Free slot for any attached object; toString leaves it out.
	 */
	private Object object;
	
	
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public int getSave_type() {
		return save_type;
	}

	public void setSave_type(int save_type) {
		this.save_type = save_type;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public String getWorker_name() {
		return worker_name;
	}

	public void setWorker_name(String worker_name) {
		this.worker_name = worker_name;
	}

	/**
	 * Stores the raw long unchanged, unlike setTask_time(double), which formats its argument
	 * first.
	 */
	public void setTask_time(long task_time) {
		this.task_time = task_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public String getOld_people_name() {
		return old_people_name;
	}
	
	public void setOld_people_name(String old_people_name) {
		this.old_people_name = old_people_name;
	}

	public long getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(long plan_id) {
		this.plan_id = plan_id;
	}

	public long getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}

	public long getOld_people_id() {
		return old_people_id;
	}

	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}

	public long getHead_nurse_id() {
		return head_nurse_id;
	}

	public void setHead_nurse_id(long head_nurse_id) {
		this.head_nurse_id = head_nurse_id;
	}

	public long getNursing_item_id() {
		return nursing_item_id;
	}

	public void setNursing_item_id(long nursing_item_id) {
		this.nursing_item_id = nursing_item_id;
	}

	public long getNumber_nursing() {
		return number_nursing;
	}

	public void setNumber_nursing(long number_nursing) {
		this.number_nursing = number_nursing;
	}

	public long getNumber_current() {
		return number_current;
	}

	public void setNumber_current(long number_current) {
		this.number_current = number_current;
	}

	public String getCare_workers() {
		return care_workers;
	}

	public void setCare_workers(String care_workers) {
		this.care_workers = care_workers;
	}

	public String getCare_worker() {
		return care_worker;
	}

	public void setCare_worker(String care_worker) {
		this.care_worker = care_worker;
	}

	public long getTask_time() {
		return task_time;
	}

	/**
	 * Turns the double into its string form, such as 1.5E12 for a large value, and lets
	 * Utils.getformatdata derive the stored long.
	 */
	public void setTask_time(double taskTime) {
		task_time = Utils.getformatdata(taskTime+"");
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(double createTime) {
		create_time = Utils.getformatdata(createTime+"");
	}

	public long getTask_state() {
		return task_state;
	}

	public void setTask_state(long task_state) {
		this.task_state = task_state;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(double updateTime) {
		update_time = Utils.getformatdata(updateTime+"");
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public NursingTaskBean() {
		super();
	}

	/**
	 * Sets only the item id and count, leaving every other field at its default, such as 0, null
	 * or false.
	 */
	public NursingTaskBean(long nursing_item_id,  long number_nursing) {
		super();
		this.nursing_item_id = nursing_item_id;
		this.number_nursing = number_nursing;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing to the parcel, while the Parcel constructor below reads one byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	/**
	 * Reads one byte and sets focus when it is non-zero; every other field keeps its default.
	 */
	protected NursingTaskBean(Parcel p){
		focus = p.readByte() != 0;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Lists every annotated column plus focus, which makes it handy for logging a task's full
	 * state.
	 */
	@Override
	public String toString() {
		return "NursingTaskBean [mId=" + mId + ", id=" + id + ", plan_id="
				+ plan_id + ", agency_id=" + agency_id + ", old_people_id="
				+ old_people_id + ", head_nurse_id=" + head_nurse_id
				+ ", nursing_item_id=" + nursing_item_id + ", number_nursing="
				+ number_nursing + ", number_current=" + number_current + ", care_workers=" + care_workers + ", care_worker="
				+ care_worker + ", task_time=" + task_time + ", create_time="
				+ create_time + ", task_state=" + task_state + ", update_time="
				+ update_time + ", old_people_name=" + old_people_name
				+ ", worker_name=" + worker_name + ", save_type=" + save_type
				+ ", remark=" + remark + ", focus=" + focus + "]";
	}
}
