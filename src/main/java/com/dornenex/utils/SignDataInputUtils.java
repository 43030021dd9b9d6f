/*
 * Moves six kinds of sign readings, numbered 1 to 6 in every method, between the input screens and
 * the local BodyDataDao store. getInstance must run first, because it sets the static context and
 * dao that every other method reads. Reads go through getSignObject, directly or via
 * setdataByWorkerInput. Display goes through setData and showtime, while checkPermission and
 * getDialogInfo supply per-type permission flags and labels. Writes go through setSaveBean, which
 * also patches the adapter row, or setSaveBeanByUid, which only saves and shows a toast; a new
 * kind needs a case in every switch.
 */
package com.dornenex.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornenex.bean.DataInputBean;
import com.dornenex.dao.offline.BaseData;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.SugarDataUpload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.index.DataInputActivity2;
import com.dornenex.sendorders.InputDataBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose instance has no fields of its own; all of its state lives in the two statics
 * mContext and bodyDataDao.
 */
public class SignDataInputUtils {
	/**
	 * Overwritten by every getInstance call, so toasts, preference reads and permission lookups
	 * use whichever context was passed last.
	 */
	static Context mContext;
	private static SignDataInputUtils signDataInputUtils;
	
	/**
	 * Creates the instance only on the first call, but replaces mContext and re-fetches
	 * bodyDataDao on every call. If an instance method runs before any getInstance call,
	 * bodyDataDao is still null and the dao calls throw NullPointerException.
	 */
	public static SignDataInputUtils getInstance(Context context){
		mContext = context;
		if (signDataInputUtils==null) {
			signDataInputUtils=new SignDataInputUtils();
		}
		bodyDataDao=BodyDataDao.getInstance(mContext);
		return signDataInputUtils;
	}
	
	/**
	 * Fetches the stored reading of kind uid for one old person within the minTime to maxTime
	 * window. It attaches that reading and the uid to inputDataBean and appends the bean to
	 * inputDataBean_list. For a uid outside 1 to 6 the bean is left untouched and is not added.
	 * The list receives the bean reference itself, so later changes to the bean show in the list.
	 */
	public void setdataByWorkerInput(int uid, List<InputDataBean> inputDataBean_list, InputDataBean inputDataBean, OldPeople oldPeople, long minTime, long maxTime){
		if (uid==1) {
			// The declared local type fixes T in getSignObject, so a mismatch between this type
			// and the class the dao returns throws ClassCastException on this assignment. Calling
			// getInstance again also refreshes bodyDataDao before the read.
			TemperatureDataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}else if (uid==2) {
			PressureDataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}else if (uid==3) {
			SugarDataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}else if (uid==4) {
			PulseDataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}else if (uid==5) {
			// Kinds 5 and 6 both come back as DataDownload, so only the uid stored next to the
			// object tells them apart in the list.
			DataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}else if (uid==6) {
			DataDownload dataDownload_defecation=getInstance(mContext).getSignObject(uid, oldPeople.getId(), minTime, maxTime);
			inputDataBean.setObject(dataDownload_defecation);
			inputDataBean.setUid(uid);
			inputDataBean_list.add(inputDataBean);
		}
	}
	
