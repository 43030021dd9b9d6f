/*
 * Holds the app's data-type codes, sizes, preference keys and a shared column list for queries on
 * residents, together with two helpers for download sync. `getSyncTime` chooses the start
 * timestamp for syncing one data type. It uses the static `className` and `isDeleteData` so that,
 * when clearing on sync is enabled, download data is deleted only when the type differs from the
 * last one cleared. `deleteData` clears five download tables at once and records the newest time
 * and type as the last sync.
 */
package com.dornenex.utils;

import com.dornenex.dao.offline.BaseDataInterFace;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;

/**
 * 类型类
 *
 */
public class ConstantUtils {

	public static final String ActionImgFail = "ActionImgFail";

	public static final String ActionImgSynOk = "ActionImgSynOk";

	public static final String ActionImgSynStart = "ActionImgSynStart";

	/**
	 * Numbered body-data type codes; `getSyncTime` handles 5 and 6 (`DEFECATION`, `BREATHING`) by
	 * type code rather than by class.
	 */
	public static final int TEMPERATURE = 1;

	public static final int BLOODPRESSURE = 2;

	public static final int BLOODSUGAR = 3;

	public static final int PULSE = 4;
	// 排便
	public static final int DEFECATION = 5;
	// 呼吸，心跳
	public static final int BREATHING = 6;

	public static final int DRINKWATER = 7;

	public static final int SLEEPING = 8;
	// 护理
	public static final int CARE = 9;
	// 进食,
	public static final int EATTING = 9;
	// 当月
	public static final int OneMonth = 30;

	public static final int oneWeek = 7;

	public static final int oneYear = 365;

	public static final int oneHalfYear = 183;

	// 无限制
	public static final int OneAll = 9999;

	public static final int syncDataSize = 3;

	// 体征指标标签
	public static final String typeTemp = "tr_";
	public static final String typePulse = "pul";
	public static final String typePulseV = "pr_";
	public static final String typebloodSuagr = "bsr";
	public static final String typebloodPressure = "bpr";
	public static final String typeBreath = "bre";
	public static final String typeDefecation = "def";

	/** 护理数据请求成功执行 */
	public static final String EXECUTE_NURSINGTASK_SUCCESS = "execute_nursingtask_success";
	/** 护理数据删除成功执行 */
	public static final String EXECUTE_DELETENURSINGTASK_SUCCESS = "execute_deletenursingtask_success";
	/**
	 * 上传带json图片
	 */
	public static final String JsonImg = "JsonImg";
	/**
	 * 上传带json图片时的索引
	 */
	public final static int UpLoadImg = 8;
	/**
	 * 每一次上传图片时的总数量
	 */
	public final static int picSize = 9;
	/**
	 * 每一次上传的图片数量
	 */
	public final static int uploadPicCount = 20;

	public final static int photos = 2;
	/**
	 * 文件目录
	 */
	public final static int pathPicture = 1;
	public final static int pathAudio = 2;
	public final static int pathVideo = 3;

	public static String ANGENCY_ID = "agency_id";

	public static String AGENCY_NAME = "agency_name";

	public static String STAFF_ID = "staff_id";

	public static String USER_NAME = "user_name";

	public static String USER_ID = "user_id";

	public static String USER_TYPE = "user_type";

	public static String MOBILE = "mobile";

	public static String MAILBOX = "mailbox";

	public static int PAGESIZE = 10;

	public static int UploadPageSize = 200;

	public static int PAGESIZE_DATAINPUT = 5;

	public static String LAST_UPDATE_OLDANDSTAFF_TIME = "last_old_staff_updatetime";

	public static String USER = "user";

	public static String AGENCY_INFO = "agency_info";

	public static String REGION_ID = "region_id"; // 机构ID

	public static String BEDUSE = "bed_use";

	public static String WOMANVSMAN = "manvswoman";

	public static String AGESTRCTURE = "age_sructure";

	public static String DISEASECOUNT = "disease_count";

	public static String UPDATEREALDATA_TIME = "updaterealdata_time";

	public static String CONFIG_JSON_DATA = "config_json_data";

	public static String LASTUPDATE_TIME = "lastupdatetime";

	public static String loginKey = "loginkey";

	public static String CURRENT_FRAGMENT_POS = "current_fragment_pos";

	public static String TITLEHEIGHT = "15";

	public static String DATAFIRSTONCREATE = "datainputfirstcreate";

	public static String ATTENTIONFRAGMENT_FIRST = "ATTENTIONFRAGMENT_FIRST";

	public static String EDITSUCCESS = "editsuccess";

	public static String ATTENTION = "attention";

	public static String DATACLEAR_TOATTENTION = "dataclear_toattention";

	public static String OLDPEOPLE_ALERADY = "oldpeople_already";

	public static String AGAIN_DATAINPUT = "again_datainput";

	public static String OLDPEOPLE_SIZE = "oldpeople_size";

	public static String DATASYNCSUCCESS = "datasyncsuccess";

	public static String DATAAUDIT_FIRST = "dataaudit_first";

	public static String RELEASE_TASK = "release_task";

