/*
 * Runs one sync of locally stored body readings with the server as a chain of asynchronous
 * requests: each method sends one request through ApiClient, and the handler that gets the reply
 * picks the next call. The order is pulse, blood pressure, sugar and temperature uploads, then
 * downloads of those four, then uploads and downloads of types 5 and 6, image upload,
 * nursing-record upload and download, and finally processOver. Upload batches are deleted locally
 * once sent; downloads repeat while a full page of 200 comes back. currentType and downloadType
 * tell the two shared handlers which step a reply belongs to.
 */
package com.dornenex.dao.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyDataSyncUtils {
	/**
	 * Created lazily together with client and gson; the upload methods treat a non-null dao as the
	 * sign that this setup has already happened.
	 */
	BodyDataDao dao = null;
	ApiClient client;
	Gson gson;
	int currentPage = 1;
	Map<String, String> data = new HashMap<String, String>();

	Context context;

	/**
	 * Read by handler to choose which batch to delete and which upload to repeat. The
	 * pulse-to-temperature uploads rely on it starting at 1 and being incremented as each kind
	 * runs empty; types 5, 6 and 9 are set directly before their requests.
	 */
	int currentType = 1;// 1 心率上传 2 血压上传 3 血糖上传 4 体温 5 排便上传 6 呼吸上传 9 护理上传

	/**
	 * Read by handler_download to choose how to parse and store a reply. asyncPulse relies on it
	 * still being 1, cases 1 to 3 step it up by one, and 5, 6 and 9 are set by the request
	 * methods.
	 */
	int downloadType = 1; // 1 心率 2 血压 3 血糖 4 体温 5 排便 6 呼吸 9 护理

	/**
	 * Each batch list holds the rows last sent for its kind, so the success handler can delete
	 * exactly those rows; it must not be replaced before that reply arrives.
	 */
	List<PulseDataUpload> plusedatas = new ArrayList<>();
	List<PressureDataUpload> pressDataUploads = new ArrayList<>();
	List<SugarDataUpload> sugarDataUploads = new ArrayList<>();
	List<TemperatureDataUpload> temperatureDataUploads = new ArrayList<>();
	List<DataDownload> dataDownload = new ArrayList<DataDownload>();
	List<DataUpload> uploadDatas = new ArrayList<DataUpload>();
	List<DailyNursingRecordUpload> nurseingRecord = new ArrayList<>();
	List<DailyNursingRecordDownload> dailyNurseingRecords = new ArrayList<>();
	List<PulseDataDownload> pulseDataDownloads;
	List<PressureDataDownload> pressureDataDownloads;
	List<SugarDataDownload> sugarDataDownloads;
	List<TemperatureDataDownload> temperatureDataDownloads;

	/**
	 * A download reply with exactly this many rows means more may remain, so the same download is
	 * requested again; fewer rows, or null, ends that kind.
	 */
	private final int downloadTotalNum = 200;

	SpUtils sp;
	PulseDataDownload pulseDataDownload = new PulseDataDownload();
	PressureDataDownload pressureDataDownload = new PressureDataDownload();
	SugarDataDownload sugarDataDownload = new SugarDataDownload();
	TemperatureDataDownload temperatureDataDownload = new TemperatureDataDownload();
	private int old_people_id;
	List<OldPeople> olds = new ArrayList<OldPeople>();

	/**
	 * Used only to timestamp log lines around download requests.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 SSS毫秒");

	public BodyDataSyncUtils() {
	}

	/**
	 * 获取数据库和网络请求
	 * 
	 * @param context
	 */
	public void getDaoAndClient(Context context) {
		// The upload methods set dao, client and gson but not sp, so sp gets its own check below;
		// otherwise sp could stay null once dao exists.
		if (dao == null) {
			dao = BodyDataDao.getInstance(context);
			client = ApiClient.newInstance(context);
			gson = new Gson();
			sp = SpUtils.getInstance(context);
		}

		if (sp == null) {
			sp = SpUtils.getInstance(context);
		}

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Only hides the progress indicator. Unlike syncFailed, it sends no completion broadcast, so a
	 * JSON parse error stops the chain without notifying receivers.
	 */
	public void processError() {
		Utils.missProcess(getContext());

	}

	/**
	 * Failure end of the chain: the broadcast carries flag false, and the stored synchronization
	 * flag is cleared as on success.
	 */
	private void syncFailed() {
		processError();
		Intent intent = new Intent();
		intent.setAction("com.dornenex.complete");
		intent.putExtra("flag", false);
		context.sendBroadcast(intent);
		ToastUtils.show(getContext(), "同步失败");
		SpUtils.getInstance(context).saveSynchronizationFlag(false);
	}

	int oldIndex = 0;

	/**
	 * 结束数据处理，清除标志位 更新时间戳等信息
	 */
	public void processOver(int i) {

		// Success end of the chain, reached only from the nursing-record download. It hides the
		// progress indicator before broadcasting flag true.
		dao.clearDataDeleted();
		Utils.missProcess(context);
		// The first-sync markers are written only when the dialog-type setting is off.
		if (!SpUtils.getInstance(getContext()).getIsShowDialogType()) {
			SpUtils.setNameValue(getContext(), ConstantUtils.DATAFIRSTONCREATE, "");
			SpUtils.setNameValue(getContext(), "firsttimesyncSucc", "true");

		}
		Intent intent = new Intent();
		intent.setAction("com.dornenex.complete");
		intent.putExtra("flag", true);
		context.sendBroadcast(intent);
		LogUtil.e("tag", !SpUtils.getInstance(getContext()).getIsShowDialogType() + "");
		dao.clearSync();
		sp.saveSyncLastTimeType(sp.getSyncNewestType());
		dao.deleteData(sp.getNewestTime());
		SpUtils.getInstance(context).saveSynchronizationFlag(false);
		SpUtils.setNameValue(context, ConstantUtils.DATASYNCSUCCESS, "1");
		OldPeopleUtils.getInstance().initoldpeople(context);
	}

	/**
	 * 同步数据上传
	 * 
	 * @param type
	 */
	public void synDataUpload(int type) {
		// Called from the temperature download and then repeatedly from handler, always with
		// currentDataUploadPage at 0. Each call fetches up to 50 rows of the given type; progress
		// comes from handler deleting the sent rows, not from advancing the page.
		Utils.showProcess(getContext(), "同步中");
		uploadDatas.clear();
		getDaoAndClient(getContext());
		uploadDatas = dao.getUploadDatas(type, currentDataUploadPage, UpLoadNo);
		// An empty batch ends this type: type 5 moves on to type 6, and any other type starts the
		// type 5 download. For example, 70 pending type 5 rows go out as 50 and 20, then an empty
		// fetch switches to 6.
		if (uploadDatas == null || (uploadDatas != null && uploadDatas.size() == 0)) {
			if (type == 5) {
				currentDataUploadPage = 0;
				synDataUpload(6);
			} else {
				sysnDataDownload(getContext(), 5);
			}

			return;
		}

		String upload = gson.toJson(uploadDatas);
		data.clear();
		// Setting currentType here makes handler delete uploadDatas and call this method again
		// with the same type.
		if (type == 5) {
			currentType = 5;
			data.put("drs", upload);
			client.getData(URLUtils.uploadDEFECATION, handler, data, null, false);
		} else if (type == 6) {
			currentType = 6;
			data.put("brs", upload);
			client.getData(URLUtils.uploadBreathing, handler, data, null, false);
		}
	}

	/**
	 * 同步数据下载
	 * 
	 * @param context
	 * @param type
	 */
	public void sysnDataDownload(Context context, int type) {
		// Uses dao, client and sp without initialising them, so it depends on synDataUpload having
		// run getDaoAndClient earlier in the chain.
		LogUtil.e("timeUp1", "send" + sdf.format(new Date()));
		String url;
		if (type == 5) {
			downloadType = 5;
			url = URLUtils.downloadDefecation;

		} else if (type == 6) {
			downloadType = 6;
			url = URLUtils.downloadBreathing;

		}
		// checkTime is the newest stored update time for this type, or the saved newest time from
		// SpUtils when nothing of this type is stored yet.
		DataDownload dataDownload = dao.findDownLoadMaxUpdateTimeByType(type);
		if (dataDownload != null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", dataDownload.getUpdateTime() + "");
			if (type == 5) {
				client.getData(URLUtils.downloadDefecation, handler_download, map, null, false);

			} else if (type == 6) {
				client.getData(URLUtils.downloadBreathing, handler_download, map, null, false);

			}

		} else {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sp.getNewestTime() + "");
			if (type == 6) {
				client.getData(URLUtils.downloadBreathing, handler_download, map, null, false);

			} else if (type == 5) {
				client.getData(URLUtils.downloadDefecation, handler_download, map, null, false);
			}
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds this object. what 1 is treated as success, and the branch is picked by
	 * downloadType, not by anything in the reply.
	 */
	Handler handler_download = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				LogUtil.e("msg", msg.obj + "");
				Date date = new Date();
				String json = (String) msg.obj;

				int result;
				switch (downloadType) {
				case 1:

					try {
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<PulseDataDownload>>() {
						}.getType();
						pulseDataDownloads = JsonUtil.jsonToList(obj.optString("data"), type);
						// A result of 1 continues the chain and 0 ends it with syncFailed; any
						// other value takes neither branch, so no further request is sent.
						result = dao.saveDatas(pulseDataDownloads, new PulseDataDownload());

						if (result == 1) {
							LogUtil.i("tag", "保存心率数据成功");

							// Null or fewer than 200 rows ends the pulse download. For example,
							// replies of 200 and then 37 rows first repeat asyncPulse, which reads
							// the newer maximum update time, and then move on to pressure.
							if (pulseDataDownloads == null) {
								dao.deletePulseDownloadDataNoId();
								downloadType++;
								asyncPressureData(context);
								return;
							}

							if (pulseDataDownloads.size() < downloadTotalNum) {
								dao.deletePulseDownloadDataNoId();
								downloadType++;
								asyncPressureData(context);
								return;
							}

							// A full page repeats the same download, and downloadType stays
							// unchanged so the next reply lands in this case again.
							if (pulseDataDownloads != null && pulseDataDownloads.size() == downloadTotalNum) {

								asyncPulse(getContext());

							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存心率数据失败");
							syncFailed();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						processError();
					}
					break;
				case 2:
					try {
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<PressureDataDownload>>() {
						}.getType();
						pressureDataDownloads = JsonUtil.jsonToList(obj.optString("data"), type);
						result = dao.saveDatas(pressureDataDownloads, new PressureDataDownload());

						if (result == 1) {
							LogUtil.i("tag", "保存血压数据成功");

							// Same paging rule as pulse: a short or null page advances to sugar,
							// and a full page asks for pressure again.
							if (pressureDataDownloads == null) {
								dao.deletePressureDownloadDataNoId();
								downloadType++;
								asyncSugarData(context);
								return;
							}

							if (pressureDataDownloads.size() < downloadTotalNum) {
								dao.deletePressureDownloadDataNoId();
								downloadType++;
								asyncSugarData(context);
								return;
							}

							if (pressureDataDownloads != null && pressureDataDownloads.size() == downloadTotalNum) {

								asyncPressureData(getContext());

							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存血压数据失败");
							syncFailed();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						processError();
					}
					break;
				case 3:
					try {
						LogUtil.e("sugarTime", "1 = " + sdf.format(new Date()));
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);

						Type type = new TypeToken<List<SugarDataDownload>>() {
						}.getType();
						sugarDataDownloads = JsonUtil.jsonToList(obj.optString("data"), type);
						LogUtil.e("sugarTime", "3 = " + sdf.format(new Date()));
						result = dao.saveDatas(sugarDataDownloads, new SugarDataDownload());
						LogUtil.e("sugarTime", "4 = " + sdf.format(new Date()));

						if (result == 1) {
							LogUtil.i("tag", "保存血糖数据成功");

							// Same paging rule: a short or null page advances to temperature, and
							// a full page asks for sugar again.
							if (sugarDataDownloads == null) {
								dao.deleteSugarDataNOID();
								downloadType++;

								asyncTemperatureData(context);
							} else if (sugarDataDownloads.size() < downloadTotalNum) {
								dao.deleteSugarDataNOID();
								downloadType++;

								asyncTemperatureData(context);
							} else if (sugarDataDownloads != null && sugarDataDownloads.size() == downloadTotalNum) {
								LogUtil.e("sugarTime", "5 = " + sdf.format(new Date()));
								asyncSugarData(getContext());
								LogUtil.e("sugarTime", "6 = " + sdf.format(new Date()));
							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存血糖数据失败");
							syncFailed();

						}
						LogUtil.e("sugarTime", "2 = " + sdf.format(new Date()));

					} catch (JSONException e) {
						e.printStackTrace();
						processError();
					}
					break;
				case 4:
					try {
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<TemperatureDataDownload>>() {
						}.getType();
						temperatureDataDownloads = JsonUtil.jsonToList(obj.optString("data"), type);
						result = dao.saveDatas(temperatureDataDownloads, new TemperatureDataDownload());

						if (result == 1) {
							LogUtil.i("tag", "保存体温数据成功");

							// Temperature hands over to the type 5 upload without incrementing
							// downloadType; sysnDataDownload sets it to 5 later.
							if (temperatureDataDownloads == null) {
								dao.deleteTemperatureDownloadDataNOID();
								synDataUpload(5);
								return;
							}
							if (temperatureDataDownloads.size() < downloadTotalNum) {
								dao.deleteTemperatureDownloadDataNOID();
								synDataUpload(5);
								return;
							}
							if (temperatureDataDownloads != null
									&& temperatureDataDownloads.size() == downloadTotalNum) {

								asyncTemperatureData(context);

							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存体温数据失败");
							syncFailed();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						processError();
					}
					break;
				case 5:
					try {
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<DataDownload>>() {
						}.getType();

						// This local variable shadows the dataDownload field; case 6 writes to the
						// field instead.
						List<DataDownload> dataDownload = JsonUtil.jsonToList(obj.optString("data"), type);
						result = dao.saveDownloadDatas(dataDownload, 5);

						if (result == 1) {
							LogUtil.i("tag", "保存排便数据成功");

							// A finished type 5 download chains straight into the type 6 download.
							// A full page repeats type 5.
							if (dataDownload == null) {
								dao.deleteDownloadDataNoId(5);
								sysnDataDownload(getContext(), 6);
								return;
							}

							if (dataDownload.size() < downloadTotalNum) {
								dao.deleteDownloadDataNoId(5);
								sysnDataDownload(getContext(), 6);

								return;
							}

							if (dataDownload != null && dataDownload.size() == downloadTotalNum) {
								sysnDataDownload(getContext(), 5);

							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存排便数据失败");
							syncFailed();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						processError();
					}
					break;
				case 6:
					try {
						getDaoAndClient(context);
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<DataDownload>>() {
						}.getType();
						// Assigned to the field here, so the check before syncImg below sees this
						// reply's list.
						dataDownload = JsonUtil.jsonToList(obj.optString("data"), type);
						result = dao.saveDownloadDatas(dataDownload, 6);

						if (result == 1) {
							LogUtil.i("tag", "保存呼吸数据成功");

							if (dataDownload == null) {
								dao.deleteDownloadDataNoId(6);
							} else if (dataDownload.size() < downloadTotalNum) {
								dao.deleteDownloadDataNoId(6);

							} else if (dataDownload != null && dataDownload.size() == downloadTotalNum) {

								sysnDataDownload(getContext(), 6);
							}

						}
						// 保存数据到本地失败
						else if (result == 0) {
							LogUtil.i("tag", "保存呼吸数据失败");
							syncFailed();
							return;

						}
						// 呼吸数据下载完毕后同步图片
						if (dataDownload == null || dataDownload.size() < downloadTotalNum) {
							syncImg();

						}
					} catch (JSONException e) {
						processError();
					}
					break;
				case 9:
					try {
						// Does not call getDaoAndClient and catches any Exception; it relies on
						// dao, gson and sp having been set earlier in the chain.
						JSONObject obj = new JSONObject(json);
						Type type = new TypeToken<List<DailyNursingRecordDownload>>() {
						}.getType();
						LogUtil.e("json", json);
						dailyNurseingRecords.clear();
						dailyNurseingRecords = JsonUtil.jsonToList(obj.optString("data"), type);
						LogUtil.e("jsonsize", (dailyNurseingRecords == null ? 0 : dailyNurseingRecords.size()) + " " + dailyNurseingRecords);
						result = dao.saveDatas(dailyNurseingRecords, new DailyNursingRecordDownload());
						LogUtil.e("json2", result + " " + (dailyNurseingRecords == null ? 0 : dailyNurseingRecords.size()));
						if (result == 1) {
							LogUtil.i("tag", "保存护理数据成功");

							if (dailyNurseingRecords == null) {
								dao.deleteDataNOID(new DailyNursingRecordDownload());
								processOver(1);
								return;
							}
							// A short or null nursing page is the last step of the whole sync and
							// hands over to processOver.
							if (dailyNurseingRecords.size() < downloadTotalNum) {
								dao.deleteDataNOID(new DailyNursingRecordDownload());
								processOver(1);
								return;
							}
							if (dailyNurseingRecords != null
									&& dailyNurseingRecords.size() == downloadTotalNum) {
								syncNursingRecord();
							}

						}
						// 保存数据到本地失败
						else {
							syncFailed();
						}
					} catch (Exception e) {
						e.printStackTrace();
						processError();
					}
					break;

				default:
					break;
				}

			} else {
				// Any reply with what other than 1, at any download step, ends the run.
				syncFailed();
			}

		};
	};

	/**
	 * Only ever 0 in this class; it is reset when synDataUpload switches from type 5 to type 6.
	 */
	int currentDataUploadPage = 0;
	/**
	 * Rows per upload request.
	 */
	private final int UpLoadNo = 50;
	/**
	 * Also bound to the constructing thread's looper. On success it deletes the batch just sent
	 * and fetches the next one, looping until a fetch comes back empty.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				switch (currentType) {
				case 1:
					// The delete must come before the next fetch; otherwise page 1 would return
					// the same rows again.
					dao.deletePulseDatas(plusedatas);

					// Passing null works only because dao is already set, so the context argument
					// is never used; the end of the chain switches to getContext() for that
					// reason.
					UploadPulseData(null);

					break;
				case 2:
					dao.deletePressureUploadData(pressDataUploads);

					UploadPressureData(null);

					break;
				case 3:
					dao.deleteSugarUploadData(sugarDataUploads);

					UploadSugarData(null);

					break;
				case 4:
					dao.deleteTemperatureUploadData(temperatureDataUploads);

					UploadTemperatureData(null);

					break;
				case 5:
					dao.deleteUploadData(uploadDatas);
					synDataUpload(5);
					break;
				case 6:
					dao.deleteUploadData(uploadDatas);

					synDataUpload(6);

					break;
				case 9:
					dao.deleteNurseRecordUploads(nurseingRecord);
					uploadNursingRecord();
					break;

				default:
					break;
				}
			} else {
				syncFailed();
			}
		}
	};
	/**
	 * These pages are only ever set to 1. They are reset when a kind is finished, and progress
	 * comes from deleting uploaded rows.
	 */
	private int upLoadPlusePage = 1;
	private int UploadPressurePage = 1;
	private int upLoadSugarPage = 1;
	private int upLoadTempPage = 1;

	/** 上传本地数据，上传完成后开始下载 */

	public void uploadData(Context context) {
		// Entry point of the whole chain. The context must be stored first because the handlers,
		// broadcasts and later steps read the context field.
		setContext(context);
		UploadPulseData(context);
		client = ApiClient.newInstance(context);
	}

	private void UploadPulseData(Context context) {
		LogUtil.e("upload", "upload");
		// Sets up dao, client and gson but not sp; getDaoAndClient adds sp later, when the
		// downloads start.
		if (dao == null) {
			dao = BodyDataDao.getInstance(context);
			client = ApiClient.newInstance(context);
			gson = new Gson();
		}

		plusedatas = dao.getUploadPulseDatas(upLoadPlusePage, UpLoadNo);
		// An empty pulse batch advances currentType from 1 to 2 and continues with pressure.
		if (plusedatas == null || (plusedatas != null && plusedatas.size() == 0)) {
			currentType++;
			upLoadPlusePage = 1;
			UploadPressureData(context);
			return;
		}

		String pluseData = gson.toJson(plusedatas);
		data.clear();
		data.put("prs", pluseData);
		client.getData(URLUtils.UPLOAD_PULSE_URL, handler, data, null, false);
	}

	private void UploadPressureData(Context context) {
		if (dao == null) {
			dao = BodyDataDao.getInstance(context);
			client = ApiClient.newInstance(context);
			gson = new Gson();
		}
		pressDataUploads = dao.getPressureUploadDatas(UploadPressurePage, UpLoadNo);
		if (pressDataUploads == null || (pressDataUploads != null && pressDataUploads.size() == 0)) {
			currentType++;
			UploadPressurePage = 1;
			UploadSugarData(context);
			return;
		}
		String pressureData = gson.toJson(pressDataUploads);
		LogUtil.i("tag", pressureData);
		data.clear();
		data.put("bprs", pressureData);

		client.getData(URLUtils.UPLOAD_BLOODPRESSURE_URL, handler, data, null, false);
	}

	private void UploadSugarData(Context context) {
		if (dao == null) {
			dao = BodyDataDao.getInstance(context);
			client = ApiClient.newInstance(context);
			gson = new Gson();
		}
		sugarDataUploads = dao.getSugarUploadDatas(upLoadSugarPage, UpLoadNo);
		if (sugarDataUploads == null || (sugarDataUploads != null && sugarDataUploads.size() == 0)) {
			currentType++;
			upLoadSugarPage = 1;
			UploadTemperatureData(context);
			return;
		}
		String sugarData = gson.toJson(sugarDataUploads);
		data.clear();
		data.put("bsrs", sugarData);
		client.getData(URLUtils.UPLOAD_BLOODSUGAR_URL, handler, data, null, false);
	}

	private void UploadTemperatureData(Context context) {
		if (dao == null) {
			dao = BodyDataDao.getInstance(context);
			client = ApiClient.newInstance(context);
			gson = new Gson();
		}
		temperatureDataUploads = dao.getTemperatureDataUploads(upLoadTempPage, UpLoadNo);
		if (temperatureDataUploads == null
				|| (temperatureDataUploads != null && temperatureDataUploads.size() == 0)) {
			// The last upload kind resets currentType to 1 and starts the downloads. It uses
			// getContext() because the context argument is null when this is reached from handler.
			currentType = 1;
			upLoadTempPage = 1;
			asyncPulse(getContext());
			return;
		}

		String temperatureData = gson.toJson(temperatureDataUploads);
		data.clear();
		data.put("trs", temperatureData);
		client.getData(URLUtils.UPLOAD_TEMPERATURE_URL, handler, data, null, false);
	}

	/**
	 * 异步更新数据
	 * 
	 * @param context
	 */
	public void asyncPulse(Context context) {
		getDaoAndClient(context);

		ConstantUtils.deleteData(dao, sp);
		pulseDataDownload = dao.findPulseMaxUpdateTimeData();
		LogUtil.e("timeUp1", "send" + sdf.format(new Date()));
		if (pulseDataDownload != null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", pulseDataDownload.getUpdateTime() + "");
			// Both branches call the same URL and differ only in checkTime: the newest stored
			// pulse update time, or the saved newest time when no pulse rows are stored.
			client.getData(URLUtils.DOWNLOAD_PULSE_URL, handler_download, map, null, false);

		} else if (pulseDataDownload == null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sp.getNewestTime() + "");
			client.getData(URLUtils.DOWNLOAD_PULSE_URL, handler_download, map, null, false);

		}

	}

	/**
	 * 异步更新数据
	 * 
	 * @param context
	 */
	public void asyncPressureData(Context context) {
		getDaoAndClient(context);

		// Same request pattern as asyncPulse, without the earlier ConstantUtils.deleteData call.
		pressureDataDownload = dao.findPressureMaxUpdateTimeData();
		LogUtil.e("timeUp1", "send" + sdf.format(new Date()));
		if (pressureDataDownload != null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", pressureDataDownload.getUpdateTime() + "");
			client.getData(URLUtils.DOWNLOAD_BLOODPRESSURE_URL, handler_download, map, null, false);
		} else if (pressureDataDownload == null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sp.getNewestTime() + "");
			client.getData(URLUtils.DOWNLOAD_BLOODPRESSURE_URL, handler_download, map, null, false);
		}

	}

	/**
	 * 异步更新数据
	 * 
	 * @param context
	 */
	public void asyncSugarData(Context context) {
		getDaoAndClient(context);
		sugarDataDownload = dao.findSugarMaxUpdateTimeData();
		LogUtil.e("timeUp1", "send" + sdf.format(new Date()));
		if (sugarDataDownload != null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sugarDataDownload.getUpdateTime() + "");
			client.getData(URLUtils.DOWNLOAD_SUGARURL, handler_download, map, null, false);
		} else if (sugarDataDownload == null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sp.getNewestTime() + "");
			client.getData(URLUtils.DOWNLOAD_SUGARURL, handler_download, map, null, false);

		}

	}

	/**
	 * 异步更新数据
	 * 
	 * @param context
	 */
	public void asyncTemperatureData(Context context) {
		getDaoAndClient(context);

		temperatureDataDownload = dao.findTemperatureMaxUpdateTimeData();
		LogUtil.e("timeUp1", "send" + sdf.format(new Date()));
		if (temperatureDataDownload != null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", temperatureDataDownload.getUpdateTime() + "");
			client.getData(URLUtils.DOWNLOAD_TEMPERATURE_URL, handler_download, map, null, false);
		} else if (temperatureDataDownload == null) {
			Map<String, String> map = new HashMap<>();
			map.put("agencyId", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			map.put("checkTime", sp.getNewestTime() + "");
			client.getData(URLUtils.DOWNLOAD_TEMPERATURE_URL, handler_download, map, null, false);
		}

	}

	/**
	 * Sends all pending nursing records in one request, with no paging. On success handler deletes
	 * them and calls this again, so the next call normally finds none and moves on to the
	 * download.
	 */
	public void uploadNursingRecord() {
		nurseingRecord = dao.getUploadNurseingRecord();

		currentType = 9;
		LogUtil.e("nurseingRecord", nurseingRecord.size() + " " + gson.toJson(nurseingRecord));
		if (nurseingRecord.size() > 0) {

			data.clear();
			data.put("dnrs", gson.toJson(nurseingRecord));
			client.getData(URLUtils.UploadDailyNursingRecord, handler, data, null, false);
		} else {
			syncNursingRecord();
		}
	}

	public void syncNursingRecord() {
		// downloadType must be 9 before the reply arrives so handler_download parses nursing
		// records. The shared data map is cleared and reused for the download parameters.
		downloadType = 9;
		DailyNursingRecordDownload downLoadNurseRecord = dao.findMaxUpdateTimeData(new DailyNursingRecordDownload());
		data.clear();
		data.put("agencyId", SpUtils.getNameValue(getContext(), ConstantUtils.ANGENCY_ID));
		if (downLoadNurseRecord == null) {
			data.put("checkTime", sp.getNewestTime() + "");
		} else {
			// This type's timestamp comes from getUpdate_time rather than getUpdateTime.
			data.put("checkTime", downLoadNurseRecord.getUpdate_time() + "");
		}
		client.getData(URLUtils.downloadNursingRecord, handler_download, data, null, false);
	}

	List<Pathes> pathList = new ArrayList<>();

	/**
	 * Image-upload loop reached after the breathing download. Each round sends the pending paths;
	 * on success synImgHandler deletes them and calls this again, and an empty list continues with
	 * the nursing-record upload.
	 */
	public void syncImg() {
		pathList.clear();
		pathList = dao.getUploadPathes();
		if (pathList.size() > 0) {
			client.syncImg(pathList, synImgHandler);
		} else {
			uploadNursingRecord();
		}

	}

	Handler synImgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Deletes the paths sent in this round before fetching again, so the next round
				// gets only paths still pending.
				dao.deletePathes(pathList);
				syncImg();
			} else {
				// A failed image sync ends the whole run with the failure broadcast.
				syncFailed();
			}
		}
	};

}
