package com.dornenex.dao.offline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A daily nursing record (日常护理记录) as the lists show it: downloaded from the server, or
 * saved on this device and not yet uploaded (id -1, update_time 0). _id is the local key.
 */
@Table(name = "DailyNursingRecordDownload")
public class DailyNursingRecordDownload implements Serializable, BaseDataInterFace {
	private static final long serialVersionUID = 1L;

	@Id(column = "_id")
	public int _id;
	/**
	 * Server id; -1 for a record saved here and not yet uploaded.
	 */
	@Column
	private long id = -1;
	@Column
	private long agency_id;
	@Column
	private long caregiver_id;
	@Column
	private String caregiver_name;
	@Column
	private long old_people_id;
	@Column
	private int nurs_items_id;
	@Column
	private long entry_staff;
	@Column
	private long nursing_dt;
	@Column
	private String reserved;
	@Column
	private int type;
	/**
	 * The pictures joined with ",": for a server record their paths under the server root (each
	 * starting with "/"), for a local record their upload names.
	 */
	@Column
	private String media;
	/**
	 * Local moment of saving, shared with the upload row and the Pathes rows; 0 for a server
	 * record.
	 */
	@Column
	private long time;
	/**
	 * Server update time; 0 for a record not yet uploaded.
	 */
	@Column
	private long update_time;
	/**
	 * How many records of the same item the elder got in the queried window (set by the query).
	 */
	@Column
	private int nurse_times;

	public DailyNursingRecordDownload() {
	}

	/**
	 * The download copy of a record saved on this device: same content, no server id yet.
	 */
	public DailyNursingRecordDownload(DailyNursingRecordUpload up) {
		agency_id = up.getAgency_id();
		caregiver_id = up.getCaregiver_id();
		caregiver_name = up.getCaregiver_name();
		old_people_id = up.getOld_people_id();
		nurs_items_id = up.getNurs_items_id();
		entry_staff = up.getEntry_staff();
		nursing_dt = up.getNursing_dt();
		reserved = up.getReserved();
		type = up.getType();
		media = up.getMedia();
		time = up.getTime();
	}

	/**
	 * Deletes this record, its upload row and its pictures' rows.
	 */
	public boolean delete(BodyDataDao dao) {
		return dao.deleteRecord(this, dao.getNursingRecordUpload(time), dao.getPhotoByTime(time));
	}

	/**
	 * Replaces the record's text and pictures, in this table, in the upload row and in the Pathes
	 * rows.
	 */
	public boolean update(BodyDataDao dao, ArrayList<String> imgs, String content) {
		reserved = content;
		List<Pathes> pathes = DailyNursingRecordUpload.toPathes(imgs, time, old_people_id);
		media = DailyNursingRecordUpload.toMedia(pathes);
		return dao.updateNurseRecord(this, pathes);
	}

	/**
	 * The picture paths of media, or null when the record has no pictures.
	 */
	public String[] getImgUrlList() {
		if (media == null || media.length() == 0) {
			return null;
		}
		return media.split(",");
	}

	public long getOld_people_id() {
		return old_people_id;
	}

	public int getNurs_items_id() {
		return nurs_items_id;
	}

	public String getCaregiver_name() {
		return caregiver_name;
	}

	public long getNursing_dt() {
		return nursing_dt;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getMedia() {
		return media;
	}

	public long getTime() {
		return time;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public int getNurse_times() {
		return nurse_times;
	}

	public void setNurse_times(int nurse_times) {
		this.nurse_times = nurse_times;
	}

	@Override
	public int getBase_id() {
		return _id;
	}

	@Override
	public void setBase_id(int base_id) {
		_id = base_id;
	}

	@Override
	public long getBaseId() {
		return id;
	}

	@Override
	public long getBaseUpdateTime() {
		return update_time;
	}

	/**
	 * The nursing time stands for the creation time: a record is made when the nursing is done.
	 */
	@Override
	public long getBaseCreaTime() {
		return nursing_dt;
	}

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
		return "nursing_dt";
	}

	/**
	 * Nursing records are not audited, so there is no approval column.
	 */
	@Override
	public String getBaseApproval_statusStr() {
		return null;
	}

	/**
	 * A nursing record carries no measured value.
	 */
	@Override
	public double getVal1() {
		return 0;
	}

	@Override
	public double getVal2() {
		return 0;
	}

}
