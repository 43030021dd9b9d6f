package com.dornenex.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.bean.Content;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.SignConfigBean;
import com.dornenex.bean.SignsData;
import com.dornenex.dao.offline.HelpInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The agency's sign-data and nursing configuration, read from the config/getConfig reply that
 * TimeBroadCastReciver stores under agency_id + "config_json_data". Its "data" object holds:
 * <ul>
 * <li>"approvalStatus": the approval status given to every new sign record (0 waits for audit, 1
 * approved);</li>
 * <li>"signsDatas": the sign types the agency records, in display order, each an object with
 * "type" (1 体温, 2 血压, 3 血糖, 4 心率, 5 排便, 6 呼吸, 7-9 others), the input limits
 * "inputMin"/"inputMax", the normal range "normalMin"/"normalMax" and "accuracy", the number of
 * decimals shown and accepted. For 血压 these bounds are the systolic ones and
 * "lowInputMin"/"lowInputMax"/"lowNormalMin"/"lowNormalMax" the diastolic ones. A bound that is
 * absent is not checked;</li>
 * <li>"abnormalColor": the colour of a value outside its normal range ("#RRGGBB");</li>
 * <li>"dailyNursings": the daily nursing items, each with "uid" (0 for a nursing item, 1-6 for
 * the sign of that type), "title" and "type" (the nursing item id).</li>
 * </ul>
 */
public class ConfigUtils {

	/**
	 * The stored config reply that was read last. Setting it to "" makes the next call read the
	 * stored reply again.
	 */
	public static String contentjson = "";

	/**
	 * "data" of contentjson, and the same as a Content; null when no config is stored.
	 */
	private static JSONObject data = null;
	private static Content content = null;

	/**
	 * Titles of the sign types 1 to 6, as the screens name them.
	 */
	private static final String[] TITLES = { "", "体温", "血压", "血糖", "心率", "排便", "呼吸" };

	private static final String DEFAULT_ABNORMAL_COLOR = "#FF0000";

	private static synchronized JSONObject getData(Context context) {
		String json = SpUtils.getNameValue(context,
				SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID) + ConstantUtils.CONFIG_JSON_DATA);
		if (json.length() > 0 && json.equals(contentjson)) {
			return data;
		}
		contentjson = json;
		data = null;
		content = null;
		if (json.length() > 0) {
			try {
				data = new JSONObject(json).optJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (data != null) {
				content = JsonUtil.jsonToBean(data.toString(), Content.class);
			}
		}
		return data;
	}

	/**
	 * The stored config, or null when none has been received yet.
	 */
	public static synchronized Content getConfig(Context context) {
		getData(context);
		return content;
	}

	private static JSONArray getArray(Context context, String key) {
		JSONObject config = getData(context);
		if (config == null) {
			return new JSONArray();
		}
		JSONArray array = config.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	/**
	 * The configured entry of a sign type, or null.
	 */
	private static JSONObject getSign(Context context, int type) {
		JSONArray signs = getArray(context, "signsDatas");
		for (int i = 0; i < signs.length(); i++) {
			JSONObject sign = signs.optJSONObject(i);
			if (sign != null && sign.optInt("type") == type) {
				return sign;
			}
		}
		return null;
	}

	/**
	 * The configured sign types, in display order.
	 */
	public static List<SignsData> getSigndataConfig(Context context) {
		JSONArray signs = getArray(context, "signsDatas");
		List<SignsData> list = new ArrayList<SignsData>();
		for (int i = 0; i < signs.length(); i++) {
			list.add(JsonUtil.jsonToBean(signs.optJSONObject(i).toString(), SignsData.class));
		}
		return list;
	}

	/**
	 * Titles of the configured sign types 1 to 6 ("体温", "血压", "血糖", "心率", "排便", "呼吸"),
	 * in display order.
	 */
	public static List<String> getshowTypelist(Context context) {
		JSONArray signs = getArray(context, "signsDatas");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < signs.length(); i++) {
			int type = signs.optJSONObject(i).optInt("type");
			if (type >= 1 && type < TITLES.length) {
				list.add(TITLES[type]);
			}
		}
		return list;
	}