	public static String ADDOREDITTASK_SUCCESS = "addoredittask_success";

	// 跳转标识
	public static String JUMPTAG = "jumptag";
	// 表示同步员工及住户----true表示选择了同步 弹窗
	public static boolean load = false;
	/**
	 * Class name of the download type most recently cleared in `getSyncTime`; it starts empty, so
	 * the first call always counts as a new type.
	 */
	static String className = "";
	/**
	 * Recomputed at the start of every `getSyncTime` call, so it holds no state of its own between
	 * calls.
	 */
	static boolean isDeleteData = false;

	/**
	 * Returns a comma-separated column list in which every column is prefixed with the alias "o",
	 * so the caller's query must alias the table as o; every piece except the last ends with a
	 * comma, so joining them gives a valid list.
	 */
	public static String getSql() {
		String sql = "o._id,o.id,o.agency_id,o.elderly_name,o.gender,o.age,o.nation,";
		String sql1 = "o.document_number,o.[account],o.[family_number],o.[social_security],";
		String sql2 = "o.[hobbies],o.[marital_status],o.[political_affiliation],o.[education],";
		String sql3 = "o.[mobile],o.[religion],o.[address],o.[person_type],o.[create_dt],o.[update_time],";
		String sql4 = " o.[bed_id],o.[bed_no],o.[monitor_level],o.[attention],o.[sortLetters],o.[nursing_level_id],";
		String sql5 = "o.[check_in_status],o.[nameallpin],o.[nameindexpin],o.[check_in_dt],o.[check_out_dt],";
		String sql6 = "o.[icon],o.[mailbox],o.[phone],o.[birthday_dt],o.[birthday_type],o.[document_type],o.[account_address]";
		return sql + sql1 + sql2 + sql3 + sql4 + sql5 + sql6;
	}

	/**
	 * 取同步起始时间；首次处理某数据类型且需同步时清数据，则先删除下载数据
	 */
	public static <T>long getSyncTime(BodyDataDao dao, SpUtils sutils,
			T t, int type) {
		long studydateLong=0l;
		// A call for the same class as the last cleared one skips deletion; e.g. the first call
		// with temperature data sees "" and deletes, and a repeat call with temperature data reads
		// the stored maximum instead.
		if(className.equals(t.getClass().getName())){
			isDeleteData=false;
		}else{
			isDeleteData=true;
		}
		LogUtil.e("dao", dao+" "+sutils+" "+t+" "+type);
		if (sutils.getIsDeleteDataWhenSync() && isDeleteData) {
			// Types 5 and 6 share the DataDownload table, so they are deleted and queried by type
			// code rather than by class.
			if (type == 5
					|| type == 6) {

				dao.deleteDownloadDataByType(type);
			} else {
				LogUtil.e("util", t.getClass().getName());
				dao.deleteDownloadData(t);
			}
			// `className` is updated only on the delete path, so it always names the last type
			// actually cleared.
			className=t.getClass().getName();
			studydateLong=sutils.getNewestTime();

		} else {
			if (type == 5
					|| type == 6) {
				
				DataDownload t2 = dao.findDownLoadMaxUpdateTimeByType(type);
				if (t2 != null) {
					// A stored update time below 10 is treated as unset; e.g. a maximum of 0 falls
					// back to `getNewestTime()`.
					if (t2.getUpdateTime() >= 10) {
						
						studydateLong= t2.getUpdateTime();
					}else{
						
						studydateLong=sutils.getNewestTime();
					}
				}else{
					
					studydateLong=sutils.getNewestTime();
				}
				
			} else {

				// The returned row is cast to BaseDataInterFace, so download classes passed as t
				// must implement it.
				T maxUpdatetime = dao.getMaxUpdatetime(t);
				if (maxUpdatetime != null) {
					if (((BaseDataInterFace) maxUpdatetime).getBaseUpdateTime() >= 10) {
						
						studydateLong = ((BaseDataInterFace) maxUpdatetime)
								.getBaseUpdateTime();
					}else{
						
						studydateLong=sutils.getNewestTime();
					}
				}else{
					
					studydateLong=sutils.getNewestTime();
				}
				
			}
			
			
		}
		return	studydateLong;
	}
	
	/**
	 * Returns true whenever no exception occurs, including when clearing on sync is turned off and
	 * nothing is deleted.
	 */
	public static boolean deleteData(BodyDataDao dao, SpUtils sutils) {

		boolean isSeccess = false;
		try {
			if (sutils.getIsDeleteDataWhenSync()) {
				dao.deleteDownloadData(new PressureDataDownload());
				dao.deleteDownloadData(new SugarDataDownload());
				dao.deleteDownloadData(new PulseDataDownload());
				dao.deleteDownloadData(new TemperatureDataDownload());
				dao.deleteDownloadData(new DataDownload());

				// Runs only after all five deletes succeed, so the saved time and type describe a
				// completed clear.
				sutils.saveTimeNow(sutils.getNewestTime());
				sutils.saveSyncLastTimeType(sutils.getSyncNewestType());

			}
			isSeccess = true;
		} catch (Exception e) {
		}
		return isSeccess;
	}

}