	/**
	 * Shared by all instance methods and assigned only in getInstance.
	 */
	static BodyDataDao bodyDataDao;
	/**
	 * 根据选择弹框操作获取其它状态下的数据
	 * @param uid 功能类型
	 * @param old_id 老人id
	 * @param mintime 最小时间（此功能点象征一天的开始）
	 * @param maxtime 最大时间（此功能点象征一天结束）
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSignObject(int uid, long old_id, long mintime, long maxtime){
		// Stays null when uid is outside 1 to 6, so the method then returns null.
		BaseData dataDownload=null;
		switch (uid) {
		case 1:
			// Each cast checks the dao result against the class expected for this uid; a null
			// result passes through as null.
			dataDownload=(TemperatureDataDownload)bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		case 2:
			dataDownload=(PressureDataDownload) bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		case 3:
			dataDownload=(SugarDataDownload) bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		case 4:
			dataDownload=(PulseDataDownload) bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		 case 5://排便
			dataDownload=(DataDownload) bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		case 6://呼吸
			dataDownload=(DataDownload) bodyDataDao.getListByType(uid, old_id, mintime, maxtime);
			break;
		}
		// The cast to T is unchecked, so the real class is tested only when the caller assigns the
		// result. A caller that expects the wrong class gets ClassCastException at its own
		// assignment, not here.
		return (T) dataDownload;
	}
	
	/**
	 * @param type 各功能项
	 */
	public Map<String, Object> getDialogInfo(int type){
		// Keys "1", "2" and "3" hold the label, the unit text and a Boolean, and the Boolean is
		// true only for types 2 and 3. An unknown type returns an empty map, so a caller reading
		// key "3" gets null.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (type) {
		case 1:
			map.put("1", "体温");
			map.put("2", "°C");
			map.put("3", false);
			break;
		case 2:
			map.put("1", "血压");
			map.put("2", "mmHg");
			map.put("3", true);
			break;
		case 3:
			map.put("1", "血糖");
			map.put("2", "mmol/L");
			map.put("3", true);
			break;
		case 4:
			map.put("1", "心率");
			map.put("2", "次/分");
			map.put("3", false);
			break;
		case 5://排便
			map.put("1", "排便");
			map.put("2", "次/天");
			map.put("3", false);
			break;
		case 6://呼吸
			map.put("1", "呼吸");
			map.put("2", "次/分");
			map.put("3", false);
			break;
		}
		return map;
	}
	/**
	 * 设置数据
	 * @param datalist
	 * @param tv_one
	 * @param type
	 */
	public void setData(List<DataInputBean> datalist, TextView tv_one,TextView tv_onetime, int position, int type){
		// Fills the two views from the row at position. tv_one gets the formatted value, with type
		// passed as the format kind, and tv_onetime gets the time of the inspect timestamp via
		// showtime. An unknown type leaves both views unchanged, and a position outside datalist
		// throws IndexOutOfBoundsException.
		switch (type) {
		case 1://体温
			// For types 1 to 4 a value of 0 means no local record, so a real reading of 0 is shown
			// blank.
			if (datalist.get(position).getTemperature()!=0) {//有值
				tv_one.setText(ConfigUtils.numberFormat(mContext, 1,datalist.get(position).getTemperature()));
				tv_onetime.setText(showtime(datalist.get(position).getTemp_inspect_dt()+""));
			}else {//本地没有检测记录时
				// A missing record writes a single space rather than empty text, the same value
				// showtime returns for blank input.
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			// The colour call runs in both branches, so a blank view is still coloured from the
			// value 0.
			ConfigUtils.showDifferentColor_temp(mContext,datalist.get(position).getTemperature(),tv_one,null);
			break;
		case 2:
			// Both readings must be nonzero; if either one is 0, the pair is shown blank.
			if (datalist.get(position).getHigh_blood_pressure()!=0&&datalist.get(position).getLow_blood_pressure()!=0) {//有数据
				// Example: high 120 and low 80 give numberFormat of 120, a slash, then
				// numberFormat of 80, with the high value always first.
				tv_one.setText(ConfigUtils.numberFormat(mContext, 2,datalist.get(position).getHigh_blood_pressure())+"/"+ConfigUtils.numberFormat(mContext, 2,datalist.get(position).getLow_blood_pressure()));
				tv_onetime.setText(showtime(datalist.get(position).getPressure_inspect_dt()+""));
			}else {//本地没有检测记录时
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			// The colour check receives both readings even when the text was set blank.
			ConfigUtils.showDifferentColor_pressure(mContext,datalist.get(position).getHigh_blood_pressure(), datalist.get(position).getLow_blood_pressure(),tv_one,null);
			break;
		case 3:
			if (datalist.get(position).getBlood_sugar()!=0) {//有数据
				tv_one.setText(ConfigUtils.numberFormat(mContext, 3, datalist.get(position).getBlood_sugar()));
				tv_onetime.setText(showtime(datalist.get(position).getSugar_inspect_dt()+""));
			}else {//本地没有检测记录时
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			ConfigUtils.showDifferentColor_sugar(mContext,datalist.get(position).getBlood_sugar(),tv_one, null);
			break;
		case 4:
			if (datalist.get(position).getPulse_number()!=0) {//有数据
				tv_one.setText(ConfigUtils.numberFormat(mContext, 4, datalist.get(position).getPulse_number()));
				tv_onetime.setText(showtime(datalist.get(position).getPulse_inspect_dt()+""));
			}else {//本地没有检测记录时
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			ConfigUtils.showDifferentColor_pulse(mContext,datalist.get(position).getPulse_number(),tv_one,null);
			break;
		case 5://排便
			// Counts use -1 as the no-record marker, so unlike types 1 to 4 a 0 here is shown as a
			// real count of zero.
			if (datalist.get(position).getDefecation_times()!=-1) {//有数据
				tv_one.setText(ConfigUtils.numberFormat(mContext, 5, datalist.get(position).getDefecation_times()));
				tv_onetime.setText(showtime(datalist.get(position).getDefecation_times_inspect_dt()+""));
			}else {//本地没有检测记录时
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			ConfigUtils.showDifferentColor_defecation(mContext,datalist.get(position).getDefecation_times(),tv_one,null);
			break;
		case 6://呼吸
			// Uses the same -1 marker as type 5, so 0 breaths is displayed.
			if (datalist.get(position).getBreathing_times()!=-1) {//有数据
				tv_one.setText(ConfigUtils.numberFormat(mContext, 6, datalist.get(position).getBreathing_times()));
				tv_onetime.setText(showtime(datalist.get(position).getBreathing_times_inspect_dt()+""));
			}else {//本地没有检测记录时
				tv_one.setText(" ");
				tv_onetime.setText(" ");
			}
			ConfigUtils.showDifferentColor_breath(mContext,datalist.get(position).getBreathing_times(),tv_one,null);
			break;
		}
	}
	
	/**
	 * Returns the time-of-day part of a timestamp. Callers pass a long joined to an empty string,
	 * so the input there is never null or blank, and a timestamp of 0 still goes through the
	 * formatting.
	 */
	public String showtime(String time){
		String s=" ";
		if(time!=null&&!"".equals(time.trim())){
			String time1=Utils.dateFormatYMD_HMS(time);
			// Keeps the text from index 11 to the end. For a result laid out as yyyy-MM-dd
			// HH:mm:ss (ten date characters plus a space), that is the HH:mm:ss part. A formatted
			// string shorter than 11 characters throws StringIndexOutOfBoundsException.
			s=time1.substring(11, time1.length());
		}
		return s;
	}
	
	/**
	 * 判断权限
	 * @param type
	 * @return 
	 */
	public boolean checkPermission(int type){
		// Stays false for a type outside 1 to 6, so unknown types are never granted.
		boolean b=false;
		PermissionUtils permissionUtils=PermissionUtils.getInstance(mContext);
		// Each type maps to its own three-character code, and the result is exactly what
		// queryPermissionAdd returns for that code.
		switch (type) {
		case 1://体温添加权限
			if (permissionUtils.queryPermissionAdd("tr_")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		case 2://血压添加权限
			if (permissionUtils.queryPermissionAdd("bpr")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		case 3://血糖添加权限
			if (permissionUtils.queryPermissionAdd("bsr")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		case 4://脉搏添加权限
			if (permissionUtils.queryPermissionAdd("pul")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		case 5:////排便添加权限
			if (permissionUtils.queryPermissionAdd("def")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		case 6://呼吸添加权限
			if (permissionUtils.queryPermissionAdd("bre")) {//可指定检测
				b=true;
			} else {//不可指定检测
				b=false;
			}
			break;
		}
		return  b;
		
	}
	/**
	 * 保存数据到上传表中
	 * @param datalist
	 * @param type
	 * @param datavalue
	 */
	public void setSaveBean(DataInputActivity2.DataAdapter4 dataadapter4,List<DataInputBean> datalist, List<OldPeople> oldpeList_total,String datavalue,View liner_childitem, int type,int postion){
		// Holds -1 until the dao answers; every branch tests for 1 as success.
		int i=-1;
		switch (type) {
		case 1://体温
			LogUtil.i("tag", "oldpeList_total:"+oldpeList_total.size()+","+oldpeList_total.toString());
			LogUtil.i("tag", "operPos:"+postion);
			TemperatureDataUpload temDataUpload=new TemperatureDataUpload();
			// Agency and staff ids are parsed from stored strings on every save. The staff id
			// fills both the inspector and the entry user, parsed as long for one and as int for
			// the other.
			temDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			// The long id is narrowed to int, so an id above Integer.MAX_VALUE would wrap.
			temDataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
			// Approval status is read from the current config at save time; this class does not
			// keep it.
			temDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			temDataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			// Inspect and entry times each make their own currentTimeMillis call, so they can
			// differ by a few milliseconds, and the list row later gets yet another reading.
			temDataUpload.setInspect_dt(System.currentTimeMillis());
			temDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			temDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			temDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			temDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			temDataUpload.setEntry_dt(System.currentTimeMillis());
			temDataUpload.setTemperature(Double.parseDouble(datavalue));
			temDataUpload.setReserved(" ");
			i=bodyDataDao.saveUploadTemperatureData(temDataUpload);
			// For types 1 to 3, only a result of 0 shows the failure toast, and any other result
			// besides 1 shows nothing. Types 4 to 6 use else, so there every result other than 1
			// shows failure.
			if (i==1) {
				ToastUtils.show(mContext, "添加成功");
				DataInputBean dataInputBean = datalist.get(postion);
				dataInputBean.setTemperature(Double.parseDouble(datavalue));
				dataInputBean.setTemp_inspect_dt(System.currentTimeMillis());
				// The row object was already changed in place, so set writes back the same
				// reference; notifyDataSetChanged then makes the adapter redraw.
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();
			}else if (i==0) {
				ToastUtils.show(mContext, "添加失败");
			}
			break;
		case 2:
			PressureDataUpload pressureDataHandIn=new PressureDataUpload();
			pressureDataHandIn.setOld_people_id((int) oldpeList_total.get(postion).getId());
			pressureDataHandIn.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			// getBloodPressureArray is applied to datavalue on each use. Element 1 becomes the
			// high value and element 0 the low value, so the array it returns must keep the high
			// value at index 1.
			pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
			pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
			pressureDataHandIn.setInspect_dt(System.currentTimeMillis());
			pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			pressureDataHandIn.setEntry_dt(System.currentTimeMillis());
			
			pressureDataHandIn.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			pressureDataHandIn.setReserved(" ");
			i=bodyDataDao.saveUploadPressureData(pressureDataHandIn);
			if (i==1) {//保存成功
				ToastUtils.show(mContext, "保存成功");
				DataInputBean dataInputBean = datalist.get(postion);
				// Uses the same index order as the saved record, so the row and the stored record
				// agree on which value is high.
				dataInputBean.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
				dataInputBean.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
				dataInputBean.setPressure_inspect_dt(System.currentTimeMillis());
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();;
			}else if (i==0) {//保存失败
				ToastUtils.show(mContext, "保存失败");
			}
			
			break;
		case 3:
			SugarDataUpload sugarDataUpload=new SugarDataUpload();
			sugarDataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
			sugarDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			sugarDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			sugarDataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			// new Date().getTime() gives the same kind of epoch milliseconds as the
			// System.currentTimeMillis calls used by the other types.
			sugarDataUpload.setInspect_dt(new Date().getTime());
			sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			sugarDataUpload.setEntry_dt(System.currentTimeMillis());
			sugarDataUpload.setBlood_sugar(Double.parseDouble(datavalue));
			sugarDataUpload.setReserved(" ");
			i=bodyDataDao.saveSugarDataUpload(sugarDataUpload);
			if (i==1) {//保存成功
				ToastUtils.show(mContext, "保存成功");
				DataInputBean dataInputBean = datalist.get(postion);
				dataInputBean.setBlood_sugar((Double.parseDouble(datavalue)));
				dataInputBean.setSugar_inspect_dt(System.currentTimeMillis());
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();;
			}else if (i==0) {//保存失败
				ToastUtils.show(mContext, "保存失败");
			}
			break;
		case 4:
			PulseDataUpload pulseDataUpload=new PulseDataUpload();
			pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			pulseDataUpload.setOld_people_id((int) oldpeList_total.get(postion).getId());
			pulseDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			pulseDataUpload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			pulseDataUpload.setInspect_dt(System.currentTimeMillis());
			pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			pulseDataUpload.setEntry_dt(System.currentTimeMillis());
			pulseDataUpload.setPulse_number(Integer.parseInt(datavalue));
			pulseDataUpload.setReserved(" ");
			i= bodyDataDao.saveUploadPulseData(pulseDataUpload);
			if (i==1) {//保存成功
				ToastUtils.show(mContext, "保存成功");
				DataInputBean dataInputBean = datalist.get(postion);
				dataInputBean.setPulse_number(Integer.parseInt(datavalue));
				dataInputBean.setPulse_inspect_dt(System.currentTimeMillis());
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();;
			}else {//保存失败
				ToastUtils.show(mContext, "保存失败");
			}
			break;
		case 5:////排便
			// The defecation record is built as a DataDownload and wrapped in a DataUpload through
			// its constructor before saving. Type 6 builds a DataUpload directly, and both go
			// through saveUploadData.
			DataDownload dataDownload=new DataDownload();
			dataDownload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			dataDownload.setOld_people_id((int) oldpeList_total.get(postion).getId());
			LogUtil.e("appro", ConfigUtils.getConfig(mContext).getApprovalStatus()+"...");
			dataDownload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			dataDownload.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			dataDownload.setInspect_dt(System.currentTimeMillis());
			dataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			dataDownload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			dataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			dataDownload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			dataDownload.setEntry_dt(System.currentTimeMillis());
			dataDownload.setDefecation_times(Integer.parseInt(datavalue));
			// Type 5 matches the uid that getSignObject and setdataByWorkerInput use for this
			// kind.
			dataDownload.setType(5);
			dataDownload.setReserved(" ");
			i=bodyDataDao.saveUploadData(new DataUpload(dataDownload));
			if (i==1) {//保存成功
				ToastUtils.show(mContext, "保存成功");
				DataInputBean dataInputBean = datalist.get(postion);
				dataInputBean.setDefecation_times(Integer.parseInt(datavalue));
				dataInputBean.setDefecation_times_inspect_dt(System.currentTimeMillis());
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();;
			}else {//保存失败
				ToastUtils.show(mContext, "保存失败");
			}
			break;
		case 6://呼吸
			DataUpload datadef=new DataUpload();
			datadef.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
			datadef.setOld_people_id((int) oldpeList_total.get(postion).getId());
			datadef.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
			datadef.setOld_people_name(oldpeList_total.get(postion).getElderly_name());
			datadef.setInspect_dt(System.currentTimeMillis());
			datadef.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			datadef.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			datadef.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
			datadef.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
			datadef.setEntry_dt(System.currentTimeMillis());
			datadef.setBreathing_times(Integer.parseInt(datavalue));
			// Type 6 matches the uid that getSignObject and setdataByWorkerInput use for breathing
			// counts.
			datadef.setType(6);
			datadef.setReserved(" ");
			// The DataUpload is passed as is, with no wrapping step like case 5.
			i=bodyDataDao.saveUploadData(datadef);
			if (i==1) {//保存成功
				ToastUtils.show(mContext, "保存成功");
				DataInputBean dataInputBean = datalist.get(postion);
				dataInputBean.setBreathing_times(Integer.parseInt(datavalue));
				dataInputBean.setBreathing_times_inspect_dt(System.currentTimeMillis());
				datalist.set(postion,dataInputBean);
				dataadapter4.notifyDataSetChanged();;
			}else {//保存失败
				ToastUtils.show(mContext, "保存失败");
			}
			
			break;
		}
	}
	
	/**
	 * Builds and saves the same per-type records as setSaveBean, but for one given OldPeople and
	 * with no list or adapter update, so the outcome only shows as a toast. The same
	 * NumberFormatException cases apply to the stored ids and to datavalue, and a uid outside 1 to
	 * 6 does nothing.
	 */
	public void setSaveBeanByUid(int uid, OldPeople oldPeople, String datavalue){
		int i=-1;
		 switch (uid) {
         case 1://体温
			 TemperatureDataUpload temDataUpload=new TemperatureDataUpload();
				temDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
				temDataUpload.setOld_people_id((int) oldPeople.getId());
				temDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
				temDataUpload.setOld_people_name(oldPeople.getElderly_name());
				temDataUpload.setInspect_dt(System.currentTimeMillis());
				temDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
				temDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
				temDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
				temDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
				temDataUpload.setEntry_dt(System.currentTimeMillis());
				temDataUpload.setTemperature(Double.parseDouble(datavalue));
				temDataUpload.setReserved(" ");
				i=bodyDataDao.saveUploadTemperatureData(temDataUpload);
				// As in cases 2 and 3, only a result of 0 shows the failure toast; cases 4 to 6
				// show failure for any result other than 1.
				if (i==1) {
					ToastUtils.show(mContext, "添加成功");
				}else if (i==0) {
					ToastUtils.show(mContext, "添加失败");
				}
         	break;
         case 2:
        	 PressureDataUpload pressureDataHandIn=new PressureDataUpload();
 			pressureDataHandIn.setOld_people_id((int) oldPeople.getId());
 			pressureDataHandIn.setOld_people_name(oldPeople.getElderly_name());
 			pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
 			// Element 1 of the split value is the high reading and element 0 the low reading, the
 			// same order setSaveBean uses.
 			pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
 			pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
 			pressureDataHandIn.setInspect_dt(System.currentTimeMillis());
 			pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			pressureDataHandIn.setEntry_dt(System.currentTimeMillis());
 			
 			pressureDataHandIn.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
 			pressureDataHandIn.setReserved(" ");
 			i=bodyDataDao.saveUploadPressureData(pressureDataHandIn);
 			if (i==1) {//保存成功
 				ToastUtils.show(mContext, "保存成功");
 			}else if (i==0) {//保存失败
 				ToastUtils.show(mContext, "保存失败");
 			}
         	break;
         case 3:
        	 SugarDataUpload sugarDataUpload=new SugarDataUpload();
 			sugarDataUpload.setOld_people_id((int) oldPeople.getId());
 			sugarDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
 			sugarDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
 			sugarDataUpload.setOld_people_name(oldPeople.getElderly_name());
 			sugarDataUpload.setInspect_dt(new Date().getTime());
 			sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			sugarDataUpload.setEntry_dt(System.currentTimeMillis());
 			sugarDataUpload.setBlood_sugar(Double.parseDouble(datavalue));
 			sugarDataUpload.setReserved(" ");
 			i=bodyDataDao.saveSugarDataUpload(sugarDataUpload);
 			if (i==1) {//保存成功
 				ToastUtils.show(mContext, "保存成功");
 			}else if (i==0) {//保存失败
 				ToastUtils.show(mContext, "保存失败");
 			}
         	break;
         case 4:
        	 PulseDataUpload pulseDataUpload=new PulseDataUpload();
 			pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
 			pulseDataUpload.setOld_people_id((int) oldPeople.getId());
 			pulseDataUpload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
 			pulseDataUpload.setOld_people_name(oldPeople.getElderly_name());
 			pulseDataUpload.setInspect_dt(System.currentTimeMillis());
 			pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			pulseDataUpload.setEntry_dt(System.currentTimeMillis());
 			pulseDataUpload.setPulse_number(Integer.parseInt(datavalue));
 			pulseDataUpload.setReserved(" ");
 			i= bodyDataDao.saveUploadPulseData(pulseDataUpload);
 			if (i==1) {//保存成功
 				ToastUtils.show(mContext, "保存成功");
 			}else {//保存失败
 				ToastUtils.show(mContext, "保存失败");
 			}
         	break;
         case 5:////排便
        	 DataDownload dataDownload=new DataDownload();
 			dataDownload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
 			dataDownload.setOld_people_id((int) oldPeople.getId());
 			LogUtil.e("appro", ConfigUtils.getConfig(mContext).getApprovalStatus()+"...");
 			dataDownload.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
 			dataDownload.setOld_people_name(oldPeople.getElderly_name());
 			dataDownload.setInspect_dt(System.currentTimeMillis());
 			dataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			dataDownload.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			dataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			dataDownload.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			dataDownload.setEntry_dt(System.currentTimeMillis());
 			dataDownload.setDefecation_times(Integer.parseInt(datavalue));
 			dataDownload.setType(5);
 			dataDownload.setReserved(" ");
 			// Wrapped in a DataUpload like case 5 of setSaveBean, while case 6 below saves a
 			// DataUpload directly.
 			i=bodyDataDao.saveUploadData(new DataUpload(dataDownload));
 			if (i==1) {//保存成功
 				ToastUtils.show(mContext, "保存成功");
 			}else {//保存失败
 				ToastUtils.show(mContext, "保存失败");
 			}
         	break;
         case 6:
        	 DataUpload datadef=new DataUpload();
 			datadef.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mContext, "agency_id")));
 			datadef.setOld_people_id((int) oldPeople.getId());
 			datadef.setApproval_status(ConfigUtils.getConfig(mContext).getApprovalStatus());
 			datadef.setOld_people_name(oldPeople.getElderly_name());
 			datadef.setInspect_dt(System.currentTimeMillis());
 			datadef.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			datadef.setInspect_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			datadef.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mContext, ConstantUtils.STAFF_ID)));
 			datadef.setEntry_user_name(SpUtils.getNameValue(mContext, ConstantUtils.USER_NAME));
 			datadef.setEntry_dt(System.currentTimeMillis());
 			datadef.setBreathing_times(Integer.parseInt(datavalue));
 			// Type 6 ties this record to the breathing kind, the same as in setSaveBean.
 			datadef.setType(6);
 			datadef.setReserved(" ");
 			i=bodyDataDao.saveUploadData(datadef);
 			if (i==1) {//保存成功
 				ToastUtils.show(mContext, "保存成功");
 			}else {//保存失败
 				ToastUtils.show(mContext, "保存失败");
 			}
         	break;
         }
	}
	
}
