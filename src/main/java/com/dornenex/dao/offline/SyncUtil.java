/*
 * Synchronises one kind of record with a server. sync starts with uploadData when an upload
 * prototype u is given, and otherwise goes straight to downloadData. uploadData posts a page of
 * local rows as JSON under uploadKey, and uploadhandler deletes those rows on success and calls
 * uploadData again. Once no rows are left, control passes to downloadData, which asks for rows
 * newer than the newest stored updateTime. downloadHandler saves them, repeats while full pages of
 * count rows arrive, and finally sends message 1 to the caller's handler.
 */
package com.dornenex.dao.offline;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtil<D, U> {
	Context context;
	Handler handler;
	ApiClient client;
	String uploadUrl, downloadUrl,uploadKey;
	Type type;
	BodyDataDao dao;
	U u;
	D d;
	List<U> upData;
	/**
	 * Size that marks a download batch as full: a batch of exactly 200 triggers another request,
	 * fewer ends the sync, and more than 200 sends nothing.
	 */
	int count = 200;
	Gson gson;
	int currentPage;
	public SyncUtil(ApiClient lefuClient, Handler handler, Context context,
			Type tp ,  String uploadKey,String uploadUrl, String downloadUrl, U u, D d) {
		this.context = context;
		this.handler = handler;
		this.client = lefuClient;
		this.uploadUrl = uploadUrl;
		this.uploadKey = uploadKey ;
		this.downloadUrl = downloadUrl;
		this.type = tp;
		this.u = u;
		this.d = d;
		gson = new Gson();
		dao = BodyDataDao.getInstance(context);
	}

	/**
	 * Request parameters shared by upload and download and cleared before each use; the two phases
	 * run one after the other, never at once.
	 */
	Map<String, String> map = new HashMap<String, String>();

	public void uploadData() {
		upData = dao.getUploadDatas(u, currentPage, ConstantUtils.UploadPageSize);
		if (upData.size() == 0) {
			downloadData();
			return;
		}
		map.clear();
			String uploadjson = gson.toJson(upData);
			map.put(uploadKey, uploadjson);
			client.getData(uploadUrl, uploadhandler, map,null, false);
			currentPage++;
	}

	Handler uploadhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any reply other than what == 1 stops the chain here, so nothing is deleted and the
			// caller's handler is never signalled.
			if (msg.what == 1) {
				if(upData!=null) {
					dao.deleteUploadData(upData);
					// The sent rows are gone, so the following rows now sit on the same page.
					currentPage--;
				}
				uploadData();
			}
		};
	};

	public void downloadData() {
		BaseDataInterFace data = (BaseDataInterFace) dao.findMaxUpdateTimeData(d);
		// Fallback check time (-8 hours) used when no stored data is found
		long updateTime = (long) (-8 * 60 * 60 * 1000) ;
		// If findMaxUpdateTimeData returns null, the call below throws and the exception is
		// swallowed, so the fallback checkTime is sent instead.
		try {
			updateTime = data.getBaseUpdateTime();
		} catch (Exception e) {
		}
		map.clear();
		map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
		map.put("checkTime", updateTime + "");
		client.getData(downloadUrl, downloadHandler, map, null, false);
	}

	Handler downloadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String json = (String) msg.obj;
			JSONObject jsonObject=null;
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			List<D> data = JsonUtil.jsonToList(
					jsonObject.optString("data"), type);
			LogUtil.e("sync", data+" "+data.toString()+" "+type);
			// When saveDatas returns anything but 1, the sync stops here without notifying
			// handler.
			int result = dao.saveDatas(data, d);
			LogUtil.e("save", data.size()+" ");
			if (result == 1) {
				if (data.size() == count) {
					downloadData();
				} else if (data.size() < count) {
					handler.sendEmptyMessage(1);
				}
			}
		};
	};

	public void sync() {
		if (u != null) {
			uploadData();
		} else {
			downloadData();
		}
	}

	class DD {
		List<D> dd;

		public List<D> getDd() {
			return dd;
		}

		public void setDd(List<D> dd) {
			this.dd = dd;
		}

	}
}
