/*
 * Wraps the "config" SharedPreferences file. The singleton holds the key names as instance fields,
 * while the SharedPreferences handle is static and is set on the first getInstance call. Every
 * instance getter reads one key with its own default, and every setter commits one key
 * synchronously. The static helpers open the same file from any Context, so they work without
 * getInstance. Two sync-period values, last and newest, decide whether out-of-range data must be
 * deleted and where syncing starts.
 */
package com.dornenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class SpUtils implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Opened once; later getInstance calls with other contexts reuse this handle.
	 */
	static SharedPreferences sp;
	static SpUtils spUtils = null;
	/**
	 * Default returned by most string getters when their key is absent.
	 */
	public static String ERROR = "error";
	public String SESSIONID = "sessionid";
	private String USERNAME = "username";
	private String AGENCY_ID_COPY = "agency";
	private String PASSWORD = "password";
	private String UserInfo = "userinfo";
	private String WindowWidth = "windowWidth";
	private String OLDORG = "oldorg";
	private String OLdPeopleList = "oldPeopleList";
	private String USER_LIST = "userlist";
	private String TimeNow = "time";
	private String isFinish = "isfinish";
	private String dbConfig = "lefuOrg";
	private String cookie = "jsession";
	public String SyncLastTime = "SyncCircleTime";
	public String SyncNewestTime = "SyncNewestTimes";
	/**
	 * 24*60*60*1000 = 86,400,000 milliseconds.
	 */
	public long OneDayTime = 24 * 60 * 60 * 1000;
	private String netFlowAllow = "netFlowAllow";
	private String synchronization = "synchronization";
	private String WifiTypeSync = "WifiTypeSync";
	String current = "currentNo";    //记住当前同步到第几页
	String GroupId = "GroupId";   //订阅的老人关怀组
	private SpUtils() {
	}

	public static SpUtils getInstance(Context context) {
		if (spUtils == null) {
			spUtils = new SpUtils();
		}
		if (sp == null) {
			// Mode 0 is Context.MODE_PRIVATE.
			sp = context.getSharedPreferences("config", 0);
		}

		return spUtils;
	}

	public void clear() {
		sp.edit().clear().commit();
	}

	// 同步天数设置

	public boolean getIsDeleteDataWhenSync() {
		// Returns true only when the stored last and newest periods differ. For example, last
		// OneMonth with newest oneWeek gives true. A first call seeds both keys with OneMonth and
		// returns false.
		boolean isDelete = false;
		// -1 serves as the marker for "never stored", since getInt returns it only when the key is
		// missing.
		if (sp.getInt(SyncNewestTime, -1) == -1) {// 代表从未设置 - 初始化
			sp.edit().putInt(SyncLastTime, ConstantUtils.OneMonth).commit();
			sp.edit().putInt(SyncNewestTime, ConstantUtils.OneMonth).commit();
			// 因为上次是30天，所以不用删
			isDelete = false;
		} else {
			if (sp.getInt(SyncLastTime, ConstantUtils.OneMonth) == sp.getInt(SyncNewestTime, ConstantUtils.OneMonth)) {
				// 根本没有改动过同步周期 - 不用删
				isDelete = false;
			} else {
				// 代表同步周期被修改过
				// 如何当修改过同步周期，那么需要先删除不符合条件的数据
				isDelete = true;
			}
		}
		return isDelete;
	}

	// 获取最新的开始同步的时间
	public long getNewestTime() {
		// The int day count is promoted to long when multiplied by OneDayTime, so large periods do
		// not overflow. A stored 7 gives now minus 604,800,000 ms.
		return System.currentTimeMillis()
				- sp.getInt(SyncNewestTime, ConstantUtils.OneMonth) * OneDayTime;
	}

	// 存取最新的同步周期
	public void saveSyncNewestTimeType(int type) {
		sp.edit().putInt(SyncNewestTime, type).commit();
	}

	public int getSyncNewestType() {
		return sp.getInt(SyncNewestTime, ConstantUtils.OneMonth);
	}

	// 得到存储在SP的同步周期
	public String getSyncNewestTimeType() {
		int days = sp.getInt(SyncNewestTime, ConstantUtils.OneMonth);
		String time = "";
		// A stored value that matches none of the five constants yields an empty label.
		switch (days) {
		case ConstantUtils.oneWeek:
			time = "近一周";
			break;
		case ConstantUtils.OneMonth:
			time = "近一月";
			break;
		case ConstantUtils.oneHalfYear:
			time = "近半年";
			break;
		case ConstantUtils.oneYear:
			time = "近一年";
			break;
		case ConstantUtils.OneAll:
			time = "所有数据";
			break;
		}
	
		return time;
	}

	// 存取上次的同步周期
	public void saveSyncLastTimeType(int type) {
		sp.edit().putInt(SyncLastTime, type).commit();
	}

	public void saveSynchronizationFlag(boolean bool) {
		sp.edit().putBoolean(synchronization, bool).commit();
	}

	public boolean getIsSynchronization() {
		return sp.getBoolean(synchronization, false);
	}
	
	public void saveNetFlowAllowedFlag(boolean bool) {
		sp.edit().putBoolean(netFlowAllow, bool).commit();
	}

	public void putLoginTime(long logintime) {
		// Stored under a key defined in ConstantUtils; getLoginTime returns 0 when nothing was
		// saved.
		sp.edit().putLong(ConstantUtils.loginKey, logintime).commit();
	}
	public long getLoginTime() {
		return sp.getLong(ConstantUtils.loginKey, 0L);
	}

	public boolean getIsNetFlowAllowed() {
		return sp.getBoolean(netFlowAllow, false);
	}

	public void saveJsessionID(String session) {
		sp.edit().putString(cookie, session).commit();
	}

	public String getJsessionId() {
		// Unlike the other string getters, this one falls back to "cookie" rather than ERROR.
		return sp.getString(cookie, "cookie");
	}

	public boolean getIsFinish() {
		// Defaults to true when the flag was never saved.
		return sp.getBoolean(isFinish, true);
	}

	public int getCurrentNo() {
		// Defaults to 2 when no page number was saved.
		return sp.getInt(current, 2);
	}

	public void saveCurrentNo(int currentNo) {
		sp.edit().putInt(current, currentNo).commit();
	}

	public void saveIsFinish(boolean bool) {
		sp.edit().putBoolean(isFinish, bool).commit();
	}

	public void saveTimeNow(long TimeNow) {
		sp.edit().putLong(this.TimeNow, TimeNow).commit();
	}

	public long getTimeNow() {
		return sp.getLong(TimeNow, 0L);
	}

	public String getDbConfigName() {
		return sp.getString(dbConfig, dbConfig);
	}

	public void setDbConfigName(String name) {
		sp.edit().putString(dbConfig, name).commit();
	}

	// 各个用户信息的获取
	public void saveUserList(String userlist) {
		sp.edit().putString(USER_LIST, userlist).commit();
	}

	public String getUserList() {
		return sp.getString(USER_LIST, ERROR);
	}

	public void saveOldPeopleList(String oldPeopleList) {
		sp.edit().putString(OLdPeopleList, oldPeopleList).commit();
	}

	public String getOldPeopleList() {
		return sp.getString(OLdPeopleList, ERROR);
	}
	
	
	public void saveSessionID(String sessinonId) {
		sp.edit().putString(SESSIONID, sessinonId).commit();
	}

	public String getSeesionID() {
		return sp.getString(SESSIONID, ERROR);
	}

	public String getUserName() {
		return sp.getString(USERNAME, ERROR);
	}

	public void saveUserName(String username) {
		sp.edit().putString(USERNAME, username).commit();
	}
	public void saveAGENCY_ID_COPY(String agencyid) {
		sp.edit().putString(AGENCY_ID_COPY, agencyid).commit();
	}
	public String getAGENCY_ID_COPY() {
		return sp.getString(AGENCY_ID_COPY,ERROR);
	}

	public void saveGroupId(long groupId) {
		sp.edit().putLong(GroupId, groupId).commit();
	}
	public long getGroupId() {
		// Returns -1 when no group was saved.
		return sp.getLong(GroupId,-1);
	}
	public String getPassWord() {
		return sp.getString(PASSWORD, ERROR);
	}

	public void savePassWord(String password) {
		sp.edit().putString(PASSWORD, password).commit();
	}

	public void saveLoginInfo(String userinfo) {
		sp.edit().putString(UserInfo, userinfo).commit();
	}

	public String getLoginInfo() {
		return sp.getString(UserInfo, ERROR);
	}

	public int getWindowWidth() {
		// Defaults to 100 until a width is saved.
		return sp.getInt(WindowWidth, 100);
	}

	public void saveWindowWidth(int width) {
		sp.edit().putInt(WindowWidth, width).commit();
	}

	public void saveOldOrg(String oldorg) {
		sp.edit().putString(OLDORG, oldorg).commit();
	}

	public String getOldOrg() {
		return sp.getString(OLDORG, ERROR);
	}

	/**
	 * Writes to the same "config" file as sp, so instance getters see the value under the same
	 * key.
	 */
	public static void setNameValue(Context context, String key, String value) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		mySharedPreferences.edit().putString(key, value).commit();
	}

	/** 是否保存wifi状态下如果同步出现超时同步完成后的消息弹窗 */
	public boolean getIsShowDialogType() {
		return sp.getBoolean(WifiTypeSync, false);
	}

	/** 是否保存wifi状态下如果同步出现超时同步完成后的消息弹窗 */
	public void saveShowDialogSyncType(boolean flag) {
		sp.edit().putBoolean(WifiTypeSync, flag).commit();
	}

	public static String getNameValue(Context context, String key) {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences(
						"config",
						Context.MODE_PRIVATE);
		// Returns an empty string for a missing key, unlike the instance getters, which return
		// ERROR.
		return mySharedPreferences.getString(key, "");
	}

	public static void clearSp(Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		// Same effect as clear(), but it needs no prior getInstance call.
		mySharedPreferences.edit().clear().commit();
	}
}
