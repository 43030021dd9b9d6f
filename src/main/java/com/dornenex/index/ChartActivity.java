package com.dornenex.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.bean.BloodBean;
import com.dornenex.bean.GetBodyData;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.fragment.ChartBaseFragment;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.fragment.TitleBarFragment;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trend chart of one elder's sign data. The extra "data" is a Bundle with "body" (0 blood sugar,
 * 1 blood pressure, 2 temperature, 3 heart rate) and "old" (the OldPeople). TitleBarFragment
 * chooses the period (day, week, month, year; day at start); each choice asks the server for the
 * readings of that period (GET_BODY_DATA_*: old_people_id, start_dt and end_dt in epoch ms,
 * answered with data = [BloodBean]) and ChartFragment draws them as a line over time, two lines
 * (high and low) for blood pressure. The screen is built in code.
 */
public class ChartActivity extends BaseActivity implements GetBodyData {

	private static final String[] NAMES = { "血糖", "血压", "体温", "心率" };
	private static final String[] UNITS = { "mmol/L", "mmHg", "℃", "bpm" };

	private int body;
	private OldPeople oldPeople;
	private ChartFragment chartFragment;
	private int titleBarId;
	private int chartId;
	/** Pattern of the time labels, set with the period being loaded. */
	private String timePattern = "HH:mm";

	private List<Long> times = new ArrayList<Long>();
	private List<float[]> series = new ArrayList<float[]>();

	private Handler chartHandler = new Handler() {
		public void handleMessage(Message msg) {
			HDLoadingFragmentDialog.hide();
			if (msg.what == 1) {
				showReadings((String) msg.obj);
			} else if (msg.what == 2) {
				ToastUtils.show(mActivity, "" + msg.obj);
			} else {
				ToastUtils.show(mActivity, "获取数据失败");
			}
		}
	};

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle data = getIntent().getBundleExtra("data");
		body = data.getInt("body");
		oldPeople = (OldPeople) data.getSerializable("old");

		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		root.addView(titleBar(oldPeople.getElderly_name() + " " + NAMES[body] + "趋势", null));

		FrameLayout titleContainer = new FrameLayout(this);
		titleBarId = android.R.id.title;
		titleContainer.setId(titleBarId);
		titleContainer.setPadding(pad, pad, pad, pad);
		root.addView(titleContainer);

		FrameLayout chartContainer = new FrameLayout(this);
		chartId = android.R.id.tabcontent;
		chartContainer.setId(chartId);
		root.addView(chartContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
		Utils.systemBarColor(this, 0);
	}

