/*
 * Refreshes cached server data when the updateConfig action arrives and a network is present.
 * onReceive reads the agency id, the stored config, the last update time and the cached help list.
 * It then either sends three ApiClient requests or, if the cache is complete, under a day old and
 * permissions are stored, only posts a type "1" MyEvent. Each request answers on its own Handler,
 * which stores config JSON with a timestamp, saves permissions and posts the same event, or saves
 * help info. The handlers and request methods read fields that onReceive sets, so onReceive must
 * run first.
 */
package com.dornenex.cylalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.Content;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.UserPermission;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.HelpInfoManager;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeBroadCastReciver extends BroadcastReceiver {
	Context mContext;
	/**
	 * Sent as the version parameter of every config request.
	 */
	public static String VERSION = "20151101";
	private ApiClient apiClient;

	private Context conntext2;
	private String agency_id;
	private Content bean;
	private String lastupdatetime;
	BodyDataDao dao;

	/**
	 * Message 102 carries the config JSON. The time of storing is saved as lastupdatetime, which
	 * restarts the one-day window checked in onReceive.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 102) {
				String json = (String) msg.obj;
				LogUtil.i("json", json);
				SpUtils.setNameValue(conntext2, agency_id
						+ ConstantUtils.CONFIG_JSON_DATA, json);
				SpUtils.setNameValue(conntext2, agency_id + "lastupdatetime",
						System.currentTimeMillis() + "");

			}
		}

	};

	/**
	 * Message 6 skips saving but still posts the event, so listeners hear back either way. A null
	 * payload or bad JSON returns without posting.
	 */
	Handler PermissionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				JSONObject jsonObject = null;
				try {
					if (msg.obj != null) {
						jsonObject = new JSONObject((String) msg.obj);
					} else {
						return;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}

				Type new_type = new TypeToken<List<UserPermission>>() {
				}.getType();
				List<UserPermission> userlist = JsonUtil
						.jsonToList(jsonObject.optString("data"), new_type);
				dao.savePermmission(userlist);
				MyEvent myEvent = new MyEvent();
				myEvent.setType("1");
				EventBus.getDefault().post(myEvent);
			} else if (msg.what == 6) {
				MyEvent myEvent = new MyEvent();
				myEvent.setType("1");
				EventBus.getDefault().post(myEvent);
			}
		}

	};
	Handler careHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Bad JSON leaves jsonObject null, so nothing is saved and no event is posted.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(msg.obj + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jsonObject != null) {
				Type new_type = new TypeToken<List<HelpInfo>>() {
				}.getType();
				List<HelpInfo> reportInfoDatas = JsonUtil
						.jsonToList(jsonObject.optString("data"), new_type);
				HelpInfoManager helpInfoManager = HelpInfoManager
						.getInstance(mContext);
				helpInfoManager.saveHelpInfo(reportInfoDatas);
			}

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		String NetWorkType = NetWorkUtils.getNetWorkType(context);
		LogUtil.e("net", NetWorkType);
		if (!"disconnect".equals(NetWorkType)) {

			dao = BodyDataDao.getInstance(context);
			mContext = context;
			apiClient = ApiClient.newInstance(context);
			conntext2 = context;
			agency_id = SpUtils.getNameValue(context, "agency_id");
			bean = getContent(context, SpUtils.getNameValue(context, agency_id
					+ "config_json_data"));
			lastupdatetime = SpUtils.getNameValue(context, agency_id
					+ "lastupdatetime");
			LogUtil.d("tag", "..." + lastupdatetime);
			HelpInfoManager helpInfoManager = HelpInfoManager
					.getInstance(context);
			List<HelpInfo> helpInfos = helpInfoManager.getHelpInfos();
			if (intent.getAction().equals("com.dornenex.updateConfig.action")) {
				// Any missing cache piece forces all three requests at once.
				if ("".equals(lastupdatetime) || bean == null
						|| (helpInfos == null || helpInfos.size() == 0)) {
					getConfigdata(context);
					getCareData();
					getPermission();
				} else {
					long currenttime = System.currentTimeMillis();
					long lasttime = Long.parseLong(lastupdatetime);
					LogUtil.d("tag", "currenttime" + currenttime + ",lasttime"
							+ lasttime);
					System.out.println("currenttime" + currenttime
							+ ",lasttime" + lasttime);
					List<UserPermission> userPermissions = dao
							.getPermissionList();
					// no cached permissions: force a refresh
					if (userPermissions == null
							|| (userPermissions != null && userPermissions
									.size() == 0)) {
						lasttime = 0;
					}

					// One day is 86,400,000 ms. An update 90,000,000 ms ago refreshes; one
					// 3,600,000 ms ago only posts the event.
					if (currenttime - lasttime >= 1000 * 60 * 60 * 24) {
						getConfigdata(context);
						getCareData();
						getPermission();
					} else {
						MyEvent myEvent = new MyEvent();
						myEvent.setType("1");
						EventBus.getDefault().post(myEvent);
					}
				}

			}
		}

	}

	public void getPermission() {
		Map<String, String> map = new HashMap<String, String>();
		apiClient.getData(URLUtils.QueryPermission, PermissionHandler, map,
				null, false);
	}

	private void getCareData() {
		Map<String, String> careMap = new HashMap<String, String>();
		// The agency id comes from getAGENCY_ID_COPY, not from the agency_id field.
		careMap.put("agency_id",
				SpUtils.getInstance(mContext).getAGENCY_ID_COPY());
		LogUtil.d("agency", URLUtils.GetCareList);
		apiClient.getData(URLUtils.GetCareList, careHandler, careMap, null,
				false);
	}

	public void getConfigdata(Context context) {
		Map<String, String> map = new HashMap<String, String>();

		// Both branches send the same agency_id and version; only the tag differs, either the
		// parsed config's tag or "0".
		if (bean != null) {
			LogUtil.i("tag", "bean-notnull");
			map.put("agency_id", agency_id);
			map.put("version", VERSION);
			map.put("tag", bean.getTag());
			apiClient.getData(URLUtils.GET_ISAUDIT_URL, handler, map, null,
					false);

		} else {
			LogUtil.i("tag", "bean-null");
			map.put("agency_id", agency_id);
			map.put("version", VERSION);
			map.put("tag", "0");
			LogUtil.i("tag", JsonUtil.objectToJson(map));
			apiClient.getData(URLUtils.GET_ISAUDIT_URL, handler, map, null,
					false);

		}

	}

	/**
	 * Parses the data member into a Content and also stores it in bean. An empty string or bad
	 * JSON returns null.
	 */
	public Content getContent(Context context, String json) {
		JSONObject obj;
		if (!"".equals(json)) {
			try {
				obj = new JSONObject(json);
				bean = JsonUtil.jsonToBean(obj.optString("data"),
						Content.class);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return bean;
		}
		return null;
	}
}
