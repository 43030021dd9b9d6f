package com.dornenex.dao.offline;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import com.dornenex.bean.UserPermission;
import com.dornenex.sendorders.NursingTaskBean;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyDataDao implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库管理工具
	 */
	public static DbUtils db = null;

	static Context mContext;

	public static BodyDataDao lefuOrgDb = null;

	private List<SyncIndex> findAll;

	SpUtils sp = null;

	public static BodyDataDao getInstance(Context mContext) {
		if (null == lefuOrgDb) {
			// the context must be set before the constructor runs init()
			BodyDataDao.mContext = mContext;
			lefuOrgDb = new BodyDataDao();
		}
		return lefuOrgDb;
	}

	public int getSyncDataSize(){
		int size = 0;

		try {
			Cursor cursor = db.execQuery("select count(*) from syncIndex");
			if(cursor.moveToNext()){
				size = cursor.getInt(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return size;
	}

	public void clearSync(){
		try {
			db.deleteAll(SyncIndex.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveSyncData(SyncIndex index){

		try {
			db.save(index);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	private BodyDataDao() {

		init();
	}

	private void init() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);

		if(sp == null){
			sp = SpUtils.getInstance(mContext);
		}
		String databaseName = sp.getDbConfigName();
		String databseDir = "";
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			databseDir = sdcard + "/" + sp.getDbConfigName();
		}	
		
		try{
		db = DbUtils.create(mContext, databseDir, databaseName, 4, new MyDbUpgradeListener());

		}catch (Exception e) {
			LogUtil.e("tag",e.getMessage());
			DbUtils.DaoConfig config2 = new DbUtils.DaoConfig(mContext);
			// fall back to a randomized database name
			databaseName = sp.getDbConfigName() + (Math.random()*Math.random());
			String databseDir2 = "";
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
				databseDir2 = sdcard + "/" + sp.getDbConfigName();
				config2.setDbDir(databseDir2);
				config.setDbUpgradeListener(new MyDbUpgradeListener());
			}			
			db = DbUtils.create(mContext, databseDir2, databaseName, 4, new MyDbUpgradeListener());
		}

		db.configDebug(false);
		db.configAllowTransaction(true);

		try {
			db.createTableIfNotExist(PressureDataUpload.class);
			db.createTableIfNotExist(PressureDataDownload.class);
			db.createTableIfNotExist(BedInfo.class);
			db.createTableIfNotExist(SugarDataDownload.class);
			db.createTableIfNotExist(SugarDataUpload.class);
			db.createTableIfNotExist(PulseDataUpload.class);
			db.createTableIfNotExist(PulseDataDownload.class);
			db.createTableIfNotExist(TemperatureDataDownload.class);
			db.createTableIfNotExist(TemperatureDataUpload.class);
			db.createTableIfNotExist(OldPeople.class);
			db.createTableIfNotExist(OldPeopleUpload.class);
			db.createTableIfNotExist(DataDownload.class);
			db.createTableIfNotExist(DataUpload.class);
			db.createTableIfNotExist(UserPermission.class);
			db.createTableIfNotExist(OldPeopleFamily.class);
			db.createTableIfNotExist(DailyNursingRecordDownload.class);
			db.createTableIfNotExist(DailyNursingRecordUpload.class);
			db.createTableIfNotExist(Pathes.class);
			db.createTableIfNotExist(SyncIndex.class);
			db.createTableIfNotExist(NursingTaskBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	


	public int deleteTable() {

		try {
			db.dropTable(PressureDataDownload.class);
			db.createTableIfNotExist(PressureDataDownload.class);
			db.dropTable(PressureDataUpload.class);
			db.createTableIfNotExist(PressureDataUpload.class);
			db.dropTable(BedInfo.class);
			db.createTableIfNotExist(BedInfo.class);
			db.dropTable(SugarDataDownload.class);
			db.createTableIfNotExist(SugarDataDownload.class);
			db.dropTable(SugarDataUpload.class);
			db.createTableIfNotExist(SugarDataUpload.class);
			db.dropTable(PulseDataUpload.class);
			db.createTableIfNotExist(PulseDataUpload.class);
			db.dropTable(PulseDataDownload.class);
			db.createTableIfNotExist(PulseDataDownload.class);
			db.dropTable(TemperatureDataDownload.class);
			db.createTableIfNotExist(TemperatureDataDownload.class);
			db.dropTable(TemperatureDataUpload.class);
			db.createTableIfNotExist(TemperatureDataUpload.class);
			db.dropTable(OldPeople.class);
			db.createTableIfNotExist(OldPeople.class);
			db.dropTable(OldPeopleUpload.class);
			db.createTableIfNotExist(OldPeopleUpload.class);
			db.dropTable(DataDownload.class);
			db.createTableIfNotExist(DataDownload.class);
			db.dropTable(DataUpload.class);
			db.createTableIfNotExist(DataUpload.class);
			db.dropTable(UserPermission.class);
			db.createTableIfNotExist(UserPermission.class);
			db.dropTable(OldPeopleFamily.class);
			db.createTableIfNotExist(OldPeopleFamily.class);
			db.dropTable(DailyNursingRecordUpload.class);
			db.createTableIfNotExist(DailyNursingRecordUpload.class);
			db.dropTable(DailyNursingRecordDownload.class);
			db.createTableIfNotExist(DailyNursingRecordDownload.class);
			db.dropTable(Pathes.class);
			db.createTableIfNotExist(Pathes.class);
			db.dropTable(SyncIndex.class);
			db.createTableIfNotExist(SyncIndex.class);

			return 1;
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int savePermmission(List<UserPermission> userPermissions) {
		try {
			db.deleteAll(UserPermission.class);
			db.saveAll(userPermissions);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public List<UserPermission> getPermissionList() {
		List<UserPermission> findAll = null;
		try {
			findAll = db.findAll(UserPermission.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return findAll;
	}

	public void clearDataDeleted() {

		try {
			List<OldPeople> findAll = db.findAll(Selector.from(OldPeople.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<TemperatureDataDownload> findAll = db.findAll(Selector.from(TemperatureDataDownload.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<PressureDataDownload> findAll = db.findAll(Selector.from(PressureDataDownload.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<SugarDataDownload> findAll = db.findAll(Selector.from(SugarDataDownload.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<PulseDataDownload> findAll = db.findAll(Selector.from(PulseDataDownload.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<DataDownload> findAll = db.findAll(Selector.from(DataDownload.class).where("scode", "=", "1").and("type", "=", "5"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		try {
			List<DataDownload> findAll = db.findAll(Selector.from(DataDownload.class).where("scode", "=", "1").and("type", "=", "6"));
			db.deleteAll(findAll);
		} catch (DbException e2) {
			e2.printStackTrace();
		}

		try {
			List<OldPeopleFamily> findAll = db.findAll(Selector.from(OldPeopleFamily.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		
		try {
			List<BedInfo> findAll = db.findAll(Selector.from(BedInfo.class).where("scode", "=", "1"));
			db.deleteAll(findAll);
		} catch (Exception e) {
		}

	}

	/***
	 * ******************************* 护士记录数据保存相关接口 *********************************************
	 */

	/***
	 * 保存测量数据到下载表和上传表
	 */
	public int saveUploadData(DataUpload dataUpload) {
		LogUtil.e("saveUploadData", dataUpload.getBreathing_times()+" "+dataUpload.getDefecation_times()+" "+dataUpload.getType());
		if(dataUpload.getType()==-1) return 0;
		
		try {
			db.save(new DataDownload(dataUpload));
			List<DataDownload> findAll = db.findAll(Selector.from(DataDownload.class).where("type", "=", dataUpload.getType()).orderBy("_id", true).limit(1));
			DataUpload handIn = new DataUpload(findAll.get(0));
			db.save(handIn);
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.e("save", "error");
			return 0;
		}
		return 1;
	}

	/***
	 * 更新护士记录，并同步更新或保存对应的上传数据
	 */
	public int updateData(DataDownload dataDownload) {
		int type = dataDownload.getType();

		LogUtil.e("updateData", "add");
		try {
			db.update(dataDownload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
					"updateTime", "defecation_times", "breathing_times", "data");
			if (dataDownload.getId() != -1) {
				DataUpload dataUpload = db.findFirst(Selector.from(DataUpload.class).where("id", "=", dataDownload.getId()).and("type", "=", type));

				DataUpload dU = new DataUpload(dataDownload);
				if (dataUpload != null) {
					dU.setmId(dataUpload.getmId());
					db.update(dU, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
							"updateTime", "defecation_times", "breathing_times", "data");
				} else if (dataUpload == null) {
					db.save(dU);
				}
			} else if (dataDownload.getId() == -1) {
				DataUpload dataUpload = db.findFirst(Selector.from(DataUpload.class).where("_id", "=", dataDownload.get_id()).and("type", "=", type));
				DataUpload dU = new DataUpload(dataDownload);
				if (dataUpload != null) {
					dU.setmId(dataUpload.getmId());
					db.update(dU, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
							"updateTime", "defecation_times", "breathing_times", "data");
				} else {
					db.save(dU);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.i("tag", e.getMessage());
			return 0;
		}
		return 1;
	}

	/***
	 * 通过type从 DataDownload 分页获取数据接口
	 * 
	 * @param type
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */

	public List<DataDownload> queryDownloadDataByPageToShow(int type, int oldPeopleId, int currentPage, int pageSize) {

		int first = (currentPage - 1) * pageSize;
		List<DataDownload> dataDown = new ArrayList<DataDownload>();
		try {
			dataDown = db.findAll(Selector.from(DataDownload.class).where("type", "=", type).and("old_people_id", "=", oldPeopleId)
					.and("inspect_dt", ">", SpUtils.getInstance(mContext).getNewestTime()).orderBy("inspect_dt", true).limit(pageSize).offset(first));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dataDown;
	}

	/***
	 * 通过type和oldpeopleId从 DataDownload 获取数据接口
	 * 
	 * @param type
	 * @param oldPeopleId
	 * @return
	 */

	public DataDownload queryDownloadDataToShow(int type, int oldPeopleId) {
		DataDownload download = null;
		try {
			download = (DataDownload) db.findFirst(Selector.from(DataDownload.class).where("type", "=", type).and("old_people_id", "=", oldPeopleId).orderBy("_id", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return download;
	}
	
	
	/***
	 *  通过type和oldpeopleId 时间段从 DataDownload 获取数据接口
	 * 
	 * @param type
	 * @param oldPeopleId
	 * @return
	 */

	public DataDownload queryDownloadDataToShow(int type, int oldPeopleId,long starttime,long endtime) {
		DataDownload download = null;
		try {
			download = (DataDownload) db.findFirst(Selector.from(DataDownload.class).where("type", "=", type).and("old_people_id", "=", oldPeopleId).and("inspect_dt", "<",endtime).and("inspect_dt", ">",starttime).orderBy("_id", true));
			LogUtil.e("query", starttime+" "+endtime+" "+download);

		} catch (DbException e) {
			e.printStackTrace();
		}
		return download;
	}

	/**
	 * 通过type获取UploadDatas接口
	 * 
	 * @param type
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public List<DataUpload> getUploadDatas(int type, int currentPage, int pageSize) {
		int first = (currentPage - 1) * pageSize;
		List<DataUpload> uplist = null;
		try {
			uplist = db.findAll(Selector.from(DataUpload.class).where("type", "=", type).limit(pageSize).offset(first));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return uplist;
	}
	/**
	 * 保存护士记录
	 * @param type
	 * @return
	 */
	public int saveDownloadDatas(List<DataDownload> datadownloads,int type) {
		if(datadownloads == null || datadownloads.size() == 0) return 1;
		
		List<DataDownload> datas = new ArrayList<DataDownload>();
		List<DataDownload> updateDatas = new ArrayList<DataDownload>();

		DataDownload downLoadMaxUpdateTimeByType = findDownLoadMaxUpdateTimeByType(type);
		if (datadownloads != null) {

			for (int s = 0; s < datadownloads.size(); s++) {
				DataDownload data_down = datadownloads.get(s);
				if (downLoadMaxUpdateTimeByType == null || downLoadMaxUpdateTimeByType.getUpdateTime() < datadownloads.get(s).getCreateTime()) {
					LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "pluse");
					datadownloads.get(s).setType(type);
					datas.add(datadownloads.get(s));
				} else {
					if (downLoadMaxUpdateTimeByType.getUpdateTime() > datadownloads.get(s).getCreateTime()) {
						DataDownload datadown;
						try {
							datadown = db.findFirst(Selector.from(DataDownload.class).where("id", "=", datadownloads.get(s).getId()).and("type", "=", type));
						} catch (DbException e) {
							e.printStackTrace();
							return 0;
						}
						if (datadown == null) {
							LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "pluse");
							datadownloads.get(s).setType(type);
							datas.add(datadownloads.get(s));
						} else {
							LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "update");
							datadownloads.get(s).set_id(datadown.get_id());
							datadownloads.get(s).setType(type);
							updateDatas.add(datadownloads.get(s));
						}
					} else {
						DataDownload datadown;
						try {
							datadown = db.findFirst(Selector.from(DataDownload.class).where("id", "=", datadownloads.get(s).getId()).and("type", "=", type));
						} catch (DbException e) {
							e.printStackTrace();
							return 0;
						}
						if (datadown == null) {
							LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "pluse");
							datadownloads.get(s).setType(type);
							datas.add(datadownloads.get(s));
						} else {
							LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "update");
							datadownloads.get(s).set_id(datadown.get_id());
							datadownloads.get(s).setType(type);
							try {
								db.update(datadownloads.get(s), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
										"createTime", "updateTime", "defecation_times", "breathing_times");
							} catch (DbException e) {
								e.printStackTrace();
								return 0;
							}
						}
					}
				}
			}
		}
		if (datas.size() != 0)
			try {
				db.saveAll(datas);
			} catch (DbException e) {
				e.printStackTrace();
				return 0;
			}
		if (updateDatas.size() != 0)
			try {
				db.updateAll(updateDatas);
			} catch (DbException e) {
				e.printStackTrace();
				return 0;
			}
		return 1;
	}
	/**
	 * 根据类型获取最大的updateTime
	 * @param type
	 * @return
	 */
	public DataDownload findDownLoadMaxUpdateTimeByType(int type) {
		DataDownload dataDown = null;
		try {
			dataDown = db.findFirst(Selector.from(DataDownload.class).where("type", "=", type).orderBy("updateTime", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dataDown;
	}
	/**
	 * 删除上传数据
	 * @param datas
	 */
	public void deleteUpData(List<DataUpload> datas) {
		try {
			db.deleteAll(datas);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除下载数据中id为-1的数据
	 * @param type
	 */
	public void deleteDownloadDataNoId(int type) {
		List<DataDownload> dataDown = null;
		try {
			dataDown = db.findAll(Selector.from(DataDownload.class).where("type", "=", type).and("id", "=", "-1"));
			if (dataDown != null && dataDown.size() != 0)
				db.deleteAll(dataDown);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 根据type删除所有下载数据 
	 * @param type
	 * @return
	 */
	public boolean deleteDownloadDataByType(int type) {
		boolean b = true;
		List<DataDownload> dataDown = null;
		try {
			dataDown = db.findAll(Selector.from(DataDownload.class).where("type", "=", type));

			db.deleteAll(dataDown);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (DbException e1) {
			b = false;

		}

		return b;
	}

	/*
	 * 保存测量的血压数据
	 */
	public int saveUploadPressureData(PressureDataUpload pressureDataUpload) {
		try {

			db.save(new PressureDataDownload(pressureDataUpload));
			List<PressureDataDownload> findAll = db.findAll(Selector.from(PressureDataDownload.class).orderBy("_id", true).limit(1));

			PressureDataUpload handIn = new PressureDataUpload(findAll.get(0));
			db.save(handIn);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}

		return 1;
	}

	/**
	 * 根据id删除血压数据
	 */
	public int deletePressureData(int id) {
		try {
			db.execNonQuery("delete from PressureDataDownload" + " where _id=" + id);
			db.execNonQuery("delete from PressureDataUpload" + " where _id=" + id);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/***
	 * 编辑血压数据，并同步更新或保存对应的上传数据
	 */

	public int updatePressureData(PressureDataDownload pressureDownload) {
		LogUtil.e("reserved", pressureDownload.reserved);
		try {
			db.update(pressureDownload, "high_blood_pressure", "low_blood_pressure", "inspect_dt", "inspect_user_id", "inspect_user_name", "reserved");
			if (pressureDownload.getBlood_pressure_id() != -1) {
				PressureDataUpload pressureUpload = db.findFirst(Selector.from(PressureDataUpload.class).where("blood_pressure_id", "=", pressureDownload.getBlood_pressure_id()));
				PressureDataUpload pU = new PressureDataUpload(pressureDownload);
				if (pressureUpload != null) {
					pU.setmId(pressureUpload.getmId());
					db.update(pU, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
							"updateTime", "high_blood_pressure", "low_blood_pressure");
				} else if (pressureUpload == null) {
					db.save(pU);
				}
			} else if (pressureDownload.getBlood_pressure_id() == -1) {
				PressureDataUpload pressureUpload = db.findFirst(Selector.from(PressureDataUpload.class).where("_id", "=", pressureDownload.get_id()));
				PressureDataUpload pU = new PressureDataUpload(pressureDownload);
				if (pressureUpload != null) {
					pU.setmId(pressureUpload.getmId());
					db.update(pU, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
							"updateTime", "high_blood_pressure", "low_blood_pressure");
				} else {
					db.save(pU);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.i("tag", e.getMessage());
			return 0;
		}
		return 1;
	}
}
