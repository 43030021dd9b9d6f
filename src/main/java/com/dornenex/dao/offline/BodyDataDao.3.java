package com.dornenex.dao.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dornenex.bean.MyEvent;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Every method reads the static db and mContext, so both must be set before any call; the query
 * helpers use mContext to look up the current agency id.
 */
public class BodyDataDao implements Serializable {
	public static DbUtils db = null;
	static Context mContext;

	/**
	 * Returns the row of the given table with the newest updateTime for the current agency. It
	 * returns null when no row matches, and a blank BaseData when the query throws.
	 */
	public BaseData findSynMaxUpdateTimeData(Class<?> calss) {
		BaseData data = new BaseData();
		try {

			// The true flag sorts descending, so findFirst yields the newest row.
			data = db.findFirst(Selector.from(calss)
					.where(ConstantUtils.ANGENCY_ID, "=",
							SpUtils.getNameValue(mContext,
									ConstantUtils.ANGENCY_ID))
					.orderBy("updateTime", true));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 查找本地数据下载表中该养老院最新数据
	 * 
	 * @return
	 */
	public PulseDataDownload findPulseMaxUpdateTimeData() {
		PulseDataDownload pulseDataDownload = null;
		try {

			pulseDataDownload = db.findFirst(Selector.from(
					PulseDataDownload.class).where(
					ConstantUtils.ANGENCY_ID,
					"=",
					SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.orderBy("updateTime", true));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return pulseDataDownload;
	}

	/**
	 * 删除上传数据库中对应数据
	 */
	public void deletePulseUploadData(List<PulseDataUpload> list) {
		try {
			db.deleteAll(list);
		} catch (DbException dbException) {
			dbException.printStackTrace();
		}
	}

	/**
	 * 删除下载数据库中对应的ID为-1的数据
	 * 
	 */
	public void deletePulseDownloadDataNoId() {
		try {
			// An id of -1 marks records that have no server id yet.
			List<PulseDataDownload> downloadDataList = db.findAll(Selector
					.from(PulseDataDownload.class).where("pulse_id", "=", -1));
			db.deleteAll(downloadDataList);
			LogUtil.i("tag", "删除上传表无id心率记录成功");
		} catch (DbException dbException) {
			dbException.printStackTrace();
			LogUtil.i("tag", "删除上传表无id心率记录失败" + dbException.getMessage());
		}
	}

	/**
	 * 保存体温离线数据
	 * 
	 * @param uploadData
	 * @return
	 */
	public int saveUploadTemperatureData(TemperatureDataUpload uploadData) {

		try {
			// The download row is saved first so that its generated _id exists. The upload copy is
			// then built from that row, so both tables hold the record under the same _id.
			db.save(new TemperatureDataDownload(uploadData));
			// This assumes that the highest _id is the row just saved above; descending order with
			// limit 1 fetches it.
			List<TemperatureDataDownload> downloadDatas = db.findAll(Selector
					.from(TemperatureDataDownload.class)
					.orderBy("_id", true).limit(1));
			TemperatureDataUpload upData = new TemperatureDataUpload(
					downloadDatas.get(0));
			db.save(upData);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * 删除体温离线数据
	 * 
	 * @param _id
	 * @return
	 */
	public int deleteTemperatureData(long _id) {
		// Both tables are cleared by the same local _id, which relies on saveUploadTemperatureData
		// giving both copies one _id. If the second delete throws, the download row is already
		// gone and 0 is returned.
		String str = "delete from TemperatureDataDownload where _id=" + _id;
		try {
			db.execNonQuery(str);
			str = "delete from TemperatureDataUpload where _id=" + _id;
			db.execNonQuery(str);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * 更新体温数据库中数据
	 * 
	 * @param data
	 * @return
	 */
	public int updateTemperatureData(TemperatureDataDownload data) {
		int count = 1;
		try {
			db.update(data, "temperature", "inspect_dt", "inspect_user_id",
					"inspect_user_name", "reserved");
			// An id other than -1 is a server id, so the pending upload is matched by id. Records
			// without one can only be matched by the local _id.
			if (data.getId() != -1) {
				TemperatureDataUpload upLoadData = db
						.findFirst(Selector.from(TemperatureDataUpload.class)
								.where("id", "=", data.getId()));
				TemperatureDataUpload upLoadNewData = new TemperatureDataUpload(
						data);
				if (upLoadData != null) {
					// Copying mId makes update() target the existing upload row instead of adding
					// a second one.
					upLoadNewData.setmId(upLoadData.getmId());
					db.update(upLoadNewData, "inspect_dt",
							"inspect_user_id", "inspect_user_name",
							"entry_user_id", "entry_user_name", "entry_dt",
							"approval_status", "reserved", "createTime",
							"updateTime", "temperature");
				} else if (upLoadData == null) {

					db.save(upLoadNewData);
				}
			} else if (data.getId() == -1) {
				TemperatureDataUpload upLoadData = db
						.findFirst(Selector.from(TemperatureDataUpload.class)
								.where("_id", "=", data.get_id()));
				TemperatureDataUpload upLoadNewData = new TemperatureDataUpload(
						data);
				if (upLoadData != null) {
					upLoadNewData.setmId(upLoadData.getmId());
					db.update(upLoadNewData, "inspect_dt",
							"inspect_user_id", "inspect_user_name",
							"entry_user_id", "entry_user_name", "entry_dt",
							"approval_status", "reserved", "createTime",
							"updateTime", "temperature");
				} else {
					db.save(upLoadNewData);
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.i("tag", e.getMessage());
			count = 0;
		}
		return count;
	}

	/**
	 * 分页获取体温本地下载数据
	 * 
	 * @param old_people_id
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<TemperatureDataDownload> getTemperatureDatas(int old_people_id,
			int pageNo, int pageSize) {
		// pageNo is 1-based, so pageNo 2 with pageSize 20 gives offset 20. A pageNo of 0 gives a
		// negative offset.
		int startIndex = (pageNo - 1) * pageSize;
		List<TemperatureDataDownload> tempDataDownloads = null;
		try {

			tempDataDownloads = db.findAll(Selector
					.from(TemperatureDataDownload.class)
					.where("old_people_id", "=", old_people_id)
					.and("inspect_dt", ">",
							SpUtils.getInstance(mContext).getNewestTime())
					.orderBy("inspect_dt", true).limit(pageSize).offset(startIndex));

		} catch (DbException e) {
			e.printStackTrace();
		}

		return tempDataDownloads;
	}

	/**
	 * 分页获取本地目前上传的体温记录
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<TemperatureDataUpload> getTemperatureDataUploads(int pageNo,
			int pageSize) {
		int int_num = (pageNo - 1) * pageSize;
		List<TemperatureDataUpload> temperatureDataUploads = null;
		try {
			temperatureDataUploads = db.findAll(Selector
					.from(TemperatureDataUpload.class).orderBy("inspect_dt", true)
					.limit(pageSize).offset(int_num));
			if (temperatureDataUploads != null) {
				LogUtil.i("tag", "查找上传体温记录成功"
						+ temperatureDataUploads.size());
			}
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.i("tag", "查找上传体温记录失败" + e.getMessage());
		}
		return temperatureDataUploads;
	}

	/**
	 * 下载数据保存到本地
	 * 
	 * @param temperateDatas
	 * @return
	 */
	public int saveDownloadTemperatureData(
			List<TemperatureDataDownload> temperateDatas) {
		long maxUpdateTime = 0;
		List<TemperatureDataDownload> tempList = new ArrayList<TemperatureDataDownload>();
		try {
			TemperatureDataDownload temperatureDataDownload = db
					.findFirst(Selector
							.from(TemperatureDataDownload.class)
							.where(ConstantUtils.ANGENCY_ID,
									"=",
									SpUtils.getNameValue(mContext,
											ConstantUtils.ANGENCY_ID))
							.orderBy("updateTime", true));
			if (temperatureDataDownload == null) {
				temperatureDataDownload = new TemperatureDataDownload();
				// With no local data the baseline is -28,800,000 ms, eight hours before the epoch,
				// so any record with a later createTime counts as new.
				temperatureDataDownload.setUpdateTime(-1000L * 60 * 60 * 8);
			}
			maxUpdateTime = temperatureDataDownload.getUpdateTime();

		} catch (DbException e1) {
			e1.printStackTrace();
		}
		if (temperateDatas != null) {
			for (int i = 0; i < temperateDatas.size(); i++) {
				// A record created after the newest local updateTime cannot be stored yet, so it
				// is queued for insert without a lookup. Older or equal records are matched by
				// server id and then updated or queued.
				if (maxUpdateTime < temperateDatas.get(i).getCreateTime()) {

					tempList.add(temperateDatas.get(i));
				} else if (maxUpdateTime > temperateDatas.get(i)
						.getCreateTime()) {
					try {
						TemperatureDataDownload temp = db
								.findFirst(Selector
										.from(TemperatureDataDownload.class)
										.where("id",
												"=",
												temperateDatas.get(i).getId()));
						if (temp == null) {
							tempList.add(temperateDatas.get(i));
						} else {
							// Taking the local _id makes update() overwrite the existing row.
							temperateDatas.get(i).set_id(
									temp.get_id());
							db.update(
									temperateDatas.get(i),
									"inspect_dt",
									"inspect_user_id",
									"inspect_user_name",
									"entry_user_id",
									"entry_user_name",
									"entry_dt",
									"approval_status",
									"reserved",
									"createTime",
									"updateTime",
									"temperature");
						}
					} catch (DbException e) {
						e.printStackTrace();
						LogUtil.i("tag", "...." + e.getMessage());
						// Only a failure in the older-record branch returns 0. Failures in the
						// equal branch or in saveAll are printed, and the method still returns 1.
						return 0;
					}

				} else {
					try {
						TemperatureDataDownload temp = db
								.findFirst(Selector
										.from(TemperatureDataDownload.class)
										.where("id",
												"=",
												temperateDatas.get(i).getId()));
						if (temp == null) {
							tempList.add(temperateDatas.get(i));
						} else {
							temperateDatas.get(i).set_id(
									temp.get_id());
							db.update(
									temperateDatas.get(i),
									"inspect_dt",
									"inspect_user_id",
									"inspect_user_name",
									"entry_user_id",
									"entry_user_name",
									"entry_dt",
									"approval_status",
									"reserved",
									"createTime",
									"updateTime",
									"temperature");
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (tempList.size() != 0) {
			try {
				db.saveAll(tempList);
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		return 1;

	}

	/**
	 * 查找本地数据下载表中该养老院最新数据
	 * 
	 * @return
	 */
	public TemperatureDataDownload findTemperatureMaxUpdateTimeData() {
		TemperatureDataDownload temDataDownload = null;
		try {

			temDataDownload = db.findFirst(Selector.from(
					TemperatureDataDownload.class).where(
					ConstantUtils.ANGENCY_ID,
					"=",
					SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.orderBy("updateTime", true));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return temDataDownload;
	}

	/**
	 * 删除上传数据库中已经上传的体温数据
	 */
	public void deleteTemperatureUploadData(List<TemperatureDataUpload> list) {
		try {
			db.deleteAll(list);
		} catch (DbException dbException) {
			dbException.printStackTrace();
		}

	}

	/**
	 * 删除下载数据库中id为-1的数据
	 * 
	 */
	public void deleteTemperatureDownloadDataNOID() {
		try {
			List<TemperatureDataDownload> downloadList = db.findAll(Selector
					.from(TemperatureDataDownload.class).where("id", "=", -1));
			db.deleteAll(downloadList);
			LogUtil.i("tag", "删除上传表无id体温记录成功");
		} catch (DbException dbException) {
			dbException.printStackTrace();
			LogUtil.i("tag", "删除上传表无id体温记录失败" + dbException.getMessage());
		}

	}

	/**
	 * 查询老人的更新时间
	 * 
	 * @return
	 */
	public OldPeople findOld() {
		// A blank record with update_time 0 stands in when nothing is stored, so callers compare
		// against 0. If the query throws, null is returned.
		OldPeople OLD = null;
		try {
			OLD = db.findFirst(Selector
					.from(OldPeople.class)
					.where(ConstantUtils.ANGENCY_ID,
							"=",
							SpUtils.getNameValue(mContext,
									ConstantUtils.ANGENCY_ID))
					.orderBy("update_time", true));
			if (OLD == null) {
				OLD = new OldPeople();
				OLD.setUpdate_time((long) 0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return OLD;
	}

	/**
	 * 下载老人保存本地数据
	 * 
	 * @param oldPeoples
	 * @return
	 */
	public int saveOldPeople(List<OldPeople> oldPeoples) {

		// oldPeoples must not be null, and findOld must not have failed, because both are
		// dereferenced below.
		OldPeople old = findOld();
		List<OldPeople> olds = new ArrayList<OldPeople>();
		LogUtil.i("tag", "old:" + old.toString());
		LogUtil.i("tag", "oldpeoples:" + oldPeoples.toString());
		for (int i = 0; i < oldPeoples.size(); i++) {

			OldPeople oldPeople_bz = oldPeoples.get(i);

			// getPinyinData returns the same object it was given, so oldPeople_bz and
			// oldPeoples.get(i) are one instance. The set_id below therefore reaches the object
			// being updated.
			oldPeople_bz = getPinyinData(oldPeople_bz);
			// Records created before the last local update, and with a positive create_dt, are
			// updated in place when their server id already exists. A failure here aborts with 0.
			if (old.getUpdate_time() > oldPeople_bz.getCreate_dt()
					&& oldPeople_bz.getCreate_dt() > 0) {
				try {
					OldPeople old_people = db.findFirst(Selector
							.from(OldPeople.class)
							.where("id", "=", oldPeoples.get(i).getId()));
					if (old_people == null) {

						olds.add(oldPeoples.get(i));

					} else {

						oldPeoples.get(i).set_id(old_people.get_id());

						db.update(oldPeople_bz, "id", "agency_id",
								"elderly_name", "gender", "age", "nation",
								"document_number", "account", "family_number",
								"social_security", "hobbies", "marital_status",
								"political_affiliation", "education", "mobile",
								"religion", "address", "person_type",
								"create_dt", "update_time", "bed_id",
								"bed_no", "monitor_level", "nursing_level_id",
								"check_in_status", "check_in_dt",
								"check_out_dt", "icon", "mailbox", "phone",
								"birthday_dt", "birthday_type",
								"document_type", "account_address",
								"scode");

					}
				} catch (DbException e) {
					return 0;
				}

				continue;
			}

			// Records created after the last local update are inserted without a lookup. What is
			// left, an equal or non-positive create_dt, falls through to a lookup by id.
			if (old.getUpdate_time() < oldPeople_bz.getCreate_dt()) {

				olds.add(oldPeople_bz);

				continue;
			}

			try {
				OldPeople oldpeople = db.findFirst(Selector
						.from(OldPeople.class)
						.where("id", "=", oldPeoples.get(i).getId()));
				if (oldpeople == null) {
					olds.add(oldPeople_bz);
				} else {

					oldPeople_bz.set_id(oldpeople.get_id());
					db.update(oldPeople_bz, "id", "agency_id", "elderly_name",
							"gender", "age", "nation", "document_number",
							"account", "family_number", "social_security",
							"hobbies", "marital_status",
							"political_affiliation", "education", "mobile",
							"religion", "address", "person_type", "create_dt",
							"update_time", "bed_id", "bed_no",
							"monitor_level", "nursing_level_id",
							"check_in_status", "check_in_dt", "check_out_dt",
							"icon", "mailbox", "phone", "birthday_dt",
							"birthday_type", "document_type",
							"account_address", "scode");

				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		try {
			db.saveAll(olds);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * 为老人姓名加上拼音以及首字母
	 * 
	 * @param oldPeople
	 *            老人对象
	 * @return 传入的老人对象
	 * */
	private OldPeople getPinyinData(OldPeople oldPeople) {
		// The name must not be empty, because c[0] is read outside the try block.
		if (oldPeople == null || oldPeople.getElderly_name() == null
				|| oldPeople.getElderly_name().toCharArray() == null) {
			return oldPeople;
		}
		char[] c = oldPeople.getElderly_name().toCharArray();
		String[] pinyin_1 = PinyinHelper.toHanyuPinyinStringArray(c[0]);
		String sortString = "";
		// pinyin4j returns null for a character with no Hanyu reading, which puts the name under
		// "#".
		if (pinyin_1 == null) {
			sortString = "#";
		} else {
			sortString = pinyin_1[0].substring(0, 1).toUpperCase();

		}
		if (sortString.matches("[A-Z]")) {
			oldPeople.setSortLetters(sortString.toUpperCase());
		} else {
			oldPeople.setSortLetters("#");
		}

		try {
			// The full pinyin keeps a leading space. For example, a name read as zhang1 san1 gives
			// nameallpin " zhangsan" and nameindexpin "zs".
			String pinyinstr = " ";
			String pinyin_index = "";
			for (int i = 0; i < c.length; i++) {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c[i]);
				// Drops the trailing tone digit, for example "zhang1" becomes "zhang".
				String subs = pinyin[0].substring(0, pinyin[0].length() - 1);
				pinyinstr += subs;
				pinyin_index += subs.substring(0, 1);

			}
			oldPeople.setNameallpin(pinyinstr);
			oldPeople.setNameindexpin(pinyin_index);
		} catch (Exception e) {
		}
		return oldPeople;
	}

	public List<OldPeople> getOldPeoples() {
		List<OldPeople> list = null;
		try {
			list = db.findAll(OldPeople.class);
		} catch (DbException e) {
			e.printStackTrace();
			list = new ArrayList<OldPeople>();
		}
		return list;
	}

	public List<OldPeopleUpload> getOldPeopleUpload() {
		List<OldPeopleUpload> list = null;
		try {
			list = db.findAll(OldPeopleUpload.class);
		} catch (DbException e) {
			e.printStackTrace();
			list = new ArrayList<OldPeopleUpload>();
		}
		return list;
	}

	/**
	 * 删除上传的老人
	 * 
	 * @param oldPeoples
	 */
	public void deleteOldPeople(List<OldPeopleUpload> oldPeoples) {
		try {
			db.deleteAll(oldPeoples);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public List<OldPeople> getAllOldpeopleAttention(Handler handler,
			final int WHAT) {
		List<OldPeople> oldPeopleAttentions = new ArrayList<OldPeople>();
		try {
			oldPeopleAttentions = db.findAll(OldPeople.class);
			// The handler is notified only when the query succeeds.
			Message message = handler.obtainMessage();

			message.what = WHAT;
			message.obj = oldPeopleAttentions;
			handler.sendMessage(message);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return oldPeopleAttentions;
	}

	public List<OldPeopleAttention> getOldPeopleByName(String oldname) {
		List<OldPeopleAttention> oldPeoples = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldAttention_sort = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldPeopleAttention_list = OldPeopleUtils
				.getInstance().getOldPeopleList_all();
		for (OldPeopleAttention sortModel : oldPeopleAttention_list) {
			String name = sortModel.getElderly_name();
			try {
				// A name match short-circuits before the pinyin fields are read. A record whose
				// pinyin fields are null therefore throws only when its name does not match, and
				// the catch then skips it.
				if (name.indexOf(oldname.toString()) != -1
						|| sortModel.getNameallpin().contains(
								oldname.toString())
						|| sortModel.getNameindexpin().contains(
								oldname.toString())) {
					oldAttention_sort.add(sortModel);
				}

			} catch (Exception e) {
				if (sortModel.getNameallpin() != null
						&& sortModel.getNameindexpin() != null) {
					if (name.indexOf(oldname.toString()) != -1
							|| sortModel.getNameallpin().contains(
									oldname.toString())
							|| sortModel.getNameindexpin().contains(
									oldname.toString())) {
						oldAttention_sort.add(sortModel);
					}
				}

			}
		}
		for (int i = 0; i < oldAttention_sort.size(); i++) {
			oldPeoples.add(oldAttention_sort.get(i));
		}
		return oldPeoples;
	}

	public List<OldPeopleAttention> getOldPeopleByBedNo(String agency_id,
			String bed_no) {
		List<OldPeopleAttention> oldPeoples = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldPeopleAttention_list = OldPeopleUtils
				.getInstance().getOldPeopleList_all();
		if (oldPeopleAttention_list != null) {
			for (int i = 0; i < oldPeopleAttention_list.size(); i++) {
				if (oldPeopleAttention_list.get(i) != null) {
					LogUtil.i("tag", oldPeopleAttention_list.get(i).toString());
					LogUtil.i("tag", oldPeopleAttention_list.get(i).getBed_no());
					LogUtil.i("tag", oldPeopleAttention_list.get(i)
							.getElderly_name());
					// The bed number matches by substring. The agency id is compared as text, so a
					// numeric getAgency_id still compares equal.
					if (oldPeopleAttention_list.get(i).getBed_no() != null
							&& oldPeopleAttention_list.get(i).getBed_no()
									.indexOf(bed_no) != -1
							&& agency_id.equals(""
									+ oldPeopleAttention_list.get(i)
											.getAgency_id())) {
						oldPeoples.add(oldPeopleAttention_list.get(i));
					}
				}

			}
		} else {

			return oldPeoples;
		}
		return oldPeoples;
	}

	public List<OldPeopleAttention> getOldPeopleByCreatId_card(
			String agency_id, String document_number) {

		List<OldPeopleAttention> oldPeoples = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldPeoples2 = OldPeopleUtils.getInstance()
				.getOldPeopleList_all();
		for (OldPeopleAttention oldPeople : oldPeoples2) {

			// The document number matches by substring, so a partial number finds every record
			// that contains it.
			if (oldPeople.getDocument_number().contains(document_number)) {
				oldPeoples.add(oldPeople);
			}

		}

		return oldPeoples;

	}

	public OldPeople getOldPeopleToDownLoad() {
		OldPeople old = null;
		try {
			old = (OldPeople) db.findFirst(Selector
					.from(OldPeople.class)
					.where(ConstantUtils.ANGENCY_ID,
							"=",
							SpUtils.getNameValue(mContext,
									ConstantUtils.ANGENCY_ID))
					.orderBy("update_time", true).offset(0).limit(1));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return old;

	}

	/**
	 * 获取所有老人信息
	 * 
	 * @return
	 */
	public List<OldPeople> getAllOldpeople() {
		List<OldPeople> oldpeoples = null;
		try {
			oldpeoples = db.findAll(OldPeople.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (oldpeoples == null) {

			oldpeoples = new ArrayList<OldPeople>();
		}
		return oldpeoples;
	}

	public List<OldPeopleAttention> getAllOldpeople_sort(Handler handler,
			final int WHAT, final int TYPE) {
		List<OldPeopleAttention> oldpeoples_sort = null;
		try {
			oldpeoples_sort = db.findAll(Selector.from(
					OldPeopleAttention.class).where("check_in_status", "=", 0));

		} catch (DbException e) {
			e.printStackTrace();

		}

		// The message is sent even when the query throws, and obj is then null.
		Message message = handler.obtainMessage();
		message.what = WHAT;
		message.arg1 = TYPE;
		message.obj = oldpeoples_sort;
		handler.sendMessage(message);
		return oldpeoples_sort;
	}

	/**
	 * 获取关注老人列表
	 * 
	 * @return
	 */
	public List<OldPeopleAttention> getAllOldpeople_attention(Handler handler,
			final int WHAT, final int TYPE) {
		List<OldPeopleAttention> oldpeoples_attention = new ArrayList<OldPeopleAttention>();
		try {
			oldpeoples_attention = db.findAll(Selector
					.from(OldPeopleAttention.class)
					.where("attention", "=", 1).and("check_in_status", "=", "0"));

			// A null result posts "oldPeopleOver" and sends no handler message.
			if (oldpeoples_attention == null) {
				EventBus.getDefault().post(new MyEvent("oldPeopleOver"));
				return new ArrayList<OldPeopleAttention>();
			}

			Message message = handler.obtainMessage();
			message.what = WHAT;
			message.arg1 = TYPE;
			message.obj = oldpeoples_attention;
			handler.sendMessage(message);
		} catch (DbException e) {
			e.printStackTrace();

		}

		return oldpeoples_attention;

	}

}
