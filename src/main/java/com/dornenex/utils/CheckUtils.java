/*
 * Checks whether the local database still holds records waiting to upload, and starts the staff
 * and resident data sync in a way that depends on the network type. `hasUploaddata` queries six
 * upload kinds in a fixed order and stops at the first one that has rows. `showsyncdialogByNet`
 * uses the stored synchronization flag as a guard: it sets the flag before starting, and clears it
 * again when the network is down or the user declines. `isshowsyncByOld` prompts for a sync when
 * the stored resident count is empty or "0", and on confirmation sets `ConstantUtils.load` and
 * calls `showsyncdialogByNet`.
 */
package com.dornenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.DailyNursingRecordUpload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.SugarDataUpload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.cylalia.SyncOldpAndStaffReciver;

import java.util.List;

/**
 *
 * 判断类
 *
 */
public class CheckUtils {

	/**
	 * 判断数据库中是否有需要上传的数据
	 */
	public static boolean hasUploaddata(Context context) {
		// Starts as true and becomes false only when every queried list is empty.
		boolean total = true;
		BodyDataDao bodydatadao = BodyDataDao.getInstance(context);
		List<TemperatureDataUpload> temperatureDataUploads = bodydatadao
				.getHasuploaDdata(new TemperatureDataUpload());
		// Each nested check queries the next kind only when the previous list was empty, so the
		// method stops at the first kind that has rows; e.g. two pending temperature rows return
		// true after a single query.
		if (temperatureDataUploads.size() == 0) {
			// 判断血压
			List<PressureDataUpload> pressuredatauploads = bodydatadao
					.getHasuploaDdata(new PressureDataUpload());
			if (pressuredatauploads.size() == 0) {
				// 判断血糖
				List<SugarDataUpload> sugarDataUploads = bodydatadao
						.getHasuploaDdata(new SugarDataUpload());
				if (sugarDataUploads.size() == 0) {
					// 判断脉搏
					List<PulseDataUpload> pulseDataDownloads = bodydatadao
							.getHasuploaDdata(new PulseDataUpload());
					if (pulseDataDownloads.size() == 0) {
						List<DataUpload> dataUploads = bodydatadao
								.getHasuploaDdata(new DataUpload());

						if (dataUploads.size() == 0) {
							// 判断护理任务是否有需要进行提交的

							List<DailyNursingRecordUpload> daRecordUploads = bodydatadao
									.getHasuploaDdata(new DailyNursingRecordUpload());
							// At this depth the five earlier lists are already known to be empty,
							// so the result depends on the nursing-record list.
							if (daRecordUploads.size() == 0
									&& temperatureDataUploads.size() == 0
									&& pressuredatauploads.size() == 0
									&& sugarDataUploads.size() == 0
									&& pulseDataDownloads.size() == 0
									&& dataUploads.size() == 0)
								total = false;
						}
					}
				}
			}
		}
		return total;

	}

	/**
	 * 判断是否显示同步员工及住户数据窗口----- 显示同步数据窗口
	 * 
	 * @param context
	 */
	public static void showsyncdialogByNet(Context context) {

		final Context mcontext = context;
		// The cast runs on every call, so the context passed in must be an Activity even when the
		// confirm-dialog branch is not reached.
		final Activity act = (Activity) context;
		// The flag is set to true before any network check, so a second call made while a sync is
		// running falls through to the toast instead of starting another sync.
		if (!SpUtils.getInstance(context).getIsSynchronization()) {
			SpUtils.getInstance(context).saveSynchronizationFlag(true);
			SpUtils.setNameValue(context, ConstantUtils.ATTENTIONFRAGMENT_FIRST,
					"1");
			// 同步数据的类
			BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
			bodyDataSyncUtils.setContext(context);

			// 发送同步广播
			final Intent intent = new Intent(context,
					SyncOldpAndStaffReciver.class);
			intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");

			// 根据网络来进行提醒是否开启同步
			if ("wifi".equals(NetWorkUtils.getNetWorkType(context))) {

				Utils.showProcess(context, "同步数据中");
				context.sendBroadcast(intent);

			} else if ("disconnect".equals(NetWorkUtils.getNetWorkType(context))) {
				// Clearing the flag here lets a later call try the sync again.
				SpUtils.getInstance(context).saveSynchronizationFlag(false);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage("网络连接不可用！").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			} else {
				// Once the user has accepted operator-network use through the dialog below, that
				// choice is saved, and later calls sync without asking again.
				if (SpUtils.getInstance(context).getIsNetFlowAllowed()) {
					Utils.showProcess(context, "同步数据中");
					context.sendBroadcast(intent);
				} else {

					// The ConfirmDialog constructor builds and shows the dialog by itself, so no
					// reference to it is kept.
					new ConfirmDialog(act, "提示", "是", "否") {

						@Override
						public String getContent() {

							return "使用运营商网络,是否进行同步";
						}

						@Override
						public void confirm() {
							SpUtils.getInstance(mcontext)
									.saveNetFlowAllowedFlag(true);
							Utils.showProcess(mcontext, "同步数据中");
							mcontext.sendBroadcast(intent);
						}

						@Override
						public void cancel() {
							// Declining clears the flag, so the sync can be requested again later.
							SpUtils.getInstance(mcontext)
									.saveSynchronizationFlag(false);
						}
					};
				}
			}
		} else {
			ToastUtils.show(context, "数据正在同步中...");
		}

	}

	/**
	 * 根据老人数量来判断是否选提醒有同步住户及人员数据---已进入应用但未同步或第一次使用未同步
	 */
	public static void isshowsyncByOld(final Activity act) {
		String oldpeople_size = SpUtils.getNameValue(act,
				ConstantUtils.OLDPEOPLE_SIZE);
		// An empty or "0" stored resident count is treated as no resident data synced yet.
		if ("".equals(oldpeople_size) || "0".equals(oldpeople_size)) {

			new ConfirmDialog(act, "温馨提示", "确定", "取消") {

				@Override
				public String getContent() {
					return "请先同步数据";
				}

				@Override
				public void confirm() {
					// Set before the sync starts, which records that the user chose to sync from
					// this prompt.
					ConstantUtils.load = true;
					showsyncdialogByNet(act);
				}

				@Override
				public void cancel() {
				}
			};
		}
	}

}
