package com.dornenex.dao.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.dornenex.sendorders.AcceptNursingTaskBean;
import com.dornenex.sendorders.NursingTaskBean;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access over the static db and mContext. Both are only read here, so they must be set before
 * any method is called.
 */
public class BodyDataDao implements Serializable {

	private List<SyncIndex> findAll;
	public static DbUtils db = null;
	static Context mContext;

	public void addold() {
		// 先给老人表插数据
		String[] xing = {"赵", "钱","孙", "李", "周", "吴", "郑", "王", "乐", "于", "时", "傅", "皮", "卞", "齐","康"};
		List<OldPeople> oldPeoplelist = new ArrayList<OldPeople>();
		for (int i = 0; i < 500; i++) {
			// Gives 6..15, which stays inside the 16 surnames. For example, 0.93 × 10 = 9, plus 6
			// gives 15, the last one.
			int index = (int) (Math.random() * 10) + 1 + 5;
			int index2 = (int) (Math.random() * 10) + 1 + 5;
			OldPeople oldPeople = new OldPeople();
			oldPeople.setId(i);
			oldPeople.setElderly_name(xing[index] + "哈" + xing[index2]);
			oldPeople.setId(i);
			oldPeople = getPinyinData(oldPeople);
			oldPeoplelist.add(oldPeople);

		}
		try {
			db.saveAll(oldPeoplelist);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 然后给床位信息入库
		List<BedInfo> bedInfoList = new ArrayList<BedInfo>();
		for (int i = 0; i < 500; i++) {
			int index = (int) (Math.random() * 10);
			int index2 = (int) (Math.random() * 10);
			int index3 = (int) (Math.random() * 10);
			BedInfo bedInfo = new BedInfo();
			bedInfo.setBed_id(i);
			// The empty string makes the digits join as text instead of adding up. For digits 3, 7
			// and 1 this gives room "371", bed "173" and floor "713".
			bedInfo.setRoom_no(index + "" + index2 + index3);
			bedInfo.setBed_no(index3 + "" + index2 + index);
			bedInfo.setFloor_no(index2 + "" + index3 + index);
			bedInfoList.add(bedInfo);

		}
		try {
			db.saveAll(bedInfoList);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 最后给互关联表入库
		List<BedOldPeopleMap> bedOldPeopleMapList = new ArrayList<BedOldPeopleMap>();
		for (int i = 0; i < 500; i++) {
			int index = (int) (Math.random() * 10);
			int index2 = (int) (Math.random() * 10);
			int index3 = (int) (Math.random() * 10);
			BedOldPeopleMap bedOldPeopleMap = new BedOldPeopleMap();
			// Bed i is paired with old person i, which is why all three loops run over the same
			// 0..499 range.
			bedOldPeopleMap.setBed_id(i);
			bedOldPeopleMap.setOld_people(i);
			bedOldPeopleMapList.add(bedOldPeopleMap);

		}
		// 保存床位与老人的关联信息
		try {
			db.saveAll(bedOldPeopleMapList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public <T> List<T> getAllNoauditdataList(T cls, int page, int pagesize) {
		// page is 1-based. Page 1 with pagesize 20 gives offset 0, and page 3 gives offset 40.
		int offset = (page - 1) * pagesize;
		List<T> list = new ArrayList<T>();
		// cls is an instance, used both for its class and for its approval-status column name. It
		// must implement BaseDataInterFace, and the cast sits outside the try.
		BaseDataInterFace baseDataInfo = (BaseDataInterFace) (cls);
		try {
			list = db
					.findAll(Selector
							.from(cls.getClass())
							.where(ConstantUtils.ANGENCY_ID,
									"=",
									SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
							.and(baseDataInfo.getBaseApproval_statusStr(), "=","0")
							.orderBy("inspect_dt", true) // 时间倒序
							.limit(pagesize).offset(offset)); // 最新的显示在最上方
		} catch (DbException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	public <T> List<T> getAllNoauditdataList(T cls, int page, int pagesize,int type) {
		int offset = (page - 1) * pagesize;
		List<T> list = new ArrayList<T>();
		BaseDataInterFace baseDataInfo = (BaseDataInterFace) (cls);
		try {
			list = db
					.findAll(Selector
							.from(cls.getClass())
							.where(ConstantUtils.ANGENCY_ID,
									"=",
									SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
							.and(baseDataInfo.getBaseApproval_statusStr(), "=","0").and("type", "=", type)
							.orderBy("inspect_dt", true) // 时间倒序
							.limit(pagesize).offset(offset)); // 最新的显示在最上方
		} catch (DbException e) {
			e.printStackTrace();
		}

		return list;
	}

	public int updateGroupData_temp(List<TemperatureDataDownload> data,
			Handler handler) {
		try {
			// The download rows are written first, and only their approval_status column. Nothing
			// here rolls back rows already written if a later call throws; the handler then gets 0
			// and the method returns 0.
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				TemperatureDataDownload data_temp_down = data.get(i);
				// Rows the server has numbered are matched in the upload table by server id. Rows
				// still at -1 have no server id yet, so they are matched by the local _id instead.
				if (data_temp_down.getId() != -1) {
					TemperatureDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(TemperatureDataUpload.class)
									.where("id",
											"=",
											data_temp_down.getId()));
					TemperatureDataUpload temp = new TemperatureDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						// Reusing the existing row's mId makes the update hit that row instead of
						// leaving a duplicate. When no row matches, a new upload row is saved.
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else if (data_temp_upload == null) {
						db.save(temp);
					}
				} else if (data_temp_down.getId() == -1) {
					TemperatureDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(TemperatureDataUpload.class)
									.where("_id",
											"=",
											data_temp_down
													.get_id()));
					TemperatureDataUpload temp = new TemperatureDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else {
						db.save(temp);
					}
				}
			}
			// 更新ui
			Message msg = handler.obtainMessage();
			// The handler gets what=1 on success and what=0 on DbException, matching the return
			// value. The handler must be non-null.
			msg.what = 1;
			handler.sendMessage(msg);
			return 1;

		} catch (DbException e) {
			e.printStackTrace();
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		return 0;

	}
	
	public int updateGroupData_pressure(List<PressureDataDownload> data,
			Handler handler) {
		try {
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				PressureDataDownload data_temp_down = data.get(i);
				if (data_temp_down.getBlood_pressure_id() != -1) {
					PressureDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(PressureDataUpload.class)
									.where("blood_pressure_id",
											"=",
											data_temp_down
													.getBlood_pressure_id()));
					PressureDataUpload temp = new PressureDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else if (data_temp_upload == null) {
						db.save(temp);
					}
				} else if (data_temp_down.getBlood_pressure_id() == -1) {
					PressureDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(PressureDataUpload.class)
									.where("_id",
											"=",
											data_temp_down
													.get_id()));
					PressureDataUpload temp = new PressureDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else {
						db.save(temp);
					}
				}
			}
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return 1;

		} catch (DbException e) {
			e.printStackTrace();
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		return 0;

	}
	
	public int updateGroupData_sugar(List<SugarDataDownload> data,
			Handler handler) {
		try {
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				SugarDataDownload data_temp_down = data.get(i);
				if (data_temp_down.getBlood_sugar_id() != -1) {
					SugarDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(SugarDataUpload.class)
									.where("blood_sugar_id",
											"=",
											data_temp_down
													.getBlood_sugar_id()));
					SugarDataUpload temp = new SugarDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else if (data_temp_upload == null) {
						db.save(temp);
					}
				} else if (data_temp_down.getBlood_sugar_id() == -1) {
					SugarDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(SugarDataUpload.class)
									.where("_id",
											"=",
											data_temp_down
													.get_id()));
					SugarDataUpload temp = new SugarDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else {
						db.save(temp);
					}
				}
			}
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return 1;

		} catch (DbException e) {
			e.printStackTrace();
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		return 0;

	}
	
	public int updateGroupData_pulse(List<PulseDataDownload> data,
			Handler handler) {
		try {
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				PulseDataDownload data_temp_down = data.get(i);
				if (data_temp_down.getPulse_id() != -1) {
					PulseDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(PulseDataUpload.class)
									.where("pulse_id",
											"=",
											data_temp_down
													.getPulse_id()));
					PulseDataUpload temp = new PulseDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else if (data_temp_upload == null) {
						db.save(temp);
					}
				} else if (data_temp_down.getPulse_id() == -1) {
					PulseDataUpload data_temp_upload = db
							.findFirst(Selector
									.from(PulseDataUpload.class)
									.where("_id",
											"=",
											data_temp_down
													.get_id()));
					PulseDataUpload temp = new PulseDataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else {
						db.save(temp);
					}
				}
			}
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return 1;

		} catch (DbException e) {
			e.printStackTrace();
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		return 0;

	}
	
	public int updateGroupData_data(List<DataDownload> data,int type,
			Handler handler) {
		try {
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				DataDownload data_temp_down = data.get(i);
				if (data_temp_down.getId() != -1) {
					DataUpload data_temp_upload = db
							.findFirst(Selector
									.from(DataUpload.class)
									.where("id",
											"=",
											data_temp_down
													.getId()).and("type","=",type));
					DataUpload temp = new DataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else if (data_temp_upload == null) {
						db.save(temp);
					}
				} else if (data_temp_down.getId() == -1) {
					DataUpload data_temp_upload = db
							.findFirst(Selector
									.from(DataUpload.class)
									.where("_id",
											"=",
											data_temp_down
													.get_id()).and("type","=",type));
					DataUpload temp = new DataUpload(
							data_temp_down);
					if (data_temp_upload != null) {
						temp.setmId(data_temp_upload.getmId());
						db.update(temp, "approval_status");
					} else {
						db.save(temp);
					}
				}
			}
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return 1;

		} catch (DbException e) {
			e.printStackTrace();
			// 更新ui
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		return 0;

	}


	/**
	 * 保存日常记录
	 * 
	 * @param dailyNursing
	 * @param pathes
	 * @return
	 */
	public int saveNursingRecord(DailyNursingRecordUpload dailyNursing,
			List<Pathes> pathes) {
		int success = 0;
		try {
			// The upload row, the download copy and the photos are saved in this order. 1 is
			// returned only if every save succeeded. Null or empty pathes are skipped.
			db.save(dailyNursing);
			DailyNursingRecordDownload dailyNursingRecordDownload = new DailyNursingRecordDownload(
					dailyNursing);
			db.save(dailyNursingRecordDownload);
			if(pathes!=null&&pathes.size()>0)
				db.saveAll(pathes);
			success = 1;
		} catch (DbException e) {
			e.printStackTrace();
		}

		return success;

	}

	/**
	 * 查询需要上传的图片
	 * 
	 * @return
	 */
	public List<Pathes> getUploadPathes() {
		List<Pathes> list = new ArrayList<Pathes>();
		try {
			// Always reads from offset 0, so at most 20 rows come back, and the same rows return
			// until they are deleted.
			List<Pathes> data = db.findAll(Selector.from(Pathes.class).limit(
					20).offset(0));
			if (data != null && data.size() > 0) {
				list.addAll(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean deletePathes(List<Pathes> pathes) {

		boolean success = false;
		try {
			db.deleteAll(pathes);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 照护记录查询
	 *
	 * @param oldPeople
	 * @param nurseType
	 * @param page
	 *            第几页
	 * @param pagesize
	 *            每页显示的数量
	 * @return
	 */
	public List<DailyNursingRecordDownload> getNursingRecord(
			OldPeople oldPeople, int nurseType, int page, int pagesize) {
		int offset = (page - 1) * pagesize;
		// Starts as null, so a DbException returns null here rather than an empty list.
		List<DailyNursingRecordDownload> list = null;
		try {
			list = db.findAll(Selector
					.from(DailyNursingRecordDownload.class)
					.where("old_people_id", "=", oldPeople.getId())
					.and("nurs_items_id", "=", nurseType)
					.and("nursing_dt", ">", SpUtils.getInstance(mContext).getNewestTime())
					.orderBy("nursing_dt", true) // 时间倒序
					.limit(pagesize).offset(offset)); // 最新的显示在最上方
		} catch (DbException e) {
			e.printStackTrace();
		}

		return list;
	}


	/**
	 * 查询需要上传的日常护理记录
	 * 
	 * @return
	 */
	public List<DailyNursingRecordUpload> getUploadNurseingRecord() {
		List<DailyNursingRecordUpload> uploadNurse = new ArrayList<DailyNursingRecordUpload>();
		try {
			List<DailyNursingRecordUpload> data = db.findAll(Selector
					.from(DailyNursingRecordUpload.class)
					.limit(ConstantUtils.UploadPageSize).offset(0));
			if (data != null && data.size() > 0) {
				uploadNurse.addAll(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return uploadNurse;
	}

	/**
	 * 删除数据
	 * 
	 * @param dailyNursingRecordUploads
	 */

	public void deleteNurseRecordUploads(
			List<DailyNursingRecordUpload> dailyNursingRecordUploads) {
		try {
			db.deleteAll(dailyNursingRecordUploads);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询更新时间最晚的日志记录(日常记录)
	 */
	public DailyNursingRecordDownload findDailyNursingRecordWithMaxUpdateTime() {
		DailyNursingRecordDownload nursingResult = null;
		try {
			nursingResult = db
					.findFirst(Selector
							.from(DailyNursingRecordDownload.class)
							.where(ConstantUtils.ANGENCY_ID,
									"=",
									SpUtils.getNameValue(mContext,
											ConstantUtils.ANGENCY_ID))
							.orderBy("update_dt", true));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (nursingResult == null) {
			nursingResult = new DailyNursingRecordDownload();
		}
		// 没有更新时间时取东八区的1970-01-01 00:00
		if (nursingResult.getUpdate_time() == 0)
			nursingResult.setUpdate_time(-28800000);
		return nursingResult;
	}

	/**
	 * 删除无ID照护记录
	 */
	public void deleteNurseRecordDownloadDataNOID() {
		try {
			List<DailyNursingRecordDownload> dailyNurseDataDownloads = db
					.findAll(Selector
							.from(DailyNursingRecordDownload.class)
							.where("id", "=", -1));

			db.deleteAll(dailyNurseDataDownloads);
			LogUtil.i("tag", "删除上传表无id照护记录成功");
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.i("tag", "删除上传表无id照护记录失败" + e.getMessage());
		}

	}
	
/**
 * 查询和照护记录对应的图片
 */
	public List<Pathes> getPhotoByTime(long time) {
		List<Pathes> pathes=new ArrayList<Pathes>();
		try {
			pathes = db.findAll(Selector.from(
					Pathes.class).where("time", "=",
					time));
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		return pathes;
	}
	
	/**
	 * 更新照护记录数据
	 * 
	 * @return
	 */
	public boolean updateNurseRecord(DailyNursingRecordDownload result,
			List<Pathes> pathes) {
		boolean success = false;
		try {
			//1.先更新下载表
			db.update(result);
			//2.更新上传表
			DailyNursingRecordUpload up = db
					.findFirst(Selector
							.from(DailyNursingRecordUpload.class)
							.where("time", "=", result.getTime()));
			up.setMedia(result.getMedia());
			up.setReserved(result.getReserved());
			db.update(up);
			//先删除
			db.deleteAll(getPhotoByTime(result.getTime()));
			//3.更新图片
			db.saveAll(pathes);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * 查询照护记录对应的上传数据
	 * 
	 * @return
	 */
	public DailyNursingRecordUpload getNursingRecordUpload(long time) {
		DailyNursingRecordUpload upload = null;
		try {
			List<DailyNursingRecordUpload> list = db.findAll(Selector.from(
					DailyNursingRecordUpload.class).where("time", "=", time));
			// Expects at least one row with this time, and takes the first.
			upload = list.get(0);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return upload;
	}
	
	public <D,U,P> boolean deleteRecord(D result,U up,List<P> pathes)
	{
		try {
			//1.从下载表删除
			db.delete(result);
			//2.从上传表
			db.delete(up);
			//3.删除图片
			db.deleteAll(pathes);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *   @param data 新增或者更新的数据
	 * @param type 0是新增  1是更新
	 */
	public void AddOrUpdateLocalNursingTask(final Handler insertHandle,List<NursingTaskBean> data, int type) {

		// Only 0 (insert) and 1 (update) are handled. Any other type writes nothing and sends no
		// message.
		if (type == 0) { // 新增数据
			try {
				db.saveAll(data);
				// 更新ui
				Message msg = insertHandle.obtainMessage();
				msg.what = 1;
				insertHandle.sendMessage(msg);
			} catch (DbException e) {
				e.printStackTrace();
				// 更新ui
				Message msg = insertHandle.obtainMessage();
				msg.what = 0;
				insertHandle.sendMessage(msg);
			}
		} else if (type == 1) { // 更新数据
			try {
				db.updateAll(data, null);
				// 更新ui
				Message msg = insertHandle.obtainMessage();
				msg.what = 1;
				insertHandle.sendMessage(msg);
			} catch (DbException e) {
				e.printStackTrace();
				// 更新ui
				Message msg = insertHandle.obtainMessage();
				msg.what = 0;
				insertHandle.sendMessage(msg);
			}
		}
	}
/**
 * 保存护工的护理任务数据
 * @param nursingTaskBean
 * @return
 */
	public int saveNursingTaskBeanByworker(List<NursingTaskBean> nursingTaskBean) {
		int success = 0;
		try {
			db.saveAll(nursingTaskBean);
			success = 1;

		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 保存搜索到护工的任务数据
	 * 
	 * @param nursingTaskBean
	 * @return
	 */
	public int saveNurseWorkerTask(List<NursingTaskBean> nursingTaskBean) {
		int success = 0;
		// Null or empty input returns 0 without touching the table.
		if (nursingTaskBean != null && nursingTaskBean.size() > 0) {
			try {
				db.saveAll(nursingTaskBean);
				success = 1;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 查找NursingTask表
	 */
	public  List<NursingTaskBean> queryNusingList(){
		List<NursingTaskBean> nursingTaskBeans = new ArrayList<NursingTaskBean>();
		try {
			nursingTaskBeans=db.findAll(Selector.from(NursingTaskBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// Never returns null, so callers can iterate without a check.
		if (nursingTaskBeans == null) {
			nursingTaskBeans = new ArrayList<NursingTaskBean>();
		}
		
		return nursingTaskBeans;
		
	}
	/**
	 * 护工端同意护理任务后删除NurseTask表中的old_people_id相同的数据
	 * @return
	 */
	public int deleteAcceptNursingTaskList(List<AcceptNursingTaskBean> acceptNursingTaskBeans){
		int flag = 0;
		try {
			// Runs one query per accepted task and removes every task with that old_people_id.
			// flag is 1 even when nothing matched. Deletions done before an exception stay in
			// place.
			for (int i = 0; i < acceptNursingTaskBeans.size(); i++) {
				List<NursingTaskBean> wNursingTaskBeans = db.findAll(Selector.from(NursingTaskBean.class)
						.where("old_people_id", "=",acceptNursingTaskBeans.get(i).getOld_people_id()));
				if (wNursingTaskBeans != null) {
					db.deleteAll(wNursingTaskBeans);
				}
			}
			flag=1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public int deleteNursingTaskList(List<NursingTaskBean> acceptNursingTaskBeans){
		int flag = 0;
		try {
			LogUtil.i("tag", "执行删除");
			db.deleteAll(acceptNursingTaskBeans);
			flag=1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public int deleteAllNursingTask(){
		int flag = 0;
		try {
			 LogUtil.i("tag", "执行删除");
			// Clears the whole NursingTaskBean table.
			db.deleteAll(NursingTaskBean.class);
			flag=1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	
	
}
