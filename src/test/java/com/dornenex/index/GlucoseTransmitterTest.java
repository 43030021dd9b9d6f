package com.dornenex.index;

import static com.dornenex.index.MeasureBPressureByDeviceTest.alert;
import static com.dornenex.index.MeasureBPressureByDeviceTest.elder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.DbOpenHelper;
import com.dornenex.service.TcIntentService;
import com.google.gson.JsonObject;
import com.standin.devices.GlucoseTransmitter;
import com.talvaria.cgmadi.bluetooth.BlueToothConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Reading the glucose transmitter (the stand-in) into the elder's samples, the reference glucose
 * dialog, and the upload of the computed glucose values to the data centre (the server stand-in).
 */
public class GlucoseTransmitterTest extends AppHarness {
	private static final String SAMPLES = "\"l110101194201011234\"";
	private GlucoseTransmitter tc;

	@Before
	public void switchOnTransmitter() {
		tc = new GlucoseTransmitter(RuntimeEnvironment.getApplication(), "TC1A2B3C", "70:F1:A1:A0:00:01", 800);
	}

	/** The app's link (BlueToothConnection) is one per JVM: it must not carry this test's socket into the next. */
	@After
	public void dropLink() {
		BlueToothConnection.getInstance().close();
	}

	@Test
	public void receivesAndStoresEverySixteenthSampleInRange() {
		GetTcData screen = transmitterScreen();
		click(screen, R.id.get_data);
		runService();
		assertEquals("数据接收完毕", alert());
		// ids 16, 32 .. 800; the fresh sensor's current stays above 600 up to id 128
		assertEquals(42, count("dataid % 16 = 0 and dataid >= 144"));
		assertEquals(42, count("1"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tc.time(144)), text(screen, R.id.tv_start_time));
	}

	@Test
	public void lowBatteryIsReported() {
		tc.error = 1;
		click(transmitterScreen(), R.id.get_data);
		runService();
		assertTrue(toastShown("TC电量不足"));
		assertEquals(0, count("1"));
	}

	@Test
	public void systemErrorIsReported() {
		tc.error = 0x10; // the status byte's top bit: a system error, which the app reports as its storage message
		click(transmitterScreen(), R.id.get_data);
		runService();
		assertTrue(toastShown("存储空间不足 "));
	}

	@Test
	public void referenceNeedsANumberAboveZeroInTheReceivedTime() {
		tc.newSensor(1600);
		GetTcData screen = received();
		save(screen, "", null);
		assertTrue(toastShown("请输入整数或小数类型的参比血糖值"));
		save(screen, "5.6", null);
		assertTrue(toastShown("选择的时间需要在已录入数据的时间范围内"));
		save(screen, "0", tc.time(1400));
		assertTrue(toastShown("参比血糖需要大于0"));
	}

	@Test
	public void referenceNeedsReceivedSamplesPastPolarisation() {
		tc.newSensor(1600);
		GetTcData screen = received();
		click(screen, R.id.get_data);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除并重新接收
		idle();
		save(screen, "5.6", tc.time(1400));
		assertTrue(toastShown("请先接收数据"));
		tc.newSensor(500);
		runService();
		save(screen, "5.6", tc.time(400));
		assertTrue(toastShown("数据处于极化中"));
	}

	@Test
	public void aReceptionThatDoesNotContinueClosesTheBarAndOffersToDeleteTheData() {
		tc.newSensor(1600);
		GetTcData screen = received();
		screen.refDialog.dismiss();
		tc.newSensor(2000); // a new sensor: its samples do not continue the stored ones
		click(screen, R.id.get_data);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 继续上一次接收
		idle();
		runService();
		assertFalse(screen.horizontalPd.isShowing());
		assertEquals("接收的数据与之前的不连贯", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 删除当前数据
		idle();
		assertEquals(0, count("1"));
		click(screen, R.id.get_data);
		runService();
		assertTrue(screen.refDialog.isShowing());
		assertEquals(117, count("1"));
	}

	@Test
	public void uploadsTheGlucoseComputedFromTheReferenceAndMarksTheSamplesSent() {
		login();
		tc.newSensor(1600);
		GetTcData screen = received();
		save(screen, "6", tc.time(1400));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确认参比血糖
		assertTrue(waitFor(() -> count("state = 1") == 0));
		List<JsonObject> batches = server.store().table("cgm");
		assertEquals(1, batches.size());
		assertEquals("110101194201011234", batches.get(0).get("user").getAsString());
		assertEquals("TC1A2B3C", batches.get(0).get("machineId").getAsString());
		// the values from the reference on: ids 1408 .. 1600, each near the curve's 6 mmol/L
		assertEquals(13, batches.get(0).getAsJsonArray("datas").size());
		for (int i = 0; i < 13; i++) {
			double glucose = Double.parseDouble(batches.get(0).getAsJsonArray("datas").get(i).getAsString().split("\t")[2]);
			assertEquals(6.0, glucose, 0.5);
		}
	}

	/** From the elder's blood-sugar screen: "设备", search, the transmitter is found, tap it, it pairs. */
	private GetTcData transmitterScreen() {
		Activity sugar = start(elder(BloodsugarInputActivity.class));
		click(sugar, R.id.rl_shebei);
		Activity search = next(sugar);
		click(search, R.id.blue_search_btn_iv);
		tc.inRange();
		((ListView) search.findViewById(R.id.devices)).performItemClick(null, 0, 0);
		tc.pair();
		return (GetTcData) next(search);
	}

	/** The transmitter's samples received: the reference dialog opens by itself. */
	private GetTcData received() {
		GetTcData screen = transmitterScreen();
		click(screen, R.id.get_data);
		runService();
		return screen;
	}

	/** TcIntentService's intents in turn, each on the service as Android starts it for an intent. */
	private static void runService() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildIntentService(TcIntentService.class, intent).create().handleIntent().destroy();
		}
		idle();
	}

	/** Enters the reference glucose and its time (as the time picker writes it; null: none picked) and saves. */
	private static void save(GetTcData screen, String value, Long time) {
		AlertDialog dialog = screen.refDialog;
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.ref_value)).setText(value);
		((TextView) dialog.findViewById(R.id.ref_time_val))
				.setText(time == null ? "----" : new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time));
		dialog.findViewById(R.id.save_ref).performClick();
		idle();
	}

	/** The number of the elder's stored samples that meet the condition. */
	private static int count(String where) {
		try (Cursor c = DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getDataBase()
				.rawQuery("select count(*) from " + SAMPLES + " where " + where, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
