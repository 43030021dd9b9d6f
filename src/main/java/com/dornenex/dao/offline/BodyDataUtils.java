/*
 * Downloads OldPeople, bed and family records page by page and saves them through BodyDataDao,
 * then broadcasts to SyncBloodDataReciver. Each download passes the handler to ApiClient.getData.
 * The handler sends a reply whose what is 1 to the save method chosen by currentNo. A page of 200
 * or more records requests the next page of the same kind; a shorter page moves on to the next
 * kind. In the first two steps, a save result of 0 or a parse failure calls Utils.missProcess and
 * stops the chain.
 */
package com.dornenex.dao.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornenex.cylalia.SyncBloodDataReciver;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyDataUtils {
	public static BodyDataDao dao = null;
	public static BodyDataUtils utils = null;

	ApiClient client = null;
	Gson gson;
	Context mContext;
	/**
	 * Sent as checkTime whenever no local record of the requested kind exists yet.
	 */
	public String DOWNLOADTIME = "-28800000";
	List<OldPeople> oldPeoples;
	OldPeopleInfo oldPeopleInfo;
	List<BedOldPeopleMap> bedOldPeopleMaps;

	private Handler synHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {

		};
	};
	/**
	 * Selects the save step for the next reply: 1 for OldPeople, 2 for beds, 3 for family. It is
	 * shared by all steps, so a second synchronizeData started during a run would reassign it.
	 */
	int currentNo = 1;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the singleton. That
	 * thread must have a Looper, and replies are handled on it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg.what == 1) {
				switch (currentNo) {
				case 1:
					saveOldPeople(msg);
					break;
				case 2:
					saveBedInfo(msg);
					break;
				case 3:
					saveOldfamilyAndMap(msg);
					break;
				default:
					break;
				}
			}

		};
	};

	private BodyDataUtils(Context mContext) {
		super();
		if (dao == null) {
			dao = BodyDataDao.getInstance(mContext);
			client = ApiClient.newInstance(mContext);
			gson = new Gson();
			this.mContext = mContext;
		}
	}

	/**
	 * 单例模式
	 */
	public static BodyDataUtils getInstance(Context context) {
		// Later calls return the first instance, whatever context they pass.
		LogUtil.i("tag", "utils:" + utils);
		if (utils == null) {
			utils = new BodyDataUtils(context);
		}
		return utils;
	}

	/**
	 * 同步数据，检查服务器校对数据库里面是否有最新的数据
	 */
	public void synchronizeData() {
		LogUtil.e("synchronize", "synchronize");
		// Resumes from the newest update time among saved OldPeople rows. With none saved, the
		// empty string makes downOldPeople fall back to DOWNLOADTIME.
		OldPeople oldPeopleToDownLoad = dao
				.getMaxUpdatetime(new OldPeople());
		if (oldPeopleToDownLoad != null) {
			downOldPeople(oldPeopleToDownLoad.getUpdate_time() + "");
		} else {
			downOldPeople("");
		}

	}

	/**
	 * 从网络获取数据，并进行保存的过程
	 */
	public void downOldPeople(String timeStamp) {
		Map<String, String> StrMap = new HashMap<String, String>();
		LogUtil.d("ANGENCY_ID", "" + this.mContext);
		StrMap.put("agencyId",
				SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID));
		if ("".equals(timeStamp)) {
			StrMap.put("checkTime", DOWNLOADTIME);
		} else {
			StrMap.put("checkTime", timeStamp);
		}
		currentNo = 1;
		client.getData(URLUtils.GET_OLDPEOPLE_URL, handler, StrMap, null, false);
	}

	public void downBedInfo() {
		Map<String, String> StrMap = new HashMap<String, String>();
		StrMap.put("agencyId",
				SpUtils.getNameValue(mContext, ConstantUtils.ANGENCY_ID));
		// Pages by the newest saved bed update time, so rows just saved move the next request
		// forward.
		BedInfo bedInfo = dao.getBedinfoMaxUpdatetime();
		if (bedInfo != null) {
			StrMap.put("checkTime", bedInfo.getUpdate_time() + "");
		} else {
			StrMap.put("checkTime", DOWNLOADTIME);
		}
		currentNo = 2;
		client.getData(URLUtils.DOWNLOAD_BEDINFO_URL, handler, StrMap, null,
				false);
	}

	public void downOldfamilyAndMap() {
		Map<String, String> StrMap = new HashMap<String, String>();
		OldPeopleFamily oldPeopleFamily = dao
				.getMaxUpdatetime(new OldPeopleFamily());
		if (oldPeopleFamily != null) {
			// Adds 1 before converting to text, so 1700 becomes "1701". Unlike the other two
			// downloads, this request sends no agencyId.
			StrMap.put("checkTime", oldPeopleFamily.getUpdate_dt() + 1 + "");
		} else {
			StrMap.put("checkTime", DOWNLOADTIME);
		}
		currentNo = 3;

		client.getData(URLUtils.DOWNLOAD_OLDPEOPLEFAMILYANDMAP_URL, handler,
				StrMap, null, false);
	}

	public void saveOldPeople(Message msg) {
		try {
			// msg.obj must be the reply body as a String. Any other object, like any Gson or save
			// error, lands in the catch and calls missProcess.
			String old_json = (String) msg.obj;
			oldPeopleInfo = new Gson().fromJson(old_json, OldPeopleInfo.class);
			if (oldPeopleInfo != null) {
				LogUtil.i("tag", "aaa" + oldPeopleInfo.getData().size());
				// Fewer than 200 records ends OldPeople paging and moves on to beds. Otherwise
				// synchronizeData runs again, starting from the new newest update time.
				if (oldPeopleInfo.getData().size() < 200) {
					int result = dao.saveOldPeople(oldPeopleInfo
							.getData());
					if (result == 1) {
						LogUtil.i("tag", "老人保存成功");
						currentNo ++;
						downBedInfo();
					} else if (result == 0) {
						LogUtil.i("tag", "老人保存失败");
						Utils.missProcess(mContext);
					}
				} else {
					int result = dao.saveOldPeople(oldPeopleInfo
							.getData());
					if (result == 1) {
						LogUtil.i("tag", "老人保存成功");
						synchronizeData();
					} else if (result == 0) {
						LogUtil.i("tag", "老人保存失败");
						Utils.missProcess(mContext);
					}
				}
			}
		} catch (Exception e) {
			Utils.missProcess(mContext);
		}

	}

	/** 保存床位数据 */
	public void saveBedInfo(final Message msg) {
		String bed_json = (String) msg.obj;
		List<BedInfo> bedInfoList = null;
		dao.getBedinfoMaxUpdatetime();
		bedInfoList = new ArrayList<BedInfo>();
		try {
			JSONObject jsonObject = new JSONObject(bed_json);
			Type type = new TypeToken<List<BedInfo>>() {
			}.getType();
			// Only the data field of the reply becomes the bed list; a reply without that field
			// gives optString an empty string.
			bedInfoList = JsonUtil.jsonToList(jsonObject.optString("data"), type);
			int result = dao.saveBedInfo(bedInfoList);
			
			// a full page of 200 means more beds may remain on the server
			if (bedInfoList != null && bedInfoList.size() >= 200) {
				if (result == 1) {
					LogUtil.i("tag", "床位信息保存成功");
					downBedInfo();
				} else if (result == 0) {
					LogUtil.i("tag", "床位信息保存失败");
					Utils.missProcess(mContext);
				}
			} else {
				if (result == 1) {
					LogUtil.i("tag", "床位信息保存成功");
					currentNo ++;
					downOldfamilyAndMap();
				} else if (result == 0) {
					LogUtil.i("tag", "床位信息保存失败");
					Utils.missProcess(mContext);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.missProcess(mContext);
		}

	}

	/** 保存老人家属数据 */
	public void saveOldfamilyAndMap(final Message msg) {
		String family_json = (String) msg.obj;
		// Starts as an empty list, so a JSONException leaves size 0 and still reaches the
		// broadcast below.
		List<OldPeopleFamily> oldPeopleFamilies = new ArrayList<OldPeopleFamily>();
		try {
			JSONObject jsonObject = new JSONObject(family_json);
			Type type_family = new TypeToken<List<OldPeopleFamily>>() {
			}.getType();
			oldPeopleFamilies = JsonUtil.jsonToList(jsonObject.optString("data"),
					type_family);
			int result_family = dao.saveDatas(oldPeopleFamilies,
					new OldPeopleFamily());
			if (result_family == 1) {
				LogUtil.i("tag", "老人家属表保存成功");
			}
			if (result_family == 0) {
				LogUtil.i("tag", "老人家属表保存失败");
				Utils.missProcess(mContext);
				// Clearing the list stops paging after a failed save, so the broadcast below is
				// still sent.
				oldPeopleFamilies = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.missProcess(mContext);
		}
		if (oldPeopleFamilies != null && oldPeopleFamilies.size() >= 200) {
			downOldfamilyAndMap();
		} else {
			// Explicit intent sent once the last family page is handled or a family step has
			// failed.
			Intent intent = new Intent(
					mContext, SyncBloodDataReciver.class);
			intent.setAction("com.dornenex.SYNCDATAACTION");
			mContext.sendBroadcast(intent);
		}
	}

}
