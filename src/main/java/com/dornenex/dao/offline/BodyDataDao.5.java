package com.dornenex.dao.offline;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Local queries on residents and their downloaded measurements, nursing records and approval
 * state. Every query is limited to the agency id held in preferences.
 */
public class BodyDataDao implements Serializable{
	/*
	 * 老人增删改查
	 */
	static Context mContext;
	/**
	 * db and mContext are static and shared by every instance. Both must be assigned before any
	 * method here runs a query.
	 */
	public static DbUtils db = null;
	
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
		List<OldPeople> info = new ArrayList<OldPeople>();
		LogUtil.i("tag+sorttype", sort+"");
		try {
			// page is 1-based: with a page size of 20, page 1 gives offset 0 and page 3 gives
			// offset 40. This is the first number of SQLite's "LIMIT offset,count".
			int pagetopage=(page-1)*ConstantUtils.PAGESIZE;
			// Only sort values 1 to 4 run a query. Any other value still posts an empty list to
			// the handler.
			if(sort==1){//按床位排序列表
				StringBuffer sql_str = new StringBuffer();
				sql_str.append("SELECT ").append(ConstantUtils.getSql()).append(" FROM OldPeople o LEFT JOIN BedInfo b ON o.bed_id = b.bed_id ");
				sql_str.append("WHERE o.agency_id =").append(SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID)).append(" and o.check_in_status =0 ");
				// In SQLite "o.monitor_level = 0" evaluates to 0 or 1, so residents with level 0
				// sort after all others. The rest run in ascending level, then room. For example,
				// levels 2,0,1 come out as 1,2,0.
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
				// list holds floor_no, floor_layer and room_no in that order, with "-1" meaning
				// not chosen. It must have at least three entries. Only a prefix of chosen values
				// is matched. Any other combination runs no query and posts an empty list.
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
			// The message is posted only when no DbException was thrown. On failure the caller
			// gets the return value but the handler gets nothing.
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
		List<T> pulseDataDownloads = new ArrayList<T>();
		try {
			// In xUtils, orderBy(column, true) sorts descending, so the newest inspect_dt comes
			// first. Both time bounds are inclusive. id is matched with "in", so several residents
			// can be fetched at once.
			pulseDataDownloads = db.findAll(Selector.from(t.getClass())
					.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.and("old_people_id", "in", id)
					.and("inspect_dt", ">=", inspecttimeMin)
					.and("inspect_dt", "<=", inspecttimeMax)				
					.orderBy("inspect_dt",true));
			// findAll can yield null, so callers always receive a list.
			if(pulseDataDownloads==null){
				pulseDataDownloads = new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pulseDataDownloads;	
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
		List<T> pulseDataDownloads = new ArrayList<T>();
		try {
			// Only 5 and 6 are accepted, the same type codes that getDefecationByOldId and
			// getBreathByOldId use. Any other value returns an empty list.
			if(deforbre==5){
				pulseDataDownloads = db.findAll(Selector.from(t.getClass())
						.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "in", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)		
						.and("type", "=", deforbre)
						.orderBy("inspect_dt",true));
				if(pulseDataDownloads==null){
					pulseDataDownloads = new ArrayList<T>();
				}
			}else if(deforbre==6){
				pulseDataDownloads = db.findAll(Selector.from(t.getClass())
						.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
						.and("old_people_id", "in", id)
						.and("inspect_dt", ">=", inspecttimeMin)
						.and("inspect_dt", "<=", inspecttimeMax)	
						.and("type", "=", deforbre)
						.orderBy("inspect_dt",true));
				if(pulseDataDownloads==null){
					pulseDataDownloads = new ArrayList<T>();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pulseDataDownloads;	
	}
	/**
	 * 根据老人查询血压最新数据
	 * @return
	 */
	public PressureDataDownload getPressureByOldID(long id,long inspecttimeMin,long inspecttimeMax,int type){
		PressureDataDownload maxPressure = new PressureDataDownload();
		try {
			// For a type other than 0 or 1, no query runs and a new empty object is returned.
			if(type==0){//最新数据
				// Descending order makes findFirst return the latest record. The result can be
				// null when no row matches, replacing the preset empty object.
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
		// This starts as null, unlike the vital-sign lookups. A searchtype other than 0 or 1
		// therefore returns null.
		DataDownload pulseDataDownload = null;
		try {
			if(searchtype==0){//最新数据
				pulseDataDownload = db.findFirst(Selector.from(DataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("type", "=", 5)
				.orderBy("inspect_dt",true));
			}
			else if(searchtype==1){//按日期返回数据
				pulseDataDownload = db.findFirst(Selector.from(DataDownload.class)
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
		return pulseDataDownload;		
	}
	/**
	 * 回去返回数据并带handler显示
	 * @param type
	 * @return
	 */
	public <T>List<T> getSignDatas(T t,long[] id,long inspecttimeMin,long inspecttimeMax,int type,Handler handler,int what){
		List<T> pulseDataDownloads = new ArrayList<T>();
		try {
			pulseDataDownloads = db.findAll(Selector.from(t.getClass())
					.where("agency_id", "=", SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID))
					.and("old_people_id", "in", id)
					.and("inspect_dt", ">=", inspecttimeMin)
					.and("inspect_dt", "<=", inspecttimeMax)				
					.orderBy("inspect_dt",true));
			
			if(pulseDataDownloads==null){
				pulseDataDownloads = new ArrayList<T>();
			}
			// The same list is both posted to the handler and returned. The handler must not be
			// null.
			Message msg = handler.obtainMessage();
			msg.what=what;
			msg.obj = pulseDataDownloads;
			handler.sendMessage(msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pulseDataDownloads;	
	}
	
	/**
	 * @param id
	 * @param inspecttimeMin 时间起点 
	 * @param inspecttimeMax 时间终点
	 * @param searchtype 0为最新数据，1为按日期返回数据
	 * @return
	 */
	public DataDownload getBreathByOldId(long id,long inspecttimeMin,long inspecttimeMax,int searchtype){
		DataDownload pulseDataDownload = null;
		try {
			if(searchtype==0){//最新数据
				pulseDataDownload = db.findFirst(Selector.from(DataDownload.class)
				.where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID))
				.and("old_people_id", "=", id)
				.and("type", "=", 6)
				.orderBy("inspect_dt",true));
			}
			else if(searchtype==1){//按日期返回数据
				pulseDataDownload = db.findFirst(Selector.from(DataDownload.class)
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
		// Logs the lookup arguments together with the result, which may be null.
		LogUtil.e("breath", pulseDataDownload+" "+inspecttimeMin+" "+inspecttimeMax+" "+searchtype+" "+id);
		return pulseDataDownload;		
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
			// This checks whether the OldPeople table has any row at all, regardless of agency or
			// id. If so, only the attention column of oldPeople is written. Otherwise the whole
			// object is inserted.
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
			
			// A row with this id must already exist. Only its attention value is replaced, and
			// only that column is written back.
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
		// t must implement BaseDataInterFace, otherwise this cast throws. The approval-status
		// column name comes from t itself.
		BaseDataInterFace temp = (BaseDataInterFace)t;
		try {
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
			// This reads every row of t's table, with no agency or status filter.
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
		DailyNursingRecordDownload dailyNurse = new DailyNursingRecordDownload();
		List<DailyNursingRecordDownload>   dailyNurses = new ArrayList<DailyNursingRecordDownload>();
		try {
				// Ascending order puts the earliest record of the window at index 0.
				dailyNurses = db.findAll(Selector.from(DailyNursingRecordDownload.class).
						where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID)).
						and("nursing_dt", ">=", timemin).
						and("nursing_dt", "<=", timemax).
						and("nurs_items_id", "=", itemid).
						and("old_people_id", "=", oldid).orderBy("nursing_dt",false)
				);
				if(dailyNurses!=null&&dailyNurses.size()>0){
					dailyNurse = dailyNurses.get(0);
					// nurse_times is the record count in the window. For example, three records
					// that day return the earliest one with nurse_times 3.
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
			dailynursings = db.findAll(Selector.from(DailyNursingRecordDownload.class).
					where("agency_id", "=", SpUtils.getNameValue(mContext,ConstantUtils.ANGENCY_ID)).
					and("old_people_id", "=", oldid).
			    				and("item_id", "=", itemid)
			    				.orderBy("inspect_dt",true));
			if (dailynursings==null) {
				dailynursings  = new ArrayList<DailyNursingRecordDownload>();				
			}
		} catch (DbException e) {
			e.printStackTrace();
			// On a database error the caller gets an empty list instead of a partial one.
			dailynursings  = new ArrayList<DailyNursingRecordDownload>();
		}
		return dailynursings;		
	}

}
