package com.dornenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.InputDataDialogAdapter;
import com.dornenex.bean.DataInputBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shared helpers: login state, network, the server envelope, dates, the progress dialog and a few
 * small screens (alerts, level chooser, share, phone call).
 */
public class Utils {

	private static ProgressDialog progressDialog;

	/** Logged in when the user that LoginActivity stored in SP is there. */
	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(SpUtils.getNameValue(context, ConstantUtils.USER));
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The "data" of a server envelope as text; "" when the text is not a JSON object. */
	public static String getdataJson(String json) {
		try {
			return new JSONObject(json).optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Dialogs can be shown only on an activity that is still alive. */
	public static boolean isNotShowDialog(Context context) {
		if (!(context instanceof Activity)) {
			return true;
		}
		Activity activity = (Activity) context;
		return activity.isFinishing() || activity.isDestroyed();
	}

	public static void showProcess(Context context, String prompt) {
		missProcess(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(prompt);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void missProcess(Context context) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static void showAlertdialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/** The notice shown when a screen needs the network and there is none. */
	public static void showInfo(Context context) {
		ToastUtils.show(context, "网络不可用");
	}

	/** type 1: the main screens' top colour; anything else: the title bar colour. */
	public static void systemBarColor(Activity activity, int type) {
		com.dornenex.view.SystemBarTintManager tintManager = new com.dornenex.view.SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		int color = type == 1 ? R.color.yellowtop : R.color.statusbar_color;
		tintManager.setTintColor(activity.getResources().getColor(color));
	}

	public static int dip2px(Context context, float dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dp * dm.density + 0.5f);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void hidekeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** Shows star in red before text, e.g. the "* " of a required field. */
	public static void setTxtRedColor(TextView textView, String star, String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(star + text);
		builder.setSpan(new ForegroundColorSpan(Color.RED), 0, star.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/** Shakes the view sideways, e.g. the label of an empty field. */
	public static void shake(Context context, TextView view) {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(7));
		animation.setDuration(1000);
		view.startAnimation(animation);
	}

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/** Shares the text and link through the platform's chooser. */
	public void showShare(Context context, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static void downloadImage(Context context, ImageView imageView, String url) {
		new BitmapUtils(context).display(imageView, url);
	}

	/** The first of the comma-separated picture paths as a full address; lefuUrl when none. */
	public static String getPictureForTitle(String pictures) {
		if (TextUtils.isEmpty(pictures)) {
			return URLUtils.lefuUrl;
		}
		return URLUtils.lefuUrl + pictures.split(",")[0];
	}

	/**
	 * Chooser of an elder's monitor level ("无", 3, 2, 1 stored as 0, 3, 2, 1). A level that is
	 * written is put on the row's DataInputBean, which goes to handler as what 0, arg1 1, arg2 the
	 * row.
	 */
	public static void showLevelPopupWindow(View view, final List<OldPeople> oldPeoples,
			final List<DataInputBean> datalist, final int position, Activity activity, final Handler handler) {
		final BodyDataDao bodyDataDao = BodyDataDao.getInstance(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		View contentView = View.inflate(activity, R.layout.daily_serve_dialog, null);
		TextView title = (TextView) contentView.findViewById(R.id.daily_serve_dialog_title);
		title.setText("关注等级");
		contentView.findViewById(R.id.daily_serve_dialog).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ListView listView = (ListView) contentView.findViewById(R.id.daily_serve_dialog_listview);
		List<String> titles = new ArrayList<String>();
		titles.add("无");
		titles.add("3");
		titles.add("2");
		titles.add("1");
		final int[] levels = { 0, 3, 2, 1 };
		listView.setAdapter(new InputDataDialogAdapter(activity, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) {
				OldPeople oldPeople = oldPeoples.get(position);
				oldPeople.setMonitor_level(levels[itemPosition]);
				if (bodyDataDao.updateOldPeopleBylevel(oldPeople) == 1) {
					DataInputBean bean = datalist.get(position);
					bean.setMonitor_level(levels[itemPosition]);
					Message msg = handler.obtainMessage(0, 1, position, bean);
					handler.sendMessage(msg);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setContentView(contentView);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// ---- numbers and dates ----

	private static long toLong(String number) {
		return new BigDecimal(number.trim()).longValue();
	}

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static long parse(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** A number given as text, maybe as "1.5E12" or "12.0", as a long. */
	public static long getformatdata(String number) {
		return toLong(number);
	}

	/** "120.0" gives "120". */
	public static String getintnum(String number) {
		int dot = number.indexOf('.');
		return dot < 0 ? number : number.substring(0, dot);
	}

	public static String dateFormatYMD(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/** Milliseconds given as text, as "yyyy-MM-dd HH:mm:ss". */
	public static String dateFormatYMD_HMS(String time) {
		return format(toLong(time), "yyyy-MM-dd HH:mm:ss");
	}

	/** Milliseconds given as text, as "yyyy-MM-dd HH:mm". */
	public static String getDatefrome(String time) {
		return format(toLong(time), "yyyy-MM-dd HH:mm");
	}

	/** A "yyyy-MM-dd HH:mm" date as seconds since 1970. */
	public static Long getSecondsFromDate(String date) {
		return parse(date, "yyyy-MM-dd HH:mm") / 1000;
	}

	/** Now as "yyyy年MM月dd日 HH:mm", the form the date pickers start from. */
	public static String getcurrenttime2() {
		return format(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm");
	}

	/** "yyyy-MM-dd HH:mm" as "yyyy年MM月dd日 HH:mm"; now when the text is no such date. */
	public static String getChindatefromline(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(d);
		} catch (ParseException e) {
			return getcurrenttime2();
		}
	}

	/** "yyyyMMddHHmmss" as milliseconds. */
	public static long getLongtimeFromString(String date) {
		return parse(date, "yyyyMMddHHmmss");
	}

	public static long getLongtimeFromString(String date, String pattern) {
		return parse(date, pattern);
	}

	public static String getYMD(long time, String pattern) {
		return format(time, pattern);
	}

	public static String getTimeStrBylong(long time, String pattern) {
		return format(time, pattern);
	}

	public static String getStringtimeFromLong(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	private static Calendar startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Today 00:00:00.000. */
	public static long getMinTimeCurrentDate() {
		return startOfToday().getTimeInMillis();
	}

	/** Today 23:59:59.999. */
	public static long getMaxTimeCurrentDate() {
		Calendar c = startOfToday();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis() - 1;
	}

	/** The task time saved for today's tasks: the start of today. */
	public static long getMinTimeCurrentDateForSave() {
		return getMinTimeCurrentDate();
	}
}