	/**
	 * Input limits of 呼吸 (type 6), or null when it is not configured.
	 */
	public static SignConfigBean getbreathingConfig(Context context) {
		return getSignConfig(context, 6);
	}

	/**
	 * Input limits of 排便 (type 5), or null when it is not configured.
	 */
	public static SignConfigBean getdefecationConfig(Context context) {
		return getSignConfig(context, 5);
	}

	private static SignConfigBean getSignConfig(Context context, int type) {
		JSONObject sign = getSign(context, type);
		if (sign == null) {
			return null;
		}
		return JsonUtil.jsonToBean(sign.toString(), SignConfigBean.class);
	}

	/**
	 * The configured daily nursing items, in display order.
	 */
	public static List<DailyNursing> getdailynursingConfig(Context context) {
		JSONArray items = getArray(context, "dailyNursings");
		List<DailyNursing> list = new ArrayList<DailyNursing>();
		for (int i = 0; i < items.length(); i++) {
			list.add(JsonUtil.jsonToBean(items.optJSONObject(i).toString(), DailyNursing.class));
		}
		return list;
	}

	private static JSONObject getDailyItem(Context context, long type) {
		JSONArray items = getArray(context, "dailyNursings");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && item.optLong("type") == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Title of the daily nursing item with this id, or "" when it is not configured.
	 */
	public static String getDailyItemStr(Context context, long type) {
		JSONObject item = getDailyItem(context, type);
		return item == null ? "" : item.optString("title");
	}

	/**
	 * The daily nursing item with this id as a HelpInfo (item id and title), or null when it is
	 * not configured.
	 */
	public static HelpInfo getHelpInfoByID(Context context, int type) {
		JSONObject item = getDailyItem(context, type);
		if (item == null) {
			return null;
		}
		HelpInfo helpInfo = new HelpInfo();
		helpInfo.setItem_id(item.optInt("type"));
		helpInfo.setNursing_content(item.optString("title"));
		return helpInfo;
	}

	/**
	 * Splits a blood pressure entered as "high/low" (e.g. "120/80") into {low, high}
	 * ({"80", "120"}). Text that is not two parts is returned split as it is.
	 */
	public static String[] getBloodPressureArray(String value) {
		String[] parts = value.split("/");
		if (parts.length != 2) {
			return parts;
		}
		return new String[] { parts[1].trim(), parts[0].trim() };
	}

	/**
	 * Checks an entered value of a sign type against the config; 血压 is given as "high/low".
	 * Returns 1 when a value is outside the input limits, 3 when all are within them but one is
	 * outside its normal range (the caller asks for confirmation), 2 when all are in range, and 0
	 * when the text is not a number.
	 */
	public static int checkSignsData(Context context, String val, int type) {
		JSONObject sign = getSign(context, type);
		try {
			if (type == 2) {
				String[] parts = val.split("/");
				double high = Double.parseDouble(parts[0].trim());
				double low = Double.parseDouble(parts[1].trim());
				if (outside(sign, "inputMin", "inputMax", high) || outside(sign, "lowInputMin", "lowInputMax", low)) {
					return 1;
				}
				if (outside(sign, "normalMin", "normalMax", high) || outside(sign, "lowNormalMin", "lowNormalMax", low)) {
					return 3;
				}
				return 2;
			}
			double value = Double.parseDouble(val.trim());
			if (outside(sign, "inputMin", "inputMax", value)) {
				return 1;
			}
			if (outside(sign, "normalMin", "normalMax", value)) {
				return 3;
			}
			return 2;
		} catch (NumberFormatException e) {
			return 0;
		} catch (ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Whether value is below the bound named minKey or above the one named maxKey. Absent bounds
	 * are not checked.
	 */
	private static boolean outside(JSONObject sign, String minKey, String maxKey, double value) {
		if (sign == null) {
			return false;
		}
		return (sign.has(minKey) && value < sign.optDouble(minKey))
				|| (sign.has(maxKey) && value > sign.optDouble(maxKey));
	}

	/**
	 * Number of decimals configured for a sign type, or -1 when none is.
	 */
	private static int getAccuracy(Context context, int type) {
		JSONObject sign = getSign(context, type);
		if (sign == null || !sign.has("accuracy")) {
			return -1;
		}
		return sign.optInt("accuracy");
	}

	/**
	 * The value with the number of decimals configured for the sign type.
	 */
	public static String numberFormat(Context context, int type, double value) {
		return format(context, type, BigDecimal.valueOf(value), String.valueOf(value));
	}

	public static String numberFormat(Context context, int type, int value) {
		return format(context, type, BigDecimal.valueOf(value), String.valueOf(value));
	}

	/**
	 * Text that is not a number is returned as it is.
	 */
	public static String numberFormat(Context context, int type, String value) {
		try {
			return format(context, type, new BigDecimal(value.trim()), value);
		} catch (NumberFormatException e) {
			return value;
		}
	}

	private static String format(Context context, int type, BigDecimal value, String plain) {
		int accuracy = getAccuracy(context, type);
		if (accuracy < 0) {
			return plain;
		}
		return value.setScale(accuracy, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Keeps the text of the field to the number of decimals configured for the sign type; with 0
	 * no decimal point is accepted.
	 */
	public static void controlaccur(Context context, EditText editText, int type) {
		final int accuracy = getAccuracy(context, type);
		if (accuracy < 0) {
			return;
		}
		InputFilter[] filters = editText.getFilters();
		InputFilter[] newFilters = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, newFilters, 0, filters.length);
		newFilters[filters.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				int dot = result.indexOf('.');
				if (dot >= 0 && (accuracy == 0 || result.length() - dot - 1 > accuracy)) {
					return dest.subSequence(dstart, dend);
				}
				return null;
			}
		};
		editText.setFilters(newFilters);
	}

	/**
	 * Colours view (and other, when given) with the abnormal colour when abnormal, else black.
	 * Returns the abnormal colour, or "" for a normal value.
	 */
	private static String showColor(Context context, boolean abnormal, TextView view, TextView other) {
		String color = "";
		int textColor = Color.BLACK;
		if (abnormal) {
			JSONObject config = getData(context);
			color = config == null ? "" : config.optString("abnormalColor");
			if (color.length() == 0) {
				color = DEFAULT_ABNORMAL_COLOR;
			}
			textColor = Color.parseColor(color);
		}
		if (view != null) {
			view.setTextColor(textColor);
		}
		if (other != null) {
			other.setTextColor(textColor);
		}
		return color;
	}

	private static boolean isAbnormal(Context context, int type, double value) {
		return outside(getSign(context, type), "normalMin", "normalMax", value);
	}

	public static String showDifferentColor_temp(Context context, double temperature, TextView view, TextView other) {
		return showColor(context, isAbnormal(context, 1, temperature), view, other);
	}

	/**
	 * Abnormal when either the systolic or the diastolic value is outside its normal range.
	 */
	public static String showDifferentColor_pressure(Context context, int high, int low, TextView view, TextView other) {
		JSONObject sign = getSign(context, 2);
		boolean abnormal = outside(sign, "normalMin", "normalMax", high)
				|| outside(sign, "lowNormalMin", "lowNormalMax", low);
		return showColor(context, abnormal, view, other);
	}

	public static String showDifferentColor_sugar(Context context, double sugar, TextView view, TextView other) {
		return showColor(context, isAbnormal(context, 3, sugar), view, other);
	}

	public static String showDifferentColor_pulse(Context context, int pulse, TextView view, TextView other) {
		return showColor(context, isAbnormal(context, 4, pulse), view, other);
	}

	public static String showDifferentColor_defecation(Context context, int times, TextView view, TextView other) {
		return showColor(context, isAbnormal(context, 5, times), view, other);
	}

	public static String showDifferentColor_breath(Context context, int times, TextView view, TextView other) {
		return showColor(context, isAbnormal(context, 6, times), view, other);
	}

}
