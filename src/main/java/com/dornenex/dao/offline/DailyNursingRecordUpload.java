package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Outbox row for a daily nursing record (日常护理记录) made on this device. All rows are sent as
 * the JSON array "dnrs" at the end of a sync, after their pictures. mId is this table's own key.
 */
@Table(name = "DailyNursingRecordUpload")
public class DailyNursingRecordUpload {

	@Id
	public int mId = 0;
	/**
	 * Server id; -1 for a record the server has not seen yet.
	 */
	@Column
	private long id = -1;
	/**
	 * 机构id
	 */
	@Column
	private long agency_id;
	/**
	 * 护工id
	 */
	@Column
	private long caregiver_id;
	/**
	 * 护工名称
	 */
	@Column
	private String caregiver_name;
	/**
	 * 老人id
	 */
	@Column
	private long old_people_id;
	/**
	 * 照护条目id (HelpInfo.item_id)
	 */
	@Column
	private int nurs_items_id;
	/**
	 * 录入人id
	 */
	@Column
	private long entry_staff;
	/**
	 * 护理时间
	 */
	@Column
	private long nursing_dt;
	/**
	 * 记录内容
	 */
	@Column
	private String reserved;
	/**
	 * 完成状态，1 为已完成
	 */
	@Column
	private int type;
	/**
	 * The record's pictures: their upload file names (Pathes.picName), joined with ",".
	 */
	@Column
	private String media;
	/**
	 * Local moment of saving. It links the record with its download copy and with its Pathes
	 * rows (Pathes.time).
	 */
	@Column
	private long time;

	/**
	 * Saves this record, a download copy of it and one Pathes row per picture. Returns 1 when all
	 * are saved, else 0.
	 */
	public int save(BodyDataDao dao, ArrayList<String> imgs) {
		time = System.currentTimeMillis();
		List<Pathes> pathes = toPathes(imgs, time, old_people_id);
		media = toMedia(pathes);
		return dao.saveNursingRecord(this, pathes);
	}

	/**
	 * One Pathes row per local picture path, all tied to the record saved at time. Each picture
	 * is uploaded under the name "<oldId>_<time>_<index>" plus the path's extension.
	 */
	static List<Pathes> toPathes(List<String> imgs, long time, long oldId) {
		List<Pathes> pathes = new ArrayList<Pathes>();
		for (int i = 0; i < imgs.size(); i++) {
			pathes.add(new Pathes(imgs.get(i), time, oldId, oldId + "_" + time + "_" + i));
		}
		return pathes;
	}

	/**
	 * The pictures' upload names joined with ",", or "" when there are none.
	 */
	static String toMedia(List<Pathes> pathes) {
		StringBuilder media = new StringBuilder();
		for (int i = 0; i < pathes.size(); i++) {
			if (i > 0) {
				media.append(",");
			}
			media.append(pathes.get(i).getPicName());
		}
		return media.toString();
	}

	public long getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}

	public long getCaregiver_id() {
		return caregiver_id;
	}

	public void setCaregiver_id(long caregiver_id) {
		this.caregiver_id = caregiver_id;
	}

	public String getCaregiver_name() {
		return caregiver_name;
	}

	public void setCaregiver_name(String caregiver_name) {
		this.caregiver_name = caregiver_name;
	}

	public long getOld_people_id() {
		return old_people_id;
	}

	public void setOld_people_id(long old_people_id) {
		this.old_people_id = old_people_id;
	}

	public int getNurs_items_id() {
		return nurs_items_id;
	}

	public void setNurs_items_id(int nurs_items_id) {
		this.nurs_items_id = nurs_items_id;
	}

	public long getEntry_staff() {
		return entry_staff;
	}

	public void setEntry_staff(long entry_staff) {
		this.entry_staff = entry_staff;
	}

	public long getNursing_dt() {
		return nursing_dt;
	}

	public void setNursing_dt(long nursing_dt) {
		this.nursing_dt = nursing_dt;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public long getTime() {
		return time;
	}

}
