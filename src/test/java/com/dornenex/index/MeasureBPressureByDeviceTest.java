/*
 * Drives an elder's blood-pressure screen and its cuff screen against a BloodPressureCuff that is
 * built again before each test for one fixed MAC. Each test sets the cuff's reading fields or
 * failure code and reaches the cuff screen through the device button. connect() then pairs it
 * through the scanner screen. Results are read from the screen's text views, from the latest alert
 * dialog's message, or from toasts. The chain is cuffScreen, then scan, then pair: scan hands the
 * scanner's result back itself, and only pair() completes the connection that the "连接成功" toast
 * confirms.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.ConfigUtils;
import com.standin.devices.BloodPressureCuff;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Measuring blood pressure with the Bluetooth cuff, here the stand-in cuff. */
public class MeasureBPressureByDeviceTest extends AppHarness {
	private static final String MAC = "8C:DE:52:10:20:30";
	private BloodPressureCuff cuff;

	@Before
	public void switchOnCuff() {
		// A new cuff for every test, so readings, failure codes and the switched-off state set by
		// one test never reach the next.
		cuff = new BloodPressureCuff(RuntimeEnvironment.getApplication(), MAC);
	}

	@Test
	public void measuresSavesAndListsTheReading() {
		login();
		// The controller is kept rather than only its activity, so the list screen can later be
		// paused and resumed to show the saved reading.
		ActivityController<BloodpressureInputActivity> list = Robolectric
				.buildActivity(BloodpressureInputActivity.class, elder(BloodpressureInputActivity.class)).setup();
		Activity bp = connect(list.get());
		// The reading is set before the start click; the screen shows it only later, which is why
		// the systolic field is polled with waitFor and the other fields are checked only once it
		// has appeared.
		cuff.systolic = 134;
		cuff.diastolic = 82;
		cuff.pulse = 71;
		cuff.battery = 65;
		click(bp, R.id.btn_start_measure);
		assertTrue(waitFor(() -> "134".equals(text(bp, R.id.tv_shousuoya))));
		assertEquals("82", text(bp, R.id.tv_shuzhangya));
		assertEquals("71", text(bp, R.id.tv_heartrate));
		// The battery level is shown with a percent sign: 65 becomes "65%".
		assertEquals("65%", text(bp, R.id.tv_battery));

		click(bp, R.id.btn_save);
		assertTrue(toastShown("血压与心率保存成功"));
		// Pausing and resuming the list screen, then idling, runs its refresh before the texts are
		// collected, so the saved 134/82 appears among them.
		list.pause().resume();
		idle();
		assertTrue(texts(list.get()).containsAll(Arrays.asList("134", "82")));
	}

	@Test
	public void startWithoutAConnectionOrWithABadMacIsRefused() {
		// The screen is neither logged into nor paired here, so the first start click gets the
		// not-connected alert.
		Activity bp = cuffScreen(start(elder(BloodpressureInputActivity.class)));
		click(bp, R.id.btn_start_measure);
		assertEquals("设备未连接,请先扫描连接", alert());
		// A MAC with five groups instead of six is refused with the same alert that a switched-off
		// cuff produces in aCuffSwitchedOffDisconnects.
		scan(bp, "8C:DE:52:10:20");
		assertEquals("请检查设备是否开启", alert());
	}

	@Test
	public void aCuffNotOnTheArmIsReported() {
		// The failure code is set before pairing, so the measurement ends with the alert below
		// instead of a reading, and the systolic field stays empty.
		cuff.failure = 255;
		Activity bp = connect(start(elder(BloodpressureInputActivity.class)));
		click(bp, R.id.btn_start_measure);
		assertTrue(waitFor(() -> "请把设备戴在胳膊上测量".equals(alert())));
		assertEquals("", text(bp, R.id.tv_shousuoya));
	}

	@Test
	public void aCuffSwitchedOffDisconnects() throws Exception {
		Activity bp = connect(start(elder(BloodpressureInputActivity.class)));
		// Switching off after pairing shows the alert, and the scan button goes back to its
		// unconnected label.
		cuff.switchOff();
		assertTrue(waitFor(() -> "请检查设备是否开启".equals(alert())));
		assertEquals("连接设备", text(bp, R.id.btn_scan));
	}

	/** The device button of an elder's blood-pressure screen opens the cuff screen. */
	private static Activity cuffScreen(Activity list) {
		click(list, R.id.rl_shebei);
		return next(list);
	}

	/** Opens the cuff screen, enters the cuff's MAC in the scanner screen and pairs: "连接成功". */
	private Activity connect(Activity list) {
		Activity bp = cuffScreen(list);
		// The scan only gives the screen the MAC; pair() must come after it, or no connection
		// toast would follow.
		scan(bp, MAC);
		cuff.pair();
		assertTrue(toastShown("连接成功"));
		return bp;
	}

	/** "连接设备" opens the scanner screen; the code typed there comes back to the cuff screen. */
	private static void scan(Activity bp, String code) {
		click(bp, R.id.btn_scan);
		Activity scanner = next(bp);
		// The scanner's first EditText and first Button, in depth-first order, are used; none of
		// that screen's ids are referenced.
		first(scanner.getWindow().getDecorView(), EditText.class).setText(code);
		first(scanner.getWindow().getDecorView(), Button.class).performClick();
		// The finished scanner's result is not passed back on its own, so it is delivered to the
		// cuff screen with the scanner's intent, result code and result data.
		shadowOf(bp).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
		idle();
	}

	/** Elder 1 as the elder centre hands him to the sign screens. */
	static Intent elder(Class<? extends Activity> screen) {
		// Elder id 1 with the extra key "oldPeople", the same key OldcenterTest reads from the
		// intent that the centre starts for a sign screen.
		OldPeople old = new OldPeople();
		old.setId(1);
		old.setElderly_name("张建国");
		old.setDocument_number("110101194201011234");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("oldPeople", old);
	}

	/** Logs in from the start (the harness's login) and waits for the agency's config that saving needs. */
	static String alert() {
		// Returns the message of the latest AlertDialog, or null when none was ever shown or the
		// latest one has closed, so equals checks inside waitFor stay false until the alert is up.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pre-order, depth-first search: a match on the view itself wins, then the first match among
	 * its children in order; non-groups skip the loop, and the result is null when nothing
	 * matches.
	 */
	private static <T extends View> T first(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
