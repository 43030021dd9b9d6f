/*
 * Checks a remote endpoint for a different app version, offers the update in a dialog, downloads
 * the package on a background thread and hands it to the system installer. download posts the
 * request; checkHandler parses the reply into info, and a version name that differs from the
 * installed one leads to showdialog. Confirming there calls startDownloadApk, unless local data is
 * still waiting to be uploaded, in which case a sync prompt appears instead. The download thread
 * and the HTTP callbacks report through downHandler with code 3 (show progress), 4 (progress), 5
 * (done, install) and any other code (close progress). info, file and pd are shared between these
 * steps.
 */
package com.dornenex.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.bean.UpdateInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DownLoadUtils extends Application{

	Activity mActivity ;
	ApiClient client;
	Map<String, String> StrMap = new HashMap<String, String>();
	File file;
	UpdateInfo info;
	ConfirmDialog2 confirmDialog2;
	ConfirmDialog2 confirmDialog2_two;
	int i = 0;
	/**
	 * Built with the constructing thread's Looper, so the reply is handled on that thread; only
	 * what == 1 is acted on.
	 */
	Handler checkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d("Tag", msg.what + "");
			if (msg.what == 1) {
				String update = (String) msg.obj;
				info = new Gson().fromJson(update, UpdateInfo.class);
				String version = info.getData().getVersion();
				// Plain string equality with the installed versionName. Any difference, older or
				// newer, opens the update dialog.
				if (version.equals(getVersion())) {
					// The up-to-date toast appears only when download was called with true.
					if (isShowToast) {
						Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
					}
				} else {
					showdialog();
				}
			}
		};
	};
	
	public DownLoadUtils(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		this.client = ApiClient.newInstance(mActivity);
	}
	public boolean isNetConnected(Context context) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// No active network gives false.
		if (networkinfo != null) {
			flag = networkinfo.isConnected();
		}
		return flag;
	}

	ProgressDialog pd;
	private void showdialog() {
		boolean isNotShow = Utils.isNotShowDialog(mActivity);
		// Returns without a dialog when Utils.isNotShowDialog says so, when the reply has no data,
		// or when the force-update threshold is empty.
		if (isNotShow || info == null || info.getData() == null 
				|| "".equals(info.getData().getForceUpdate()) ) {
			return;
		}
		// Both values must parse as a decimal number such as 1.5; a value like 1.2.3 throws
		// NumberFormatException here.
		double forceupdate = Double.parseDouble(info.getData().getForceUpdate());
		double currentversion = Double.parseDouble(Utils.getVersion(mActivity));
		confirmDialog2 = new ConfirmDialog2(mActivity, "版本更新", "确定", "") {
			
			@Override
			public String getContent() {
				return info.getData().getDesc();
			}
			@Override
			public void confirm() {
				boolean haveData = CheckUtils.hasUploaddata(mActivity);
				// Local records that are not yet uploaded block the download; the user is sent to
				// sync first.
				if (haveData) {
					confirmDialog2_two = new ConfirmDialog2(mActivity, "温馨提示", "", "") {
						
						@Override
						public String getContent() {
							return " 存在未上传数据，请先同步数据！";
						}
						
						@Override
						public void confirm() {
							CheckUtils.showsyncdialogByNet(mActivity);
							confirmDialog2_two.setBtn_confirmVisible(true);
						}
						
						@Override
						public void cancel() {
							
						}
					};
				}else {
					startDownloadApk();
				}
			
			}
			
			@Override
			public void cancel() {
				// Declining a forced upgrade closes the calling activity.
				if (info.getData().isForcedUpgrade()) {
					mActivity.finish();
				}
				
			}
		};
		// An installed version below the threshold, for example 1.2 against 1.5, calls
		// setCloseCancel on the dialog.
		if (currentversion < forceupdate) {
			LogUtil.i("tag", "强制升级");
			confirmDialog2.setCloseCancel();
		}
	}
	
	private void startDownloadApk() {
		info.getData().getAppUrl();
		// The same fixed path is used every time, so each download replaces the previous file.
		file = createApkFile();
	new Thread(new Runnable() {
			public void run() {
				try {
					// Code 3 makes downHandler create pd on the handler's thread before any
					// progress messages arrive.
					downHandler.sendEmptyMessage(3);
					downloadFile(file,pd);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown while starting the download sends code 2, which only
					// closes the progress dialog.
					downHandler.sendEmptyMessage(2);
				}

			}

		}).start();
	}

	public void downloadFile( final File file1,ProgressDialog pd) throws Exception {

		// Removes any earlier copy before downloading to the same path.
		file1.delete();
		HttpUtils httpUtils1 = new HttpUtils();
		httpUtils1.download(info.getData().getAppUrl(), file1.getAbsolutePath(),
				true, true, new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Message msg = Message.obtain();
						msg.what = 4;
						// Progress travels as one string "total+current", for example
						// "2048000+512000", which downHandler splits at the '+'.
						msg.obj = total + "+" + current;
						downHandler.sendMessage(msg);
						
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downHandler.sendEmptyMessage(5);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mActivity, "下载出错", Toast.LENGTH_SHORT).show();
						// Code 10 falls into downHandler's else branch, which closes the progress
						// dialog.
						downHandler.sendEmptyMessage(10);
					}
				});
	}

	private void showDownloadProgress() {
		pd = new ProgressDialog(mActivity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle("下载更新");
		// Not cancelable, so the user cannot dismiss it while the download runs.
		pd.setCancelable(false);
		pd.show();
	}
	
	Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("down", msg.what + "");
			if (msg.what == 3) {
				showDownloadProgress();
			} else if (msg.what == 4) {
				String msgString = (String) msg.obj;
				// Splitting "2048000+512000" gives a max of 2048000 and a progress of 512000; both
				// are parsed as int.
				String totalStr = msgString.substring(0,
						msgString.indexOf("+"));
				String currentStr = msgString.substring(
						msgString.indexOf("+") + 1, msgString.length());
				int total = Integer.parseInt(totalStr);
				int current = Integer.parseInt(currentStr);
				pd.setMax(total);
				pd.setProgress(current);
			} else if (msg.what == 5) {
				pd.dismiss();
				// Installs from the file field that startDownloadApk set.
				installAPK(mActivity, file);
			} else {
				pd.dismiss();
			}

		}
	};
	public void download(final boolean b) {
		LogUtil.d("down", "download");
		// Stored for checkHandler, which uses it to decide whether to show the up-to-date toast.
		isShowToast = b;
		if (isNetConnected(mActivity)) {
			StrMap.put("token", "YOUR_API_TOKEN");
			// The reply arrives at checkHandler.
			client.getData(
					URLUtils.CheckUpdate,
					checkHandler, StrMap, null, b);
		} else {
			Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	public String getVersion() {
		String appVersion ;
		PackageManager pm = mActivity.getPackageManager();
	      PackageInfo packageInfo = null;
	      try{
	           packageInfo = pm.getPackageInfo(mActivity.getPackageName(),0);
	            appVersion =packageInfo.versionName;
	      } catch(PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	            appVersion ="未知";
	      }
	      return appVersion;
	}
	boolean isShowToast = false;
	
	public void installAPK(Activity context, File file) {
		// The package must carry exactly the same signatures as the installed app; otherwise only
		// an error toast is shown.
		if (!hasSameSigner(context, file)) {
			Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		String agency_id = SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID);
		//安装前清空本次登录取得的【最后一次更新时间】
		SpUtils.setNameValue(context, agency_id+ConstantUtils.LASTUPDATE_TIME, "");
		context.startActivity(intent);
	}

	private boolean hasSameSigner(Context context, File apk) {
		// Returns false for a missing file, an archive PackageManager cannot read, an archive with
		// no signatures, or one with another package name.
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so signature order and duplicates do not matter; both sides must
			// hold the same set.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 创建apk文件
	 */
	private File createApkFile() {
		File f = null;
		// Prefers a folder on mounted external storage and otherwise uses the app's private files
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File path = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "lefuOrg");
			if (!path.exists()) {
				path.mkdirs();
			}
			f = new File(path, "lefuOrg.apk");
		} else {
			File pathf = mActivity.getFilesDir();
			f = new File(pathf, "lefuOrg.apk");
		}
		return f;
	}
}