	@Override
	public void initView() {
		chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentById(chartId);
		if (chartFragment == null) {
			chartFragment = new ChartFragment();
			getSupportFragmentManager().beginTransaction().add(titleBarId, new TitleBarFragment())
					.add(chartId, chartFragment).commit();
		}
		// The title bar starts on "day" without calling back, so the day is loaded here.
		getDayData();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void getDayData() {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		load(start, "HH:mm");
	}

	@Override
	public void getWeekData() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -7);
		load(start, "MM-dd");
	}

	@Override
	public void getMonthData() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MONTH, -1);
		load(start, "MM-dd");
	}

	@Override
	public void getYearData() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.YEAR, -1);
		load(start, "yyyy-MM");
	}

	/** Asks for the readings from start until now. */
	private void load(Calendar start, String pattern) {
		timePattern = pattern;
		String url;
		switch (body) {
		case 0:
			url = URLUtils.GET_BODY_DATA_SUGAR;
			break;
		case 1:
			url = URLUtils.GET_BODY_DATA_Pressure;
			break;
		case 2:
			url = URLUtils.GET_BODY_DATA_Temprature;
			break;
		default:
			url = URLUtils.GET_BODY_DATA_Pluse;
			break;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("old_people_id", oldPeople.getId() + "");
		map.put("start_dt", start.getTimeInMillis() + "");
		map.put("end_dt", System.currentTimeMillis() + "");
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		ApiClient.newInstance(mActivity).getData(url, chartHandler, map, null, false);
	}

	/**
	 * json is the answer's ResponseMsg; its data is the list of readings. Readings without a time
	 * or a value are left out; the rest are drawn in time order.
	 */
	private void showReadings(String json) {
		List<BloodBean> beans = null;
		try {
			String data = new JSONObject(json).optString("data");
			beans = new Gson().fromJson(data, new TypeToken<List<BloodBean>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// data that is not a list of readings is shown as no readings
			e.printStackTrace();
		}
		List<Reading> readings = new ArrayList<Reading>();
		if (beans != null) {
			for (BloodBean bean : beans) {
				Reading reading = new Reading();
				reading.values = body == 1
						? new float[] { parse(bean.getHigh_blood_pressure()), parse(bean.getLow_blood_pressure()) }
						: new float[] { parse(body == 0 ? bean.getBlood_sugar()
								: body == 2 ? bean.getTemperature() : bean.getPulse_number()) };
				boolean hasValue = false;
				for (float v : reading.values) {
					hasValue |= !Float.isNaN(v);
				}
				try {
					// A double, not a float, keeps the milliseconds ("1.45E12" comes as well).
					reading.time = (long) Double.parseDouble(bean.getInspect_dt().trim());
				} catch (RuntimeException e) {
					hasValue = false;
				}
				if (hasValue) {
					readings.add(reading);
				}
			}
		}
		Collections.sort(readings, new Comparator<Reading>() {
			@Override
			public int compare(Reading lhs, Reading rhs) {
				return Long.valueOf(lhs.time).compareTo(rhs.time);
			}
		});
		times = new ArrayList<Long>();
		series = new ArrayList<float[]>();
		int count = body == 1 ? 2 : 1;
		for (int s = 0; s < count; s++) {
			series.add(new float[readings.size()]);
		}
		for (int i = 0; i < readings.size(); i++) {
			times.add(readings.get(i).time);
			for (int s = 0; s < count; s++) {
				series.get(s)[i] = readings.get(i).values[s];
			}
		}
		chartFragment.refresh();
	}

	/** One reading: its time (epoch ms) and its value(s). */
	private static class Reading {
		long time;
		float[] values;
	}

	/** A value as the server sends it ("120", "36.5"); NaN when there is none. */
	private static float parse(String value) {
		if (value == null) {
			return Float.NaN;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/** The chart under the period bar; it draws what the activity last loaded. */
	public static class ChartFragment extends ChartBaseFragment {

		private TrendView trendView;

		@Override
		public View initView() {
			trendView = new TrendView(getActivity());
			refresh();
			return trendView;
		}

		void refresh() {
			ChartActivity activity = (ChartActivity) getActivity();
			if (trendView != null && activity != null) {
				String[] names = activity.body == 1 ? new String[] { "高压", "低压" } : new String[] { NAMES[activity.body] };
				trendView.setData(activity.times, activity.series, names, UNITS[activity.body], activity.timePattern);
			}
		}
	}

	/**
	 * Line chart: one line per series over the readings' times (evenly spaced, in order), the
	 * value over each point, the time under some of them, the value scale on the left.
	 */
	static class TrendView extends View {

		private static final int[] COLORS = { Color.parseColor("#E8505B"), Color.parseColor("#3D8FE0") };

		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;

		private List<Long> times = new ArrayList<Long>();
		private List<float[]> series = new ArrayList<float[]>();
		private String[] names = new String[0];
		private String unit = "";
		private String timePattern = "HH:mm";

		TrendView(Context context) {
			super(context);
			density = context.getResources().getDisplayMetrics().density;
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(2 * density);
			textPaint.setTextSize(11 * density);
			textPaint.setColor(Color.parseColor("#666666"));
			axisPaint.setColor(Color.parseColor("#CCCCCC"));
			axisPaint.setStrokeWidth(density);
		}

		void setData(List<Long> times, List<float[]> series, String[] names, String unit, String timePattern) {
			this.times = times;
			this.series = series;
			this.names = names;
			this.unit = unit;
			this.timePattern = timePattern;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int n = times.size();
			if (n == 0) {
				textPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
				return;
			}
			float left = 48 * density;
			float right = getWidth() - 16 * density;
			float top = 40 * density;
			float bottom = getHeight() - 32 * density;

			float min = Float.MAX_VALUE;
			float max = -Float.MAX_VALUE;
			for (float[] values : series) {
				for (float v : values) {
					if (!Float.isNaN(v)) {
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
				}
			}
			float margin = max == min ? 1 : (max - min) * 0.1f;
			min -= margin;
			max += margin;

			// legend: one colour per series, then the unit
			textPaint.setTextAlign(Paint.Align.LEFT);
			float x = left;
			for (int s = 0; s < names.length; s++) {
				linePaint.setColor(COLORS[s % COLORS.length]);
				canvas.drawLine(x, 16 * density, x + 16 * density, 16 * density, linePaint);
				canvas.drawText(names[s], x + 20 * density, 20 * density, textPaint);
				x += 20 * density + textPaint.measureText(names[s]) + 16 * density;
			}
			canvas.drawText("(" + unit + ")", x, 20 * density, textPaint);

			// value scale
			textPaint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i <= 4; i++) {
				float value = min + (max - min) * i / 4;
				float y = bottom - (bottom - top) * i / 4;
				canvas.drawLine(left, y, right, y, axisPaint);
				canvas.drawText(format(value), left - 4 * density, y + 4 * density, textPaint);
			}

			// times, at most about six labels
			SimpleDateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
			textPaint.setTextAlign(Paint.Align.CENTER);
			int step = (n + 5) / 6;
			for (int i = 0; i < n; i += step) {
				canvas.drawText(format.format(new Date(times.get(i))), xOf(i, n, left, right),
						bottom + 16 * density, textPaint);
			}

			// lines, points and values
			for (int s = 0; s < series.size(); s++) {
				float[] values = series.get(s);
				linePaint.setColor(COLORS[s % COLORS.length]);
				Path path = new Path();
				boolean started = false;
				for (int i = 0; i < n; i++) {
					if (Float.isNaN(values[i])) {
						continue;
					}
					float px = xOf(i, n, left, right);
					float py = bottom - (bottom - top) * (values[i] - min) / (max - min);
					if (started) {
						path.lineTo(px, py);
					} else {
						path.moveTo(px, py);
						started = true;
					}
					canvas.drawCircle(px, py, 3 * density, linePaint);
					if (n <= 31) {
						canvas.drawText(format(values[i]), px, py - 6 * density, textPaint);
					}
				}
				canvas.drawPath(path, linePaint);
			}
		}

		private static float xOf(int i, int n, float left, float right) {
			return n == 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1);
		}

		private static String format(float value) {
			return value == Math.round(value) ? String.valueOf(Math.round(value))
					: String.format(Locale.getDefault(), "%.1f", value);
		}
	}
}
