package com.dornenex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.MelviRix.DGMS.algorithm.BloodGlucoseAlgorithm;
import com.dornenex.bean.UserPermission;
import com.dornenex.bean.shebei.FinalValue;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.dao.SendDao;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.PermissionUtils;
import com.lidroid.xutils.BitmapUtils;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logout, the glucose values of a transmitter record, and image helpers. newInstance keeps one
 * instance with the context the sample database is read through.
 */
public class YunUtils {

	private static YunUtils yunUtils;
	private static BitmapUtils bitmapUtils;
	private Context mContext;

	private YunUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static YunUtils newInstance(Context context) {
		if (yunUtils == null) {
			yunUtils = new YunUtils(context);
		}
		return yunUtils;
	}

	/**
	 * Logs out: the stored user and password and the user's cached permissions are removed, so the next login
	 * fetches its own, and the login screen opens alone.
	 */
	public static void removeuser(Context context) {
		SpUtils.setNameValue(context, ConstantUtils.USER, "");
		SpUtils.getInstance(context).savePassWord("");
		BodyDataDao.getInstance(context).savePermmission(new ArrayList<UserPermission>());
		PermissionUtils.permissions = new ArrayList<UserPermission>();
		DeleteAllActivity.getInstance().exit();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/** The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits. */
	public static String ecodeByMD5(String originString) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(originString.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** True when a statistics field shows something. */
	public static boolean isNullOrChange(String text) {
		return text != null && !TextUtils.isEmpty(text.trim());
	}

	/**
	 * The glucose values of these samples of the record. newInstance must have run; the reference
	 * is put on the first sample after the reference time.
	 */
	public static List<FinalValue> getFinalVals(List<SampleInfo> samples, RecordItem item) {
		SampleInfo refSample = SendDao.getInstance(yunUtils.mContext).getSampleDataToCaculate(item);
		return yunUtils.getBestValList(samples, item, refSample);
	}

	/**
	 * Runs BloodGlucoseAlgorithm over every stored sample of the record's group, in stored order,
	 * with the reference glucose at refSample's time, and returns the samples given that got a
	 * value. The warm-up and the carried calibration need the whole run, not just this page.
	 */
	public List<FinalValue> getBestValList(List<SampleInfo> samples, RecordItem item, SampleInfo refSample) {
		List<FinalValue> vals = new ArrayList<FinalValue>();
		if (samples.isEmpty() || refSample == null) {
			return vals;
		}
		BloodGlucoseAlgorithm algorithm = new BloodGlucoseAlgorithm();
		algorithm.addReference(refSample.getSampleTime(), item.getRefrence_data());
		Map<Integer, Double> glucose = new HashMap<Integer, Double>();
		for (SampleInfo s : SendDao.getInstance(mContext).getSampleList(0, Integer.MAX_VALUE, item)) {
			glucose.put(s.getDataid(), algorithm.calcBloodGlucose(s.getSampleElectric(), s.getSampleTime(),
					s.getSampleTemperature()));
		}
		for (SampleInfo s : samples) {
			Double value = glucose.get(s.getDataid());
			if (value != null && value > 0) {
				FinalValue val = new FinalValue();
				val.setSampleTime(s.getSampleTime());
				val.setSampleElectric(s.getSampleElectric());
				val.setGlucoseValue(value);
				vals.add(val);
			}
		}
		return vals;
	}

	/** One line per value: electric, time in ms and glucose, tab separated. */
	public static List<String> getDatas(List<FinalValue> vals) {
		List<String> datas = new ArrayList<String>();
		for (FinalValue val : vals) {
			datas.add(val.toString());
		}
		return datas;
	}

	public static BitmapUtils getBitmapUtil(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}

	/** The image file decoded at a scale that fits it in width x height. */
	public static Bitmap ratio(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = Math.max((options.outWidth + width - 1) / width, (options.outHeight + height - 1) / height);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(scale, 1);
		return BitmapFactory.decodeFile(path, options);
	}
}
