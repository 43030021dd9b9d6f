/*
 * Drives each sign entry screen for one elder under Robolectric against the harness's server data.
 * Each test logs in, syncs, opens a screen for an elder chosen by name from the local database,
 * and then adds or edits readings through the screen's dialogs. It checks the result through the
 * latest toast, freshly built list rows and row counts in the local upload and download tables.
 * The helpers read the most recent dialog and toast, so every check must come right after the
 * action it checks. Further tests cover the refusal messages, confirming an unusual value, the
 * trend chart's periods and paging of the list.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.SugarDataUpload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.view.CustomListView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.SqlInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The six sign screens of one elder and the trend chart. */
public class SignInputTest extends AppHarness {

	/** Logs in, syncs, and opens a sign screen for the elder as OldcenterActivity's grid does. */
	private static Activity open(Class<? extends Activity> screen, String name) throws Exception {
		// The sync has to succeed first, because the elder rows searched below come from it.
		login();
		assertTrue(sync());
		// Only the id, name and document number are copied into a new object. If no row has the
		// name, the extra carries an object with no id. If several rows have it, the last match
		// wins.
		OldPeople old = new OldPeople();
		for (OldPeople o : BodyDataDao.db.findAll(OldPeople.class)) {
			if (name.equals(o.getElderly_name())) {
				old.setId(o.getId());
				old.setElderly_name(name);
				old.setDocument_number(o.getDocument_number());
			}
		}
		return start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("oldPeople", old));
	}

	private static Dialog add(Activity a) {
		// Returns whatever dialog was shown last, so if the click opens nothing, an earlier dialog
		// comes back.
		click(a, R.id.real_hand);
		return ShadowDialog.getLatestDialog();
	}

	/** Sets the dialog's date as the date picker writes it, to five minutes ago; returns that time. */
	private static long pickDate(Dialog d) {
		// Rounds the current time down to a whole minute and then steps back five minutes, because
		// the text keeps only minutes. For example, 12:34:56.789 becomes 12:29:00.000, so the time
		// the screen stores from this text can equal the returned value exactly.
		long picked = (System.currentTimeMillis() / 60000 - 5) * 60000;
		((TextView) d.findViewById(R.id.tv_date)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(picked));
		return picked;
	}

	private static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.customlistview);
		// Adds the header count so that i counts readings rather than header rows. Passing no view
		// to recycle builds a fresh row that reflects the adapter's current data.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static Dialog edit(Activity a, int i) {
		row(a, i).findViewById(R.id.tv_edit).performClick();
		// Lets posted work run so that the edit dialog exists before it is fetched.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Types the value (and the second value of blood pressure, then the staff name) and saves. */
	private static void save(Dialog d, String... values) {
		// Value i goes to fields[i], so the first value always lands in edit_shousuoya, whatever
		// the screen. A null skips a field, which lets callers empty the staff name without
		// touching the second field. More than three values would throw.
		int[] fields = { R.id.edit_shousuoya, R.id.edit_shuzhangya, R.id.edit_yuangongnname };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				((EditText) d.findViewById(fields[i])).setText(values[i]);
			}
		}
		d.findViewById(R.id.btn_save).performClick();
		// Runs the queued work so that the toast and the list refresh are in place before any
		// assertion.
		idle();
	}

	private static void said(String text) {
		// Only the newest toast is compared, so a toast shown before it is not checked.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Rows of an entity's local table that match. */
	private static int count(Class<?> entity, String where, Object... args) throws Exception {
		// The table name comes from the entity's Table annotation, and the where text is raw SQL
		// whose ? marks are bound to args. Passing "1" as the where text counts every row.
		Cursor c = BodyDataDao.db.execQuery(new SqlInfo("SELECT COUNT(*) FROM " + entity.getAnnotation(Table.class).name()
				+ " WHERE " + where, args));
		// COUNT(*) always yields exactly one row, so no emptiness check is needed.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void bloodPressureIsAddedEditedAndMeasuredByDevice() throws Exception {
		Activity a = open(BloodpressureInputActivity.class, "李秀英");
		Dialog d = add(a);
		long picked = pickDate(d);
		save(d, "120", "80");
		said("保存成功");
		// Row 0 is the reading just added, still shown as awaiting review.
		assertTrue(texts(row(a, 0)).containsAll(Arrays.asList("120", "80", "等待审核")));
		// The new reading appears both in the local download table, which feeds the list, and in
		// the upload queue with the picked time.
		assertEquals(1, count(PressureDataDownload.class, "high_blood_pressure=?", 120));
		assertEquals(1, count(PressureDataUpload.class, "high_blood_pressure=? AND inspect_dt=?", 120, picked));

		d = edit(a, 1); // the downloaded reading: its edit goes out under its server id
		((TextView) d.findViewById(R.id.tv_date)).setText("2024-03-05 08:30"); // as the date picker writes it
		save(d, "130", "85");
		said("修改成功");
		assertTrue(texts(row(a, 1)).contains("130"));
		// Parses with the same pattern as the dialog text, giving the milliseconds the edit should
		// have stored.
		long measured = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 08:30").getTime();
		assertEquals(1, count(PressureDataDownload.class, "high_blood_pressure=? AND inspect_dt=?", 130, measured));
		assertEquals(1, count(PressureDataUpload.class, "blood_pressure_id=?", 21));

		click(a, R.id.rl_shebei);
		// The device screen receives the elder under the key oldpeople_offline, not the oldPeople
		// key used to open this screen.
		Intent device = shadowOf(a).getNextStartedActivity();
		assertEquals(MeasureBPressureByDeviceActivity.class.getName(), device.getComponent().getClassName());
		assertEquals("李秀英", ((OldPeople) device.getSerializableExtra("oldpeople_offline")).getElderly_name());
	}

	@Test
	public void temperatureIsAddedAndEdited() throws Exception {
		Activity a = open(TemperatureInputActivity.class, "张建国");
		Dialog d = add(a);
		long picked = pickDate(d);
		save(d, "36.5");
		said("添加成功");
		assertTrue(texts(row(a, 0)).contains("36.5"));
		assertEquals(1, count(TemperatureDataUpload.class, "temperature=? AND inspect_dt=?", 36.5, picked));
		// Row 0 is the reading just added. Its edit changes both the listed copy and the queued
		// upload, so each table holds exactly one 36.8 row.
		save(edit(a, 0), "36.8");
		said("修改成功");
		assertEquals(1, count(TemperatureDataDownload.class, "temperature=?", 36.8));
		assertEquals(1, count(TemperatureDataUpload.class, "temperature=?", 36.8));
	}

	@Test
	public void bloodSugarIsAddedAndEditedUntilApprovedAndMeasuredByDevice() throws Exception {
		Activity a = open(BloodsugarInputActivity.class, "张建国");
		Dialog d = add(a);
		long picked = pickDate(d);
		save(d, "6.5");
		said("血糖保存成功");
		assertEquals(1, count(SugarDataUpload.class, "blood_sugar=? AND inspect_dt=?", 6.5, picked));
		save(edit(a, 0), "7.1");
		said("修改成功");
		assertEquals(1, count(SugarDataDownload.class, "blood_sugar=?", 7.1));
		assertEquals(1, count(SugarDataUpload.class, "blood_sugar=?", 7.1));
		View approved = row(a, 1); // the seeded reading, approved by the server
		assertTrue(texts(approved).contains("审核通过"));
		// The edit control is hidden with INVISIBLE, so it keeps its space in the row.
		assertEquals(View.INVISIBLE, approved.findViewById(R.id.tv_edit).getVisibility());

		click(a, R.id.rl_shebei);
		assertEquals(BlueToothActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void heartRateIsAddedAndEdited() throws Exception {
		Activity a = open(HeartrateInputActivity.class, "王德明");
		Dialog d = add(a);
		long picked = pickDate(d);
		save(d, "72");
		said("保存成功");
		assertEquals(1, count(PulseDataUpload.class, "pulse_number=? AND inspect_dt=?", 72, picked));
		save(edit(a, 0), "75");
		said("修改成功");
		assertEquals(1, count(PulseDataDownload.class, "pulse_number=?", 75));
		assertEquals(1, count(PulseDataUpload.class, "pulse_number=?", 75));
	}

	@Test
	public void defecationIsAddedAndEdited() throws Exception {
		Activity a = open(InputDefecationActivity.class, "刘桂兰");
		// No date is picked here, so the dialog's own default date is saved.
		save(add(a), "2");
		said("排便添加成功");
		assertEquals(1, count(DataUpload.class, "defecation_times=?", 2));
		save(edit(a, 0), "3");
		said("修改成功");
		assertEquals(1, count(DataDownload.class, "defecation_times=?", 3));
		assertEquals(1, count(DataUpload.class, "defecation_times=?", 3));
	}

	@Test
	public void breathingIsAddedAndEdited() throws Exception {
		Activity a = open(InputBreathingActivity.class, "陈淑珍");
		save(add(a), "18");
		said("呼吸添加成功");
		assertEquals(1, count(DataUpload.class, "breathing_times=?", 18));
		save(edit(a, 0), "19");
		said("修改成功");
		assertEquals(1, count(DataDownload.class, "breathing_times=?", 19));
		assertEquals(1, count(DataUpload.class, "breathing_times=?", 19));
	}

	@Test
	public void eachScreenRefusesWhatItsChecksRefuse() throws Exception {
		// an agency that keeps one decimal for blood pressure: the screen still takes whole numbers only
		synchronized (server.store()) {
			// The edit is made while holding the store's own lock.
			server.store().config().getAsJsonArray("signsDatas").get(1).getAsJsonObject().addProperty("accuracy", 1);
		}
		Activity a = open(BloodpressureInputActivity.class, "李秀英");
		// Each later screen is opened by copying this intent and changing only its class, so every
		// screen serves the same elder.
		Intent elder = a.getIntent();
		Dialog d = add(a);
		save(d, "", "80");
		said("血压值不能为空");
		// The same dialog stays usable after a refusal, so it is reused for the next attempt.
		save(d, "120.5", "80");
		said("不能为小数");
		d = add(start(new Intent(elder).setClass(a, TemperatureInputActivity.class)));
		save(d, "");
		said("体温值不能为空");
		save(d, "100");
		said("请输入体温的有效值");
		// The value is valid and the second field is skipped, so only the emptied staff name can
		// cause the refusal.
		save(d, "36.5", null, "");
		said("测量员工不能为空");
		d = add(start(new Intent(elder).setClass(a, BloodsugarInputActivity.class)));
		save(d, "");
		said("血糖值不能为空");
		save(d, "6.1", null, "");
		said("录入员工不能为空");
		d = add(start(new Intent(elder).setClass(a, HeartrateInputActivity.class)));
		save(d, "");
		said("心率不能为空");
		d = add(start(new Intent(elder).setClass(a, InputDefecationActivity.class)));
		save(d, "");
		said("请填写正确数据");
		// One above the stated range of 0 to 10.
		save(d, "11");
		said("排便的限定范围是  0~10");
		d = add(start(new Intent(elder).setClass(a, InputBreathingActivity.class)));
		save(d, "");
		said("请填写正确数据");
		save(d, "61");
		said("呼吸的限定范围是  5~60");
		// With the where text "1", every row is counted, so a sum of zero shows that no refused
		// entry reached any upload queue.
		assertEquals(0, count(PressureDataUpload.class, "1") + count(TemperatureDataUpload.class, "1")
				+ count(SugarDataUpload.class, "1") + count(PulseDataUpload.class, "1") + count(DataUpload.class, "1"));
	}

	@Test
	public void aValueOutsideTheNormalRangeIsSavedOnlyOnceConfirmed() throws Exception {
		Activity a = open(BloodpressureInputActivity.class, "李秀英");
		Dialog d = add(a);
		save(d, "300", "80"); // outside what can be entered: nothing happens
		save(d, "150", "80");
		// The newest dialog is now the confirmation that quotes both values.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你测量的值是: 150/80"));
		// Nothing is queued until the confirmation is accepted.
		assertEquals(0, count(PressureDataUpload.class, "1"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		said("保存成功");
		assertEquals(1, count(PressureDataUpload.class, "high_blood_pressure=?", 150));
		assertEquals(0, count(PressureDataUpload.class, "high_blood_pressure=?", 300));
	}

	/** The texts the chart draws. */
	private static List<String> drawn(View v) {
		// Draws the view onto a bitmap of its own size, so it must already be laid out with a
		// non-zero size. The shadow canvas records every drawText call, and the texts are returned
		// in the order they were drawn.
		if (v instanceof ChartActivity.TrendView) {
			Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
			v.draw(canvas);
			ShadowLegacyCanvas shadow = Shadow.extract(canvas);
			List<String> out = new ArrayList<String>();
			for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
				out.add(shadow.getDrawnTextEvent(i).text);
			}
			return out;
		}
		// The search is depth first and returns the first trend view found, or null when there is
		// none.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			List<String> out = drawn(((ViewGroup) v).getChildAt(i));
			if (out != null) {
				return out;
			}
		}
		return null;
	}

	/** Waits until the chart's loading dialog is gone and returns what the chart draws. */
	private static List<String> chartOf(final Activity chart) {
		// The chart's data load counts as finished once the fragment with the loading tag is gone.
		// The test fails if that never happens within the harness's wait.
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return ((ChartActivity) chart).getSupportFragmentManager().findFragmentByTag("HDLoadingFragmentDialog") == null;
			}
		}));
		return drawn(chart.getWindow().getDecorView());
	}

	@Test
	public void theChartShowsTheServersReadingsOfEachPeriod() throws Exception {
		synchronized (server.store()) { // 李秀英 also had 150/95 ten days ago
			// A deep copy of the first seeded reading with a new id gives a distinct reading. Its
			// time is 10 × 86,400,000 = 864,000,000 ms before now.
			JsonObject older = server.store().table("pressure").get(0).deepCopy();
			older.addProperty("blood_pressure_id", 22);
			older.addProperty("high_blood_pressure", 150);
			older.addProperty("low_blood_pressure", 95);
			older.addProperty("inspect_dt", System.currentTimeMillis() - 10 * 86400000L);
			server.store().table("pressure").add(older);
		}
		Activity a = open(BloodpressureInputActivity.class, "李秀英");
		click(a, R.id.chart);
		Activity chart = next(a);
		assertTrue(texts(chart).contains("李秀英 血压趋势"));
		// Waits for the first load before switching periods, so the later waits see the new load.
		chartOf(chart);
		click(chart, R.id.fl_week);
		List<String> week = chartOf(chart);
		assertTrue(week.containsAll(Arrays.asList("135", "85")));
		// The reading from ten days ago lies outside the week view but inside the month view.
		assertFalse(week.contains("150"));
		click(chart, R.id.fl_month);
		assertTrue(chartOf(chart).containsAll(Arrays.asList("150", "95", "135", "85")));

		// With no active network, the chart click is refused with a toast and no activity starts.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(a, R.id.chart);
		said("网络不可用");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void readingsComeTenAPageAndTheNextPageOnScrollingToTheEnd() throws Exception {
		Activity a = open(BloodpressureInputActivity.class, "李秀英");
		for (int i = 0; i < 10; i++) {
			// Adds ten readings, 120 to 129, all over 80.
			save(add(a), "12" + i, "80");
		}
		CustomListView list = (CustomListView) a.findViewById(R.id.customlistview);
		// The wrapped adapter leaves out the header and footer, so the first page holds exactly
		// ten readings.
		assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		list.setSelection(list.getCount() - 2); // the last reading (the footer is not selectable)
		// Gives the selection time to settle before the scroll listener is told that scrolling has
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Calls the listener directly with the idle state, which is what makes the list fetch its
		// next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Eleven is the ten added readings plus the seeded one, which arrives on the second page.
		assertEquals(11, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(texts(row(a, 10)).contains("135"));
	}
}
