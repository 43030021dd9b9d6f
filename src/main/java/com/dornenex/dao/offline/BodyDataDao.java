package com.dornenex.dao.offline;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.UserPermission;
import com.dornenex.sendorders.AcceptNursingTaskBean;
import com.dornenex.sendorders.NursingTaskBean;
import com.dornenex.sendorders.SursingOption;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import de.greenrobot.event.EventBus;
import net.sourceforge.pinyin4j.PinyinHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


/**
 * Holds almost no instance state: the database handle, the context and the instance itself live in
 * static fields, so every caller of getInstance reads and writes the same open DbUtils.
 */
public class BodyDataDao implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库管理工具
	 */
	public static DbUtils db = null;

	/**
	 * Set by getInstance just before the first construction and read by init, by the SpUtils
	 * lookups for the agency id and the newest time, and by the upgrade listener; later
	 * getInstance calls do not replace it.
	 */
	static Context mContext;

	/**
	 * The single instance; null until the first getInstance call and not reset anywhere in this
	 * class.
	 */
	public static BodyDataDao lefuOrgDb = null;

	private List<SyncIndex> findAll;

	/**
	 * Created lazily in init from the static context and used there for the database name; the
	 * query methods call SpUtils.getInstance or SpUtils.getNameValue directly instead of this
	 * field.
	 */
	SpUtils sp = null;

	/**
	 * Returns the shared instance, building it on the first call only. The context passed on any
	 * later call is ignored, so the database stays the one opened with the first context.
	 */
	public static BodyDataDao getInstance(Context mContext) {
		if (null == lefuOrgDb) {
			// the context must be set before the constructor runs init()
			BodyDataDao.mContext = mContext;
			lefuOrgDb = new BodyDataDao();
		}
		return lefuOrgDb;
	}

	/**
	 * Counts the rows of the syncIndex table with a raw query. Returns 0 both for an empty table
	 * and when the query throws DbException.
	 */
	public int getSyncDataSize(){
		int size = 0;

		try {
			Cursor cursor = db.execQuery("select count(*) from syncIndex");
			// count(*) yields exactly one row, so a single moveToNext reads the total into column
			// 0.
			if(cursor.moveToNext()){
				size = cursor.getInt(0);
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * Removes every SyncIndex row; a failure is printed and the caller gets no signal.
	 */
	public void clearSync(){
		try {
			db.deleteAll(SyncIndex.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one SyncIndex row; a DbException is printed and swallowed, so the caller cannot tell
	 * whether the row was stored.
	 */
	public void saveSyncData(SyncIndex index){

		try {
			db.save(index);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Private, so getInstance is the single way to obtain an instance.
	 */
	private BodyDataDao() {

		init();
	}

	/**
	 * Opens or creates the database file and then makes sure the tables used at startup exist.
	 * Passing version 4 with MyDbUpgradeListener means a file on disk at a lower version is handed
	 * to onUpgrade by DbUtils.
	 */
	private void init() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);

		if(sp == null){
			sp = SpUtils.getInstance(mContext);
		}
		// The same config name serves as both file name and directory name: with storage mounted,
		// name X gives the file X inside <storage root>/X; without it the directory string stays
		// empty and is passed to DbUtils.create as is.
		String databaseName = sp.getDbConfigName();
		String databseDir = "";
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			databseDir = sdcard + "/" + sp.getDbConfigName();
		}	
		
		try{
		// First attempt; any exception, not only DbException, falls through to the retry in the
		// catch block.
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
			// The retry opens a different file, whose name carries the product of two
			// Math.random() values, so rows in the file the first attempt aimed at are not visible
			// through db. This call sits outside any try, so a second failure propagates out of
			// init, the constructor and getInstance.
			db = DbUtils.create(mContext, databseDir2, databaseName, 4, new MyDbUpgradeListener());
		}

		// Debug SQL logging is turned off and DbUtils is allowed to use transactions for its batch
		// operations such as saveAll and updateAll.
		db.configDebug(false);
		db.configAllowTransaction(true);

		try {
			// One try covers all twenty creations, so the first DbException skips the tables after
			// it; createTableIfNotExist leaves a table that already exists, and its rows,
			// untouched.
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
	


	/**
	 * Empties nineteen tables by dropping and re-creating each in turn; NursingTaskBean, also
	 * created in init, is not touched, so task rows survive this call. Returns 1 when every step
	 * succeeds and 0 at the first DbException, which leaves the later tables as they were and, if
	 * a create after a drop failed, that table absent until the next init.
	 */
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

			// Reached only when all nineteen drop-and-create pairs succeeded.
			return 1;
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Replaces the whole permission table with the given list. If the delete succeeds and the save
	 * fails, the table is left empty and 0 is returned.
	 */
	public int savePermmission(List<UserPermission> userPermissions) {
		try {
			// Delete runs first, so stale permissions never mix with the new list.
			db.deleteAll(UserPermission.class);
			db.saveAll(userPermissions);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * Returns every stored permission row, or null when the query fails.
	 */
	public List<UserPermission> getPermissionList() {
		List<UserPermission> findAll = null;
		try {
			findAll = db.findAll(UserPermission.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return findAll;
	}

	/**
	 * Purges rows whose scode is "1" from the resident, measurement, family and bed tables. Each
	 * table has its own try block, so a failure on one table still lets the later ones run; the
	 * caller gets no result either way.
	 */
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
			// DataDownload is purged by two separate queries for types 5 and 6 only, so flagged
			// DataDownload rows of any other type remain.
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
			// Errors for the bed table are swallowed without a stack trace.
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
		// A record of type -1 is rejected with 0 before anything is written.
		if(dataUpload.getType()==-1) return 0;
		
		try {
			// The download row is written first so that it receives its local _id; the upload copy
			// is then built from the row read back, not from the argument, so it carries that
			// stored state.
			db.save(new DataDownload(dataUpload));
			// orderBy("_id", true) is descending, so limit(1) returns the row of this type with
			// the highest _id, the one just saved when _id grows with each insert.
			List<DataDownload> findAll = db.findAll(Selector.from(DataDownload.class).where("type", "=", dataUpload.getType()).orderBy("_id", true).limit(1));
			// The upload row is a second, separate insert; if it fails, the download row stays
			// saved and the method returns 0.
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
		// Writes the edited columns to the download row, then keeps the upload table in step. With
		// a server id the upload row is looked up by id and type, with id -1 by local _id and
		// type; a found row has its mId copied onto a fresh DataUpload so update targets it,
		// otherwise the fresh copy is inserted.
		int type = dataDownload.getType();

		LogUtil.e("updateData", "add");
		try {
			// Only these thirteen columns change; every other column of the stored row keeps its
			// value.
			db.update(dataDownload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
					"updateTime", "defecation_times", "breathing_times", "data");
			if (dataDownload.getId() != -1) {
				DataUpload dataUpload = db.findFirst(Selector.from(DataUpload.class).where("id", "=", dataDownload.getId()).and("type", "=", type));

				// Built from the edited download object, so its fields carry the edit, while
				// setmId below points it at the existing upload row.
				DataUpload dU = new DataUpload(dataDownload);
				if (dataUpload != null) {
					dU.setmId(dataUpload.getmId());
					db.update(dU, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved", "createTime",
							"updateTime", "defecation_times", "breathing_times", "data");
				} else if (dataUpload == null) {
					db.save(dU);
				}
			} else if (dataDownload.getId() == -1) {
				// Rows without a server id are paired through the local _id instead.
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

		// Offset for 1-based pages: page 1 starts at row 0, page 3 with pageSize 20 starts at row
		// 40.
		int first = (currentPage - 1) * pageSize;
		List<DataDownload> dataDown = new ArrayList<DataDownload>();
		try {
			// Filters by type and resident, keeps only inspect_dt later than
			// SpUtils.getNewestTime(), and orders newest inspection first. If the query throws,
			// the empty list created above is returned.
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
			// Newest row by local _id for this type and resident, or null when there is none or
			// the query fails.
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
			// Both bounds are exclusive, so a record with inspect_dt exactly equal to starttime or
			// endtime is not returned; among the matches the highest _id wins.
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
		// Same 1-based offset rule, e.g. currentPage 2 with pageSize 10 skips 10 rows.
		int first = (currentPage - 1) * pageSize;
		List<DataUpload> uplist = null;
		try {
			// No ordering is applied, so pages are unordered; null is returned when the query
			// fails.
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
		// A null or empty list counts as success without touching the database.
		if(datadownloads == null || datadownloads.size() == 0) return 1;
		
		List<DataDownload> datas = new ArrayList<DataDownload>();
		List<DataDownload> updateDatas = new ArrayList<DataDownload>();

		// Newest stored row of this type by updateTime, across all agencies; null when the type
		// has no rows, which sends every element down the insert path.
		DataDownload downLoadMaxUpdateTimeByType = findDownLoadMaxUpdateTimeByType(type);
		if (datadownloads != null) {

			for (int s = 0; s < datadownloads.size(); s++) {
				DataDownload data_down = datadownloads.get(s);
				// A record created after the newest stored update is taken as new without a
				// lookup, e.g. stored updateTime 1000 and createTime 1500. Otherwise the record is
				// looked up by server id and type.
				if (downLoadMaxUpdateTimeByType == null || downLoadMaxUpdateTimeByType.getUpdateTime() < datadownloads.get(s).getCreateTime()) {
					LogUtil.e("datadown", datadownloads.get(s).getOld_people_name() + "pluse");
					datadownloads.get(s).setType(type);
					datas.add(datadownloads.get(s));
				} else {
					// Strictly older records that already exist are queued for one updateAll after
					// the loop, while records whose createTime equals the stored updateTime are
					// updated immediately in the else branch.
					if (downLoadMaxUpdateTimeByType.getUpdateTime() > datadownloads.get(s).getCreateTime()) {
						DataDownload datadown;
						try {
							// A lookup failure returns 0 at once; rows already updated in the
							// equal-time branch stay changed and nothing queued is written.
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
							// Copying the stored _id makes the later updateAll rewrite the
							// existing row instead of inserting a duplicate.
							datadownloads.get(s).set_id(datadown.get_id());
							datadownloads.get(s).setType(type);
							updateDatas.add(datadownloads.get(s));
						}
					} else {
						// Equal-time branch. Its column list has no "data" entry, so that column
						// keeps its stored value, while rows queued in the older-record branch go
						// through updateAll without a column list.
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
								// Each element also gets the given type before being written, as
								// in the other two paths.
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
		// Inserts run before the queued updates; a failure in either returns 0, leaving in place
		// whatever was written before it.
		if (datas.size() != 0)
			try {
				db.saveAll(datas);
			} catch (DbException e) {
				e.printStackTrace();
				return 0;
			}
		if (updateDatas.size() != 0)
			try {
				// Called without column names, so each queued row is written in full.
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
			// Descending updateTime, first row only; there is no agency filter here, unlike the
			// pressure, sugar and pulse versions.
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
			// Deletes exactly the given upload rows; errors are printed only.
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
			// Download rows of this type whose server id is -1; the list is deleted only when it
			// is non-null and non-empty.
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
			// Every download row of the type is removed. A NullPointerException is caught and
			// still reports true; only a DbException gives false.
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

			// Same pattern as saveUploadData without a type filter: the newest
			// PressureDataDownload by _id is read back and copied into the upload table.
			db.save(new PressureDataDownload(pressureDataUpload));
			// Descending _id with limit 1 picks the row just inserted when _id grows with each
			// insert.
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
			// The same _id value is used to delete from both pressure tables.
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
			// Six columns of the download row change; the upload row is then updated through a
			// wider column list or inserted, matched by blood_pressure_id or, when that id is -1,
			// by local _id.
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
				// Without a server id the upload row is found through the local _id.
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


    /**
     * 通过老人id分页查找血压下载数据，根据inspect_dt降序排序
     */
    public List<PressureDataDownload> queryBloodPRessureDataBypage(String old_people_id, int currentPage, int PageSize) {
        // Offset for 1-based pages, e.g. page 2 with PageSize 15 starts at row 15.
        int index = (currentPage - 1) * PageSize;
        List<PressureDataDownload> list = null;

        try {
            // Only readings newer than the stored newest time are returned, newest inspection
            // first; null when the query fails.
            list = db.findAll(Selector.from(PressureDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime())).orderBy("inspect_dt",
                    true).limit(PageSize).offset(index));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找本地上传表中血压记录
     */
    public List<PressureDataUpload> getPressureUploadDatas(int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<PressureDataUpload> list = null;
        try {
            // Upload rows of every resident, newest inspection first; the count is logged whenever
            // a list comes back.
            list = db.findAll(Selector.from(PressureDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null) {
                LogUtil.i("tag", "查找上传血压记录数" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传血压记录数错误" + e.getMessage());
        }
        return list;
    }

    /**
     * 查询所有血压
     */
    public List<PressureDataDownload> queryAllBloodPressure() {
        List<PressureDataDownload> list = null;
        try {
            // Whole pressure download table, all agencies and residents; null on failure.
            list = db.findAll(PressureDataDownload.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存血压下載数据
     */
    public int saveDownloadPressureData(List<PressureDataDownload> pressureDatas) {
        List<PressureDataDownload> list = new ArrayList<>();
        // Newest row for the current agency; its updateTime is the cut-off that each incoming
        // record's createTime is compared with.
        PressureDataDownload download = findPressureMaxUpdateTimeData();
        if (pressureDatas != null) {
            for (int i = 0; i < pressureDatas.size(); i++) {
                // Records created after the newest local update for this agency are taken as new
                // and queued for one batch insert without a lookup. Others are matched by
                // blood_pressure_id. With no stored record for the current agency, every element
                // is taken as new.
                if (download == null || download.getUpdateTime() < pressureDatas.get(i).getCreateTime()) {
                    list.add(pressureDatas.get(i));
                } else if (download.getUpdateTime() > pressureDatas.get(i).getCreateTime()) {
                    try {
                        PressureDataDownload pressure_down = db
                                .findFirst(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_pressure_id())));
                        if (pressure_down == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            // The incoming object takes over the stored _id, so update writes onto
                            // the existing row with the listed columns.
                            pressureDatas.get(i).set_id(pressure_down.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "high_blood_pressure", "low_blood_pressure");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        // A failed lookup or update here aborts the whole call with 0. Rows
                        // updated earlier in the loop stay changed and nothing is batch-inserted.
                        // The equal-time branch below does the same.
                        return 0;
                    }
                } else {
                    try {
                        PressureDataDownload pressureData = db
                                .findFirst(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_pressure_id())));
                        if (pressureData == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            pressureDatas.get(i).set_id(pressureData.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "high_blood_pressure", "low_blood_pressure");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            }
        }
        // Records queued as new are inserted in one saveAll after all in-place updates have run; 1
        // means every step succeeded.
        if (list.size() != 0) {
            try {
                db.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;

    }

    /**
     * 查找当前机构下updateTime最大的血压记录
     */
    public PressureDataDownload findPressureMaxUpdateTimeData() {
        PressureDataDownload data = null;
        try {
            // Descending updateTime for the agency id stored in SpUtils; null when that agency has
            // no rows or the query fails.
            data = db.findFirst(Selector.from(PressureDataDownload.class).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("updateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 删除上传表中血压
     */
    public void deletePressureUploadData(List<PressureDataUpload> list) {
        try {
            // Deletes exactly the given upload rows; errors are printed only.
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载表无id的血压
     */
    public void deletePressureDownloadDataNoId() {
        try {
            // Deletes download rows whose blood_pressure_id is -1; the success log is written even
            // when nothing matched.
            List<PressureDataDownload> list = db.findAll(Selector.from(PressureDataDownload.class).where("blood_pressure_id", "=", -1));
            db.deleteAll(list);
            LogUtil.i("tag", "删除下载表无id血压成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id血压失败");
        }
    }

    /***
     * 保存血糖下载表数据
     */
    public int saveSugarDatadown(List<SugarDataDownload> pressureDatas) {
        List<SugarDataDownload> list = new ArrayList<>();
        // Agency cut-off for the sugar table, compared with each record's createTime as in the
        // pressure merge.
        SugarDataDownload sugarDown = findSugarMaxUpdateTimeData();
        if (pressureDatas != null) {
            for (int i = 0; i < pressureDatas.size(); i++) {
                // Same rule as the pressure save, keyed by blood_sugar_id.
                if (sugarDown == null || sugarDown.getUpdateTime() < pressureDatas.get(i).getCreateTime()) {
                    list.add(pressureDatas.get(i));
                } else if (sugarDown.getUpdateTime() > pressureDatas.get(i).getCreateTime()) {
                    try {
                        SugarDataDownload sugar_down = db
                                .findFirst(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_sugar_id())));
                        if (sugar_down == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            // The stored _id is copied so update rewrites the existing row rather
                            // than inserting.
                            pressureDatas.get(i).set_id(sugar_down.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "blood_sugar");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }
                } else {
                    try {
                        SugarDataDownload SugarData = db
                                .findFirst(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", Long.valueOf(pressureDatas.get(i).getBlood_sugar_id())));

                        if (SugarData == null) {
                            list.add(pressureDatas.get(i));
                        } else {
                            pressureDatas.get(i).set_id(SugarData.get_id());
                            db.update(pressureDatas.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status",
                                    "reserved", "createTime", "updateTime", "blood_sugar");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            }
        }
        // New records are inserted together after the loop.
        if (list.size() != 0) {
            try {
                db.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;
    }

    /**
     * 获取血糖
     */
    public SugarDataDownload getSugarData() {
        SugarDataDownload sugarDataDownload = null;
        try {
            // First row of the sugar table with no filter or ordering, or null when the table is
            // empty or the query fails.
            sugarDataDownload = db.findFirst(SugarDataDownload.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sugarDataDownload;
    }

    /**
     * 保存录入的血糖到下载表，再以最新的下载记录生成上传记录
     */
    public int saveSugarDataUpload(SugarDataUpload sugar) {
        try {
            // Save, read back newest by _id, copy into the upload table; the return 1 sits inside
            // the try, so it is reached only when all three steps succeed.
            db.save(new SugarDataDownload(sugar));
            List<SugarDataDownload> list = db.findAll(Selector.from(SugarDataDownload.class).orderBy("_id", true).limit(1));
            SugarDataUpload sugarUpload = new SugarDataUpload(list.get(0));
            db.save(sugarUpload);
            return 1;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 修改血糖下载记录并同步到上传表
     */
    public int ChangeDownLoad(SugarDataDownload sugar) {
        LogUtil.e("down", sugar.getReserved() + "-------------");
        try {
            // Five columns of the download row change; the upload row is then matched by
            // blood_sugar_id, or by local _id when that id is -1, and updated through the copied
            // mId or inserted.
            db.update(sugar, "inspect_user_id", "inspect_user_name", "blood_sugar", "inspect_dt", "reserved");
            if (sugar.getBlood_sugar_id() != -1) {
                SugarDataUpload upload = db.findFirst(Selector.from(SugarDataUpload.class).where("blood_sugar_id", "=", Long.valueOf(sugar.getBlood_sugar_id())));
                SugarDataUpload sugarDataUpload = new SugarDataUpload(sugar);
                if (upload != null) {
                    sugarDataUpload.setmId(upload.getmId());
                    db.update(sugarDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "blood_sugar");
                } else if (upload == null) {
                    db.save(sugarDataUpload);
                }
            } else if (sugar.getBlood_sugar_id() == -1) {
                // Local-only rows are paired with their upload row through _id.
                SugarDataUpload upload = db.findFirst(Selector.from(SugarDataUpload.class).where("_id", "=", sugar.get_id()));
                SugarDataUpload sugarDataUpload = new SugarDataUpload(sugar);
                LogUtil.e("up", sugarDataUpload.getReserved());
                if (upload != null) {
                    sugarDataUpload.setmId(upload.getmId());
                    db.update(sugarDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "blood_sugar");
                } else {
                    db.save(sugarDataUpload);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 通过老人id分页查找血糖下载数据，根据inspect_dt降序排序
     */
    public List<SugarDataDownload> getSugarDataByPage(String old_people_id, int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<SugarDataDownload> list = null;
        try {
            // Readings of one resident newer than the stored newest time, newest inspection first,
            // one page.
            list = db.findAll(Selector.from(SugarDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime()))
                    .orderBy("inspect_dt", true).limit(PageSize).offset(index));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找上传表中的血糖记录
     */
    public List<SugarDataUpload> getSugarUploadDatas(int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<SugarDataUpload> list = null;
        try {
            // Upload rows of all residents, newest inspection first; the count is logged when a
            // list comes back.
            list = db.findAll(Selector.from(SugarDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null) {
                LogUtil.i("tag", "查找上传血糖记录数" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传血糖记录错误" + e.getMessage());
        }
        return list;
    }

    /**
     * 查找当前机构下updateTime最大的血糖记录
     */
    public SugarDataDownload findSugarMaxUpdateTimeData() {
        SugarDataDownload data = null;
        try {
            // Same cut-off query as the pressure version, applied to the sugar table.
            data = db.findFirst(Selector.from(SugarDataDownload.class).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("updateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查找当前机构下更新时间最大的记录
     *
     * @param data 用于确定表和更新时间列的实例
     */
    public <T> T findMaxUpdateTimeData(T data) {
        T data1 = null;
        try {
            // Generic cut-off: the table comes from data's class and the update column from
            // BaseDataInterFace. Besides the agency filter it excludes rows whose update column is
            // 10 or less, e.g. a row with update time 0 never becomes the maximum. data must
            // implement BaseDataInterFace, since the ClassCastException from the cast is not
            // caught here.
            data1 = db.findFirst(Selector.from(data.getClass()).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .and(((BaseDataInterFace) data).getBaseUpdateTimeStr(), ">", 10).orderBy(((BaseDataInterFace) data).getBaseUpdateTimeStr(), true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data1;
    }

    /**
     * 删除血糖记录
     */
    public int deleteSugarData(int _id) {
        try {
            // The sugar classes map to the tables blood_sugar_upload and sugar_data_download, the
            // same names the upgrade listener alters; both deletes use the same _id value.
            db.execNonQuery("delete from " + "blood_sugar_upload" + " where " + "_id" + "=" + _id);
            db.execNonQuery("delete from " + "sugar_data_download" + " where " + "_id" + "=" + _id);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;

        }
        return 1;
    }

    /**
     * 删除上传表的血糖记录
     */
    public void deleteSugarUploadData(List<SugarDataUpload> list) {
        try {
            // Deletes exactly the given sugar upload rows; errors are printed only.
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载表无id的血糖
     */
    public void deleteSugarDataNOID() {
        try {
            // Deletes sugar download rows whose blood_sugar_id is -1; the success log does not
            // depend on how many rows matched.
            List<SugarDataDownload> list = db.findAll(Selector.from(SugarDataDownload.class).where("blood_sugar_id", "=", -1));
            db.deleteAll(list);
            LogUtil.i("tag", "删除下载表无id血糖成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id血糖失败");
        }
    }

    /**
     * 保存录入的脉搏到下载表，再以最新的下载记录生成上传记录
     */
    public int saveUploadPulseData(PulseDataUpload pulse) {
        try {
            // Save, read back the newest pulse row by _id, copy it into the upload table; 1 only
            // when every step succeeds.
            db.save(new PulseDataDownload(pulse));
            List<PulseDataDownload> list = db.findAll(Selector.from(PulseDataDownload.class).orderBy("_id", true).limit(1));
            PulseDataUpload pulseDataUpload = new PulseDataUpload(list.get(0));
            db.save(pulseDataUpload);
            return 1;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除脉搏
     */
    public int deletePulseData(long pulse_id) {
        try {
            // pulse_id is compared with the _id column of both pulse tables.
            db.execNonQuery("delete from " + "PulseDataDownload" + " where " + "_id" + "=" + pulse_id);
            db.execNonQuery("delete from " + "PulseDataUpload" + " where " + "_id" + "=" + pulse_id);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /***
     * 删除各下载表中指定时间戳以前的数据
     */
    public boolean deleteData(long updateTime) {
        try {
            // Deletes download rows whose update column is below the threshold in six tables, e.g.
            // updateTime 5000 removes a row at 4999 but keeps one at 5000. The upload tables are
            // not touched.
            db.execNonQuery("delete from " + "PulseDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "PressureDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "sugar_data_download" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "TemperatureDataDownload" + " where " + "updateTime <" + updateTime);
            db.execNonQuery("delete from " + "dataDownload" + " where " + "updateTime <" + updateTime);
            // This table's column is update_time, not updateTime.
            db.execNonQuery("delete from " + "DailyNursingRecordDownload" + " where " + "update_time <" + updateTime);
        } catch (Exception e) {
            // Any failure returns false without a trace; deletions that already ran stay done.
            return false;
        }
        return true;
    }

    /**
     * 删除上传表的脉搏记录
     */
    public int deletePulseDatas(List<PulseDataUpload> list) {
        try {
            // Deletes exactly the given pulse upload rows; 0 on failure.
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 修改脉搏下载记录并同步到上传表
     */
    public int updatePulseData(PulseDataDownload down) {
        try {
            // Five download columns change; the upload row is then matched by pulse_id, or by
            // local _id when pulse_id is -1, and updated through the copied mId or inserted.
            db.update(down, "pulse_number", "inspect_dt", "inspect_user_id", "inspect_user_name", "reserved");
            if (down.getPulse_id() != -1) {
                PulseDataUpload upload = db.findFirst(Selector.from(PulseDataUpload.class).where("pulse_id", "=", Long.valueOf(down.getPulse_id())));
                PulseDataUpload pulseDataUpload = new PulseDataUpload(down);
                if (upload != null) {
                    pulseDataUpload.setmId(upload.getmId());
                    db.update(pulseDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "pulse_number");
                } else if (upload == null) {
                    db.save(pulseDataUpload);
                }
            } else if (down.getPulse_id() == -1) {
                // Local-only rows are paired through _id.
                PulseDataUpload upload = db.findFirst(Selector.from(PulseDataUpload.class).where("_id", "=", down.get_id()));
                PulseDataUpload pulseDataUpload = new PulseDataUpload(down);
                if (upload != null) {
                    pulseDataUpload.setmId(upload.getmId());
                    db.update(pulseDataUpload, "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                            "createTime", "updateTime", "pulse_number");
                } else {
                    db.save(pulseDataUpload);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", e.getMessage());
            return 0;
        }
        return 1;

    }

    /**
     * 脉搏下载表
     */
    public List<PulseDataDownload> getPulseDatas(int old_people_id, int currentPage, int PageSize) {
        int index = (currentPage - 1) * PageSize;
        List<PulseDataDownload> list = null;
        try {
            // Readings of one resident newer than the stored newest time, newest first, one page.
            list = db.findAll(Selector.from(PulseDataDownload.class).where("old_people_id", "=", old_people_id).and("inspect_dt", ">", Long.valueOf(SpUtils.getInstance(mContext).getNewestTime()))
                    .orderBy("inspect_dt", true).limit(PageSize).offset(index));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找上传表的脉搏
     */
    public List<PulseDataUpload> getUploadPulseDatas(int currentPage, int PageSize) {
        // The initial empty list is kept only if the query throws.
        List<PulseDataUpload> list = new ArrayList<>();
        int index = (currentPage - 1) * PageSize;
        try {
            // Upload rows of all residents, newest inspection first.
            list = db.findAll(Selector.from(PulseDataUpload.class).orderBy("inspect_dt", true).limit(PageSize).offset(index));
            if (list != null && list.size() > 0) {
                LogUtil.i("tag", "查找上传心率记录数成功" + list.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "查找上传心率记录数失败" + e.getMessage());
        }
        return list;
    }

    /**
     * 保存脉搏下载数据,无则保存，有则比较时间戳
     */
    public int saveDownloadPulseData(List<PulseDataDownload> list) {
        // Agency cut-off; null sends every element down the new-record path, as in the pressure
        // merge.
        PulseDataDownload data = findPulseMaxUpdateTimeData();
        List<PulseDataDownload> pluse = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Same rule as the pressure save, keyed by pulse_id.
                if (data == null || data.getUpdateTime() < list.get(i).getCreateTime()) {
                    LogUtil.d("tag", "u<c");
                    pluse.add(list.get(i));
                } else if (data.getUpdateTime() > list.get(i).getCreateTime()) {
                    LogUtil.d("tag", "u>c");
                    try {
                        PulseDataDownload pulse_down = db.findFirst(Selector.from(PulseDataDownload.class).where("pulse_id", "=", Long.valueOf(list.get(i).getPulse_id())));
                        if (pulse_down == null) {
                            LogUtil.d("tag", "u>c&&pulse_down==null");
                            pluse.add(list.get(i));
                        } else {
                            LogUtil.d("tag", "u>c&&pulse_down!=null");
                            // Takes the stored _id so update rewrites the existing row.
                            list.get(i).set_id(pulse_down.get_id());
                            db.update(list.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                                    "createTime", "updateTime", "pulse_number");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                } else {
                    LogUtil.d("tag", "u=c");
                    try {
                        PulseDataDownload pulseData = db.findFirst(Selector.from(PulseDataDownload.class).where("pulse_id", "=", Long.valueOf(list.get(i).getPulse_id())));
                        LogUtil.e("pluseData", pulseData + "");
                        if (pulseData == null) {
                            pluse.add(list.get(i));
                            LogUtil.d("tag", "u=c&&pulseData==null");
                        } else {
                            list.get(i).set_id(pulseData.get_id());
                            db.update(list.get(i), "inspect_dt", "inspect_user_id", "inspect_user_name", "entry_user_id", "entry_user_name", "entry_dt", "approval_status", "reserved",
                                    "createTime", "updateTime", "pulse_number");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            }
        }
        // New records are inserted in one batch after the loop.
        if (pluse.size() != 0) {
            try {
                db.saveAll(pluse);
                LogUtil.d("tag", "saveall");
            } catch (DbException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;
    }



	/**
	 * Generic cut-off for any class with an updateTime column and the agency column.
	 */
	public BaseData findSynMaxUpdateTimeData(Class<?> calss) {
		// This new BaseData is returned only if the query throws; a query with no match replaces
		// it with null.
		BaseData data = new BaseData();
		try {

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

			// Null when the agency has no pulse download rows or the query fails.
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
			// Deletes exactly the given pulse upload rows; errors are printed only.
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
			// Deletes PulseDataDownload rows whose pulse_id is -1.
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
			// Same save-then-copy pattern for temperature: the upload row is built from the newest
			// download row by _id.
			db.save(new TemperatureDataDownload(uploadData));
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
		// Both temperature tables are cleared by the same local _id; a failure after the first
		// delete returns 0 with that delete kept.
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
		// Starts at 1 and drops to 0 only in the catch.
		int count = 1;
		try {
			// Five download columns change, then the upload row is matched and updated through the
			// copied mId or inserted.
			db.update(data, "temperature", "inspect_dt", "inspect_user_id",
					"inspect_user_name", "reserved");
			// With a server id, the upload row is matched on the id column.
			if (data.getId() != -1) {
				TemperatureDataUpload upLoadData = db
						.findFirst(Selector.from(TemperatureDataUpload.class)
								.where("id", "=", data.getId()));
				TemperatureDataUpload upLoadNewData = new TemperatureDataUpload(
						data);
				if (upLoadData != null) {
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
				// Local-only rows are paired through _id.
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
		// 1-based paging, e.g. pageNo 1 gives offset 0 and pageNo 4 with pageSize 10 gives 30.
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
		// Same 1-based offset; rows are upload temperature records of every resident, newest
		// first.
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
		// Stays 0 if the cut-off query throws, in which case only records with a createTime above
		// 0 are taken as new.
		long maxUpdateTime = 0;
		List<TemperatureDataDownload> tempList = new ArrayList<TemperatureDataDownload>();
		try {
			// Same agency cut-off as findTemperatureMaxUpdateTimeData, written inline.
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
				// With no stored row the cut-off becomes -1000 * 60 * 60 * 8 = -28,800,000 ms, the
				// value used by the bed and nursing-record methods too, so any record with a
				// createTime above it, including 0, is new.
				temperatureDataDownload.setUpdateTime(-1000L * 60 * 60 * 8);
			}
			maxUpdateTime = temperatureDataDownload.getUpdateTime();

		} catch (DbException e1) {
			e1.printStackTrace();
		}
		if (temperateDatas != null) {
			for (int i = 0; i < temperateDatas.size(); i++) {
				// Later than the cut-off: queued for saveAll without a lookup.
				if (maxUpdateTime < temperateDatas.get(i).getCreateTime()) {

					tempList.add(temperateDatas.get(i));
				} else if (maxUpdateTime > temperateDatas.get(i)
						.getCreateTime()) {
					try {
						// Older records are matched by server id alone; a found row is updated in
						// place with the stored _id, a missing one is queued for insert.
						TemperatureDataDownload temp = db
								.findFirst(Selector
										.from(TemperatureDataDownload.class)
										.where("id",
												"=",
												temperateDatas.get(i).getId()));
						if (temp == null) {
							tempList.add(temperateDatas.get(i));
						} else {
							// The incoming record takes the stored _id so update targets that row.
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
						// A failure in either branch or in saveAll returns 0.
						return 0;
					}

				} else {
					// Equal-time branch, handled the same way as the older-record branch.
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
						return 0;
					}
				}
			}
		}

		// New records are inserted in one batch; a failure returns 0 after any in-place updates
		// already made.
		if (tempList.size() != 0) {
			try {
				db.saveAll(tempList);
			} catch (DbException e) {
				e.printStackTrace();
				return 0;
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

			// Null when the agency has no temperature rows; saveDownloadTemperatureData repeats
			// this query inline.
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
			// Deletes exactly the given temperature upload rows; errors are printed only.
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
			// Deletes TemperatureDataDownload rows whose id is -1.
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
		OldPeople OLD = null;
		try {
			// Newest resident of the current agency by update_time.
			OLD = db.findFirst(Selector
					.from(OldPeople.class)
					.where(ConstantUtils.ANGENCY_ID,
							"=",
							SpUtils.getNameValue(mContext,
									ConstantUtils.ANGENCY_ID))
					.orderBy("update_time", true));
			// With no resident yet a new OldPeople with update_time 0 is returned, so callers get
			// a non-null value unless the query throws.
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

		// Cut-off from findOld; 0 when the agency has no residents, so every resident with a
		// positive create_dt is then inserted.
		OldPeople old = findOld();
		List<OldPeople> olds = new ArrayList<OldPeople>();
		// Both log lines call toString, so oldPeoples and old must be non-null.
		LogUtil.i("tag", "old:" + old.toString());
		LogUtil.i("tag", "oldpeoples:" + oldPeoples.toString());
		for (int i = 0; i < oldPeoples.size(); i++) {

			OldPeople oldPeople_bz = oldPeoples.get(i);

			// getPinyinData fills the sort letter and pinyin fields and returns the same object,
			// so oldPeople_bz and oldPeoples.get(i) are one instance.
			oldPeople_bz = getPinyinData(oldPeople_bz);
			// Created before the cut-off with a positive create_dt, e.g. cut-off 5000 and
			// create_dt 3000: the resident is looked up by server id and updated or queued for
			// insert.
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

						// The update list has no sortLetters, nameallpin or nameindexpin, so an
						// updated row keeps its stored pinyin fields while an inserted row gets
						// the ones just computed.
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
					// A failure in this branch returns 0 without a trace and skips the batch
					// insert.
					return 0;
				}

				continue;
			}

			// Created after the cut-off: queued without a lookup, e.g. cut-off 0 on an empty table
			// and create_dt 100.
			if (old.getUpdate_time() < oldPeople_bz.getCreate_dt()) {

				olds.add(oldPeople_bz);

				continue;
			}

			// Remaining cases, create_dt equal to the cut-off or not positive, e.g. create_dt 0
			// with cut-off 5000: looked up by id and updated or queued. A failure here is printed
			// and the loop goes on to the next resident.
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
			// All queued residents are inserted in one batch; 1 means this batch succeeded.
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
		if (oldPeople == null || oldPeople.getElderly_name() == null
				|| oldPeople.getElderly_name().toCharArray() == null) {
			return oldPeople;
		}
		// A non-null but empty name makes c[0] below throw, and that exception is not caught here.
		char[] c = oldPeople.getElderly_name().toCharArray();
		// Sort letter from the first character: the initial of its first pinyin reading, e.g. 赵
		// gives zhao4 and so Z. A character pinyin4j cannot convert, such as a Latin letter,
		// yields null and so "#".
		String[] pinyin_1 = PinyinHelper.toHanyuPinyinStringArray(c[0]);
		String sortString = "";
		if (pinyin_1 == null) {
			sortString = "#";
		} else {
			sortString = pinyin_1[0].substring(0, 1).toUpperCase();

		}
		// Only a single letter A to Z is kept; anything else becomes "#".
		if (sortString.matches("[A-Z]")) {
			oldPeople.setSortLetters(sortString.toUpperCase());
		} else {
			oldPeople.setSortLetters("#");
		}

		try {
			// The full pinyin starts with a space, e.g. 赵哈 gives " zhaoha" and initials "zh".
			String pinyinstr = " ";
			String pinyin_index = "";
			for (int i = 0; i < c.length; i++) {
				// Only the first reading of each character is used, even for characters with
				// several readings.
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c[i]);
				// Drops the last character, the tone digit pinyin4j appends by default, e.g. zhao4
				// becomes zhao.
				String subs = pinyin[0].substring(0, pinyin[0].length() - 1);
				pinyinstr += subs;
				pinyin_index += subs.substring(0, 1);

			}
			// Reached only when every character converted; a character with no pinyin makes the
			// loop throw, the empty catch swallows it, and both pinyin fields keep their previous
			// values.
			oldPeople.setNameallpin(pinyinstr);
			oldPeople.setNameindexpin(pinyin_index);
		} catch (Exception e) {
		}
		return oldPeople;
	}

	/**
	 * All residents of every agency; an empty list, not null, when the query throws.
	 */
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

	/**
	 * All resident upload rows; an empty list when the query throws.
	 */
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
			// Deletes exactly the given resident upload rows; errors are printed only.
			db.deleteAll(oldPeoples);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads all residents, posts them to the handler under WHAT and returns them; on failure
	 * nothing is posted and an empty list is returned.
	 */
	public List<OldPeople> getAllOldpeopleAttention(Handler handler,
			final int WHAT) {
		List<OldPeople> oldPeopleAttentions = new ArrayList<OldPeople>();
		try {
			oldPeopleAttentions = db.findAll(OldPeople.class);
			Message message = handler.obtainMessage();

			message.what = WHAT;
			message.obj = oldPeopleAttentions;
			handler.sendMessage(message);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return oldPeopleAttentions;
	}

	/**
	 * Searches the cached list from OldPeopleUtils rather than the database, keeping residents
	 * whose name, full pinyin or initials contain the text, e.g. "zh" matches a resident whose
	 * initials are "zh".
	 */
	public List<OldPeopleAttention> getOldPeopleByName(String oldname) {
		List<OldPeopleAttention> oldPeoples = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldAttention_sort = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldPeopleAttention_list = OldPeopleUtils
				.getInstance().getOldPeopleList_all();
		for (OldPeopleAttention sortModel : oldPeopleAttention_list) {
			String name = sortModel.getElderly_name();
			try {
				// A null pinyin field throws NullPointerException here; the catch retries the
				// match only when both pinyin fields are non-null, so such a resident is otherwise
				// skipped.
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
		// Copies the matches into the returned list in the same order.
		for (int i = 0; i < oldAttention_sort.size(); i++) {
			oldPeoples.add(oldAttention_sort.get(i));
		}
		return oldPeoples;
	}

	/**
	 * Filters the cached list by bed-number substring and agency, e.g. bed_no "3" matches "301"
	 * and "13"; agency_id is compared as a string with "" + the resident's agency id, so "12"
	 * matches 12.
	 */
	public List<OldPeopleAttention> getOldPeopleByBedNo(String agency_id,
			String bed_no) {
		List<OldPeopleAttention> oldPeoples = new ArrayList<OldPeopleAttention>();
		List<OldPeopleAttention> oldPeopleAttention_list = OldPeopleUtils
				.getInstance().getOldPeopleList_all();
		// A null cached list gives an empty result.
		if (oldPeopleAttention_list != null) {
			for (int i = 0; i < oldPeopleAttention_list.size(); i++) {
				if (oldPeopleAttention_list.get(i) != null) {
					LogUtil.i("tag", oldPeopleAttention_list.get(i).toString());
					LogUtil.i("tag", oldPeopleAttention_list.get(i).getBed_no());
					LogUtil.i("tag", oldPeopleAttention_list.get(i)
							.getElderly_name());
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

			// Substring match on the document number; a resident with a null document number makes
			// this line throw NullPointerException out of the method.
			if (oldPeople.getDocument_number().contains(document_number)) {
				oldPeoples.add(oldPeople);
			}

		}

		return oldPeoples;

	}

	public OldPeople getOldPeopleToDownLoad() {
		OldPeople old = null;
		try {
			// Newest resident of the agency by update_time, or null when there is none.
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
		// Never returns null: a failure or a null result becomes an empty list.
		if (oldpeoples == null) {

			oldpeoples = new ArrayList<OldPeople>();
		}
		return oldpeoples;
	}

	public List<OldPeopleAttention> getAllOldpeople_sort(Handler handler,
			final int WHAT, final int TYPE) {
		List<OldPeopleAttention> oldpeoples_sort = null;
		try {
			// OldPeopleAttention rows with check_in_status 0, unordered.
			oldpeoples_sort = db.findAll(Selector.from(
					OldPeopleAttention.class).where("check_in_status", "=", 0));

		} catch (DbException e) {
			e.printStackTrace();

		}

		// The message is sent even when the query failed, with a null obj.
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
			// Rows with attention 1 and check_in_status "0".
			oldpeoples_attention = db.findAll(Selector
					.from(OldPeopleAttention.class)
					.where("attention", "=", 1).and("check_in_status", "=", "0"));

			// A null result posts a MyEvent on the default EventBus and returns an empty list
			// without messaging the handler.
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






    /**
     * 更改老人监护等级
     */
    public int updateOldPeopleBylevel(OldPeople oldpeople) {
        int flag = 0;
        try {
            // Only monitor_level is written to the resident row.
            db.update(oldpeople, "monitor_level");


            // The upload row is matched by local _id; a found row gets the mId copied and only
            // monitor_level updated, otherwise a full copy is inserted.
            OldPeopleUpload oldUpload = db.findFirst(Selector
                    .from(OldPeopleUpload.class).where("_id", "=", oldpeople.get_id
                            ()));
            OldPeopleUpload up = new OldPeopleUpload(oldpeople);

            if (oldUpload != null) {
                up.setmId(oldUpload.getmId());
                db.update(up, "monitor_level");
            } else {
                db.save(up);
            }
            // Set only after the resident and upload writes both succeeded.
            flag = 1;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 保存一个床位
     */
    public boolean saveBed(BedInfo bedinfo) {
        // true only when the single save succeeded.
        boolean flag = false;
        try {
            db.save(bedinfo);
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Merges server beds with the same create/update cut-off rule as the measurement merges, keyed
     * by bed_id.
     */
    public int saveBedInfo(List<BedInfo> bedInfos) {
        int flag = 0;
        // getBedinfoMaxUpdatetime returns an object even for an empty table, so bed is null only
        // when its query threw; then the whole list is saved without checks.
        BedInfo bed = getBedinfoMaxUpdatetime();
        if(bed==null){
            try {
                db.saveAll(bedInfos);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            List<BedInfo> bedInfo_save_list = new ArrayList<BedInfo>();
            if (bedInfos != null && bedInfos.size() > 0) {
                for (int i = 0; i < bedInfos.size(); i++) {
                    try {
                        // Older than the cut-off with a positive create_time: saved or updated at
                        // once rather than queued.
                        if (bed.getUpdate_time() > bedInfos.get(i).getCreate_time() && bedInfos.get(i).getCreate_time() > 0) {
                            BedInfo apply_down = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", bedInfos.get(i).getBed_id()));
                            if (apply_down == null) {
                                db.save(bedInfos.get(i));
                            } else {
                                bedInfos.get(i).set_id(apply_down.get_id());
                                db.update(bedInfos.get(i), "floor_no", "room_no",
                                        "bed_no", "update_time", "create_time", "level_name");
                            }
                        } else if (bed.getUpdate_time() < bedInfos.get(i).getCreate_time()) {
                            // Later than the cut-off: queued for one saveAll, e.g. cut-off
                            // -28800000 on an empty table and any create_time of 0 or more.
                            bedInfo_save_list.add(bedInfos.get(i));

                        } else {
                            // create_time equal to the cut-off, or not positive yet not above it:
                            // matched by bed_id and saved or updated at once.
                            BedInfo apply_down = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", bedInfos.get(i).getBed_id()));
                            if (apply_down == null) {
                                db.save(bedInfos.get(i));
                            } else {
                                bedInfos.get(i).set_id(apply_down.get_id());
                                db.update(bedInfos.get(i), "floor_no", "room_no",
                                        "bed_no", "update_time", "create_time", "level_name");


                            }

                        }
                    } catch (DbException e) {
                        e.printStackTrace();

                        return 0;
                    }
                }
            }

            try {
                // Runs even when bedInfos was null or empty, saving an empty list, and flag 1 then
                // reports success.
                db.saveAll(bedInfo_save_list);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


        return flag;
    }

    public BedInfo getBedinfoMaxUpdatetime() {
        BedInfo b = null;
        try {
            // Newest bed of the agency by update_time.
            b = db.findFirst(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                    SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("update_time", true).offset(0).limit(1));
            // With no bed, returns a new BedInfo with update_time -28800000, the value commented
            // in findDailyNursingRecordWithMaxUpdateTime.
            if (b == null) {
                b = new BedInfo();
                b.setUpdate_time(-28800000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return b;
    }

    public BedInfo getBedInfoBybedId(BedInfo b) {
        BedInfo bedinfo = null;
        try {
            // Looks up by bed_id; b must be non-null.
            bedinfo = db.findFirst(Selector.from(BedInfo.class).where("bed_id",
                    "=", b.getBed_id()));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return bedinfo;

    }

    public void updateBedInfo(BedInfo bedinfo) {
        try {
            // Writes only floor_no, room_no and bed_no of the row matched by the object's key.
            db.update(bedinfo, "floor_no", "room_no", "bed_no");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 床位选择页面
     *
     * @param level     1:楼层 2楼层下的楼层区域 3楼层区域下的房间号
     * @param floor_no  级别楼层的楼层号
     * @param floor_son 级别楼层区域的楼层号
     */
    public List<BedInfo> getBedInByFloorNo(int level, String floor_no,
                                           String floor_son) {
        List<BedInfo> allbedinfos = null; // 选择的床位所有信息

        try {
            // Level 1 lists all beds of the agency by floor_no ascending, level 2 those on
            // floor_no ordered by floor_layer, level 3 those on floor_no and floor_layer floor_son
            // ordered by room_no. Any other level leaves the list null.
            if (level == 1) {// 选出所有的floorno
                allbedinfos = db.findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                        SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).orderBy("floor_no",
                        false));
            } else if (level == 2) {
                allbedinfos = db.findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                        SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("floor_no", "=",
                        floor_no).orderBy("floor_layer", false));

            } else if (level == 3) {
                allbedinfos = db
                        .findAll(Selector.from(BedInfo.class).where(ConstantUtils.ANGENCY_ID, "=",
                                SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                                .and("floor_no", "=", floor_no).and("floor_layer", "=",
                                        floor_son).orderBy("room_no", false));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never returns null: a failure or an unknown level gives an empty list.
        if (allbedinfos == null) {
            allbedinfos = new ArrayList<BedInfo>();
        }
        return allbedinfos;
    }


    public int saveBedAndOldpeopleMap(List<BedOldPeopleMap> bedOldPeopleMaps) {
        int flag = 0;
        // Newest map row by update_time across all agencies; null when the table is empty, which
        // saves the whole list without checks.
        BedOldPeopleMap bedmap= getBedOldpeopleMaxUpdatetime();
        if(bedmap!=null){

            List<BedOldPeopleMap> bedOldPeopleMap_save_list=new ArrayList<>();
            for (int i = 0; i < bedOldPeopleMaps.size(); i++) {
                try {
                    // Older than the cut-off with a positive create_time: matched by bed_id; a
                    // missing row is queued, a found row is updated at once.
                    if (bedmap.getUpdate_time() > bedOldPeopleMaps.get(i).getCreate_time() && bedOldPeopleMaps.get(i).getCreate_time() > 0) {
                        BedOldPeopleMap bedmap_down = db.findFirst(Selector.from(BedOldPeopleMap.class).where("bed_id", "=", bedOldPeopleMaps.get(i).getBed_id()));
                        if (bedmap_down == null) {
                            bedOldPeopleMap_save_list.add(bedOldPeopleMaps.get(i));
                        } else {
                            bedOldPeopleMaps.get(i).set_id(bedmap_down.get_id());
                            db.update(bedOldPeopleMaps.get(i), "old_people",
                                    "update_time", "bed_id");
                        }
                    } else if (bedmap.getUpdate_time() < bedOldPeopleMaps.get(i).getCreate_time()) {
                        bedOldPeopleMap_save_list.add(bedOldPeopleMaps.get(i));

                    } else {
                        // Equal or non-positive create_time: matched by server id instead of
                        // bed_id, and a missing row is saved immediately rather than queued.
                        BedOldPeopleMap bedmap_apply = db.findFirst(Selector.from(BedOldPeopleMap.class).where("id", "=", bedOldPeopleMaps.get(i).getId()));
                        if (bedmap_apply == null) {
                            db.save(bedOldPeopleMaps.get(i));
                        } else {
                            bedOldPeopleMaps.get(i).set_id(bedmap_apply.get_id());
                            db.update(bedOldPeopleMaps.get(i), "old_people",
                                    "update_time", "bed_id");
                        }

                    }
                } catch (DbException e) {
                    e.printStackTrace();

                    return 0;
                }
            }
            if (bedOldPeopleMap_save_list.size() != 0) {
                try {
                    db.saveAll(bedOldPeopleMap_save_list);
                } catch (DbException e) {
                    e.printStackTrace();

                    return 0;
                }
            }
            flag=1;

        }else {
            // This branch passes the list as is; the other branch calls size(), so there
            // bedOldPeopleMaps must be non-null.
            try {
                db.saveAll(bedOldPeopleMaps);
                flag = 1;
            } catch (DbException e) {
                e.printStackTrace();
            }

        }

        return flag;
    }

    public BedOldPeopleMap getBedOldpeopleMaxUpdatetime() {
        BedOldPeopleMap bed=null;
        try {
            // No agency filter, unlike getBedinfoMaxUpdatetime.
            bed  = db.findFirst(Selector.from(BedOldPeopleMap.class).orderBy("update_time",true).offset(0).limit(1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bed;
    }

    public BedInfo getBedInfoByOldid(long id) {
        BedInfo bo = null;
        try {
            // The id is compared with the bed_id column.
            bo = db.findFirst(Selector.from(BedInfo.class).where("bed_id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bo;
    }


    public <T> T getMaxUpdatetime(T t){
        BaseDataInterFace t_b= (BaseDataInterFace) t;
        T b = null;
        try {
            // Highest value of the class's update column with no agency filter; t must implement
            // BaseDataInterFace, since the cast above sits outside the try.
            b = db.findFirst(Selector.from(t.getClass()).orderBy(t_b.getBaseUpdateTimeStr(),true).offset(0).limit(1));

        } catch (DbException e) {
            e.printStackTrace();

        }
        return b;
    }

    public List<OldPeopleFamily> getOldPeopleFamilieslistByOldId(long old_id) {
        List<OldPeopleFamily> ofs = new ArrayList<>();
        try {
            // Family members of one resident in the current agency; the initial empty list is
            // returned only if the query throws.
            ofs = db.findAll(Selector.from(OldPeopleFamily.class).where(ConstantUtils.ANGENCY_ID, "=",
                    SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and
                    ("old_people_id", "=", old_id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return ofs;

    }

    public <T> List<T> getUploadDatas(T t, int page, int page_size) {
        // 1-based offset, e.g. page 2 with page_size 50 starts at row 50.
        int offset = (page - 1) * page_size;
        List<T> dataUploads = null;


        try {
            // Unordered page of whichever table t's runtime class maps to.
            dataUploads = db.findAll(Selector.from(t.getClass()).limit(page_size).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dataUploads;
    }

    public <D> List<D> getDownloadData(D d, OldPeople or, int page, int pagesize, int type) {

        List<D> dataDownloads =null;

        int offset = (page - 1) * pagesize;
        try {
            // Generic download page: resident by or.getId(), a type column, newer than the stored
            // newest time, newest first; d's class must have these columns.
            dataDownloads = db.findAll(Selector.from(d.getClass()).where("old_people_id", "=",
                    or.getId()).and("type", "=", type).and("inspect_dt", ">", SpUtils.getInstance(mContext).getNewestTime())
                    .orderBy("inspect_dt", true).limit(pagesize).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return dataDownloads;
    }
    public <D,U> int saveData(D d,U u){
        int flag =0;
        try{
            // d is saved before u; if u fails, d stays saved and 0 is returned.
            db.save(d);
            db.save(u);
            flag = 1;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }

    public <T> int saveDatas(List<T> datalist, T t) {
        List<T> allList1 = new ArrayList<>();
        List<T> allList2 = new ArrayList<>();
        int flag = 0;

        // Cut-off row from getMaxUpdatetime, across all agencies.
        T data = getMaxUpdatetime(t);

        // Empty table: the whole list is saved with no per-record checks.
        if(data==null){
            try {
                db.saveAll(datalist);

                flag = 1;
            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.i("TAG",  "db.saveAll(datalist);");
                return 0;
            }
        }else{
            allList1.clear();
            // Both t's class and the list elements must implement BaseDataInterFace; the list cast
            // is unchecked, so a wrong element type fails at the get(i) calls inside the try and
            // returns 0.
            BaseDataInterFace td= (BaseDataInterFace) data;
            List<BaseDataInterFace> datalist_b= (List<BaseDataInterFace>) datalist;
            if (datalist != null) {
                for (int i = 0; i < datalist_b.size(); i++) {
                    try {
                        // Created at or before the cut-off with createTime 0 or more: matched on
                        // the class's id column; a missing row is queued for insert, a found one
                        // takes the stored base id and is queued for updateAll.
                        if (td.getBaseUpdateTime() >= datalist_b.get(i).getBaseCreaTime() && datalist_b.get(i).getBaseCreaTime() >= 0) {
                            BaseDataInterFace apply_down = (BaseDataInterFace) db.findFirst(Selector.from(t.getClass()).where(td.getBaseIDStr(), "=", datalist_b.get(i).getBaseId()));
                            if (apply_down == null) {
                                allList1.add(datalist.get(i));
                            } else {

                                datalist_b.get(i).setBase_id(apply_down.getBase_id());
                                allList2.add(datalist.get(i));

                            }
                        } else if (td.getBaseUpdateTime() < datalist_b.get(i).getBaseCreaTime()) {
                            // Created after the cut-off: queued for insert. A record with a
                            // negative createTime meets neither test and is skipped, e.g. -5 with
                            // cut-off 1000.
                            allList1.add(datalist.get(i));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtil.i("TAG",  "db.saveAll(datalist); --- for");
                        return 0;
                    }
                }
                if(allList1.size()!=0){
                    try {
                        db.saveAll(allList1);
                    } catch (DbException e) {
                        e.printStackTrace();

                        return 0;
                    }
                }
                if(allList2.size()!=0){
                    try {
                        // Inserts run before updates; a failure in either returns 0, leaving
                        // earlier writes in place.
                        db.updateAll(allList2);
                    } catch (DbException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }

            // Also reached when datalist is null, reporting success.
            flag = 1;
        }

        return flag;
    }





    /**
     * 删除没有id的下载表
     */
    public <T> void deleteDataNOID(T t) {
        List dataDownloads=null;
        try {
            // Deletes rows whose id column, named by BaseDataInterFace, is -1.
            dataDownloads = db.findAll(Selector.from(t.getClass()).where(((BaseDataInterFace)t).getBaseIDStr(), "=", -1));
            db.deleteAll(dataDownloads);
            LogUtil.i("tag", "删除下载表无id成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("tag", "删除下载表无id失败");
        }
    }


    /**
     * 删除上传表
     */
    public <T> int deleteUploadData(List<T> t) {
        int flag = 0;
        try{
            // Deletes exactly the given rows; 1 on success.
            db.deleteAll(t);
            flag = 1;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除下载表
     */
    public <T> boolean deleteDownloadData(T t) {
        boolean flag =false;
        try{
            // Deletes every row of t's table, not only the row t.
            db.deleteAll(t.getClass());
            flag = true;
        }catch(DbException e){
            e.printStackTrace();
        }
        return flag;
    }
    public void saveAllHelpInfo(List<HelpInfo> infos) {
        try {
            List<HelpInfo> helpInfos = db.findAll(HelpInfo.class);
            // Saves only when findAll returns null; any non-null result, even an empty list,
            // leaves the table as it is.
            if (helpInfos == null) {
                db.saveAll(infos);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same query as getHelpInfos; the initial empty list is returned only if the query throws.
     */
    public List<HelpInfo> findHelpInfo() {
        List<HelpInfo> helpinfos = new ArrayList<>();
        try {
            helpinfos = db.findAll(Selector.from(HelpInfo.class));
        } catch (DbException e) {

            e.printStackTrace();
        }
        return helpinfos;
    }


    public List<HelpInfo> getHelpInfos() {
        List<HelpInfo> helpinfos = new ArrayList<HelpInfo>();
        try {
            helpinfos = db.findAll(Selector.from(HelpInfo.class));
        } catch (DbException e) {

            e.printStackTrace();
        }
        return helpinfos;
    }

    /**
     * 保存所有的帮助信息
     */

    public void saveHelpInfos(List<HelpInfo> helpinfos) {
        try {
            // Replaces the whole table; a failed save after the delete leaves it empty.
            db.deleteAll(HelpInfo.class);
            db.saveAll(helpinfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    public List<OldPeople> getOldpeopleListByLevel(Handler handler,int what,int msgthis) {
        List<OldPeople> oldPeoples_level = new ArrayList<>();
        try {

            // Residents of the agency with monitor_level above 0 and check_in_status 0, lowest
            // level first; the list is posted to the handler with arg1 msgthis.
            oldPeoples_level = db.findAll(Selector.from(OldPeople.class).where(
                    ConstantUtils.ANGENCY_ID,
                    "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .and("monitor_level", ">", "0").and("check_in_status", "=", 0)
                    .orderBy("monitor_level", false));
            LogUtil.i("tag", "oldPeoples_level:"+oldPeoples_level.size());
            Message  sendmsg = handler.obtainMessage();
            sendmsg.what = what;
            sendmsg.arg1 = msgthis;
            sendmsg.obj = oldPeoples_level;
            handler.sendMessage(sendmsg);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return oldPeoples_level;
    }

    /**
     * Maps each cursor row to an OldPeople by column name and closes the cursor when done. The
     * cursor must contain every column read here, including attention, sortLetters, nameallpin and
     * nameindexpin.
     */
    public  static List<OldPeople> CursorToList(Cursor cursor) {
        List<OldPeople> oldPeoples = new ArrayList<>();
        // Iterates from the cursor's current position, so a fresh cursor yields every row.
        while (cursor.moveToNext()) {
            OldPeople oldPeople = new OldPeople();

            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            long agency_id = cursor.getLong(cursor.getColumnIndex
                    ("agency_id"));
            String elderly_name = cursor.getString(cursor
                    .getColumnIndex("elderly_name"));
            int gender = cursor.getInt(cursor.getColumnIndex("gender"));

            oldPeople.set_id(_id);
            oldPeople.setId(id);
            oldPeople.setAgency_id(agency_id);
            oldPeople.setElderly_name(elderly_name);
            oldPeople.setGender(gender);


            int age = cursor.getInt(cursor.getColumnIndex("age"));
            int nation = cursor.getInt(cursor.getColumnIndex("nation"));
            String document_number = cursor.getString(cursor.getColumnIndex("document_number"));
            String account = cursor.getString(cursor.getColumnIndex("account"));
            int family_number = cursor.getInt(cursor.getColumnIndex("family_number"));


            oldPeople.setAge(age);
            oldPeople.setNation(nation);
            oldPeople.setDocument_number(document_number);
            oldPeople.setAccount(account);
            oldPeople.setFamily_number(family_number);


            int social_security = cursor.getInt(cursor.getColumnIndex("social_security"));
            String hobbies = cursor.getString(cursor.getColumnIndex("hobbies"));
            int marital_status = cursor.getInt(cursor.getColumnIndex("marital_status"));
            int political_affiliation = cursor.getInt(cursor.getColumnIndex("political_affiliation"));
            int education = cursor.getInt(cursor.getColumnIndex("education"));

            oldPeople.setSocial_security(social_security);
            oldPeople.setHobbies(hobbies);
            oldPeople.setMarital_status(marital_status);
            oldPeople.setPolitical_affiliation(political_affiliation);
            oldPeople.setEducation(education);

            String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            String religion = cursor.getString(cursor.getColumnIndex("religion"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            int person_type = cursor.getInt(cursor.getColumnIndex("person_type"));
            long create_dt = cursor.getLong(cursor.getColumnIndex("create_dt"));


            oldPeople.setMobile(mobile);
            oldPeople.setReligion(religion);
            oldPeople.setAddress(address);
            oldPeople.setPerson_type(person_type);
            oldPeople.setCreate_dt(create_dt);

            long update_time = cursor.getLong(cursor.getColumnIndex("update_time"));
            long bed_id = cursor.getLong(cursor.getColumnIndex("bed_id"));
            String bed_no = cursor.getString(cursor.getColumnIndex("bed_no"));
            int monitor_level = cursor.getInt(cursor.getColumnIndex("monitor_level"));
            int attention = cursor.getInt(cursor.getColumnIndex("attention"));


            oldPeople.setUpdate_time(update_time);
            oldPeople.setBed_id(bed_id);
            oldPeople.setBed_no(bed_no);
            oldPeople.setMonitor_level(monitor_level);
            oldPeople.setAttention(attention);


            String sortLetters = cursor.getString(cursor.getColumnIndex("sortLetters"));
            int nursing_level_id = cursor.getInt(cursor.getColumnIndex("nursing_level_id"));
            int check_in_status = cursor.getInt(cursor.getColumnIndex("check_in_status"));
            String nameallpin = cursor.getString(cursor.getColumnIndex("nameallpin"));
            String nameindexpin = cursor.getString(cursor.getColumnIndex("nameindexpin"));

            oldPeople.setSortLetters(sortLetters);
            oldPeople.setNursing_level_id(nursing_level_id);
            oldPeople.setCheck_in_status(check_in_status);
            oldPeople.setNameallpin(nameallpin);
            oldPeople.setNameindexpin(nameindexpin);

            long check_in_dt = cursor.getLong(cursor.getColumnIndex("check_in_dt"));
            long check_out_dt = cursor.getLong(cursor.getColumnIndex("check_out_dt"));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            String mailbox = cursor.getString(cursor.getColumnIndex("mailbox"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));

            oldPeople.setCheck_in_dt(check_in_dt);
            oldPeople.setCheck_out_dt(check_out_dt);
            oldPeople.setIcon(icon);
            oldPeople.setMailbox(mailbox);
            oldPeople.setPhone(phone);

            long birthday_dt = cursor.getLong(cursor.getColumnIndex("birthday_dt"));
            int birthday_type = cursor.getInt(cursor.getColumnIndex("birthday_type"));
            int document_type = cursor.getInt(cursor.getColumnIndex("document_type"));
            String account_address = cursor.getString(cursor.getColumnIndex("account_address"));

            oldPeople.setBirthday_dt(birthday_dt);
            oldPeople.setBirthday_type(birthday_type);
            oldPeople.setDocument_type(document_type);
            oldPeople.setAccount_address(account_address);
            oldPeoples.add(oldPeople);
        }
        // Closed here, so callers must not read the cursor afterwards.
        if (cursor != null) {
            cursor.close();
        }
        return oldPeoples;
    }

	/*
	 * 老人增删改查
	 */
	
	//获取分页数据
	/**
	 * 获取分页数据
	 * @param page
	 * @param list
	 * @param sort
	 * @param handler
	 * @param what
	 * @param arg1
	 * @return
	 */
	public List<OldPeople> getOldpeopleListByPage(int page,List<String> list,int sort,Handler handler,int what,int arg1)
	{
		// Builds one page of checked-in residents of the current agency joined to their beds,
		// posts it to the handler with what and arg1, and returns it.
		List<OldPeople> info = new ArrayList<OldPeople>();
		LogUtil.i("tag+sorttype", sort+"");
		try {
			// Row offset for SQL LIMIT offset,count, e.g. page 3 with a page size of 20 gives
			// limit 40,20.
			int pagetopage=(page-1)*ConstantUtils.PAGESIZE;
			// Sorts 1 and 4 order by room, 2 and 3 by name; 3 and 4 also filter by the floor
			// selection in list.
			if(sort==1){//按床位排序列表
				StringBuffer sql_str = new StringBuffer();
				sql_str.append("SELECT ").append(ConstantUtils.getSql()).append(" FROM OldPeople o LEFT JOIN BedInfo b ON o.bed_id = b.bed_id ");
				// The agency id is appended into the SQL text, while the floor filters below go in
				// as ? parameters through SqlInfo.
				sql_str.append("WHERE o.agency_id =").append(SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).append(" and o.check_in_status =0 ");
				// In SQLite "o.monitor_level = 0" is 0 for residents with a level and 1 for those
				// without, so residents with a level come first in ascending order, e.g. levels 0,
				// 2, 1 give 1, 2, 0.
				sql_str.append("ORDER BY o.monitor_level = 0,o.monitor_level ASC , b.room_no ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
				//Sql语句
				Cursor cursor = db.execQuery(sql_str.toString());
				info = CursorToList(cursor);
			}
			else if(sort==2){//按姓名排序列表
				StringBuffer sql_str = new StringBuffer();
				sql_str.append("SELECT ").append(ConstantUtils.getSql()).append(" FROM oldpeople o LEFT JOIN BedInfo b ON o.bed_id = b.bed_id ");
				sql_str.append("WHERE o.agency_id =").append(SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).append(" and o.check_in_status =0 ");
				sql_str.append("ORDER BY o.monitor_level = 0,o.monitor_level ASC , o.elderly_name ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
				//Sql语句
				Cursor cursor = db.execQuery(sql_str.toString());
				info = CursorToList(cursor);
			}
			else if(sort==3){//楼层方式排序列表
				StringBuffer sql_str = new StringBuffer();
				sql_str.append("SELECT ").append(ConstantUtils.getSql()).append(" FROM oldpeople o LEFT JOIN BedInfo b ON o.bed_id = b.bed_id ");
				sql_str.append("WHERE o.agency_id =").append(SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).append(" and o.check_in_status =0 ");
				// list holds floor, layer and room with "-1" for no selection; only the three
				// prefix patterns are handled, so all "-1" or a room without a layer leaves info
				// empty. list needs at least three elements.
				if(!list.get(0).equals("-1")&&list.get(1).equals("-1")&&list.get(2).equals("-1")){
					sql_str.append("and b.floor_no=? ORDER BY o.monitor_level = 0,o.monitor_level ASC , o.elderly_name ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0)));
					info = CursorToList(cursor);
				}else if(!list.get(0).equals("-1")&&!list.get(1).equals("-1")&&list.get(2).equals("-1")){
					sql_str.append("and b.floor_no=? and b.floor_layer=? ORDER BY o.monitor_level = 0,o.monitor_level ASC , o.elderly_name ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0), list.get(1)));
					info = CursorToList(cursor);
				}else if(!list.get(0).equals("-1")&&!list.get(1).equals("-1")&&!list.get(2).equals("-1")){
					sql_str.append("and b.floor_no=? and b.floor_layer=? and b.room_no=? ORDER BY o.monitor_level = 0,o.monitor_level ASC , o.elderly_name ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0), list.get(1), list.get(2)));
					info = CursorToList(cursor);
				}
			}
			else if(sort==4){//楼层方式排序列表
				StringBuffer sql_str = new StringBuffer();
				sql_str.append("SELECT ").append(ConstantUtils.getSql()).append(" FROM oldpeople o LEFT JOIN BedInfo b ON o.bed_id = b.bed_id ");
				sql_str.append("WHERE o.agency_id =").append(SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).append(" and o.check_in_status =0 ");
				// Same three patterns as sort 3, ordered by room instead of name.
				if(!list.get(0).equals("-1")&&list.get(1).equals("-1")&&list.get(2).equals("-1")){
					sql_str.append("and b.floor_no = ? ORDER BY o.monitor_level = 0,o.monitor_level ASC , b.room_no ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0)));
					info = CursorToList(cursor);
				}else if(!list.get(0).equals("-1")&&!list.get(1).equals("-1")&&list.get(2).equals("-1")){
					sql_str.append("and b.floor_no = ? and b.floor_layer = ? ORDER BY o.monitor_level = 0,o.monitor_level ASC , b.room_no ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0), list.get(1)));
					info = CursorToList(cursor);
				}else if(!list.get(0).equals("-1")&&!list.get(1).equals("-1")&&!list.get(2).equals("-1")){
					sql_str.append("and b.floor_no = ? and b.floor_layer = ? and b.room_no = ? ORDER BY o.monitor_level = 0,o.monitor_level ASC , b.room_no ASC").append(" limit ").append(pagetopage).append(",").append(ConstantUtils.PAGESIZE);
					//Sql语句
					Cursor cursor = db.execQuery(new SqlInfo(sql_str.toString(), list.get(0), list.get(1), list.get(2)));
					info = CursorToList(cursor);
				}
			}
			// Sent for any sort value, including one with no branch, whose info is then empty; on
			// DbException nothing is sent.
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = info;
			handler.sendMessage(msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * 返回分析图数据
	 * @return
	 */
	public <T>List<T> getSignDatas(T t,long[] id,long inspecttimeMin,long inspecttimeMax){
		List<T> signDatas = new ArrayList<T>();
		try {
			// Readings of several residents: old_people_id in the id array, inspect_dt within the
			// inclusive range, current agency, newest first; a null result becomes an empty list.
			signDatas = db.findAll(Selector.from(t.getClass())
					.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.and("old_people_id", "in", id)
					.and("inspect_dt", ">=", inspecttimeMin)
					.and("inspect_dt", "<=", inspecttimeMax)				
					.orderBy("inspect_dt",true));
			if(signDatas==null){
				signDatas = new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return signDatas;	
	}
	
	/**
	 * 按类型返回分析图数据
	 * @param t
	 * @param id
	 * @param inspecttimeMin
	 * @param inspecttimeMax
	 * @param deforbre
	 * @return
	 */
	public <T>List<T> getSignDatas_DefOrBre(T t,long[] id,long inspecttimeMin,long inspecttimeMax,int deforbre){
		List<T> signDatas = new ArrayList<T>();
		try {
			// Only 5 and 6 are queried, by the type column; any other value returns the empty
			// list. The two branches differ only in that value.
			if(deforbre==5){
				signDatas = db.findAll(Selector.from(t.getClass())
						.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "in", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)		
						.and("type", "=", deforbre)
						.orderBy("inspect_dt",true));
				if(signDatas==null){
					signDatas = new ArrayList<T>();
				}
			}else if(deforbre==6){
				signDatas = db.findAll(Selector.from(t.getClass())
						.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "in", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)	
						.and("type", "=", deforbre)
						.orderBy("inspect_dt",true));
				if(signDatas==null){
					signDatas = new ArrayList<T>();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return signDatas;	
	}
	/**
	 * 根据老人查询血压最新数据
	 * @return
	 */
	public PressureDataDownload getPressureByOldID(long id,long inspecttimeMin,long inspecttimeMax,int type){
		// type 0 gives the newest reading of the resident, type 1 the newest within the inclusive
		// range. A query with no match returns null, while a type other than 0 or 1 returns this
		// empty object.
		PressureDataDownload maxPressure = new PressureDataDownload();
		try {
			if(type==0){//最新数据
				maxPressure = db.findFirst(Selector.from(PressureDataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.orderBy("inspect_dt",true));
			}else if(type==1){//按日期返回数据
				maxPressure = db.findFirst(Selector.from(PressureDataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("inspect_dt", ">=", inspecttimeMin)
				.and("inspect_dt", "<=", inspecttimeMax)	
				.orderBy("inspect_dt",true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return maxPressure;		
	}	
	/**
	 * 根据老人查询血糖最新数据
	 * @return
	 */
	public SugarDataDownload getSugarByOldID(long id,long inspecttimeMin,long inspecttimeMax,int type){
		// Same contract as getPressureByOldID, for the sugar table.
		SugarDataDownload sugarData = new SugarDataDownload();
		try {
			if(type==0){//最新数据
				sugarData = db.findFirst(Selector.from(SugarDataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)
						.orderBy("inspect_dt",true));
			}else if(type==1){//按日期返回数据
				sugarData = db.findFirst(Selector.from(SugarDataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)
						.orderBy("inspect_dt",true));
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return sugarData;		
	}	
	/**
	 * 根据老人ID找到脉率
	 * @param id
	 * @param inspecttimeMin 时间起点
	 * @param inspecttimeMax 时间终点
	 * @param type 0为最新数据，1为按日期返回数据
	 * @return
	 */
	public PulseDataDownload getPulseByOldId(long id,long inspecttimeMin,long inspecttimeMax,int type){
		// Same contract as getPressureByOldID, for the pulse table.
		PulseDataDownload pulseDataDownload = new PulseDataDownload();
		try {
			if(type==0){//最新数据
				pulseDataDownload = db.findFirst(Selector.from(PulseDataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)				
				.orderBy("inspect_dt",true));
			}else if(type==1){//按日期返回数据
				pulseDataDownload = db.findFirst(Selector.from(PulseDataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("inspect_dt", ">=", inspecttimeMin)
				.and("inspect_dt", "<=", inspecttimeMax)
				.orderBy("inspect_dt",true));
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pulseDataDownload;		
	}
	
	/**
	 * 
	 * @param id
	 * @param inspecttimeMin 时间起点 
	 * @param inspecttimeMax 时间终点
	 * @param type 0为最新数据，1为按日期返回数据
	 * @return
	 */
	public TemperatureDataDownload getTempByOldId(long id,long inspecttimeMin,long inspecttimeMax,int type){
		// Same contract as getPressureByOldID, for the temperature table.
		TemperatureDataDownload temperatureData = new TemperatureDataDownload();
		try {
			if(type==0){//最新数据
				temperatureData = db.findFirst(Selector.from(TemperatureDataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)				
						.orderBy("inspect_dt",true));
			}
			else if(type==1){//按日期返回数据
				temperatureData = db.findFirst(Selector.from(TemperatureDataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)
						.orderBy("inspect_dt",true));
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return temperatureData;		
	}
	
	/**
	 * @param id
	 * @param inspecttimeMin 时间起点 
	 * @param inspecttimeMax 时间终点
	 * @param searchtype 0为最新数据，1为按日期返回数据
	 * @return
	 */
	public DataDownload getDefecationByOldId(long id,long inspecttimeMin,long inspecttimeMax,int searchtype){
		// Starts null, so a searchtype other than 0 or 1, or no match, gives null; the rows read
		// are DataDownload of type 5.
		DataDownload dataDownload = null;
		try {
			if(searchtype==0){//最新数据
				dataDownload = db.findFirst(Selector.from(DataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("type", "=", 5)
				.orderBy("inspect_dt",true));
			}
			else if(searchtype==1){//按日期返回数据
				dataDownload = db.findFirst(Selector.from(DataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)
						.and("type", "=", 5)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)
						.orderBy("inspect_dt",true));
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dataDownload;		
	}
	/**
	 * 回去返回数据并带handler显示
	 * @param type
	 * @return
	 */
	public <T>List<T> getSignDatas(T t,long[] id,long inspecttimeMin,long inspecttimeMax,int type,Handler handler,int what){
		List<T> signDatas = new ArrayList<T>();
		try {
			// Same query as the four-argument getSignDatas; the result is also posted to the
			// handler under what.
			signDatas = db.findAll(Selector.from(t.getClass())
					.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.and("old_people_id", "in", id)
					.and("inspect_dt", ">=", inspecttimeMin)
					.and("inspect_dt", "<=", inspecttimeMax)				
					.orderBy("inspect_dt",true));
			
			if(signDatas==null){
				signDatas = new ArrayList<T>();
			}
			// Posted only when the query succeeded.
			Message msg = handler.obtainMessage();
			msg.what=what;
			msg.obj = signDatas;
			handler.sendMessage(msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return signDatas;	
	}
	
	/**
	 * @param id
	 * @param inspecttimeMin 时间起点 
	 * @param inspecttimeMax 时间终点
	 * @param searchtype 0为最新数据，1为按日期返回数据
	 * @return
	 */
	public DataDownload getBreathByOldId(long id,long inspecttimeMin,long inspecttimeMax,int searchtype){
		// Type 6 rows, with the same null rules as getDefecationByOldId.
		DataDownload dataDownload = null;
		try {
			if(searchtype==0){//最新数据
				dataDownload = db.findFirst(Selector.from(DataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("type", "=", 6)
				.orderBy("inspect_dt",true));
			}
			else if(searchtype==1){//按日期返回数据
				dataDownload = db.findFirst(Selector.from(DataDownload.class)
						.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "=", id)
						.and("type", "=", 6)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)
						.orderBy("inspect_dt",true));
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		LogUtil.e("breath", dataDownload+" "+inspecttimeMin+" "+inspecttimeMax+" "+searchtype+" "+id);
		return dataDownload;		
	}
	
	//**************************修改老人*****************************************
	/**
	 * 修改老人
	 * @param oldPeople
	 * @return
	 */
	public int saveOldpeopleAttention(OldPeople oldPeople){
		int result = 0;
		try {
			// Checks whether the resident table has any row at all, not this resident: with rows
			// present only the attention column of oldPeople is updated, with an empty table the
			// whole object is inserted.
			OldPeople old = db.findFirst(Selector.from(OldPeople.class));
			if(old!=null)
			{
				db.update(oldPeople,"attention");
			}else
			{
				db.save(oldPeople);
			}
			result = 1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 修改老人
	 * @param oldPeople
	 * @return
	 */
	public int updateOldpeopleAttention(OldPeopleAttention oldPeople){
		int result = 0;
		try {
			
			// The resident must exist: a null result makes setAttention throw
			// NullPointerException, which the DbException catch does not handle.
			OldPeople oldAttention = db.findFirst(Selector.from(OldPeople.class).where("id", "=", oldPeople.getId()));
			oldAttention.setAttention(oldPeople.getAttention());
			db.update(oldAttention,"attention");

			result = 1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	//******************************上传操作********************************
	/**
	 * 获取所有未审核数据
	 * @return
	 */
	public <T>List<T> getAllNoauditdataList(T t){
		List<T> datas = new ArrayList<T>();
		// Cast before the query, so an argument that is not a BaseDataInterFace fails at once.
		BaseDataInterFace temp = (BaseDataInterFace)t;
		try {
			// Rows of the current agency whose approval column, named by BaseDataInterFace, equals
			// "0".
			datas = db.findAll(Selector.from(t.getClass())
					.where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.and(temp.getBaseApproval_statusStr(), "=", "0")
					);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	//查询已上传过的数据
	public  <T>List<T> getHasuploaDdata(T t){
		List datas = new ArrayList<T>();
		try {
			// Every row of t's table; a null result becomes an empty list.
			datas = db.findAll(t.getClass());	
		}catch (DbException e) {
			e.printStackTrace();
		}
		if(datas==null){
			datas = new ArrayList<T>();
		}
		return datas;
	}
	
	/**
	 * 获取当日，当天项目的服护信息
	 * @param timemin 这一天开始时间
	 * @param timemax 这一天结束时间
	 * @param itemid  项目ID
	 * @param oldid  老人ID
	 * @return
	 */
	public DailyNursingRecordDownload getDailyNurseDatas(long timemin,long timemax,int itemid,long oldid){
		// Returned unchanged, without nurse_times set, if the query throws.
		DailyNursingRecordDownload dailyNurse = new DailyNursingRecordDownload();
		List<DailyNursingRecordDownload>   dailyNurses = new ArrayList<DailyNursingRecordDownload>();
		try {
				// Records of one item and resident between timemin and timemax inclusive, oldest
				// first.
				dailyNurses = db.findAll(Selector.from(DailyNursingRecordDownload.class).
						where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID)).
						and("nursing_dt", ">=", timemin).
						and("nursing_dt", "<=", timemax).
						and("nurs_items_id", "=", itemid).
						and("old_people_id", "=", oldid).orderBy("nursing_dt",false)
				);
				if(dailyNurses!=null&&dailyNurses.size()>0){
					dailyNurse = dailyNurses.get(0);
					// The earliest record carries the count for the range, e.g. three matching
					// records give the first of them with nurse_times 3.
					dailyNurse.setNurse_times(dailyNurses.size());
				}else if(dailyNurses==null||(dailyNurses!=null&&dailyNurses.size()==0)){
					dailyNurse = new DailyNursingRecordDownload();
					dailyNurse.setNurse_times(0);
				}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dailyNurse;
	}
	
	/**
	 * 取回服护记录数据
	 * @param itemid
	 * @return
	 */
	public List<DailyNursingRecordDownload> getDailyNursingRecordsByItemid(long oldid,int itemid){
		 List<DailyNursingRecordDownload> dailynursings = new ArrayList<DailyNursingRecordDownload>();
		try {
			// All records of one item for a resident in the agency, newest first; failure or null
			// gives an empty list.
			dailynursings = db.findAll(Selector.from(DailyNursingRecordDownload.class).
					where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID)).
					and("old_people_id", "=", oldid).
			    				and("nurs_items_id", "=", itemid)
			    				.orderBy("nursing_dt",true));
			if (dailynursings==null) {
				dailynursings  = new ArrayList<DailyNursingRecordDownload>();				
			}
		} catch (DbException e) {
			e.printStackTrace();
			dailynursings  = new ArrayList<DailyNursingRecordDownload>();
		}
		return dailynursings;		
	}




	/**
	 * Inserts 500 generated residents, 500 beds and 500 bed-resident links with ids 0 to 499.
	 */
	public void addold() {
		// 先给老人表插数据
		String[] xing = {"赵", "钱","孙", "李", "周", "吴", "郑", "王", "乐", "于", "时", "傅", "皮", "卞", "齐","康"};
		List<OldPeople> oldPeoplelist = new ArrayList<OldPeople>();
		for (int i = 0; i < 500; i++) {
			// (int)(Math.random() * 10) is 0 to 9, so adding 1 and 5 gives 6 to 15, a valid index
			// into the 16 surnames.
			int index = (int) (Math.random() * 10) + 1 + 5;
			int index2 = (int) (Math.random() * 10) + 1 + 5;
			OldPeople oldPeople = new OldPeople();
			oldPeople.setId(i);
			// Names are surname + 哈 + surname; the pinyin fields are filled before saving, as in
			// saveOldPeople.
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
			// Three digits, each 0 to 9, form room, bed and floor strings in different orders,
			// e.g. 1, 2, 3 give room 123, bed 321 and floor 231.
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
		// Each link joins bed i to resident i.
		for (int i = 0; i < 500; i++) {
			int index = (int) (Math.random() * 10);
			int index2 = (int) (Math.random() * 10);
			int index3 = (int) (Math.random() * 10);
			BedOldPeopleMap bedOldPeopleMap = new BedOldPeopleMap();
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
		// 1-based offset, e.g. page 1 starts at row 0.
		int offset = (page - 1) * pagesize;
		List<T> list = new ArrayList<T>();
		BaseDataInterFace baseDataInfo = (BaseDataInterFace) (cls);
		try {
			// Unapproved rows of the agency, newest inspection first, one page.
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
		// Same as the three-argument form with an extra type filter.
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
			// approval_status of every download row is written first. Each row's upload
			// counterpart then gets the same approval_status, matched by server id or by local _id
			// when id is -1, or a full upload copy is inserted when none exists.
			db.updateAll(data, "approval_status");
			for (int i = 0; i < data.size(); i++) {
				TemperatureDataDownload data_temp_down = data.get(i);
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
			// what 1 tells the handler the group succeeded; the catch sends what 0 and returns 0,
			// with rows written before the failure left as they are.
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
			// Same flow as updateGroupData_temp, pairing upload rows by blood_pressure_id.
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
			// Same flow as updateGroupData_temp, pairing upload rows by blood_sugar_id.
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
			// Same flow as updateGroupData_temp, pairing upload rows by pulse_id.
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
			// Same flow as updateGroupData_temp; each upload lookup is also limited to the given
			// type.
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
			// Upload row first, then a download row built from it, then the photo paths; a failure
			// at any step returns 0 and leaves the earlier rows saved.
			db.save(dailyNursing);
			DailyNursingRecordDownload dailyNursingRecordDownload = new DailyNursingRecordDownload(
					dailyNursing);
			db.save(dailyNursingRecordDownload);
			// Paths are saved only when the list is non-null and non-empty.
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
			// First batch of at most ConstantUtils.uploadPicCount path rows, unordered.
			List<Pathes> data = db.findAll(Selector.from(Pathes.class).limit(
					ConstantUtils.uploadPicCount).offset(0));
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
			// true only when the delete succeeded.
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
		// 1-based offset, e.g. page 2 with pagesize 10 starts at row 10.
		int offset = (page - 1) * pagesize;
		List<DailyNursingRecordDownload> list = null;
		try {
			// One resident's records for an item, newer than the stored newest time, newest first.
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
			// First ConstantUtils.UploadPageSize upload records, unordered.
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
			// Deletes exactly the given upload records; errors are printed only.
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
			// Newest record of the agency by update_time.
			nursingResult = db
					.findFirst(Selector
							.from(DailyNursingRecordDownload.class)
							.where(ConstantUtils.ANGENCY_ID,
									"=",
									SpUtils.getNameValue(mContext,
											ConstantUtils.ANGENCY_ID))
							.orderBy("update_time", true));
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Never null afterwards: a missing row or a failed query gives a new record.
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
			// Deletes download records whose id is -1.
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
			// Path rows linked to a record by its time value; on failure the empty list is
			// returned.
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
		// Updates the download row in full, copies media and reserved onto the upload row with the
		// same time when there is one, then replaces the record's photo paths. A failure part way
		// returns false with earlier steps kept.
		boolean success = false;
		try {
			//1.先更新下载表
			db.update(result);
			//2.更新上传表
			DailyNursingRecordUpload up = db
					.findFirst(Selector
							.from(DailyNursingRecordUpload.class)
							.where("time", "=", result.getTime()));
			// With no matching upload row only the download row and the paths change.
			if (up != null) {
				up.setMedia(result.getMedia());
				up.setReserved(result.getReserved());
				db.update(up);
			}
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
			// Takes the first row with this time, or leaves null when there is none.
			if (list != null && list.size() > 0) {
				upload = list.get(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return upload;
	}
	
	public <D,U,P> boolean deleteRecord(D result,U up,List<P> pathes)
	{
		// Deletes the download row, the upload row when given, and the path rows; true only when
		// all of them succeed.
		try {
			//1.从下载表删除
			db.delete(result);
			//2.从上传表
			if (up != null) {
				db.delete(up);
			}
			//3.删除图片
			db.deleteAll(pathes);
			return true;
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

		// type 0 inserts and type 1 updates whole rows, and the handler gets what 1 or 0. Any
		// other type does nothing and sends no message.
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
			// No null or empty check here, unlike saveNurseWorkerTask.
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
		// A null or empty list returns 0 without writing.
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
		
		// Never returns null: a failure or a null result gives an empty list.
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
			// Deletes every task of each accepted resident, across agencies and dates; the first
			// DbException stops the loop and returns 0 with earlier deletions kept.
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
			// Deletes exactly the given task rows; 1 on success.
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
			// Empties the task table for every agency.
			db.deleteAll(NursingTaskBean.class);
			flag=1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	
	



    /**
     * 
     * 修改护理任务
     *  
     * @param nursingTaskBean
     * @return 成功返回1，否则返回0
     */
    public int updateNursingTaskBean(NursingTaskBean nursingTaskBean)
    {
        int isOK = 0;
        // A null task returns 0 without writing.
        if (nursingTaskBean != null)
        {
            try
            {
                db.update(nursingTaskBean, null);
                isOK = 1;

            }
            catch (DbException e)
            {
                e.printStackTrace();
            }

        }
        return isOK;
    }

    /**
     * 将与记录对应的护理任务的当前次数减一，如果有该任务的话
     * @param down
     */
    public void updateSingleNursingTaskBeanByHisotory(DailyNursingRecordDownload down)
    {
        // Finds the resident's task for the record's nursing item in the current agency, with no
        // date filter, and lowers its current count by one.
        NursingTaskBean nursingTaskBean = null;
        long nurs_item_id = down.getNurs_items_id();
        long old_id = down.getOld_people_id();

        try
        {
            nursingTaskBean = db.findFirst(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("nursing_item_id", "=", nurs_item_id).and("old_people_id", "=", old_id));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        if (nursingTaskBean != null)
        {
            long current_times = nursingTaskBean.getNumber_current();

            // Clamped at zero, e.g. 2 becomes 1 and 0 stays 0.
            if (current_times > 0)
            {
                current_times = current_times - 1;
            }

            nursingTaskBean.setNumber_current(current_times);

            // Saved through updateNursingTaskBean2, which also writes the preference values.
            updateNursingTaskBean2(nursingTaskBean);
        }
    }

    public int updateNursingTaskBean2(NursingTaskBean nursingTaskBean)
    {
        int isOK = 0;
        if (nursingTaskBean != null)
        {
            try
            {
                db.update(nursingTaskBean, null);
                // These three values are written only after the update succeeded; a DbException
                // skips them.
                SpUtils.setNameValue(mContext, "execute_nursingtask_success", "1");
                SpUtils.setNameValue(mContext, "execute_deletenursingtask_success", "1");
                SpUtils.setNameValue(mContext, "delete_nursing_item", String.valueOf(nursingTaskBean.getNursing_item_id()));
                isOK = 1;

            }
            catch (DbException e)
            {
                e.printStackTrace();
            }

        }
        return isOK;
    }

    /**
     * 
     * 查询出来护理记录的  根据老人ID
     * 
     * @param long_id
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecord(List<Long> long_id)
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        if (long_id != null)
        {
            for (int i = 0; i < long_id.size(); i++)
            {
                try
                {
                    // Tasks with save_type 0 in the current agency for each id; a failing id is
                    // skipped and the others still load.
                    List<NursingTaskBean> nursingTaskBeans = db.findAll(Selector.from(NursingTaskBean.class).where("old_people_id", "=", long_id.get(i))
                        .and("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("save_type", "=", 0));//查询出临时的数据
                    if (nursingTaskBeans != null)
                        nursingTaskBeans_total.addAll(nursingTaskBeans);
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
            return nursingTaskBeans_total;
        }
        return nursingTaskBeans_total;
    }

    /**
     * 获取护理的任务    
     * 查询 save_type 等于0的条目
     * 
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecordByTypeZero()
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        try
        {
            // The initial list is returned only if the query throws; otherwise whatever findAll
            // returns is passed on.
            nursingTaskBeans_total = db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("save_type", "=", 0));//查询出临时的数据
        }
        catch (DbException e1)
        {
            e1.printStackTrace();
        }

        return nursingTaskBeans_total;
    }

    /**
     * 查询 save_type 等于1的护理任务
     * @return
     */
    public List<NursingTaskBean> queryUploadNursingRecordByTypeOne()
    {
        List<NursingTaskBean> nursingTaskBeans_total = new ArrayList<NursingTaskBean>();
        try
        {
            nursingTaskBeans_total = db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("save_type", "=", 1));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return nursingTaskBeans_total;
    }

    /**
     * 
     * 获取护理任务列表，按页查询护理老人及其今日的护理任务，
     * 结果同时通过 handler 发送
     * 
     * @param isAll
     * @return
     */
    public List<AcceptNursingTaskBean> queryAcceptNursingTaskBeanList(int currentpage, Handler handler, boolean isAll)
    {
        // Offset counts residents, not tasks: each page covers up to PAGESIZE residents.
        int page = (currentpage - 1) * ConstantUtils.PAGESIZE;
        List<OldPeople> oldPeople_list = null;
        List<NursingTaskBean> nursingTaskBeans_byold = null;
        String sql = "";
        if (isAll)
        {
            // group by task.old_people_id yields one row per resident with tasks; when isAll is
            // false only residents with a save_type 0 task are listed.
            sql =
                "SELECT * FROM nursingtaskbean task  LEFT join Oldpeople op WHERE task.old_people_id=op.[id]  group by task.old_people_id order by task.save_type limit "
                    + page + "," + ConstantUtils.PAGESIZE;
        }
        else
        {
            sql =
                "SELECT * FROM nursingtaskbean task  LEFT join Oldpeople op WHERE task.old_people_id=op.[id] AND task.save_type=0  group by task.old_people_id order by task.save_type limit "
                    + page + "," + ConstantUtils.PAGESIZE;
        }

        List<SursingOption> options = new ArrayList<SursingOption>();
        List<AcceptNursingTaskBean> acceptNursingTaskBeans_list = new ArrayList<AcceptNursingTaskBean>();
        try
        {
            Cursor cursor = db.execQuery(sql);
            // Only the resident columns of the joined rows are read, through CursorToList, which
            // also closes the cursor.
            oldPeople_list = CursorToList(cursor);
            if (oldPeople_list != null && oldPeople_list.size() > 0)
            {
                for (int i = 0; i < oldPeople_list.size(); i++)
                {
                    AcceptNursingTaskBean acceptNursingTaskBean = new AcceptNursingTaskBean();

                    // Today's tasks for the resident, between Utils' start and end of the current
                    // date; a resident with none today is left out of the result.
                    nursingTaskBeans_byold = db.findAll(Selector.from(NursingTaskBean.class)
                        .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("old_people_id", "=", oldPeople_list.get(i).getId())
                        .and("task_time", ">=", Utils.getMinTimeCurrentDate()).and("task_time", "<=", Utils.getMaxTimeCurrentDate()));
                    if (nursingTaskBeans_byold != null && nursingTaskBeans_byold.size() > 0)
                    {
                        acceptNursingTaskBean.setOld_people_id(oldPeople_list.get(i).getId());
                        acceptNursingTaskBean.setOld_people_name(oldPeople_list.get(i).getElderly_name());
                        //保存到界面的sursingoption
                        options = new ArrayList<SursingOption>();
                        for (int j = 0; j < nursingTaskBeans_byold.size(); j++)
                        {
                            int save_type = nursingTaskBeans_byold.get(j).getSave_type();
                            // When isAll is false, save_type 1 tasks are skipped, yet the resident
                            // is still added, possibly with an empty option list.
                            if (save_type == 1 && !isAll)
                            {

                            }
                            else
                            {
                                // The bean's save_type ends as that of the last task kept.
                                acceptNursingTaskBean.setSave_type(nursingTaskBeans_byold.get(j).getSave_type());
                                String nursing_item_id = nursingTaskBeans_byold.get(j).getNursing_item_id() + "";
                                String nursing_name = ConfigUtils.getDailyItemStr(mContext, Long.parseLong(nursing_item_id));
                                String number_current = nursingTaskBeans_byold.get(j).getNumber_current() + "";
                                String number_nursing = nursingTaskBeans_byold.get(j).getNumber_nursing() + "";
                                SursingOption sursingOption = new SursingOption();
                                sursingOption.set_id(nursingTaskBeans_byold.get(j).getmId());
                                sursingOption.setName(nursing_name);
                                sursingOption.setAllNum(Long.parseLong(number_nursing));
                                sursingOption.setFinashNum(Long.parseLong(number_current));
                                // Shown as done/total, e.g. 2/5 for number_current 2 and
                                // number_nursing 5.
                                sursingOption.setNum(number_current + "/" + number_nursing);
                                sursingOption.setId(nursingTaskBeans_byold.get(j).getId());
                                sursingOption.setNursing_item_id((int) (nursingTaskBeans_byold.get(j).getNursing_item_id()));
                                sursingOption.setRemark(nursingTaskBeans_byold.get(j).getRemark());
                                sursingOption.setSave_type(nursingTaskBeans_byold.get(j).getSave_type());
                                options.add(sursingOption);
                            }

                        }

                        acceptNursingTaskBean.setOptions(options);
                        acceptNursingTaskBeans_list.add(acceptNursingTaskBean);
                    }
                }
            }

        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        // The list is posted with what left at its default, also after a DbException, when it
        // holds the residents built so far.
        Message msg = handler.obtainMessage();
        msg.obj = acceptNursingTaskBeans_list;
        handler.sendMessage(msg);

        return acceptNursingTaskBeans_list;
    }

    /**
     * 
     * 是否有逾期没有护理的，即今日零点之前 save_type 为0的任务
     * @return
     */
    public boolean isHasOverdueOrder()
    {
        List<NursingTaskBean> extras = null;
        boolean isHas = false;
        // Midnight at the start of today in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTime().getTime();
        try
        {
            // Any save_type 0 task due before today, in any agency, counts as overdue.
            extras = db.findAll(Selector.from(NursingTaskBean.class).where("task_time", "<", startTime).and("save_type", "=", 0));
            if (extras != null && extras.size() > 0)
            {
                isHas = true;
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        return isHas;
    }

    /**
     * 按类型获取时间区间内的第一条记录，没有则返回空对象
     * @param type
     * 暂时定义   1代表体温的
     *          2代表血压的    
     *          3代表血糖的
     *          4代表脉率的
     *          5代表大便次数的
     *          6代表呼吸次数的
     * @return
     */
    public <T> T getListByType(int type, long old_id, long mintime, long maxtime)
    {
        T body = null;
        // Only types 1 to 6 are handled and any other value returns null. For a handled type the
        // newest reading in the inclusive range is returned, or a new empty object when there is
        // none or the query fails.
        switch (type)
        {
            case 1:
                List<TemperatureDataDownload> temperatureDataDownloads = null;
                try
                {
                    temperatureDataDownloads =
                        db.findAll(Selector.from(TemperatureDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (temperatureDataDownloads != null && temperatureDataDownloads.size() > 0)
                    {
                        TemperatureDataDownload temperatureDataDownload = temperatureDataDownloads.get(0);
                        // The cast to T is unchecked, so a caller expecting another type gets
                        // ClassCastException at its own assignment.
                        body = (T) temperatureDataDownload;
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    TemperatureDataDownload temperatureDataDownload = new TemperatureDataDownload();
                    body = (T) temperatureDataDownload;
                }
                break;
            case 2:
                List<PressureDataDownload> pressureDataDownloads = null;
                try
                {
                    pressureDataDownloads =
                        db.findAll(Selector.from(PressureDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (pressureDataDownloads != null && pressureDataDownloads.size() > 0)
                    {
                        body = (T) pressureDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    PressureDataDownload pressureDataDownload = new PressureDataDownload();
                    body = (T) pressureDataDownload;
                }
                break;
            case 3:
                List<SugarDataDownload> sugarDataDownloads = null;
                try
                {
                    sugarDataDownloads =
                        db.findAll(Selector.from(SugarDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (sugarDataDownloads != null && sugarDataDownloads.size() > 0)
                    {
                        body = (T) sugarDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    SugarDataDownload sugarDataDownload = new SugarDataDownload();
                    body = (T) sugarDataDownload;
                }
                break;
            case 4:
                List<PulseDataDownload> pulseDataDownloads = null;
                try
                {
                    pulseDataDownloads =
                        db.findAll(Selector.from(PulseDataDownload.class)
                            .where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).and("inspect_dt", ">=", mintime)
                            .and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).orderBy("inspect_dt", true));
                    if (pulseDataDownloads != null && pulseDataDownloads.size() > 0)
                    {
                        body = (T) pulseDataDownloads.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    PulseDataDownload pulseDataDownload = new PulseDataDownload();
                    body = (T) pulseDataDownload;
                }
                break;
            case 5:
                List<DataDownload> dataDownloads_defecation_list = null;
                try
                {
                    dataDownloads_defecation_list =
                        db.findAll(Selector.from(DataDownload.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                            .and("inspect_dt", ">=", mintime).and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).and("type", "=", 5)
                            .orderBy("inspect_dt", true));
                    if (dataDownloads_defecation_list != null && dataDownloads_defecation_list.size() > 0)
                    {
                        body = (T) dataDownloads_defecation_list.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    DataDownload dataDownload_defecation = new DataDownload();
                    body = (T) dataDownload_defecation;
                }
                break;
            case 6:
                List<DataDownload> dataDownloads_breath = null;
                try
                {
                    dataDownloads_breath =
                        db.findAll(Selector.from(DataDownload.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                            .and("inspect_dt", ">=", mintime).and("inspect_dt", "<=", maxtime).and("old_people_id", "=", old_id).and("type", "=", 6)
                            .orderBy("inspect_dt", true));
                    if (dataDownloads_breath != null && dataDownloads_breath.size() > 0)
                    {
                        body = (T) dataDownloads_breath.get(0);
                    }
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                if (body == null)
                {
                    DataDownload dataDownload_breath = new DataDownload();
                    body = (T) dataDownload_breath;
                }
                break;
            default:
                break;
        }

        return body;
    }

    /**
     * 删除护理任务
     * 
     * 删除提交列表中已护理完成的任务，以及所有 save_type 为1的任务
     * 
     * @param nursingTaskBeans_commit
     * @return 成功返回1，否则返回0
     */
    public int delete_NursingTaskBeans(List<NursingTaskBean> nursingTaskBeans_commit)
    {
        int isOK = 0;
        List<NursingTaskBean> nursingTaskBeans_delete = new ArrayList<NursingTaskBean>();
        if (nursingTaskBeans_commit != null && nursingTaskBeans_commit.size() > 0)
        {
            for (int i = 0; i < nursingTaskBeans_commit.size(); i++)
            {
                //如果当前的护理次数已经超过或者达到了应护理的次数，则删除
                if (nursingTaskBeans_commit.get(i).getNumber_current() >= nursingTaskBeans_commit.get(i).getNumber_nursing())
                {
                    // e.g. number_current 3 with number_nursing 3 is removed, while 2 with 3
                    // stays.
                    nursingTaskBeans_delete.add(nursingTaskBeans_commit.get(i));
                }
            }
        }
        try
        {
            List<NursingTaskBean> nursingTaskBeans = null;
            // Every save_type 1 task of the agency is added as well, whatever the commit list
            // holds.
            nursingTaskBeans =
                db.findAll(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                    .and("save_type", "=", 1));
            if (nursingTaskBeans != null)
                nursingTaskBeans_delete.addAll(nursingTaskBeans);
            // One deleteAll over both groups; 1 on success.
            db.deleteAll(nursingTaskBeans_delete);
            isOK = 1;

        }
        catch (DbException e)
        {
            isOK = 0;
            e.printStackTrace();
        }
        return isOK;
    }

    public NursingTaskBean getTaskByOldIdAndNuringItem_id(long old_id, int nursing_itemid)
    {
        NursingTaskBean nursingTaskBean_temp = null;
        try
        {
            // Today's task for one resident and nursing item in the agency, or null.
            nursingTaskBean_temp = db.findFirst(Selector.from(NursingTaskBean.class).where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
                .and("nursing_item_id", "=", nursing_itemid).and("old_people_id", "=", old_id).and("task_time", ">=", Utils.getMinTimeCurrentDate())
                .and("task_time", "<=", Utils.getMaxTimeCurrentDate()));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return nursingTaskBean_temp;
    }

    /**
     * Inner class, so each listener belongs to a BodyDataDao; init passes a new one to
     * DbUtils.create.
     */
    public class MyDbUpgradeListener implements DbUtils.DbUpgradeListener
    {

        @Override
        public void onUpgrade(DbUtils dbut, int oldVersion, int newVersion)
        {
            LogUtil.i("tag", "arg1:" + oldVersion + "arg2:" + newVersion);
            LogUtil.e("tag", "arg1:" + oldVersion + "arg2:" + newVersion);

            // 逐级升级：各 case 依次向下执行，出错时停止
            switch (oldVersion)
            {
                // From version 1 the cases 1, 2 and 3 all run, from 2 only 2 and 3, from 3 only 3;
                // a failure in case 1 or 2 stores the message in a preference and returns,
                // skipping the later cases.
                case 1:
                    try
                    {
                        LogUtil.e("tag", "2");
                        // The column added here is discarded when case 2 drops OldPeople next.
                        dbut.execNonQuery("alter table Oldpeople add monitor_level int default 0");
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                        return;
                    }
                case 2:
                    try
                    {
                        // Re-creates OldPeople from its current class definition, which removes
                        // every stored resident, and drops BedOldPeopleMap without re-creating it.
                        dbut.dropTable(OldPeople.class);
                        dbut.createTableIfNotExist(OldPeople.class);
                        dbut.dropTable(BedOldPeopleMap.class);
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                        return;
                    }
                case 3:
                    try
                    {
                        // All fourteen ALTERs share one try block, so the first that throws skips
                        // the rest. Adding a column that already exists makes SQLite raise an
                        // error, so Oldpeople, re-created with scode by case 2, is left alone.
                        if (oldVersion > 2) dbut.execNonQuery("ALTER TABLE Oldpeople ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE OldPeopleUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PressureDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PressureDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE sugar_data_download ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE blood_sugar_upload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE TemperatureDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE TemperatureDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PulseDataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE PulseDataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE dataDownload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE DataUpload ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE OldPeopleFamily ADD scode int default 0");
                        dbut.execNonQuery("ALTER TABLE BedInfo ADD scode int default 0");
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        LogUtil.e("tag", e.getMessage());
                        SpUtils.setNameValue(mContext, "haha", e.getMessage());
                    }
                // A version with no case, such as 4, changes nothing.
                default:
                    break;
            }

        }

    }
}
